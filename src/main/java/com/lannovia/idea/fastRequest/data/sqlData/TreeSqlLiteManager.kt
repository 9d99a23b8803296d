/*
 * Wraps one SQLite DAO that stores the tool window's tree, saved request data, request history,
 * environments and global parameters. The insert methods turn objects into SQL value tuples, quote
 * each column through sqlLiteral, join the tuples with commas and hand the finished text to a DAO
 * method, while reads pass straight to the DAO. Writes of the tree, request data, history and
 * environments run on a SwingWorker and return at once; reads, deletes, updateTreeNum and
 * saveGlobalParam run on the caller's thread. Most methods catch exceptions, print the stack trace
 * and answer null, an empty value, false or nothing. The DAO itself is built lazily on first use,
 * from a database file in the project cache repository.
 */
package com.lannovia.idea.fastRequest.data.sqlData

import com.google.inject.Inject
import com.google.inject.Singleton
import com.google.inject.name.Named
import com.intellij.openapi.project.Project
import com.lannovia.common.kit.toJson
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.search.SearchSqlData
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import com.lannovia.idea.sqlite.SqliteDataResourceHelper
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.file.LocalFileRepository
import javax.swing.SwingWorker

/**
 * Guice keeps one instance per injector, so every caller in it shares the same lazily built DAO.
 */
@Singleton
class TreeSqlLiteManager {
    /**
     * Injected optionally, so Guice may leave it unset; it is first read when beanDAO is built or
     * buildTree runs, and reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject(optional = true)
    @Named("projectCacheRepository")
    private lateinit var projectCacheRepository: LocalFileRepository

    /**
     * Supplies the SqliteDataResourceHelper instance that creates the DAO.
     */
    @Inject
    private lateinit var actionContext: ActionContext

    @Inject
    private lateinit var project: Project


    /**
     * Built on the first call that touches it rather than at injection, so the injected fields are
     * set by then. Kotlin's default lazy is synchronized, so a first access from the UI thread and
     * one from a SwingWorker at the same moment still build a single DAO. The path is taken from
     * the file getOrCreateFile returns for ".toolWindow.db".
     */
    private val beanDAO: SqliteDataResourceHelper.TreeNodeToolWindowDAO by lazy {
        actionContext.instance(SqliteDataResourceHelper::class).getToolWindowDAO(projectCacheRepository.getOrCreateFile(".toolWindow.db").path)
    }


    /**
     * This and getTree call the DAO without a try, so any exception reaches the caller.
     */
    fun computerTreeCountMethod(): Int {
        return beanDAO.computerTreeCountMethod()
    }

    fun getTree(): List<TreeNodeToolWindow>? {
        return beanDAO.getTree()
    }

    /**
     * chunked yields consecutive runs of size elements with a shorter last run: 1200 items at size
     * 500 give lists of 500, 500 and 200. size must be positive or chunked throws
     * IllegalArgumentException; an empty list gives no chunks.
     */
    fun <T> partitionList(list: List<T>, size: Int): List<List<T>> {
        return list.chunked(size);
    }


    /**
     * Replaces the stored tree on a background thread and returns before the work is done. list
     * must be a List; the cast checks only that, since element types are erased, so a wrong
     * element type shows up as a ClassCastException inside the loop, where the catch prints it.
     */
    fun buildTree(list: Any) {
        object : SwingWorker<Void?, Void?>() {
            override fun doInBackground(): Void? {
                try {
                    // Runs before any insert, so an empty list leads to no buildTree calls after
                    // the clear.
                    beanDAO.deleteTree()
                    val temp = list as List<TreeNodeToolWindow>
                    // Rows go in batches of at most 500 tuples, one buildTree call per batch; 1200
                    // nodes make three calls.
                    val partitionedLists = partitionList(temp, 500)
                    beanDAO.deleteFile(projectCacheRepository.getOrCreateFile(".toolWindow.db").path)
                    // The try covers the whole loop, so an exception in one batch stops the later
                    // batches while earlier ones stay written.
                    for (l in partitionedLists) {

                        // Each node becomes a 12-column tuple and the batch is joined as
                        // "(…),(…);" with the semicolon after the last tuple only. The column
                        // order here must match the order the DAO's insert expects.
                        val values = l
                            .joinToString(",", postfix = ";") {
                                val temp = it
                                // interfaceDetailedData is stored as JSON; a null JSON result
                                // becomes "" rather than the text null.
                                val interfaceDetailedData = temp.interfaceDetailedData.toJson().nullOrEmpty()
                                val nodeId = temp.nodeId
                                val nodeIdConvert = temp.nodeIdConvert
                                val skipId = temp.skipId
                                // name is the only tree column passed through XmlSerializer;
                                // nodeId, nodeIdConvert, skipId and nodeType skip nullOrEmpty and
                                // are quoted as they are.
                                val name = XmlSerializer.serializeObj(temp.name)
                                val urlType = temp.urlType.nullOrEmpty()
                                val url = temp.url.nullOrEmpty()
                                val nodeType = temp.nodeType
                                val requestIdMap = temp.requestIdMap.nullOrEmpty()
                                val parentId = temp.parentId.nullOrEmpty()
                                val moduleName = temp.moduleName.nullOrEmpty()
                                val methodSort = temp.methodSort.nullOrEmpty()
                                var sql = "("
                                sql += "${sqlLiteral(nodeId)},"
                                sql += "${sqlLiteral(nodeIdConvert)},"
                                sql += "${sqlLiteral(skipId)},"
                                sql += "${sqlLiteral(name)},"
                                sql += "${sqlLiteral(urlType)},"
                                sql += "${sqlLiteral(url)},"
                                sql += "${sqlLiteral(nodeType)},"
                                sql += "${sqlLiteral(requestIdMap)},"
                                sql += "${sqlLiteral(parentId)},"
                                sql += "${sqlLiteral(interfaceDetailedData)},"
                                sql += "${sqlLiteral(moduleName)},"
                                sql += "${sqlLiteral(methodSort)}"
                                sql += ")"

                                return@joinToString sql
                            }
                        //values 批量添加
                        beanDAO.buildTree(values)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }
        }.execute()

    }

    /**
     * Synchronous; num is XML-serialized like name in buildTree, and errors are printed, not
     * thrown.
     */
    fun updateTreeNum(nodeId: String, num: String) {
        try {
            beanDAO.updateTreeNum(nodeId, XmlSerializer.serializeObj(num))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves one node's request data on a background thread as a 14-column tuple; nodeId is passed
     * again on its own so the DAO can target that node. The encoding matches saveGlobalParam field
     * for field.
     */
    fun setRequestData(requestData: RequestData) {
        object : SwingWorker<Void?, Void?>() {
            override fun doInBackground(): Void? {
                try {
                    // A non-empty collection is converted to JSON and then XML-serialized; an
                    // empty one is stored as "" instead of serialized empty JSON, so readers must
                    // treat "" as empty.
                    val params = if (requestData.params.isNotEmpty()) {
                        val temp = requestData.params.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    val paths = if (requestData.paths.isNotEmpty()) {
                        val temp = requestData.paths.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    val headers = if (requestData.headerDatas.isNotEmpty()) {
                        val temp = requestData.headerDatas.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    val cookies = if (requestData.cookies.isNotEmpty()) {
                        val temp = requestData.cookies.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    // bodyType is quoted as it is, with no serialization.
                    val bodyType = requestData.bodyData.bodyType

                    val formDatas = if (requestData.bodyData.formDatas.isNotEmpty()) {
                        val temp = requestData.bodyData.formDatas.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""

                    val wwwFormDatas = if (requestData.bodyData.wwwFormDatas.isNotEmpty()) {
                        val temp = requestData.bodyData.wwwFormDatas.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""

                    // Text bodies are tested with isNotBlank, so a body of only whitespace is also
                    // stored as ""; non-blank text is JSON-encoded as a string before XML
                    // serialization.
                    val json = if (requestData.bodyData.jsonData.data.isNotBlank()) {
                        val temp = requestData.bodyData.jsonData.data.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    val xml = if (requestData.bodyData.xmlData.data.isNotBlank()) {
                        val temp = requestData.bodyData.xmlData.data.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    val raw = if (requestData.bodyData.rawData.data.isNotBlank()) {
                        val temp = requestData.bodyData.rawData.data.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    val bin = if (requestData.bodyData.binaryData.data.isNotBlank()) {
                        val temp = requestData.bodyData.binaryData.data.toJson().nullOrEmpty()
                        XmlSerializer.serializeObj(temp)
                    } else ""
                    var values = "("
                    values += "${sqlLiteral(requestData.nodeId)},"
                    values += "${sqlLiteral(requestData.type)},"
                    values += "${sqlLiteral(requestData.url)},"
                    values += "${sqlLiteral(params)},"
                    values += "${sqlLiteral(paths)},"
                    values += "${sqlLiteral(headers)},"
                    values += "${sqlLiteral(cookies)},"
                    values += "${sqlLiteral(bodyType)},"
                    values += "${sqlLiteral(formDatas)},"
                    values += "${sqlLiteral(wwwFormDatas)},"
                    values += "${sqlLiteral(json)},"
                    values += "${sqlLiteral(xml)},"
                    values += "${sqlLiteral(raw)},"
                    values += "${sqlLiteral(bin)}"
                    values += ")"
                    //values 批量添加
                    beanDAO.setRequestData(values, requestData.nodeId)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }
        }.execute()

    }

    /**
     * The read helpers from here on print any exception and answer null, so null means either no
     * row or a failed query.
     */
    fun getRequestDataByNodeId(nodeId: String): RequestData? {
        return try {
            beanDAO.getRequestDataByNodeId(nodeId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun getRequestDataByNodeIdResModuleName(nodeId: String): String? {
        return try {
            beanDAO.getRequestDataByNodeIdResModuleName(nodeId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun getTreeNodeToolWindowByNodeId(nodeId: String): String? {
        return try {
            beanDAO.getTreeNodeToolWindowByNodeId(nodeId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Answers false only when the DAO returns null or blank text; any non-blank result counts as
     * present. An exception is printed and falls through to true.
     */
    fun existTreeNodeToolWindowByNodeId(nodeId: String): Boolean {
        try {
            if (beanDAO.existNodeToolWindowByNodeId(nodeId).isNullOrBlank()) {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * The ids become a quoted SQL list, e.g. [a, b'c] gives ('a','b''c'); an empty list gives ().
     * A null DAO result and a failure both give an empty list.
     */
    fun existTreeNodeToolWindowByNodeIds(nodeIds: List<String>): List<String> {
        return try {
            beanDAO.existTreeNodeToolWindowByNodeIds(nodeIds.joinToString(",", "(", ")") { sqlLiteral(it) })
                ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    }

    /**
     * Deletes from the tree first, then from the request data template, with the same quoted id
     * list; if the first call throws, the second is skipped.
     */
    fun deleteByNodeIds(nodeIds: List<String>) {
        try {
            val temp = nodeIds.joinToString(",", "(", ")") { sqlLiteral(it) }
            beanDAO.deleteByNodeIds(temp)
            beanDAO.deleteByNodeIdsRequestDataTemplate(temp)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Saves one history entry as a 29-column tuple on a background thread. Most text fields go
     * through nullOrEmpty so a null is stored as ""; historyId, nodeId and size are quoted as they
     * are.
     */
    fun saveRequestDataHistory(requestData: RequestDataHistory) {
        object : SwingWorker<Void?, Void?>() {
            override fun doInBackground(): Void? {
                try {
                    val historyId = requestData.historyId
                    val nodeId = requestData.nodeId
                    val pathId = requestData.pathId.nullOrEmpty()
                    val methodNameId = requestData.methodNameId.nullOrEmpty()
                    val parameterId = requestData.parameterId.nullOrEmpty()
                    val responseId = requestData.responseId.nullOrEmpty()
                    val urlId = requestData.urlId.nullOrEmpty()
                    val type = requestData.type.nullOrEmpty()
                    val url = requestData.url.nullOrEmpty()
                    // These request parts are XML-serialized without the JSON step setRequestData
                    // uses; they are strings already, since nullOrEmpty applies only to String?.
                    val params = XmlSerializer.serializeObj(requestData.params.nullOrEmpty())
                    val paths = XmlSerializer.serializeObj(requestData.paths.nullOrEmpty())
                    val headers = XmlSerializer.serializeObj(requestData.headers.nullOrEmpty())
                    val cookies = XmlSerializer.serializeObj(requestData.cookies.nullOrEmpty())

                    val bodyType = requestData.bodyType.nullOrEmpty()
                    val formDatas = XmlSerializer.serializeObj(requestData.formDatas.nullOrEmpty())
                    val wwwFormDatas = XmlSerializer.serializeObj(requestData.wwwFormDatas.nullOrEmpty())
                    val json = XmlSerializer.serializeObj(requestData.json.nullOrEmpty())
                    val xml = XmlSerializer.serializeObj(requestData.xml.nullOrEmpty())
                    val raw = XmlSerializer.serializeObj(requestData.rawData.nullOrEmpty())
                    val bin = XmlSerializer.serializeObj(requestData.binaryData.nullOrEmpty())


                    // Response data and its type are stored plain, while response headers and
                    // cookies are XML-serialized.
                    val respData = requestData.responseData.nullOrEmpty()
                    val respDataType = requestData.responseDataType.nullOrEmpty()
                    val respHeaders = XmlSerializer.serializeObj(requestData.responseHeaders.nullOrEmpty())
                    val respCookies = XmlSerializer.serializeObj(requestData.responseCookies.nullOrEmpty())
                    val code = requestData.code.nullOrEmpty()
                    val time = requestData.time.nullOrEmpty()
                    val size = requestData.size
                    val createTime = requestData.createTime.nullOrEmpty()
                    val updateTime = requestData.updateTime.nullOrEmpty()
                    var values = "("
                    values += "${sqlLiteral(historyId)},"
                    values += "${sqlLiteral(nodeId)},"
                    values += "${sqlLiteral(pathId)},"
                    values += "${sqlLiteral(methodNameId)},"
                    values += "${sqlLiteral(parameterId)},"
                    values += "${sqlLiteral(responseId)},"
                    values += "${sqlLiteral(urlId)},"

                    values += "${sqlLiteral(type)},"
                    values += "${sqlLiteral(url)},"
                    values += "${sqlLiteral(params)},"
                    values += "${sqlLiteral(paths)},"
                    values += "${sqlLiteral(headers)},"
                    values += "${sqlLiteral(cookies)},"

                    values += "${sqlLiteral(bodyType)},"
                    values += "${sqlLiteral(formDatas)},"
                    values += "${sqlLiteral(wwwFormDatas)},"
                    values += "${sqlLiteral(json)},"
                    values += "${sqlLiteral(xml)},"
                    values += "${sqlLiteral(raw)},"
                    values += "${sqlLiteral(bin)},"

                    values += "${sqlLiteral(respData)},"
                    values += "${sqlLiteral(respDataType)},"
                    values += "${sqlLiteral(respHeaders)},"
                    values += "${sqlLiteral(respCookies)},"

                    values += "${sqlLiteral(code)},"
                    values += "${sqlLiteral(time)},"
                    // size is quoted through toString, so a number 1024 becomes '1024'.
                    values += "${sqlLiteral(size)},"

                    values += "${sqlLiteral(createTime)},"
                    values += "${sqlLiteral(updateTime)}"
                    values += ")"
                    //values 批量添加

                    beanDAO.setRequestDatHistory(values)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }
        }.execute()

    }


    /**
     * A null from the DAO is passed on, but a failure gives an empty list, so callers must handle
     * both.
     */
    fun getRequestDataHistorySimple(nodeId: String): List<Pair<String, String>>? {
        return try {
            beanDAO.getRequestDataHistorySimple(nodeId)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    }

    /**
     * A getter that queries again on each read; nothing is cached. Null and failure are treated as
     * in getRequestDataHistorySimple.
     */
    val requestDataHistorySimpleAll: List<Pair<String, String>>? get() {
        return try {
            beanDAO.getRequestDataHistorySimpleAll()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    }

    /**
     * Never null: a null DAO result and a failure both become an empty list.
     */
    val requestDataHistoryJTreeNodeData: List<JTreeNodeData> get() {
        return try {
            beanDAO.getRequestDataHistoryJTreeNodeData() ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun getRequestDataHistoryId(historyId: String): RequestDataHistory? {
        return try {
            beanDAO.getRequestDataHistoryId(historyId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }


    /**
     * Stores environment addresses on a background thread; an empty list returns at once without
     * starting a worker.
     */
    fun saveEnv(list: List<ServerAddress>) {
        if (list.isNotEmpty()) {
            object : SwingWorker<Void?, Void?>() {
                override fun doInBackground(): Void? {
                    try {
                        val moduleNames = mutableSetOf<String>()
                        // keep only the first address of each module
                        val temp = list.filter {
                            // add returns true only for a name not seen before, so it both records
                            // the module and decides the filter: modules A, B, A keep the first A
                            // and B.
                            return@filter if (moduleNames.contains(it.moduleName)) {
                                false
                            } else {
                                moduleNames.add(it.moduleName)
                            }
                        }
                        //values 批量添加
                        val values = temp
                            .joinToString(",", postfix = ";") {
                                val temp = it.server.split(",");
                                val temp2 = it.port.split(",");
                                val temp3 = it.url.split(",");
                                val temp4 = it.moduleName
                                val serverAdd = temp[0]
                                val generateServerAdd = temp[1]
                                val portAdd = temp2[0]
                                val generatePortAdd = temp2[1]
                                val urlAdd = temp3[0]
                                val generateUrlAdd = temp3[1]
                                val moduleName = temp4
                                val type = it.type
                                // Column order is moduleName, type, the three addresses, then the
                                // three generated ones.
                                var sql = "("
                                sql += "${sqlLiteral(moduleName)},"
                                sql += "${sqlLiteral(type)},"
                                sql += "${sqlLiteral(serverAdd)},"
                                sql += "${sqlLiteral(portAdd)},"
                                sql += "${sqlLiteral(urlAdd)},"
                                sql += "${sqlLiteral(generateServerAdd)},"
                                sql += "${sqlLiteral(generatePortAdd)},"
                                sql += "${sqlLiteral(generateUrlAdd)}"
                                sql += ")"
                                return@joinToString sql
                            }
                        // All kept addresses go in one setEnv call as "(…),(…);".
                        beanDAO.setEnv(values)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }
            }.execute()


        }
    }

    /**
     * Re-reads from the DAO on each access; a failure gives null.
     */
    val currentEnv: List<ServerAddress>? get() {
        return try {
            beanDAO.getEnvList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun searchItem(): List<SearchSqlData>? {
        return try {
            beanDAO.searchItem()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads back what saveGlobalParam stores; a failure gives null.
     */
    fun getGlobalParam(): RequestData? {
        return try {
            beanDAO.getGlobalNode()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds the same 14-column tuple as setRequestData, but on the caller's thread so the DAO's
     * Boolean can be returned; an exception gives false.
     */
    fun saveGlobalParam(requestData: RequestData): Boolean {
        try {
            val params = if (requestData.params.isNotEmpty()) {
                val temp = requestData.params.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val paths = if (requestData.paths.isNotEmpty()) {
                val temp = requestData.paths.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val headers = if (requestData.headerDatas.isNotEmpty()) {
                val temp = requestData.headerDatas.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val cookies = if (requestData.cookies.isNotEmpty()) {
                val temp = requestData.cookies.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val bodyType = requestData.bodyData.bodyType

            val formDatas = if (requestData.bodyData.formDatas.isNotEmpty()) {
                val temp = requestData.bodyData.formDatas.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""

            val wwwFormDatas = if (requestData.bodyData.wwwFormDatas.isNotEmpty()) {
                val temp = requestData.bodyData.wwwFormDatas.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""

            val json = if (requestData.bodyData.jsonData.data.isNotBlank()) {
                val temp = requestData.bodyData.jsonData.data.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val xml = if (requestData.bodyData.xmlData.data.isNotBlank()) {
                val temp = requestData.bodyData.xmlData.data.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val raw = if (requestData.bodyData.rawData.data.isNotBlank()) {
                val temp = requestData.bodyData.rawData.data.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            val bin = if (requestData.bodyData.binaryData.data.isNotBlank()) {
                val temp = requestData.bodyData.binaryData.data.toJson().nullOrEmpty()
                XmlSerializer.serializeObj(temp)
            } else ""
            var values = "("
            values += "${sqlLiteral(requestData.nodeId)},"
            values += "${sqlLiteral(requestData.type)},"
            values += "${sqlLiteral(requestData.url)},"
            values += "${sqlLiteral(params)},"
            values += "${sqlLiteral(paths)},"
            values += "${sqlLiteral(headers)},"
            values += "${sqlLiteral(cookies)},"
            values += "${sqlLiteral(bodyType)},"
            values += "${sqlLiteral(formDatas)},"
            values += "${sqlLiteral(wwwFormDatas)},"
            values += "${sqlLiteral(json)},"
            values += "${sqlLiteral(xml)},"
            values += "${sqlLiteral(raw)},"
            values += "${sqlLiteral(bin)}"
            values += ")"
            return beanDAO.setGlobalData(values, requestData.nodeId)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * A null DAO result and a failure both give an empty list.
     */
    fun selectNodeIdAndSon(nodeId: String): List<String> {
        try {
            return beanDAO.selectNodeIdAndSon(nodeId) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    /**
     * A null result and a failure both give "".
     */
    fun selectNodeIdBySkipId(skip: String): String {
        try {
            return beanDAO.selectNodeIdBySkipId(skip).nullOrEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Uses the same quoted-list form as deleteByNodeIds; an empty list gives ().
     */
    fun deleteHistoryRequest(historyIds: List<String>) {
        try {
            beanDAO.deleteHistoryRequest(historyIds.joinToString(",", "(", ")") { sqlLiteral(it) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the id deletions, the time is handed to the DAO as given, without sqlLiteral quoting.
     */
    fun deleteHistoryRequestCreateTime(creatTime: String) {
        try {
            beanDAO.deleteHistoryRequestCreateTime(creatTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Swallows an exception without printing it and answers an empty set.
     */
    fun findMethodTypeChildNodes(nodeId: String): Set<String> {
        return try {
            beanDAO.findMethodTypeChildNodes(nodeId)
        } catch (e: Exception) {
            emptySet()
        }
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside, SQL's escape: O'Brien becomes
     * 'O''Brien'. A null becomes 'null' because Kotlin's Any?.toString() returns "null", which is
     * why callers map nullable text to "" first.
     */
    private fun sqlLiteral(value: Any?): String {
        return "'" + value.toString().replace("'", "''") + "'"
    }
}

/**
 * A null text becomes "", so it is stored as an empty value.
 */
private fun String?.nullOrEmpty(): String = this ?: ""
