/*
 * A Swing panel that edits one HTTP request in five tabs (query, body, path, headers and cookies)
 * and converts between a RequestData object and the table models and text areas behind those tabs.
 * createRequestPanel must run first: it builds the tables and subscribes to the project's
 * global-parameter sync topic. setRequestPanelData clears the tabs, optionally deep-copies the
 * data and puts enabled global entries from the SQLite store in front, fills each table with its
 * listeners detached, and ends every editable table with one blank row. getRequestPanelData goes
 * the other way, turning table rows back into data objects by reflection and dropping rows with
 * blank names. handleGroupSync joins the two directions to refresh the global entries in place.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.request

import com.google.gson.Gson
import com.google.inject.Inject
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTabbedPane
import com.lannovia.common.kit.toJson
import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.request.body.BodyTable
import com.lannovia.idea.fastRequest.component.request.cookie.CookiesTable
import com.lannovia.idea.fastRequest.component.request.header.HeaderTable
import com.lannovia.idea.fastRequest.component.request.path.PathHeader
import com.lannovia.idea.fastRequest.component.request.path.PathTable
import com.lannovia.idea.fastRequest.component.request.path.PathType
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
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.data.request.assignValuesFromList
import com.lannovia.idea.fastRequest.data.request.extractPropertiesValues
import com.lannovia.idea.fastRequest.data.sqlData.TreeSqlLiteManager
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SyncGlobalParams
import com.lannovia.intellij.context.ActionContext
import java.awt.BorderLayout
import java.util.Vector
import javax.swing.JPanel
import javax.swing.JTabbedPane
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * Its table fields stay null until createRequestPanel runs, so every method reaches them through
 * safe calls.
 */
class RequestPanel : JPanel(BorderLayout()) {

    /**
     * The three injected properties are lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var project: Project

    @Inject
    lateinit var context: ActionContext

    @Inject
    lateinit var sqlLiteManager: TreeSqlLiteManager

    private val requestTabbedPane: JTabbedPane = JBTabbedPane()

    /**
     * These five panels are assigned only in createRequestPanel; until then, the safe-call table
     * steps in the other methods do nothing.
     */
    private var queryTable: BaseTablePanel? = null
    private var pathPanel: BaseTablePanel? = null
    private var headerPanel: BaseTablePanel? = null
    private var cookiesPanel: BaseTablePanel? = null
    private var bodyTable: BodyTable? = null

    /**
     * Taken from the data loaded by setRequestPanelData and written back by getRequestPanelData,
     * which uses "" when it is still null.
     */
    var nodeId: String? = null

    /**
     * Creates each table through the injected context and adds them in the tab order Query, Body,
     * Path, Headers, Cookies, then returns this so the call can be chained.
     */
    fun createRequestPanel(): RequestPanel {
        queryTable = context.init(context.instance(QueryTable::class)).initTable(arrayOf())
        pathPanel = context.init(context.instance(PathTable::class)).pathInitTable(arrayOf())
        headerPanel = context.init(context.instance(HeaderTable::class)).initTable(arrayOf())
        cookiesPanel = context.init(context.instance(CookiesTable::class)).initTable(arrayOf())
        bodyTable = context.init(context.instance(BodyTable::class)).createBodyTable()
        requestTabbedPane.addTab("Query", queryTable)
        requestTabbedPane.addTab("Body", bodyTable)
        requestTabbedPane.addTab("Path", pathPanel)
        requestTabbedPane.addTab("Headers", headerPanel)
        requestTabbedPane.addTab("Cookies", cookiesPanel)
        add(requestTabbedPane)

        // Each later SYNC_GLOBAL_PARAMS message on the project bus rebuilds this panel through
        // handleGroupSync.
        val projectMessage = project.messageBus.connect()
        projectMessage.subscribe(MessageTopic.SYNC_GLOBAL_PARAMS, object : SyncGlobalParams {
            override fun sync() {
                handleGroupSync()
            }

        })
        return this
    }

    /**
     * clear RequestPanel data
     * zeroByOne 0->1
     */
    fun clearRequestPanelData(zeroByOne: Boolean = true) {
        // Each model is emptied by setting rowCount to 0; when zeroByOne is true, the five
        // editable tables each get one blank row (0 rows to 1) so the user has a row to type into.
        val queryTableModel = queryTable?.defaultTableModel
        queryTableModel?.rowCount = 0
        val headerTableModel = headerPanel?.defaultTableModel
        headerTableModel?.rowCount = 0
        val cookiesTableModel = cookiesPanel?.defaultTableModel
        cookiesTableModel?.rowCount = 0
        val formTableModel = bodyTable?.formDataPanel?.defaultTableModel
        formTableModel?.rowCount = 0
        val wwwFormTableModel = bodyTable?.wwwFormUrlPanel?.defaultTableModel
        wwwFormTableModel?.rowCount = 0

        if (zeroByOne) {
            queryTableModel?.addRow(queryTable?.newNullRowData)
            headerTableModel?.addRow(headerPanel?.newNullRowData)
            cookiesTableModel?.addRow(cookiesPanel?.newNullRowData)
            formTableModel?.addRow(bodyTable?.formDataPanel?.newNullRowData)
            wwwFormTableModel?.addRow(bodyTable?.wwwFormUrlPanel?.newNullRowData)
        }
        // The path table is always emptied and never given a blank row here; its rows come from
        // setRequestPanelData or updatePathPanelData.
        val model = pathPanel?.defaultTableModel
        model?.rowCount = 0
        ((bodyTable?.jsonPanel as BaseTextArea).jTextArea as AbstractEditPage).text = ""
        ((bodyTable?.xmlPanel as BaseTextArea).jTextArea as AbstractEditPage).text = ""
        ((bodyTable?.rawPanel as BaseTextArea).jTextArea as AbstractEditPage).text = ""
        // All three body text editors and the binary label are reset, whichever body type is
        // active.
        bodyTable?.binaryPanel?.jsonLabel?.text = ""
    }

    /**
     * Empties only the path table and leaves every other tab as it is.
     */
    fun clearPathData() {
        val model = pathPanel?.defaultTableModel
        model?.rowCount = 0
    }

    /**
     * set Data to RequestPanel
     */
    fun setRequestPanelData(currentData: RequestData?, isHistory: Boolean = false) {
        // Cleared without blank rows, because a single blank row is appended after the data is
        // loaded; clearing with zeroByOne would leave two.
        clearRequestPanelData(zeroByOne = false)
        // History entries are shown as stored; any other data is copied and merged with the global
        // parameters first.
        val data = if (isHistory) currentData else setRequestPanelDataBefore(currentData)
        //column order for params and paths
        val sort = DataSort.sortParamData()
        // Column order used to turn PathData objects into path-table rows.
        val pathSort = DataSort.sortPathData()
        if (data != null) {
            nodeId = data.nodeId
            // Listeners come off before the bulk insert and go back on at the end of this branch,
            // so the rows added during the load are not seen by them.
            queryTable?.removeListener()
            headerPanel?.removeListener()
            cookiesPanel?.removeListener()
            bodyTable?.formDataPanel?.removeListener()
            bodyTable?.wwwFormUrlPanel?.removeListener()
            setDefaultTableModel(queryTable, data.params, sort)
            setDefaultTableModelPath(pathPanel, data.paths, pathSort)
            setDefaultTableModel(headerPanel, data.headerDatas, sort)
            setDefaultTableModel(cookiesPanel, data.cookies, sort)
            // Selects the radio button whose actionCommand equals the stored body type string.
            bodyTable?.selectRadioButton(bodyTable?.buttonGroup!!) { it.actionCommand == data.bodyData.bodyType }
            // getRequestPanelData later reads currentPanel to decide which single body kind to
            // collect.
            bodyTable?.currentPanel = data.bodyData.bodyType
            setDefaultTableModel(bodyTable?.formDataPanel, data.bodyData.formDatas, sort)
            setDefaultTableModel(bodyTable?.wwwFormUrlPanel, data.bodyData.wwwFormDatas, sort)

            // Form and url-encoded rows are loaded above whatever the type, but only the text body
            // matching the active type is filled; the others keep the empty text set by the clear.
            // A type not listed here leaves all of them empty.
            when (data.bodyData.bodyType) {
                BodyType.JSON.doc -> {
                    ((bodyTable?.jsonPanel as BaseTextArea).jTextArea as AbstractEditPage).text = data.bodyData.jsonData.data
                }
                BodyType.XML.doc -> {
                    ((bodyTable?.xmlPanel as BaseTextArea).jTextArea as AbstractEditPage).text = data.bodyData.xmlData.data
                }
                BodyType.RAW.doc -> {
                    ((bodyTable?.rawPanel as BaseTextArea).jTextArea as AbstractEditPage).text = data.bodyData.rawData.data
                }
                BodyType.BINARY.doc -> {
                    bodyTable?.binaryPanel?.jsonLabel?.text = data.bodyData.binaryData.data
                }
            }
            // Each editable table ends with one blank row for new input; getRequestPanelData later
            // drops it because its name is blank.
            queryTable?.defaultTableModel?.addRow(queryTable?.newNullRowData)
            headerPanel?.defaultTableModel?.addRow(headerPanel?.newNullRowData)
            cookiesPanel?.defaultTableModel?.addRow(cookiesPanel?.newNullRowData)
            bodyTable?.formDataPanel?.defaultTableModel?.addRow(bodyTable?.formDataPanel?.newNullRowData)
            bodyTable?.wwwFormUrlPanel?.defaultTableModel?.addRow(bodyTable?.wwwFormUrlPanel?.newNullRowData)
            queryTable?.addListener()
            headerPanel?.addListener()
            cookiesPanel?.addListener()
            bodyTable?.formDataPanel?.addListener()
            bodyTable?.wwwFormUrlPanel?.addListener()
        } else {
            // This branch can only run when isHistory is true, because setRequestPanelDataBefore
            // never returns null.
            queryTable?.defaultTableModel?.addRow(queryTable?.newNullRowData)
            headerPanel?.defaultTableModel?.addRow(headerPanel?.newNullRowData)
            cookiesPanel?.defaultTableModel?.addRow(cookiesPanel?.newNullRowData)
            bodyTable?.formDataPanel?.defaultTableModel?.addRow(bodyTable?.formDataPanel?.newNullRowData)
            bodyTable?.wwwFormUrlPanel?.defaultTableModel?.addRow(bodyTable?.wwwFormUrlPanel?.newNullRowData)
        }
    }

    /**
     * The Gson round trip through toJson gives a separate copy, so prepending global entries does
     * not change the caller's object; null input becomes an empty request with node id "".
     */
    private fun setRequestPanelDataBefore(currentData: RequestData?): RequestData {
        //deep copy
        val data = if (currentData != null) {
            Gson().fromJson(currentData.toJson(), RequestData::class.java)
        } else {
            RequestData.emptyRequestData("", null)
        }

        //Add the global parameters
        try {
            // Global entries are kept only if their name is non-blank and they are enabled, and
            // they go before the request's own entries. Example: globals [a enabled, b disabled,
            // blank-name enabled] with request params [c] give [a, c].
            val globalParam = sqlLiteManager.getGlobalParam()
            if (globalParam != null) {

                run {
                    val params = mutableListOf<ParamData>()
                    params.addAll(globalParam.params.filter { it.name.isNotBlank() && it.isEnabled })
                    data?.params?.let { params.addAll(it) }
                    data?.params = params
                }

                run {
                    val headerData = mutableListOf<HeaderData>()
                    headerData.addAll(globalParam.headerDatas.filter { it.name.isNotBlank() && it.isEnabled })
                    data?.headerDatas?.let { headerData.addAll(it) }
                    data?.headerDatas = headerData
                }

                run {
                    val cookiesData = mutableListOf<CookiesData>()
                    cookiesData.addAll(globalParam.cookies.filter { it.name.isNotBlank() && it.isEnabled })
                    data?.cookies?.let { cookiesData.addAll(it) }
                    data?.cookies = cookiesData
                }

                run {
                    val formData = mutableListOf<FormData>()
                    formData.addAll(globalParam.bodyData.formDatas.filter { it.name.isNotBlank() && it.isEnabled })
                    formData.addAll(data.bodyData.formDatas)
                    data.bodyData.formDatas = formData
                }

                run {
                    val wwwFormData = mutableListOf<WwwFormData>()
                    wwwFormData.addAll(globalParam.bodyData.wwwFormDatas.filter { it.name.isNotBlank() && it.isEnabled })
                    wwwFormData.addAll(data.bodyData.wwwFormDatas)
                    data.bodyData.wwwFormDatas = wwwFormData
                }
            }
        } catch (e: Exception) {
            // If reading or merging fails, the trace is printed and the copy is returned with
            // whatever lists were already merged.
            e.printStackTrace()
        }
        return data
    }

    /**
     * Each object becomes one appended row, with its values pulled out by extractPropertiesValues
     * in the column order given by sort; an empty list adds nothing.
     */
    private fun setDefaultTableModel(panel: BaseTablePanel?, data: List<out Any>, sort: List<String>) {
        val defaultTableModel = panel?.defaultTableModel
        if (data.isNotEmpty()) {
            data.forEach {
                defaultTableModel?.addRow(extractPropertiesValues(it, sort))
            }
        }
    }

    /**
     * Same steps as setDefaultTableModel, called with the path column order.
     */
    private fun setDefaultTableModelPath(panel: BaseTablePanel?, data: List<out Any>, sort: List<String>) {
        val defaultTableModel = panel?.defaultTableModel
        if (data.isNotEmpty()) {
            data.forEach {
                defaultTableModel?.addRow(extractPropertiesValues(it, sort))
            }
        }
    }

    /**
     * get RequestPanel data
     */
    fun getRequestPanelData(): RequestData {
        val sort = DataSort.sortParamData()
        // Path columns are taken from the PathHeader entries whose value is non-blank, in enum
        // order.
        val pathSort = PathHeader.values().filter { it.value.isNotBlank() }.map { it.value }
        // Filtering on a non-blank name removes the trailing blank row and any other row whose
        // name was left empty.
        val paramData = createData(ParamData::class, queryTable, sort).filter { it.name.isNotBlank() }
        val pathData = createData(PathData::class, pathPanel, pathSort).filter { it.name.isNotBlank() }
        val headersData = createData(HeaderData::class, headerPanel, sort).filter { it.name.isNotBlank() }
        val cookiesData = createData(CookiesData::class, cookiesPanel, sort).filter { it.name.isNotBlank() }
        var formDatas = emptyList<FormData>()
        var wwwFormData = emptyList<WwwFormData>()
        var jsonData = JsonData()
        var xmlData = XmlData()
        var rawData = RawData()
        var binaryData = BinaryData()

        // Only the body kind named by currentPanel is read from the UI; every other kind keeps its
        // empty default, so switching body type and saving drops the content of the inactive
        // kinds.
        if (bodyTable != null) {
            val currentPanel = bodyTable?.currentPanel
            when (currentPanel) {
                BodyType.FORM_DATA.doc -> {
                    formDatas = createData(FormData::class, bodyTable?.formDataPanel, sort).filter { it.name.isNotBlank() }
                }
                BodyType.WWW_FORM_URLENCODED.doc -> {
                    wwwFormData = createData(WwwFormData::class, bodyTable?.wwwFormUrlPanel, sort).filter { it.name.isNotBlank() }
                }
                BodyType.JSON.doc -> {
                    jsonData = JsonData(((bodyTable?.jsonPanel as BaseTextArea).jTextArea as AbstractEditPage).getText())
                }
                BodyType.XML.doc -> {
                    xmlData = XmlData(((bodyTable?.xmlPanel as BaseTextArea).jTextArea as AbstractEditPage).getText())
                }
                BodyType.RAW.doc -> {
                    rawData = RawData(((bodyTable?.rawPanel as BaseTextArea).jTextArea as AbstractEditPage).getText())
                }
                BodyType.BINARY.doc -> {
                    binaryData = BinaryData(bodyTable?.binaryPanel?.jsonLabel?.text ?: "")
                }
            }
        }
        val bodyData = BodyData(bodyTable?.currentPanel!!, formDatas, wwwFormData, jsonData, xmlData, rawData, binaryData)
        // nodeId falls back to "" when no data has been loaded.
        return RequestData(nodeId ?: "", "", "", paramData, pathData, cookiesData, headersData, bodyData)
    }

    /**
     * Each row vector in the model becomes a new T. It is built through its no-argument or
     * all-optional constructor, and its fields are then filled from the row in sort order. Any
     * exception prints a trace and returns an empty list, because res is only assigned after every
     * row converts.
     */
    private fun <T : Any> createData(clazz: KClass<T>, panel: BaseTablePanel?, sort: List<String>): List<T> {
        var res = emptyList<T>()
        try {
            val defaultTableModel = panel?.defaultTableModel
            defaultTableModel?.let {
                val dataVector = it.dataVector
                dataVector?.let { vector ->
                    res = vector.map { rowData ->
                        val data = clazz.createInstance()
                        assignValuesFromList(data, rowData, sort)
                        data
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * Rebuilds the path table so its rows follow the names in data, in that order. A row whose
     * first column matches a name keeps its values; a new name gets [name, "", STRING type, ""].
     * Example: existing rows id and page with data [id, size] gives the old id row, then a new
     * size row, and page is dropped.
     */
    fun updatePathPanelData(data: List<String>) {
        try {
            val defaultTableModel = pathPanel?.defaultTableModel
            // The map is keyed by first column, so if two rows share a name the last one wins; it
            // is built before the model is emptied, which keeps the old row vectors available for
            // reuse.
            val mapPath = defaultTableModel?.dataVector?.associateBy { (it as Vector<*>).firstOrNull() }
            defaultTableModel?.rowCount = 0
            data.forEach { d ->
                val currentRow = mapPath?.get(d) as Vector<*>?
                currentRow?.let {
                    defaultTableModel?.addRow(currentRow)
                } ?: let {
                    defaultTableModel?.addRow(arrayOf(d, "", PathType.STRING.type, ""))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls stopEdit on each of the five panels; panels not yet created are skipped by the safe
     * calls.
     */
    fun stopEdit() {
        queryTable?.stopEdit()
        pathPanel?.stopEdit()
        headerPanel?.stopEdit()
        cookiesPanel?.stopEdit()
        bodyTable?.stopEdit()
    }

    /**
     * group sync
     */
    fun handleGroupSync() {
        // Reads the current UI state, strips the entries flagged isGlobal, then reloads with
        // isHistory false so the current global entries are put in front again. Old global rows
        // are replaced instead of duplicated, while the user's own rows, the path rows and the
        // active body content are kept.
        val requestPanelData = getRequestPanelData()
        requestPanelData.params = requestPanelData.params.filter { !it.isGlobal }
        requestPanelData.headerDatas = requestPanelData.headerDatas.filter { !it.isGlobal }
        requestPanelData.cookies = requestPanelData.cookies.filter { !it.isGlobal }
        requestPanelData.bodyData.formDatas = requestPanelData.bodyData.formDatas.filter { !it.isGlobal }
        requestPanelData.bodyData.wwwFormDatas = requestPanelData.bodyData.wwwFormDatas.filter { !it.isGlobal }
        setRequestPanelData(requestPanelData, false)
    }
}
