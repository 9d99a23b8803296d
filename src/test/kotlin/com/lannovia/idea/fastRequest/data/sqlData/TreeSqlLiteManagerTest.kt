/*
 * Tests TreeSqlLiteManager, built from an ActionContext against a project rooted in the JUnit temp
 * dir, so each test starts from an empty store. buildTree, setRequestData, saveRequestDataHistory
 * and saveEnv return before their rows can be read, so tests read through await until the expected
 * shape appears; saveGlobalParam and the history deletes are read back at once. Covered: tree
 * nodes and their lookups, request templates, history listing by node and by day and its deletion,
 * environment rows per module, and global params.
 */
package com.lannovia.idea.fastRequest.data.sqlData

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import com.lannovia.idea.fastRequest.data.request.BodyType
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.RequestDataHistory
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.data.request.WwwFormData
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import com.lannovia.idea.plugin.api.cache.ProjectCacheRepository
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.extend.guice.singleton
import com.lannovia.intellij.extend.guice.with
import com.lannovia.intellij.file.LocalFileRepository
import com.lannovia.intellij.logger.Logger
import com.lannovia.intellij.logger.SystemLogger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// Each store of the tool window's SQLite file, written and read back through TreeSqlLiteManager.
class TreeSqlLiteManagerTest {

    /**
     * A fresh directory per test method, so rows from one test never show up in another.
     */
    @TempDir
    lateinit var dir: File

    // The bindings AbstractToolWindowsPanel and ToolWindowsPanel give the tool window's context.
    private val manager by lazy {
        val builder = ActionContext.builder()
        builder.bindInstance("plugin.name", "fast-request-test")
        builder.bindInstance(Project::class, ProjectImpl(dir.path))
        // Logger and the cache repository are bound as singletons; the repository is bound under
        // the name "projectCacheRepository".
        builder.bind(Logger::class) { it.with(SystemLogger::class).singleton() }
        builder.bind(LocalFileRepository::class, "projectCacheRepository") { it.with(ProjectCacheRepository::class).singleton() }
        builder.build().instance(TreeSqlLiteManager::class)
    }

    // The background writes return at once; read until the write shows or time runs out.
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        // Ten seconds from now.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            val value = read()
            // Returns the last value read even when done never held, so the assertion that follows
            // fails on that value rather than await throwing.
            if (done(value) || System.currentTimeMillis() > end) return value
            Thread.sleep(50)
        }
    }

    /**
     * The fields the tests read back: name "name <id>", skip id "skip-<id>", the parent id, the
     * module "mod" and, when a file path is given, a JSON holding it.
     */
    private fun node(id: String, parent: String, type: String, filePath: String? = null) = TreeNodeToolWindow(
        id, id, "skip-$id", "name $id", "/api/$id", "GET", type,
        filePath?.let { """{"nodeId":"$id","filePath":"$it"}""" }, null, parent, "", null, null,
        """{"className":"a.B","methodName":"$id"}""", "mod", "1"
    )

    /**
     * A timestamp daysAgo before now, with the seconds fixed so rows written in the same minute
     * sort by the given second.
     */
    private fun time(daysAgo: Long, second: Int) = LocalDateTime.now().minusDays(daysAgo).withSecond(second)
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    @Test
    fun treeIsBuiltCountedAndWalked() {
        // Root 0 holds model m and method c; m holds package p, which holds methods a and b.
        manager.buildTree(listOf(
            node("0", "", "root"), node("m", "0", "model"), node("p", "m", "package"),
            node("a", "p", "method", "src/A.java"), node("b", "p", "method", "src/B.java"),
            node("c", "0", "method", "src/C.java")
        ))
        // Waits for all six rows.
        val tree = await({ manager.getTree() }) { it?.size == 6 }!!
        assertEquals("name a", tree.single { it.nodeId == "a" }.name)
        assertEquals("p", tree.single { it.nodeId == "a" }.parentId)
        // The method nodes a, b and c.
        assertEquals(3, manager.computerTreeCountMethod())
        // Reaches a and b through package p; c hangs off the root, not m, so its file is left out.
        assertEquals(setOf("src/A.java", "src/B.java"), manager.findMethodTypeChildNodes("m"))
        assertEquals("mod", manager.getRequestDataByNodeIdResModuleName("a"))
        assertEquals("a", manager.selectNodeIdBySkipId("skip-a"))
        assertTrue(manager.existTreeNodeToolWindowByNodeId("b"))
        // Contains a single quote, which must be taken as plain text in the lookup.
        assertFalse(manager.existTreeNodeToolWindowByNodeId("it's not there"))
    }

    @Test
    fun requestTemplateIsSavedAndLoaded() {
        // Also carries a single quote, which must come back unchanged in the loaded body.
        val json = """{"id": "it's 1"}"""
        val saved = RequestData.emptyRequestData("n1", "/api/x").apply {
            params = listOf(ParamData(name = "q", value = ArrayFileTextConvert("text", "1", listOf("1"))))
            headerDatas = listOf(HeaderData(name = "h", value = ArrayFileTextConvert("text", "v", listOf("v"))))
            bodyData.bodyType = BodyType.JSON.doc
            bodyData.jsonData = JsonData(json)
        }
        manager.setRequestData(saved)
        val loaded = await({ manager.getRequestDataByNodeId("n1") }) { it != null }!!
        assertEquals("/api/x", loaded.url)
        assertEquals(listOf("q" to "1"), loaded.params.map { it.name to it.value.value })
        assertEquals(listOf("h"), loaded.headerDatas.map { it.name })
        assertEquals(BodyType.JSON.doc, loaded.bodyData.bodyType)
        assertEquals(json, loaded.bodyData.jsonData.data)
    }

    @Test
    fun historyIsListedByNodeIdAndDayAndDeleted() {
        // The "yyyy-MM-dd" prefix of today's timestamp, used below to delete by day.
        val today = time(0, 1).substring(0, 10)
        // n1 has two rows today and one 200 days old; n2 has one row from yesterday.
        val rows = listOf(
            RequestDataHistory("h1", "n1", type = "GET", url = "/a", json = "{}", size = "12", createTime = time(0, 1)),
            RequestDataHistory("h2", "n1", type = "POST", url = "/b", createTime = time(0, 2)),
            RequestDataHistory("h3", "n2", type = "GET", url = "/c", createTime = time(1, 3)),
            RequestDataHistory("old", "n1", type = "GET", url = "/d", createTime = time(200, 4))
        )
        rows.forEach { manager.saveRequestDataHistory(it) }
        // Waits until all four rows are listed across both nodes.
        await({ listOf("n1", "n2").sumOf { manager.getRequestDataHistorySimple(it)!!.size } }) { it == 4 }

        // Per node, newest first, and the 200-day-old row is still listed.
        assertEquals(listOf("h2", "h1", "old"), manager.getRequestDataHistorySimple("n1")!!.map { it.first })
        // The full listing leaves out the 200-day-old row; each entry's first part is
        // "id,type,url".
        assertEquals(listOf("h2,POST,/b", "h1,GET,/a", "h3,GET,/c"), manager.requestDataHistorySimpleAll!!.map { it.first })
        assertEquals(listOf("h2", "h1", "h3"), manager.requestDataHistoryJTreeNodeData.map { it.historyId })
        val h1 = manager.getRequestDataHistoryId("h1")!!
        assertEquals(listOf("/a", "{}", "12"), listOf(h1.url, h1.json, h1.size))

        // h2 goes by id, then everything created today goes by date, which removes h1; h3 from
        // yesterday stays, and the old row was never in this listing.
        manager.deleteHistoryRequest(listOf("h2"))
        manager.deleteHistoryRequestCreateTime(today)
        assertEquals(listOf("h3"), manager.requestDataHistoryJTreeNodeData.map { it.historyId })
    }

    @Test
    fun environmentsKeepTheFirstAddressOfEachModule() {
        // Two rows for module app: the first is kept unchanged and the second dropped. web has a
        // single row and is kept.
        manager.saveEnv(listOf(
            ServerAddress("app", EnvType.AUTO.type, "127.0.0.1,10.0.0.1", "8080,9090", "/ctx,"),
            ServerAddress("app", EnvType.AUTO.type, "other,other", "1,1", ","),
            ServerAddress("web", EnvType.OPERATOR.type, "localhost,localhost", "80,80", ",")
        ))
        val env = await({ manager.currentEnv }) { it?.size == 2 }!!
        assertEquals(ServerAddress("app", EnvType.AUTO.type, "127.0.0.1,10.0.0.1", "8080,9090", "/ctx,"), env[0])
        assertEquals(listOf("web", EnvType.OPERATOR.type), listOf(env[1].moduleName, env[1].type))
    }

    @Test
    fun globalParamsAreSavedAndLoaded() {
        val saved = RequestData.emptyRequestDataNoOne("1", "").apply {
            params = listOf(ParamData(name = "token", value = ArrayFileTextConvert("text", "t", listOf("t"))))
            bodyData.wwwFormDatas = listOf(WwwFormData(name = "f", value = ArrayFileTextConvert("text", "v", listOf("v"))))
        }
        // Returns true once saved, and the row is read back straight away, with no wait.
        assertTrue(manager.saveGlobalParam(saved))
        val loaded = manager.getGlobalParam()!!
        assertEquals(listOf("token"), loaded.params.map { it.name })
        assertEquals(listOf("f"), loaded.bodyData.wwwFormDatas.map { it.name })
        // the global form-data rows are the www-form rows
        assertEquals(listOf("f"), loaded.bodyData.formDatas.map { it.name })
    }
}
