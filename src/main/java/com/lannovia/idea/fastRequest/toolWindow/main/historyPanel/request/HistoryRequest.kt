/*
 * Swing panel that shows and edits a saved request as five tabs: Query, Body, Path, Headers and
 * Cookies. createRequestPanel builds each table through the injected ActionContext and must run
 * before any other method, since the panel fields stay null until then. setRequestPanelData parses
 * the JSON list strings held in a RequestDataHistory with Gson and loads them into the tables.
 * historyConvertRequest turns the same history straight into a RequestData without touching the
 * UI. getRequestPanelData does the reverse of loading: it rebuilds a RequestData from whatever
 * rows and text the tabs currently hold.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTabbedPane
import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.request.body.BodyTable
import com.lannovia.idea.fastRequest.component.request.body.formData.FormDataType
import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WWWFormDataType
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesTable
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesType
import com.lannovia.idea.fastRequest.component.request.header.HeaderTable
import com.lannovia.idea.fastRequest.component.request.header.HeaderType
import com.lannovia.idea.fastRequest.component.request.path.PathHeader
import com.lannovia.idea.fastRequest.component.request.path.PathTable
import com.lannovia.idea.fastRequest.component.request.path.PathType
import com.lannovia.idea.fastRequest.component.request.query.ParamType
import com.lannovia.idea.fastRequest.component.request.query.QueryTable
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.CookiesData
import com.lannovia.idea.fastRequest.data.request.DataSort
import com.lannovia.idea.fastRequest.data.request.FormData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.PathData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.data.request.assignValuesFromList
import com.lannovia.idea.fastRequest.data.request.extractPropertiesValues
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import java.lang.reflect.Type
import java.util.UUID
import java.util.Vector
import javax.swing.JPanel
import javax.swing.JTabbedPane
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

class HistoryRequest:JPanel(BorderLayout()) {
    @Inject
    lateinit var project: Project

    /**
     * Used to create and initialise every table component in createRequestPanel, so it must be
     * injected before that call.
     */
    @Inject
    lateinit var context: ActionContext

    private var requestTabbedPane: JTabbedPane = JBTabbedPane() //请求
    /**
     * These panel fields stay null until createRequestPanel assigns them; most later calls reach
     * them through safe calls.
     */
    private var paramPanel: BaseTablePanel? = null // 查询参数
    private var pathPanel: BaseTablePanel? = null // 路径参数
    private var headerPanel: BaseTablePanel? = null // header
    private var cookiesPanel: BaseTablePanel? = null // cookie
    private var bodyTable: BodyTable? = null // body

    /**
     * Each table is created with context.instance and wired with context.init, then started with
     * no rows; the path table uses pathInitTable instead of initTable. Each call adds five tabs to
     * the shared requestTabbedPane and replaces the panel fields. It returns this so the call can
     * be chained after construction.
     */
    fun createRequestPanel():HistoryRequest{
        var paramTable = context.instance(QueryTable::class) as QueryTable
        paramPanel = context.init(paramTable).initTable(arrayOf())

        var pathPanel= context.instance(PathTable::class) as PathTable
        this.pathPanel = context.init(pathPanel).pathInitTable(arrayOf())

        var headerPanel = context.instance(HeaderTable::class) as HeaderTable
        this.headerPanel = context.init(headerPanel).initTable(arrayOf())

        var cookiesPanel = context.instance(CookiesTable::class) as CookiesTable
        this.cookiesPanel = context.init(cookiesPanel).initTable(arrayOf())

        var bodyTable = context.instance(BodyTable::class) as BodyTable
        this.bodyTable = context.init(bodyTable).createBodyTable()

        requestTabbedPane.addTab("Query",paramPanel)
        requestTabbedPane.addTab("Body",this.bodyTable)
        requestTabbedPane.addTab("Path",this.pathPanel)
        requestTabbedPane.addTab("Headers",this.headerPanel)
        requestTabbedPane.addTab("Cookies",this.cookiesPanel)

        this.add(requestTabbedPane)
        return this
    }

    /**
     * 清空子项数据
     */
    fun clearRequestPanelData(){
        // Setting rowCount to 0 drops every row from the table model.
        this.paramPanel?.defaultTableModel?.rowCount = 0
        this.pathPanel?.defaultTableModel?.rowCount = 0
        this.headerPanel?.defaultTableModel?.rowCount = 0
        this.cookiesPanel?.defaultTableModel?.rowCount = 0
        this.bodyTable?.formDataPanel?.defaultTableModel?.rowCount = 0
        this.bodyTable?.wwwFormUrlPanel?.defaultTableModel?.rowCount = 0
        ((this.bodyTable?.jsonPanel as BaseTextArea).jTextArea as AbstractEditPage).text = ""
        ((this.bodyTable?.xmlPanel as BaseTextArea).jTextArea as AbstractEditPage).text = ""
        ((this.bodyTable?.rawPanel as BaseTextArea).jTextArea as AbstractEditPage).text = ""
        // The binary body is shown only as label text, so clearing the label clears that body.
        this.bodyTable?.binaryPanel?.jsonLabel?.text = ""
    }

    /**
     * Panel 设置数据
     */
    fun setRequestPanelData(requestDataHistory: RequestDataHistory){
        // Column orders used to turn objects into rows; paramsSort is also reused for the headers,
        // cookies and both form tables.
        val paramsSort  = DataSort.sortParamData()
        val pathSort  = DataSort.sortPathData()

        val gson = Gson()
        // Anonymous TypeToken subclasses keep the generic List element type, which erasure would
        // otherwise hide from Gson.
        val paramListType: Type = object : TypeToken<List<ParamData?>?>() {}.type
        val pathListType: Type = object : TypeToken<List<PathData?>?>() {}.type
        val headerListType: Type = object : TypeToken<List<HeaderData?>?>() {}.type
        val cookiesListType: Type = object : TypeToken<List<CookiesData?>?>() {}.type
        val formListType: Type = object : TypeToken<List<FormData?>?>() {}.type
        val wwwFormListType: Type =  object : TypeToken<List<WwwFormData?>?>() {}.type
        // A null or blank string yields an empty list, and any other value is parsed as a JSON
        // array. Every parsed entry then has its type forced to TEXT, whatever type was stored.
        val params: List<ParamData> = (if ((requestDataHistory.params?:"").isNotBlank()) gson.fromJson<List<ParamData>>(requestDataHistory.params,paramListType) else emptyList())
            .map { param ->
                param.type = ParamType.TEXT.type
                param
            }

        val paths: List<PathData> = (if ((requestDataHistory.paths?:"").isNotBlank()) gson.fromJson<List<PathData>>(requestDataHistory.paths,pathListType) else emptyList())
            .map { pathData ->
                pathData.type = PathType.TEXT.type
                pathData
            }

        val headers: List<HeaderData> = (if ((requestDataHistory.headers?:"").isNotBlank()) gson.fromJson<List<HeaderData>>(requestDataHistory.headers,headerListType) else emptyList())
            .map { headerData ->
                headerData.type = HeaderType.TEXT.type
                headerData
            }

        val cookies: List<CookiesData> = (if ((requestDataHistory.cookies?:"").isNotBlank()) gson.fromJson<List<CookiesData>>(requestDataHistory.cookies,cookiesListType) else emptyList())
            .map { cookiesData ->
                cookiesData.type = CookiesType.TEXT.type
                cookiesData
            }

        val formDatas: List<FormData> = (if ((requestDataHistory.formDatas?:"").isNotBlank()) gson.fromJson<List<FormData>>(requestDataHistory.formDatas,formListType) else emptyList())
            .map { formData ->
                formData.type = FormDataType.TEXT.type
                formData
            }

        val wwwFormDatas: List<WwwFormData> = (if ((requestDataHistory.wwwFormDatas?:"").isNotBlank()) gson.fromJson<List<WwwFormData>>(requestDataHistory.wwwFormDatas,wwwFormListType) else emptyList())
            .map { wwwFormData ->
                wwwFormData.type = WWWFormDataType.TEXT.type
                wwwFormData
            }

        // Clearing first means history rows replace the previous contents instead of being
        // appended to them.
        this.clearRequestPanelData()
        // Listeners on these five tables are detached while rows are loaded and reattached at the
        // end. The path table's listener is not touched here.
        paramPanel?.removeListener()
        headerPanel?.removeListener()
        cookiesPanel?.removeListener()
        bodyTable?.formDataPanel?.removeListener()
        bodyTable?.wwwFormUrlPanel?.removeListener()

        // Only the path table uses pathSort; the other tables take their column order from
        // paramsSort.
        setDefaultTableModel(this.paramPanel,params,paramsSort)
        setDefaultTableModel(this.pathPanel,paths,pathSort)
        setDefaultTableModel(this.headerPanel,headers,paramsSort)
        setDefaultTableModel(this.cookiesPanel,cookies,paramsSort)
        // With a null bodyType the body stays cleared and no radio button is changed. Otherwise
        // the button whose actionCommand equals bodyType is selected, and currentPanel is set so
        // that getRequestPanelData later reads the same body.
        requestDataHistory.bodyType?.let { bodyType ->
            this.bodyTable?.selectRadioButton(this.bodyTable?.buttonGroup!!){ button -> button.actionCommand == bodyType}
            this.bodyTable?.currentPanel = bodyType

            // Only the body matching bodyType is loaded. For example, with JSON the form and
            // urlencoded lists are parsed above but never shown.
            if (bodyType == BodyType.FORM_DATA.doc){
                this.setDefaultTableModel(this.bodyTable?.formDataPanel,formDatas,paramsSort)
            } else if(bodyType == BodyType.WWW_FORM_URLENCODED.doc){
                this.setDefaultTableModel(this.bodyTable?.wwwFormUrlPanel,wwwFormDatas,paramsSort)
            }else if (bodyType == BodyType.JSON.doc){
                ((this.bodyTable?.jsonPanel as BaseTextArea).jTextArea as AbstractEditPage).text = requestDataHistory.json
            } else if(bodyType == BodyType.XML.doc){
                ((this.bodyTable?.xmlPanel as BaseTextArea).jTextArea as AbstractEditPage).text = requestDataHistory.xml
            } else if(bodyType == BodyType.RAW.doc){
                ((this.bodyTable?.rawPanel as BaseTextArea).jTextArea as AbstractEditPage).text = requestDataHistory.rawData
            } else if(bodyType == BodyType.BINARY.doc){
                this.bodyTable?.binaryPanel?.jsonLabel?.text = requestDataHistory.binaryData
            }
        }
        // An empty trailing row is appended to these tables, but not to the path table.
        // getRequestPanelData drops it again through its blank-name filter.
        this.paramPanel?.defaultTableModel?.addRow(this.paramPanel?.newNullRowData)
        this.headerPanel?.defaultTableModel?.addRow(this.headerPanel?.newNullRowData)
        this.cookiesPanel?.defaultTableModel?.addRow(this.cookiesPanel?.newNullRowData)
        this.bodyTable?.formDataPanel?.defaultTableModel?.addRow(this.bodyTable?.formDataPanel?.newNullRowData)
        this.bodyTable?.wwwFormUrlPanel?.defaultTableModel?.addRow(this.bodyTable?.wwwFormUrlPanel?.newNullRowData)

        // Reattached only after every row, including the trailing empty one, has been added.
        paramPanel?.addListener()
        headerPanel?.addListener()
        cookiesPanel?.addListener()
        bodyTable?.formDataPanel?.addListener()
        bodyTable?.wwwFormUrlPanel?.addListener()
    }

    /**
     * Parsing follows setRequestPanelData, with one difference: form-data entries whose stored
     * type is FILE keep it, and all others become TEXT. A null bodyType becomes NONE and null
     * strings become empty text. Any exception, such as a malformed JSON list, is printed and null
     * is returned.
     */
    fun historyConvertRequest(requestDataHistory: RequestDataHistory):RequestData?{
        try {
            val gson = Gson()
            val paramListType: Type = object : TypeToken<List<ParamData?>?>() {}.type
            val pathListType: Type = object : TypeToken<List<PathData?>?>() {}.type
            val headerListType: Type = object : TypeToken<List<HeaderData?>?>() {}.type
            val cookiesListType: Type = object : TypeToken<List<CookiesData?>?>() {}.type
            val formListType: Type = object : TypeToken<List<FormData?>?>() {}.type
            val wwwFormListType: Type =  object : TypeToken<List<WwwFormData?>?>() {}.type
            val params: List<ParamData> = (if ((requestDataHistory.params?:"").isNotBlank()) gson.fromJson<List<ParamData>>(requestDataHistory.params,paramListType) else emptyList())
                .map { param ->
                    param.type = ParamType.TEXT.type
                    param
                }

            val paths: List<PathData> = (if ((requestDataHistory.paths?:"").isNotBlank()) gson.fromJson<List<PathData>>(requestDataHistory.paths,pathListType) else emptyList())
                .map { pathData ->
                    pathData.type = PathType.TEXT.type
                    pathData
                }

            val headers: List<HeaderData> = (if ((requestDataHistory.headers?:"").isNotBlank()) gson.fromJson<List<HeaderData>>(requestDataHistory.headers,headerListType) else emptyList())
                .map { headerData ->
                    headerData.type = HeaderType.TEXT.type
                    headerData
                }

            val cookies: List<CookiesData> = (if ((requestDataHistory.cookies?:"").isNotBlank()) gson.fromJson<List<CookiesData>>(requestDataHistory.cookies,cookiesListType) else emptyList())
                .map { cookiesData ->
                    cookiesData.type = CookiesType.TEXT.type
                    cookiesData
                }

            val formDatas: List<FormData> = (if ((requestDataHistory.formDatas?:"").isNotBlank()) gson.fromJson<List<FormData>>(requestDataHistory.formDatas,formListType) else emptyList())
                .map { formData ->
                    if (formData?.type != FormDataType.FILE.type){
                        formData.type = FormDataType.TEXT.type
                    }
                    formData
                }

            val wwwFormDatas: List<WwwFormData> = (if ((requestDataHistory.wwwFormDatas?:"").isNotBlank()) gson.fromJson<List<WwwFormData>>(requestDataHistory.wwwFormDatas,wwwFormListType) else emptyList())
                .map { wwwFormData ->
                    wwwFormData.type = WWWFormDataType.TEXT.type
                    wwwFormData
                }

            val jsonData = JsonData(requestDataHistory.json?:"")
            val xmlData = XmlData(requestDataHistory.xml?:"")
            val rawData = RawData(requestDataHistory.rawData?:"")
            val binaryData = BinaryData(requestDataHistory.binaryData?:"")
            // Unlike setRequestPanelData, the BodyData here carries every body variant from the
            // history, not only the selected one.
            val bodyData = BodyData(requestDataHistory.bodyType?: BodyType.NONE.doc,formDatas,wwwFormDatas,jsonData,xmlData,rawData,binaryData)

            // The history's nodeId is kept, so the result keeps the identity of the saved entry.
            return RequestData(requestDataHistory.nodeId,requestDataHistory.type?:"",requestDataHistory.url?:"",params,paths,cookies,headers,bodyData)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
    /**
     * Each object becomes one row: extractPropertiesValues reads its values in the order given by
     * sort. Rows are appended to the existing ones, and an empty list adds nothing.
     */
    private fun setDefaultTableModel(panel: BaseTablePanel?, data: List<Any>, sort: List<String>){
        var defaultTableModel = panel?.defaultTableModel
        if (data.isNotEmpty()){
            data.forEach {
                defaultTableModel?.addRow(extractPropertiesValues(it,sort))
            }
        }
    }

    /**
     * Same steps as setDefaultTableModel.
     */
    private fun setDefaultTableModelPath(panel: BaseTablePanel?, data: List<Any>, sort: List<String>){
        var defaultTableModel = panel?.defaultTableModel
        if (data.isNotEmpty()){
            data.forEach {
                defaultTableModel?.addRow(extractPropertiesValues(it,sort))
            }
        }
    }

    /**
     * Rows with a blank name are dropped from every table, including the empty trailing row added
     * on load. The result gets a fresh random nodeId and empty type and url.
     */
    fun getRequestPanelData(): RequestData {
        val paramsSort  = DataSort.sortParamData()
        var params: List<ParamData> = createData(ParamData::class,this.paramPanel,paramsSort).filter { it.name.isNotBlank() }
        var headers: List<HeaderData> = createData(HeaderData::class,this.headerPanel,paramsSort).filter { it.name.isNotBlank() }
        var cookies: List<CookiesData> = createData(CookiesData::class,this.cookiesPanel,paramsSort).filter { it.name.isNotBlank() }

        // The path column order comes from the PathHeader values with a non-blank value, not from
        // DataSort.sortPathData used when loading.
        val pathsSort : List<String> = PathHeader.values().filter { it.value.isNotBlank() }.map { it.value }
        var paths: List<PathData> = createData(PathData::class,this.pathPanel,pathsSort).filter { it.name.isNotBlank() }

        // Body variants that are not selected keep these empty defaults.
        var formDatas: List<FormData> = emptyList()
        var wwwFormData: List<WwwFormData> = emptyList()
        var jsonData = JsonData()
        var xmlData = XmlData()
        var rawData = RawData()
        var binaryData = BinaryData()

        if (this.bodyTable?.currentPanel == BodyType.FORM_DATA.doc){
            formDatas = createData(FormData::class,this.bodyTable?.formDataPanel,paramsSort).filter { it.name.isNotBlank() }
        } else if(this.bodyTable?.currentPanel == BodyType.WWW_FORM_URLENCODED.doc){
            wwwFormData = createData(WwwFormData::class,this.bodyTable?.wwwFormUrlPanel,paramsSort).filter { it.name.isNotBlank() }
        }else if(this.bodyTable?.currentPanel == BodyType.JSON.doc){
            jsonData = JsonData(((this.bodyTable?.jsonPanel as BaseTextArea).jTextArea as AbstractEditPage).getText())
        }  else if(this.bodyTable?.currentPanel == BodyType.XML.doc){
            xmlData = XmlData(((this.bodyTable?.xmlPanel as BaseTextArea).jTextArea as AbstractEditPage).getText())
        }  else if(this.bodyTable?.currentPanel == BodyType.RAW.doc){
            rawData = RawData(((this.bodyTable?.rawPanel as BaseTextArea).jTextArea as AbstractEditPage).getText())
        }  else if(this.bodyTable?.currentPanel == BodyType.BINARY.doc){
            val binaryDataStr: String = this.bodyTable?.binaryPanel?.jsonLabel?.text?:""
            binaryData = BinaryData(binaryDataStr)
        }
        // currentPanel must be set by a radio selection or by setRequestPanelData; the !! throws
        // if it is still null.
        val bodyData = BodyData(this.bodyTable?.currentPanel!!,formDatas,wwwFormData,jsonData,xmlData,rawData,binaryData)
        return RequestData(nodeId = UUID.randomUUID().toString(),type = "",url = "",params = params, paths = paths, cookies = cookies, headerDatas = headers, bodyData = bodyData)
    }

    /**
     * Each row vector of the table model becomes a new T through its no-argument constructor, and
     * assignValuesFromList fills it from the row by position using sort as the property order. If
     * any row fails, the exception is printed and an empty list is returned, because res is only
     * assigned after the whole map completes.
     */
    private fun <T : Any> createData(clazz: KClass<T>,panel: BaseTablePanel?,sort: List<String>): List<T> {
        var res = emptyList<T>()
        try {
            res = panel?.defaultTableModel?.dataVector?.map { rowData ->
                var data = clazz.createInstance()
                assignValuesFromList(data, rowData, sort)
                data
            } ?: emptyList()
        }catch (e: Exception){
            e.printStackTrace()
        }
        return res
    }

    /**
     * 更新路径参数
     */
    fun updatePathPanelData(data: List<String>){
        // Rebuilds the path table so that it holds exactly one row per name in data, in that
        // order. For example, a table with rows "id" and "old" given ["id","page"] keeps the "id"
        // row with its values, drops "old", and adds a new "page" row.
        try {
            val defaultTableModel = pathPanel?.defaultTableModel
            // Rows are keyed by their first column, the path name. When two rows share a name, the
            // later one wins.
            val mapPath = defaultTableModel?.dataVector?.associateBy { it.firstOrNull() }
            defaultTableModel?.rowCount = 0
            data.forEach { p ->
                val currentRow: Vector<Any>? = mapPath?.get(p) as? Vector<Any>
                if (currentRow != null) {
                    defaultTableModel?.addRow(currentRow)
                }else{
                    //新增
                    val ar:Array<String> = arrayOf(p,"",PathType.STRING.type,"")
                    // A new name starts with an empty second and fourth column and the STRING type
                    // in the third.
                    defaultTableModel?.addRow(ar)
                }
            }
        }catch (e: Exception){
            // Any failure after the rowCount reset leaves the table partly rebuilt; the exception
            // is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Empties only the path table, leaving the other tabs unchanged.
     */
    fun clearPathData(){
        this.pathPanel?.defaultTableModel?.rowCount = 0
    }
}
