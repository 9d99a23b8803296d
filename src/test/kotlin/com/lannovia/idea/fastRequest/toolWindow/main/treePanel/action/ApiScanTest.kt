/*
 * Runs the API scan engine on the sample project and checks what it produces: the tree published
 * after a refresh, a project-config rule that turns a @Service class into a controller, that a
 * stopped refresh publishes no tree, and the RequestData built for a single method. refresh()
 * triggers RequestExportAction with an event that selects the project directory. It then waits for
 * endGetMethod on METHOD_STATUS and reads the list the project's refresh object stores under
 * "list".
 */
package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.action

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.MethodRequestTopicListener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The engine on the sample project: the refresh's tree and the request of a clicked method.
class ApiScanTest {

    /**
     * Uses stubs/sample in place, not a copy; these tests only scan the project.
     */
    private val project = ProjectImpl(File("stubs/sample").absolutePath)

    // RefreshAnAction's event: the project folder selected; the tree once the refresh ends, or
    // null when it publishes no end within the wait.
    @Suppress("UNCHECKED_CAST")
    private fun refresh(project: Project = this.project, seconds: Long = 30): List<TreeNodeToolWindow>? {
        // Counted down once, when the refresh publishes its end.
        val done = CountDownLatch(1)
        // Subscribed before the action runs, so an end published quickly is not missed.
        project.messageBus.connect().subscribe(MessageTopic.METHOD_STATUS, object : MethodRequestTopicListener {
            override fun startGetMethod() {}
            override fun cancelGetMethod() {}
            override fun finishTreeNodeData() {}
            // Only the end of the scan is waited for; the other notifications are ignored.
            override fun endGetMethod() = done.countDown()
            override fun updateTreeNode() {}
        })
        // The !! fails when the project's base path has no virtual file.
        val dir = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByPath(project.basePath)!!)
        // The context answers PROJECT and NAVIGATABLE_ARRAY (the project directory), and null for
        // every other key.
        val context = DataContext {
            when (it) {
                CommonDataKeys.PROJECT.name -> project
                CommonDataKeys.NAVIGATABLE_ARRAY.name -> arrayOf(dir)
                else -> null
            }
        }
        // Started with the ProjectViewPopup place, as a click in the project view would be.
        RequestExportAction(project).actionPerformed(
            AnActionEvent(context, Presentation(), "ProjectViewPopup", ActionUiKind.NONE, null, 0, ActionManager.getInstance())
        )
        // Returns null when no end arrives within the given seconds; otherwise it returns the
        // stored tree.
        return if (done.await(seconds, TimeUnit.SECONDS)) {
            // The unchecked cast assumes the refresh stored a list of TreeNodeToolWindow under
            // "list".
            refreshThreadProject(project).treeNodeProject["list"] as List<TreeNodeToolWindow>
        } else null
    }

    /**
     * Takes the first method with that name declared in the class itself (not inherited) and
     * builds its request under the node name "node". The !! fails when the class is missing or no
     * request is produced.
     */
    private fun request(className: String, method: String): RequestData {
        val cls = JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.allScope(project))!!
        return GetNodeRequest(cls.findMethodsByName(method, false)[0], "node").getRequestData()!!
    }

    @Test
    fun refreshListsModuleClassesAndMethods() {
        // Waits up to 30 s; the !! fails the test if the refresh never ends.
        val nodes = refresh()!!
        // Keeps only METHOD nodes, as "type url" strings.
        val methods = nodes.filter { it.nodeType == NodeTypeToolWindow.METHOD.type }.map { "${it.urlType} ${it.url}" }
        // Multi-path methods give a node per path; the Feign client's base path comes from @FeignClient.
        assertEquals(
            setOf(
                "GET /users", "GET /users/{id}", "POST /users", "PUT /users/{id}", "DELETE /users/{id}",
                "GET /users/search", "GET /users/find", "POST /api/v1/files/upload", "GET /api/v1/files/download/{name}",
                "GET /orders/{orderId}", "POST /orders"
            ), methods.toSet()
        )
        // Eleven nodes and eleven distinct strings, so no method is listed twice.
        assertEquals(11, methods.size)
        val names = nodes.map { it.name }
        // Module and class nodes are in the same list as the methods.
        assertTrue(names.containsAll(listOf("sample", "UserController", "FileController", "OrderClient")))
        // Classes without mappings give no API.
        assertTrue("UserService" !in names && "DemoApplication" !in names)
    }

    @Test
    fun ruleFromTheProjectConfigMarksAController(@TempDir dir: File) {
        File(dir, "src/demo").mkdirs()
        File(dir, "src/demo/S.java").writeText(
            """
            package demo;
            import org.springframework.stereotype.Service;
            import org.springframework.web.bind.annotation.GetMapping;
            import org.springframework.web.bind.annotation.RequestMapping;
            @Service public class S { @GetMapping("/s") public String s() { return ""; } }
            """.trimIndent()
        )
        // Without a rule, a @Service class with a @GetMapping gives no node with a URL.
        assertEquals(emptyList<String>(), refresh(ProjectImpl(dir.path))!!.mapNotNull { it.url })
        // The project's config file adds the @Service annotation as a controller marker.
        File(dir, ".easy.api.config").writeText("class.is.spring.ctrl=@org.springframework.stereotype.Service\n")
        // The same class now yields its one mapping, /s.
        assertEquals(listOf("/s"), refresh(ProjectImpl(dir.path))!!.mapNotNull { it.url })
    }

    @Test
    fun cancelledRefreshPublishesNoTree() {
        // Stopped before the refresh starts, so no end is published within 3 s.
        refreshThreadProject(project).stopTree()
        // A short wait is enough, since no end is expected.
        assertNull(refresh(seconds = 3))
        // No tree is stored either.
        assertNull(refreshThreadProject(project).treeNodeProject["list"])
    }

    @Test
    fun requestOfAMethodComesFromItsParameters() {
        // The GET /users handler of UserController.
        val list = request("com.example.demo.controller.UserController", "list")
        assertEquals("GET /users", "${list.type} ${list.url}")
        // page gets the default "1", and size has no default, so its value is empty.
        assertEquals(listOf("page" to "1", "size" to ""), list.params.map { it.name to it.value.value })
        assertEquals(listOf("X-Token"), list.headerDatas.map { it.name })

        val get = request("com.example.demo.controller.UserController", "get")
        // A path variable goes to paths, and the URL keeps its {id} placeholder.
        assertEquals(listOf("id"), get.paths.map { it.name })
        assertEquals("/users/{id}", get.url)

        val create = request("com.example.demo.controller.UserController", "create")
        assertEquals("POST", create.type)
        // A POST body parameter is sent as json.
        assertEquals("json", create.bodyData.bodyType)
        val body = create.bodyData.jsonData.data
        // Each field gets the default for its type: an empty string, 0, or the enum constant MALE.
        listOf("\"name\": \"\"", "\"age\": 0", "\"gender\": \"MALE\"", "\"city\": \"\"").forEach { assertTrue(it in body, body) }
        // No "@" may appear in the body, so no annotation text appears in the generated JSON.
        assertTrue("@" !in body, body)

        // Form fields come checked, so they are sent.
        val upload = request("com.example.demo.controller.FileController", "upload")
        // Both multipart fields, the file and its description, are enabled.
        assertEquals(listOf("file" to true, "description" to true), upload.bodyData.formDatas.map { it.name to it.isEnabled })
    }
}
