/*
 * Builds the plugin's tool window over a copy of stubs/sample and checks its four tabs. It covers
 * the environment table read from the sample's application.yml, how a module's environment row
 * sets the URL of a clicked API, global params saved and merged into the request, and the cookie
 * manager over the client's cookie store. JUnit makes a new instance for each test, so the lazy
 * project is set up after the temp dir is injected. Each open() builds new panels, and tests open
 * again to read back what was saved. await polls on the event thread for saves that finish in the
 * background.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.launcher.Launcher
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.lannovia.idea.fastRequest.component.cookieManager.CookieManagerPanel
import com.lannovia.idea.fastRequest.component.cookieManager.topPanel.CookieRightSouthPanel
import com.lannovia.idea.fastRequest.data.request.ArrayFileTextConvert
import com.lannovia.idea.fastRequest.data.request.BodyData
import com.lannovia.idea.fastRequest.data.request.BinaryData
import com.lannovia.idea.fastRequest.data.request.HeaderData
import com.lannovia.idea.fastRequest.data.request.JsonData
import com.lannovia.idea.fastRequest.data.request.NodeTypeToolWindow
import com.lannovia.idea.fastRequest.data.request.ParamData
import com.lannovia.idea.fastRequest.data.request.RawData
import com.lannovia.idea.fastRequest.data.request.RequestData
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import com.lannovia.idea.fastRequest.data.request.XmlData
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.GlobalPanel
import com.lannovia.idea.fastRequest.toolWindow.main.globalPanel.table.GlobalTable
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.HistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlPanel
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.action.SaveUrlAnAction
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.ToolWindowInterface
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.config.TableTreeNode
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.request.RequestPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.send.UrlSendPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.InterfaceTableTree
import org.apache.hc.client5.http.impl.cookie.BasicClientCookie
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.CleanupMode
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.awt.event.MouseEvent
import java.io.File
import javax.swing.JButton
import javax.swing.JTable
import javax.swing.SwingUtilities

// The tool window on a copy of the sample project, built by ToolWindowsPanel into the stand-in's tool window.
class ToolWindowsPanelTest {

    // Kept: the tool window's background saves may still be writing there when a test ends.
    @TempDir(cleanup = CleanupMode.NEVER)
    lateinit var dir: File

    // The launcher (headless: no window) registers plugin.xml: the toolbar fetches its groups by id.
    private val project: Project by lazy {
        // Copied into the temp dir so saves made by tests never touch stubs/sample.
        File("stubs/sample").copyRecursively(dir.resolve("sample"))
        // Runs before the project exists, so the toolbar can find the action groups when the
        // content is built.
        Launcher.main(arrayOf(dir.resolve("sample").path))
        // The project's base path is the copy, so its saved state lives in this test's temp dir.
        ProjectImpl(dir.resolve("sample").path)
    }

    /**
     * Can be called more than once. Each call registers the window again and creates new content
     * from the project's current saved state.
     */
    private fun open(): ToolWindow {
        val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(MyBundle.message("app.software"))
        // Builds the content on the calling test thread, not on the EDT.
        ToolWindowsPanel().createToolWindowContent(project, toolWindow)
        // The refresh queued on the event thread (the DB has no API yet) reloads the env table first.
        SwingUtilities.invokeAndWait {}
        return toolWindow
    }

    /**
     * The !! fails when the tool window has no tab at that index.
     */
    private fun ToolWindow.tab(index: Int) = contentManager.getContent(index)!!.component

    /**
     * A depth-first list with the component first, then each child's subtree.
     */
    private fun Component.all(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.all() } ?: listOf())

    /**
     * Unlike the helper in SendRequestTest, this one returns the first match itself and throws
     * when there is none.
     */
    private inline fun <reified T> Component.find(): T = all().filterIsInstance<T>().first()

    /**
     * The data context answers only the PROJECT key, with this project, and null for every other
     * key.
     */
    private fun event() = AnActionEvent(
        DataContext { if (it == CommonDataKeys.PROJECT.name) project else null },
        Presentation(), "ToolWindowBar", ActionUiKind.NONE, null, 0, ActionManager.getInstance()
    )

    /**
     * Drains the event thread, reads, and stops once done accepts the value. Otherwise it retries
     * every 50 ms for up to 10 s, then returns the last value anyway so the caller's assertion
     * shows what was seen.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            SwingUtilities.invokeAndWait {}
            val value = read()
            if (done(value) || System.currentTimeMillis() > end) return value
            Thread.sleep(50)
        }
    }

    @Test
    fun fourTabsAndTheSampleEnvironment() {
        val toolWindow = open()
        // Tab titles, in order, are the bundle messages for the four display-name keys.
        assertEquals(
            listOf("ToolWindowInterface.displayName", "PrefixUrlPanel.name", "HistoryRequestPanel.name", "GlobalPanel.name")
                .map { MyBundle.message("app.setting.$it") },
            toolWindow.contentManager.contents.map { it.displayName }
        )
        // The tab components are, in order, the API tree, the environment prefixes, the history
        // and the globals.
        assertEquals(
            listOf(ToolWindowInterface::class, PrefixUrlPanel::class, HistoryPanel::class, GlobalPanel::class),
            (0..3).map { toolWindow.tab(it)::class }
        )
        // server.port and server.servlet.context-path of application.yml; no server.address gives the default.
        val env = (toolWindow.tab(1) as PrefixUrlPanel).getTableData().single()
        // Each field holds two values joined by a comma. "8081,8081" means port 8081 both read
        // from the file and as the current value.
        assertEquals(listOf(EnvType.AUTO.type, "127.0.0.1,127.0.0.1", "8081,8081", "/demo,/demo"), listOf(env.type, env.server, env.port, env.url))
    }

    @Test
    fun prefixOfAModuleFollowsItsEnvironment() {
        val toolWindow = open()
        val envPanel = toolWindow.tab(1) as PrefixUrlPanel
        // The sample's one module, taken from its environment row.
        val module = envPanel.getTableData().single().moduleName
        val tree = (toolWindow.tab(0) as ToolWindowInterface).tableTreeNode as InterfaceTableTree
        // The main tab's URL field, read after each simulated click.
        val urlField = toolWindow.tab(0).find<UrlSendPanel>().urlAddress!!
        // Builds a GET /users METHOD node for UserController in the given module, clicks it in the
        // tree, and returns the URL the tab then shows.
        fun urlOf(moduleName: String): String {
            val node = TreeNodeToolWindow(
                "n-$moduleName", "n", "s", "list", "/users", "GET", NodeTypeToolWindow.METHOD.type, null, null, "0", "",
                null, null, """{"className":"com.example.demo.controller.UserController","methodName":"none"}""", moduleName, "1"
            )
            tree.leftMouseButton(TableTreeNode(node))
            return urlField.text
        }
        assertEquals("http://127.0.0.1:8081/demo/users", urlOf(module))
        assertEquals("http://127.0.0.1:8080/users", urlOf("no-such-module"))

        // An edited row: the second value of each pair is the user's, and a non-AUTO type uses it.
        val model = envPanel.getPrefixUrlTable()!!.defaultTableModel
        // Model columns 1 to 4 hold the type, server, port and path prefix.
        model.setValueAt(EnvType.OPERATOR.type, 0, 1)
        model.setValueAt("127.0.0.1,api.test", 0, 2)
        model.setValueAt("8081,9090", 0, 3)
        model.setValueAt("/demo,/v2", 0, 4)
        assertEquals("http://api.test:9090/v2/users", urlOf(module))

        // The save action reads the project from the event's data context.
        SaveUrlAnAction("save", MyIcons.save).actionPerformed(event())
        // Saved in the background; a new tool window reads it back: file values first, saved ones second.
        val saved = await({ (open().tab(1) as PrefixUrlPanel).getTableData().single() }) { it.type == EnvType.OPERATOR.type }
        // The values read back keep both halves, with the file's value first.
        assertEquals(listOf(EnvType.OPERATOR.type, "127.0.0.1,api.test", "8081,9090", "/demo,/v2"), listOf(saved.type, saved.server, saved.port, saved.url))
    }

    @Test
    fun globalParamsAreSavedAndMergedIntoTheRequestOnce() {
        val toolWindow = open()
        val globalPanel = toolWindow.tab(3) as GlobalPanel
        val requestPanel = toolWindow.tab(0).find<RequestPanel>()
        // Sets one global param, token = g1, and one global header, X-Env = dev.
        globalPanel.find<GlobalTable>().setRequestPanelData(
            RequestData(
                "1", "", "", listOf(ParamData(name = "token", value = ArrayFileTextConvert("text", "g1", listOf("g1"), listOf()))),
                listOf(), listOf(), listOf(HeaderData(name = "X-Env", value = ArrayFileTextConvert("text", "dev", listOf("dev"), listOf()))),
                BodyData(jsonData = JsonData(), xmlData = XmlData(), rawData = RawData(), binaryData = BinaryData())
            )
        )
        // The first action the panel creates is used as the save action.
        val save = globalPanel.createAction().first()
        // Saving twice must not repeat the merged rows.
        repeat(2) { save.actionPerformed(event()) }
        val request = requestPanel.getRequestPanelData()
        // After two saves there is still one param, and it is marked as global.
        assertEquals(listOf("token" to true), request.params.map { it.name to it.isGlobal })
        assertEquals(listOf("X-Env"), request.headerDatas.map { it.name })

        // Read back by the tab of a new tool window.
        val readBack = open().tab(3).find<GlobalTable>().getRequestPanelData()
        // Reading the globals back yields the saved value g1.
        assertEquals(listOf("token" to "g1"), readBack.params.map { it.name to it.value.value })
        assertEquals(listOf("X-Env"), readBack.headerDatas.map { it.name })
    }

    @Test
    fun cookieManagerListsByDomainAndClears() {
        // The store is shared by ApacheHttpSend, so it is emptied first to drop cookies left by
        // other tests.
        ApacheHttpSend.clearCookieStore()
        // Three cookies, two of them under the a.test domain tree.
        listOf(Triple("a.test", "x", "1"), Triple("sub.a.test", "y", "2"), Triple("b.test", "z", "3")).forEach { (domain, name, value) ->
            ApacheHttpSend.cookieStore.addCookie(BasicClientCookie(name, value).apply { this.domain = domain; path = "/" })
        }
        // The panel is created through the globals tab's context.
        val context = (open().tab(3) as GlobalPanel).context
        val panel = context.init(context.instance(CookieManagerPanel::class)).createCookieManagerPanel()
        // The first two tables in component order are destructured as the domain list and the
        // cookie list.
        val (hosts, cookies) = panel.all().filterIsInstance<JTable>()
        // Reads the first columns of every row as strings.
        fun rows(t: JTable, columns: Int) = (0 until t.rowCount).map { r -> (0 until columns).map { t.getValueAt(r, it).toString() } }
        // A subdomain's cookies are listed under its parent domain; the first domain is shown at first.
        assertEquals(listOf(listOf("a.test"), listOf("b.test")), rows(hosts, 1))
        // The cookie list starts with a.test's cookies, including the one from sub.a.test.
        assertEquals(listOf(listOf("a.test", "x", "1"), listOf("sub.a.test", "y", "2")), rows(cookies, 3))

        // Selects the b.test row and column 0 before the click, because the listener acts on the
        // selection.
        hosts.setRowSelectionInterval(1, 1)
        hosts.setColumnSelectionInterval(0, 0)
        val click = MouseEvent(hosts, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)
        // The click goes straight to the table's listeners instead of through the event queue.
        hosts.mouseListeners.forEach { it.mouseClicked(click) }
        // Only b.test's cookie remains listed.
        assertEquals(listOf(listOf("b.test", "z", "3")), rows(cookies, 3))

        // The first button in the south panel clears the store.
        panel.find<CookieRightSouthPanel>().find<JButton>().doClick()
        // Clearing empties the shared store itself, not just the tables.
        assertEquals(0, ApacheHttpSend.cookieStore.cookies.size)
        // Both tables keep one blank row after clearing.
        assertEquals(listOf(listOf("")), rows(hosts, 1))
        assertEquals(listOf(listOf("", "", "")), rows(cookies, 3))
    }
}
