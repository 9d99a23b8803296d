/*
 * Backs the request tool window with one SQLite file. getToolWindowDAO points a data source at the
 * path, runs each CREATE TABLE IF NOT EXISTS from SCHEMA, and returns a DAO that keeps the source.
 * DAO methods hand SQL text or arguments to query and action classes run against that source.
 * Single values are bound as ? parameters, while IN lists arrive as finished text and are spliced
 * in. setRequestData, setEnv and setGlobalData delete rows before inserting. The execute helpers
 * at the end open one connection per statement and close it before returning.
 */
package com.lannovia.idea.sqlite

import com.google.gson.Gson
import com.google.inject.Inject
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.search.SearchSqlData
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNodeData
import com.lannovia.intellij.logger.Logger
import org.sqlite.SQLiteDataSource
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Opens the tool window's SQLite file and hands out the DAO over it.
 */
class SqliteDataResourceHelper {

    /**
     * Field-injected: the helper must come from the injector before logger is read.
     */
    @Inject
    lateinit var logger: Logger

    /**
     * Gson is thread-safe, so this one instance serves every query built here.
     */
    private val gson = Gson()

    /**
     * Opens the file at path (a new or empty file becomes a new database) and creates any missing
     * table, one statement at a time.
     */
    fun getToolWindowDAO(path: String): TreeNodeToolWindowDAO {
        val dataSource = SQLiteDataSource()
        // SQLite creates a missing file on first connect, but not its parent directories.
        dataSource.url = "jdbc:sqlite:$path"
        // writes come from several SwingWorker threads at once; a busy file makes them wait
        dataSource.setBusyTimeout(30_000)
        // Runs on every call. IF NOT EXISTS leaves tables already present untouched, so a column
        // added to SCHEMA never reaches an existing file.
        SCHEMA.forEach { CreateDaoSqlAction(it).invoke(dataSource) }
        return TreeNodeToolWindowManagerImpl(dataSource)
    }

    interface TreeNodeToolWindowDAO {
        fun computerTreeCountMethod(): Int
        fun getTree(): List<TreeNodeToolWindow>?
        fun deleteTree()
        fun deleteFile(path: String)
        fun buildTree(values: String)
        fun updateTreeNum(nodeId: String, num: String)
        fun setRequestData(values: String, nodeId: String)
        fun getRequestDataByNodeId(nodeId: String): RequestData?
        fun getRequestDataByNodeIdResModuleName(nodeId: String): String?
        fun getTreeNodeToolWindowByNodeId(nodeId: String): String?
        fun existNodeToolWindowByNodeId(nodeId: String): String?
        fun existTreeNodeToolWindowByNodeIds(inList: String): List<String>?
        fun deleteByNodeIds(inList: String)
        fun deleteByNodeIdsRequestDataTemplate(inList: String)
        fun setRequestDatHistory(values: String)
        fun getRequestDataHistorySimple(nodeId: String): List<Pair<String, String>>?
        fun getRequestDataHistorySimpleAll(): List<Pair<String, String>>?
        fun getRequestDataHistoryJTreeNodeData(): List<JTreeNodeData>?
        fun getRequestDataHistoryId(historyId: String): RequestDataHistory?
        fun setEnv(values: String)
        fun getEnvList(): List<ServerAddress>?
        fun searchItem(): List<SearchSqlData>?
        fun getGlobalNode(): RequestData?
        fun setGlobalData(values: String, nodeId: String): Boolean
        fun selectNodeIdAndSon(nodeId: String): List<String>?
        fun selectNodeIdBySkipId(skip: String): String?
        fun deleteHistoryRequest(inList: String)
        fun deleteHistoryRequestCreateTime(createTime: String)
        fun findMethodTypeChildNodes(nodeId: String): Set<String>
    }

    /**
     * inList is the quoted "('a','b')" text that TreeSqlLiteManager builds; single values go in
     * as parameters.
     */
    inner class TreeNodeToolWindowManagerImpl(private val ds: SQLiteDataSource) : TreeNodeToolWindowDAO {

        // The SQL is kept in no side file: nothing in the plug-in reads one back.
        fun createFile(sql: String, tree: Boolean = false) {}
        override fun deleteFile(path: String) {}

        /**
         * A null count reads as 0.
         */
        override fun computerTreeCountMethod() = CountMethodNodesQuery(ds) ?: 0
        override fun getTree() = SelectTreeNodeToolWindows(ds)
        override fun deleteTree() { DeleteTreeAction(ds) }
        override fun buildTree(values: String) { BuildTreeInsertAction(values, this)(ds) }
        /**
         * num goes into the name column, with values bound in the order of the ? marks (num, then
         * nodeId). An UPDATE yields no result set, so the row handler is never called and execute
         * returns null.
         */
        override fun updateTreeNum(nodeId: String, num: String) {
            execute(ds, "UPDATE treeNodeToolWindow SET name = ? WHERE nodeId = ?", UpdateTreeNumRowHandler, num, nodeId)
        }
        /**
         * Replaces the node's template by deleting and then inserting as two separate calls, so an
         * insert that throws leaves the node with no template rows.
         */
        override fun setRequestData(values: String, nodeId: String) {
            DeleteRequestDataAction(nodeId)(ds)
            InsertRequestDataAction(values, this)(ds)
        }
        override fun getRequestDataByNodeId(nodeId: String) =
            RequestDataQuery("SELECT * FROM requestDataTemplate WHERE nodeId = ?", gson, nodeId)(ds)
        override fun getRequestDataByNodeIdResModuleName(nodeId: String) =
            ModuleNameQuery("SELECT moduleName FROM treeNodeToolWindow WHERE nodeId = ?", nodeId)(ds)
        override fun getTreeNodeToolWindowByNodeId(nodeId: String) =
            RequestIdMapQuery("SELECT requestIdMap FROM treeNodeToolWindow WHERE nodeId = ?", nodeId)(ds)
        override fun existNodeToolWindowByNodeId(nodeId: String) =
            NodeIdQuery("SELECT nodeId FROM treeNodeToolWindow WHERE nodeId = ?", nodeId)(ds)
        /**
         * inList is spliced in as given, not bound: a quote inside a node id must already be
         * escaped by the caller, or the statement breaks.
         */
        override fun existTreeNodeToolWindowByNodeIds(inList: String) =
            NodeIdsQuery("SELECT nodeId FROM treeNodeToolWindow WHERE nodeId IN $inList")(ds)
        override fun deleteByNodeIds(inList: String) {
            DeleteByNodeIdsAction("DELETE FROM treeNodeToolWindow WHERE nodeId IN $inList")(ds)
        }
        override fun deleteByNodeIdsRequestDataTemplate(inList: String) {
            DeleteTemplateAction("DELETE FROM requestDataTemplate WHERE nodeId IN $inList")(ds)
        }
        override fun setRequestDatHistory(values: String) {
            InsertRequestDataHistoryAction(Ref.ObjectRef(), values, this)(ds)
        }
        override fun getRequestDataHistorySimple(nodeId: String) = HistorySimpleQuery(nodeId)(ds)
        override fun getRequestDataHistorySimpleAll() = HistorySimpleAllQuery(ds)
        override fun getRequestDataHistoryJTreeNodeData() = JTreeNodeDataQuery(ds)
        override fun getRequestDataHistoryId(historyId: String) = RequestDataHistoryIdQuery(historyId)(ds)
        /**
         * Unlike setRequestData, the delete here takes no key; values is inserted after it.
         */
        override fun setEnv(values: String) {
            DeleteEnvUrlDataAction(ds)
            InsertEnvUrlDataAction(values, this)(ds)
        }
        override fun getEnvList() = EnvListQuery()(ds)
        override fun searchItem() = SearchItemQuery(gson)(ds)
        override fun getGlobalNode() = GlobalNodeLoader("SELECT * FROM globalParamTemplate", gson)(ds)
        /**
         * Returns true whenever both steps return; a failure surfaces as an exception, never as
         * false.
         */
        override fun setGlobalData(values: String, nodeId: String): Boolean {
            DeleteGlobalParamAction(nodeId)(ds)
            InsertGlobalParamAction(values, this)(ds)
            return true
        }
        /**
         * nodeId fills the single ? of SUBTREE, so the result is the node plus all its
         * descendants. With A the parent of B and B the parent of C, A gives A, B and C. An id
         * absent from the table still comes back alone.
         */
        override fun selectNodeIdAndSon(nodeId: String) =
            NodeIdAndSonQuery("$SUBTREE SELECT id AS nodeId FROM sub", nodeId)(ds)
        override fun selectNodeIdBySkipId(skip: String) =
            NodeIdQuery("SELECT nodeId FROM treeNodeToolWindow WHERE skipId = ?", skip)(ds)
        override fun deleteHistoryRequest(inList: String) {
            DeleteHistoryAction("DELETE FROM requestDataHistory WHERE historyId IN $inList")(ds)
        }
        /**
         * date() reduces the stored text to its YYYY-MM-DD part, so createTime must be given in
         * that form. Rows whose text date() cannot parse yield NULL and never match.
         */
        override fun deleteHistoryRequestCreateTime(createTime: String) {
            DeleteHistoryByTimeAction("DELETE FROM requestDataHistory WHERE date(createTime) = ?", createTime)(ds)
        }
        /**
         * Covers method-type nodes anywhere in the subtree, including the start node when it is
         * one. this@SqliteDataResourceHelper passes the outer helper, since a bare this here is
         * the DAO.
         */
        override fun findMethodTypeChildNodes(nodeId: String) = MethodChildNodesQuery(
            "$SUBTREE SELECT requestIdMap FROM treeNodeToolWindow WHERE nodeType = 'method' AND nodeId IN (SELECT id FROM sub)",
            gson, this@SqliteDataResourceHelper, nodeId
        )(ds)
    }

    /**
     * UNION in SUBTREE drops rows it has already produced, so a loop in parentId ends the
     * recursion instead of running forever.
     */
    companion object {
        /** The node given as the parameter and every node below it, through parentId. */
        private const val SUBTREE = "WITH RECURSIVE sub(id) AS (SELECT ? UNION " +
                "SELECT t.nodeId FROM treeNodeToolWindow t JOIN sub ON t.parentId = sub.id)"

        /** Every value is written as quoted text, so every column is plain TEXT. */
        private val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS treeNodeToolWindow (nodeId TEXT, nodeIdConvert TEXT, skipId TEXT, " +
                    "name TEXT, urlType TEXT, url TEXT, nodeType TEXT, requestIdMap TEXT, parentId TEXT, " +
                    "interfaceDetailedData TEXT, moduleName TEXT, methodSort TEXT)",
            "CREATE TABLE IF NOT EXISTS requestDataTemplate ($TEMPLATE_COLUMNS)",
            "CREATE TABLE IF NOT EXISTS globalParamTemplate ($TEMPLATE_COLUMNS)",
            "CREATE TABLE IF NOT EXISTS requestDataHistory (historyId TEXT, nodeId TEXT, pathId TEXT, " +
                    "methodNameId TEXT, parameterId TEXT, responseId TEXT, urlId TEXT, \"type\" TEXT, url TEXT, " +
                    "params TEXT, paths TEXT, headers TEXT, cookies TEXT, bodyType TEXT, formDatas TEXT, " +
                    "wwwFormDatas TEXT, json TEXT, xml TEXT, rawData TEXT, binaryData TEXT, responseData TEXT, " +
                    "responseDataType TEXT, responseHeaders TEXT, responseCookies TEXT, code TEXT, time TEXT, " +
                    "size TEXT, createTime TEXT, updateTime TEXT)",
            "CREATE TABLE IF NOT EXISTS envUrlData (modelName TEXT, type TEXT, autoServer TEXT, autoPort TEXT, " +
                    "autoUrl TEXT, operationServer TEXT, operationPort TEXT, operationUrl TEXT)"
        )

        /**
         * Shared by requestDataTemplate and globalParamTemplate, so both tables get identical
         * columns. SCHEMA uses this constant above its declaration, which works only because it is
         * a const. As a plain val it would still be null at that point, and the column list would
         * be the text null.
         */
        private const val TEMPLATE_COLUMNS = "nodeId TEXT, type TEXT, url TEXT, params TEXT, paths TEXT, " +
                "headers TEXT, cookies TEXT, bodyType TEXT, formDatas TEXT, wwwFormDatas TEXT, json TEXT, " +
                "xml TEXT, rawData TEXT, binaryData TEXT"
    }
}

/**
 * Runs one statement (values bound to its ? marks in order) on a connection of its own. A
 * statement that returns rows gives callBack's result; any other gives null.
 */
fun <T> execute(dataSource: SQLiteDataSource, sql: String, callBack: (ResultSet) -> T, vararg args: Any?): T? =
    dataSource.connection.use { connection ->
        connection.prepareStatement(sql).use { statement ->
            args.forEachIndexed { i, arg -> statement.setObject(i + 1, arg) }
            // execute() is true only for a statement that produced a result set. Inserts, updates
            // and deletes give false, so callBack is skipped and null is returned. Each use closes
            // the result set, statement and connection, also when callBack throws. Parameters were
            // set 1-based, hence i + 1.
            if (statement.execute()) statement.resultSet.use { callBack(it) } else null
        }
    }

/**
 * Passes no arguments, so sql must carry no ? marks. The call resolves to the top-level execute
 * because this extension takes only two parameters.
 */
fun <T> SQLiteDataSource.execute(sql: String, callBack: (ResultSet) -> T): T? = execute(this, sql, callBack)
