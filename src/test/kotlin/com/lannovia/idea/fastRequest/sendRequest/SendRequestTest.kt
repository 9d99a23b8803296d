/*
 * Drives the plugin's main tool window end to end against an in-process HttpServer on a loopback
 * port. Each send publishes startSendRequest on REQUEST_STATUS to load a RequestData into the URL
 * bar, clicks Send on the EDT, then takes the server's record of the request from one queue and
 * the ResponseData delivered to saveCurrentHistory from another. start() installs the server
 * handler, the topic subscriber and the tool window content once for the whole class. All tests
 * therefore share the project and both queues, and each test must take exactly the entries it
 * caused so that later polls do not read stale ones. Helpers walk the Swing tree to find panels
 * and buttons by type and localized text.
 */
package com.lannovia.idea.fastRequest.sendRequest

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.wm.ToolWindowManager
import com.lannovia.idea.fastRequest.component.request.body.json.JsonPanel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.component.response.bodysPanel.BodyResponsePanel
import com.lannovia.idea.fastRequest.component.response.cookiePanel.CookieResponsePanel
import com.lannovia.idea.fastRequest.component.response.filePanel.FileResponsePanel
import com.lannovia.idea.fastRequest.component.response.headersPanel.HeadersResponsePanel
import com.lannovia.idea.fastRequest.component.response.status.ResponseStatusPanel
import com.lannovia.idea.fastRequest.data.request.*
import com.lannovia.idea.fastRequest.export.curl.CurlType
import com.lannovia.idea.fastRequest.export.curl.RequestHistoryToCurl
import com.lannovia.idea.fastRequest.sendRequest.message.MessageTopic
import com.lannovia.idea.fastRequest.sendRequest.message.SendRequestTopicListener
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.HistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.send.SendHistoryPanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.HistoryTreePanel
import com.lannovia.idea.fastRequest.toolWindow.main.historyPanel.tree.config.JTreeNode
import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.ToolWindowsPanel
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.ToolWindowInterface
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.send.UrlSendPanel
import com.lannovia.idea.plugin.dialog.component.proxy.data.CardType
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyData
import com.lannovia.idea.plugin.dialog.component.proxy.data.ProxyDataServer
import com.lannovia.idea.plugin.dialog.component.proxy.data.UseCustomProxy
import com.lannovia.idea.plugin.dialog.component.proxy.data.UseSystemProxy
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.sun.net.httpserver.HttpServer
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import java.awt.Component
import java.awt.Container
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.SwingUtilities

// The tool window's send chain against a local server: URL bar -> ApacheHttpSend -> topics ->
// response panels and history.
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SendRequestTest {
    /**
     * One request as the handler saw it. Header names are lowercased so tests can look up
     * "x-token" or "cookie" whatever case the client used. Tests compare whole records with
     * copy(headers = mapOf()) when only method, URI and body must match.
     */
    data class Seen(val method: String, val uri: String, val headers: Map<String, List<String>>, val body: String)

    /**
     * Filled on the server's thread and drained by tests with poll and a timeout, so the test
     * thread waits for the request instead of sleeping a fixed time.
     */
    private val seen = LinkedBlockingQueue<Seen>()
    /**
     * Port 0 lets the OS pick a free port, and a backlog of 0 takes the system default. The chosen
     * port is read back through server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Lazy and read from the bound port. Every request URL and every history lookup in the tests
     * is built on it.
     */
    private val base by lazy { "http://localhost:${server.address.port}" }
    /**
     * Serves as the project base path and holds the files tests write, such as the upload source
     * and the downloaded file. stop() deletes it.
     */
    private val dir = Files.createTempDirectory("send").toFile()
    private val project = ProjectImpl(dir.path)
    /**
     * Gets one ResponseData for each completed send. An empty queue after a cancel is how
     * cancelDropsTheResponse shows that no response was delivered.
     */
    private val responses = LinkedBlockingQueue<ResponseData>()

    @BeforeAll
    fun start() {
        // A single catch-all context. The request is recorded before any delay or reply, so a test
        // that polls seen knows the request arrived even if the answer is slow or never used.
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            seen.add(Seen(ex.requestMethod, ex.requestURI.toString(), ex.requestHeaders.mapKeys { it.key.lowercase() }, String(body)))
            val path = ex.requestURI.path
            // /slow holds the exchange for 1.5 s after recording it. That is long enough for the
            // cancel test to press Cancel while the client is still waiting.
            if (path == "/slow") Thread.sleep(1500)
            // /file answers as an attachment named report.bin. Every other path gets JSON plus a
            // session cookie that the client must send back on later requests.
            val file = path == "/file"
            ex.responseHeaders.add("Content-Type", if (file) "application/octet-stream" else "application/json")
            if (file) ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"report.bin\"")
            else ex.responseHeaders.add("Set-Cookie", "sid=abc; Path=/; HttpOnly")
            // The JSON reply echoes only the path, without the query, so /get?p=x%20y answers
            // {"path":"/get"}.
            val reply = if (file) byteArrayOf(1, 2, 3) else "{\"path\":\"$path\"}".toByteArray()
            val head = ex.requestMethod == "HEAD"
            // The status is 200 for the file and 201 otherwise, so a test can tell which branch
            // answered. A length of -1 declares no body, which a HEAD reply needs; otherwise the
            // exact byte count is sent.
            ex.sendResponseHeaders(if (file) 200 else 201, if (head) -1 else reply.size.toLong())
            // use closes the body stream, which ends the exchange even when nothing is written for
            // HEAD.
            ex.responseBody.use { if (!head) it.write(reply) }
        }
        server.start()
        // Only saveCurrentHistory is used. It is where a finished send hands over its response, so
        // each completed request adds one entry to responses.
        project.messageBus.connect().subscribe(MessageTopic.REQUEST_STATUS, object : SendRequestTopicListener {
            override fun resetSend() {}
            override fun startSend() {}
            override fun startSendRequest(node: RequestData?) {}
            override fun cancelSend() {}
            override fun acquireResponse() {}
            override fun saveCurrentHistory(requestData: RequestData, responseData: ResponseData) { responses.add(responseData) }
            override fun endSend() {}
            override fun setRequestAndResponse(node: RequestData?) {}
        })
        // The action groups plugin.xml declares for the main tab's toolbar.
        listOf("app.setting.UploadOpenAPIAction.export", "app.setting.toolwindow.contact")
            .forEach { ActionManager.getInstance().registerAction(MyBundle.message(it), DefaultActionGroup()) }
        // The id comes from the bundle, so toolWindowTab can find the same window later under that
        // message.
        val toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(MyBundle.message("app.software"))
        // The content is built on the EDT as Swing requires. It must exist before any test looks
        // up the main tab.
        edt { ToolWindowsPanel().createToolWindowContent(project, toolWindow) }
    }

    /**
     * stop(0) closes the server at once without waiting for open exchanges.
     */
    @AfterAll
    fun stop() { server.stop(0); dir.deleteRecursively() }

    /**
     * invokeAndWait blocks until the block has run on the EDT. An empty block therefore waits
     * until all work queued on the EDT before it has finished.
     */
    private fun edt(block: () -> Unit) = SwingUtilities.invokeAndWait(block)

    /**
     * A depth-first list with the component first, then each child's subtree in child order. A
     * non-container contributes only itself.
     */
    private fun Component.all(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.all() } ?: emptyList())
    /**
     * Returns every match in tree order. Callers take first(), which throws when nothing matches.
     */
    private inline fun <reified T> Component.find(): List<T> = all().filterIsInstance<T>()

    /**
     * Looked up again on every access from the tool window's current contents rather than cached.
     */
    private val main get() = toolWindowTab<ToolWindowInterface>()
    /**
     * The !! and first() make a missing tool window or a missing tab of type T fail the test
     * immediately.
     */
    private inline fun <reified T : Component> toolWindowTab(): T =
        ToolWindowManager.getInstance(project).getToolWindow(MyBundle.message("app.software"))!!
            .contentManager.contents.map { it.component }.filterIsInstance<T>().first()

    /**
     * Matches the button's visible text against the localized bundle message, so the key must be
     * the one the panel uses for its label.
     */
    private fun Container.button(key: String) = find<JButton>().first { it.text == MyBundle.message(key) }

    /**
     * Every request carries query q = "a b" and header X-Token: t1, so tests can check that both
     * are encoded and sent. For example, request("/get") targets "$base/get" with node id
     * "node-/get".
     */
    private fun request(path: String, type: String = "GET", body: BodyData = body(BodyType.NONE.doc)) = RequestData(
        "node-$path", type, "$base$path",
        params = listOf(ParamData(name = "q", value = ArrayFileTextConvert("text", "a b"))),
        headerDatas = listOf(HeaderData(name = "X-Token", value = ArrayFileTextConvert("text", "t1"))),
        bodyData = body
    )

    /**
     * The same text fills the JSON, XML and raw slots, and file fills the binary slot. The type
     * string decides which of them is sent.
     */
    private fun body(type: String, form: List<FormData> = listOf(), www: List<WwwFormData> = listOf(), text: String = "", file: String = "") =
        BodyData(type, form, www, JsonData(text), XmlData(text), RawData(text), BinaryData(file))

    // Loads the request into the main tab as a click in the API tree does, presses Send and
    // returns what the server saw and what came back on the topic.
    private fun send(data: RequestData): Pair<Seen, ResponseData> {
        val urlPanel = main.find<UrlSendPanel>().first()
        // Published synchronously on the EDT, so the URL bar and request panels are filled before
        // the click below.
        edt { project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).startSendRequest(data) }
        // The click starts the send; the response arrives on another thread.
        edt { urlPanel.button("app.setting.UrlSendPanel.sendButton").doClick() }
        // Each poll waits up to 10 s, and !! fails the test on a timeout. The server's record is
        // taken first, then the delivered response.
        val pair = seen.poll(10, TimeUnit.SECONDS)!! to responses.poll(10, TimeUnit.SECONDS)!!
        // Two empty round trips let EDT work queued by the response, and work that it queues in
        // turn, finish before the test reads the panels.
        edt {}; edt {}
        return pair
    }

    @Test
    fun getWithQueryAndHeaderShowsStatusHeadersCookiesAndBody() {
        // A query typed in the URL is kept as typed, not encoded twice.
        val (got, response) = send(request("/get?p=x%20y"))
        // q is appended after the typed query with its space sent as %20, and the typed %20 is
        // left as is. So "/get?p=x%20y" becomes "/get?p=x%20y&q=a%20b".
        assertEquals("GET /get?p=x%20y&q=a%20b", "${got.method} ${got.uri}")
        // The header's value arrives unchanged under its lowercased name.
        assertEquals(listOf("t1"), got.headers["x-token"])
        assertEquals("201", response.code)
        val panel = main.find<ResponsePanel>().first()
        // The body panel shows the JSON re-indented with two spaces, not as the one-line text the
        // server sent.
        assertEquals("{\n  \"path\": \"/get\"\n}", panel.find<BodyResponsePanel>().first().jTextArea!!.getText().trim())
        // The first column of the cookie table's first row holds the cookie name from Set-Cookie.
        assertEquals("sid", panel.find<CookieResponsePanel>().first().defaultTableModel.getValueAt(0, 0))
        // Header names are lowercased before comparing, so the check does not depend on how the
        // server capitalized them.
        val headers = panel.find<HeadersResponsePanel>().first().defaultTableModel.dataVector.map { it[0].toString().lowercase() }
        assertTrue("set-cookie" in headers)
        // The first JLabel inside the status panel holds the status code.
        assertEquals("201", panel.find<ResponseStatusPanel>().first().find<JLabel>().first().text)
        // The cookie set above is kept and sent on the next request; a HEAD answer has no body.
        val (again, head) = send(request("/again", "HEAD"))
        assertEquals(listOf("sid=abc"), again.headers["cookie"])
        // HEAD yields status 201 and an empty byte array rather than null. The !! would fail if
        // the response held no bytes at all.
        assertEquals("201" to 0, head.code to head.byte!!.size)
    }

    @Test
    fun postSendsEachBodyType() {
        // Written into the project directory so the form-data and binary cases send known content
        // under a known file name.
        val upload = File(dir, "up.txt").apply { writeText("file-content") }
        // Each body type is paired with fragments that must appear in the Content-Type header or
        // in the body the server received.
        val cases = listOf(
            body(BodyType.FORM_DATA.doc, form = listOf(
                FormData(name = "f", type = "file", value = ArrayFileTextConvert("file", files = listOf(upload.path))),
                FormData(name = "t", value = ArrayFileTextConvert("text", "v")))) to listOf("multipart/form-data", "filename=\"up.txt\"", "file-content", "name=\"t\""),
            body(BodyType.WWW_FORM_URLENCODED.doc, www = listOf(WwwFormData(name = "a", value = ArrayFileTextConvert("text", "1 2")))) to
                listOf("application/x-www-form-urlencoded", "a=1%202"),
            body(BodyType.JSON.doc, text = "{\"a\":1}") to listOf("application/json", "{\"a\":1}"),
            body(BodyType.XML.doc, text = "<a>1</a>") to listOf("application/xml", "<a>1</a>"),
            body(BodyType.RAW.doc, text = "plain words") to listOf("text/plain", "plain words"),
            body(BodyType.BINARY.doc, file = upload.path) to listOf("application/octet-stream", "file-content"),
        )
        // The cases are sent one after another through the same tool window, so each poll returns
        // that case's request.
        for ((body, expected) in cases) {
            val (got, response) = send(request("/post", "POST", body))
            // The Content-Type header and the body are joined into one string, so a single
            // containment check covers both.
            val text = got.headers["content-type"]!!.first() + "\n" + got.body
            expected.forEach { assertTrue(it in text, "${body.bodyType}: $it not in $text") }
            assertEquals("201", response.code)
        }
    }

    @Test
    fun proxyCredentialsGoToTheProxyOnly() {
        // Proxy settings are saved through the binder, so they also affect later sends. The old
        // value is kept here and restored in finally.
        val binder = XmlSettingBinder()
        val before = binder.read().proxyData
        // The proxy host and port point at the test server itself, with credentials u and p and
        // the bypass list "localhost,12.*".
        val custom = UseCustomProxy(true, true, true, "localhost", "${server.address.port}", "u", "p", "localhost,12.*")
        // The custom card is selected on the first ProxyDataServer, and the second is left at its
        // defaults.
        binder.save(binder.read().also { it.proxyData = ProxyData(ProxyDataServer(CardType.CUSTOM_PROXY.id, UseSystemProxy(), custom), ProxyDataServer()) })
        try {
            // The test server is the proxy too: a proxied request names the whole URL.
            val proxied = send(request("/p").apply { url = "http://127.0.0.1:${server.address.port}/p" }).first
            // Through a proxy, the request line carries the absolute URL and a Proxy-Authorization
            // Basic header built from the configured credentials.
            assertEquals("http://127.0.0.1:${server.address.port}/p?q=a%20b" to listOf("Basic dTpw"), proxied.uri to proxied.headers["proxy-authorization"])
            // "12.*" is a network 127.0.0.1 is not in; a bypassed host is asked directly, without credentials.
            val direct = send(request("/d")).first
            // request("/d") keeps the localhost host from base, which the bypass list names. So
            // the URI is origin-form and has no proxy header.
            assertEquals("/d?q=a%20b" to null, direct.uri to direct.headers["proxy-authorization"])
        } finally {
            // Runs even when an assertion above fails, so later tests send without the proxy.
            binder.save(binder.read().also { it.proxyData = before })
        }
    }

    @Test
    fun sentRequestIsSavedInHistoryAndResentFromIt() {
        // The first send's server record is kept to compare with the resend.
        val first = send(request("/history", "POST", body(BodyType.JSON.doc, text = "{\"h\":1}"))).first
        val history = toolWindowTab<HistoryPanel>()
        // The cast fails the test if the history tab holds a different tree type.
        val tree = history.getHistoryRequestTree() as HistoryTreePanel
        // The row is added on the EDT and saved by a SwingWorker.
        var node: JTreeNode? = null
        // Polls up to 50 times, 100 ms apart, for about 5 s. It looks for a node with this URL
        // whose history id is already found in the SQLite store; a node that exists only in the
        // tree does not count.
        for (i in 1..50) {
            edt {}
            // Walks every node of the history tree, depth first from the root.
            node = (tree.jTree.model.root as JTreeNode).depthFirstEnumeration().toList().map { it as JTreeNode }
                .firstOrNull { it.node.url == "$base/history" && tree.treeSqlLiteManager.getRequestDataHistoryId(it.node.historyId) != null }
            if (node != null) break
            Thread.sleep(100)
        }
        // node!! throws here if nothing appeared within the wait. Selecting the node loads it into
        // the history tab's send panel.
        edt { tree.leftMouseButton(node!!) }
        // This is the history tab's own Send button, not the main tab's.
        edt { history.find<SendHistoryPanel>().first().button("app.setting.UrlSendPanel.sendButton").doClick() }
        val again = seen.poll(10, TimeUnit.SECONDS)!!
        // Method, URI and body must be identical. Headers are blanked here and only X-Token is
        // compared below, so headers that may differ between the two sends do not fail the test.
        assertEquals(first.copy(headers = mapOf()), again.copy(headers = mapOf()))
        assertEquals(first.headers["x-token"], again.headers["x-token"])
    }

    @Test
    fun fileResponseIsOfferedForDownload() {
        // Waits for the /file response like any other send.
        send(request("/file"))
        val filePanel = main.find<FileResponsePanel>().first()
        assertTrue(filePanel.isVisible)
        assertEquals("report.bin", filePanel.find<JLabel>().first().text)
        val target = File(dir, "saved.bin")
        // The chooser hook receives the suggested file name, which must be report.bin, and answers
        // with target instead of showing a dialog. It is set back to null after the action.
        FileChooserFactory.testAnswer = java.util.function.Function { name -> assertEquals("report.bin", name); target }
        // The event has an empty data context, so the action must not need any data from it.
        val event = AnActionEvent(DataContext { null }, Presentation(), "test", ActionUiKind.NONE, null, 0, ActionManager.getInstance())
        edt { filePanel.fileDownLoadAction.actionPerformed(event) }
        FileChooserFactory.testAnswer = null
        // The saved file holds the same three bytes the server sent.
        assertEquals(listOf<Byte>(1, 2, 3), target.readBytes().toList())
    }

    @Test
    fun formatIndentsAOneLineJsonBodyAfterAGarbageCollection() {
        // The JSON editor on the main tab's request side.
        val json = main.find<JsonPanel>().first()
        edt { json.jTextArea!!.text = "{\"a\":1,\"b\":[true]}" }
        // The collection runs between setting the text and formatting, so formatting must still
        // work after unreferenced objects were collected.
        System.gc()
        val event = AnActionEvent(DataContext { null }, Presentation(), "test", ActionUiKind.NONE, null, 0, ActionManager.getInstance())
        edt { json.FormatAction().actionPerformed(event) }
        // The one-line JSON is re-indented with two spaces, and the array is expanded to one
        // element per line.
        assertEquals("{\n  \"a\": 1,\n  \"b\": [\n    true\n  ]\n}", json.jTextArea!!.text)
    }

    @Test
    fun cancelDropsTheResponse() {
        val urlPanel = main.find<UrlSendPanel>().first()
        // The same steps as send(), but no poll on responses, because none should arrive.
        edt { project.messageBus.syncPublisher(MessageTopic.REQUEST_STATUS).startSendRequest(request("/slow")) }
        edt { urlPanel.button("app.setting.UrlSendPanel.sendButton").doClick() }
        // Waits until the server has recorded /slow. Cancel is then pressed while the server is
        // still sleeping on that request.
        seen.poll(10, TimeUnit.SECONDS)!!
        // Clicked on the EDT while the request is still open.
        edt { urlPanel.button("app.setting.UrlSendPanel.cancelButton").doClick() }
        // No response may arrive within 3 s, which is longer than the server's 1.5 s delay.
        assertNull(responses.poll(3, TimeUnit.SECONDS))
        edt {}
        // After the cancel has been handled on the EDT, the Send button is visible again.
        assertTrue(urlPanel.button("app.setting.UrlSendPanel.sendButton").isVisible)
    }

    @Test
    fun curlTextForParamsHeadersAndBody() {
        // The user's Content-Type text/x does not appear in the curl output; only the JSON body's
        // application/json header is there.
        val data = request("/c", "POST", body(BodyType.JSON.doc, text = "{\"a\":\"it's\"}"))
            .apply { headerDatas = headerDatas + HeaderData(name = "Content-Type", value = ArrayFileTextConvert("text", "text/x")) }
        // POSIX form: single quotes around the URL, headers and data, an inner quote written as
        // '\'', and lines continued with a backslash.
        assertEquals(
            "curl -L -X POST '$base/c?q=a%20b' \\\n -H 'X-Token: t1' \\\n -H 'Content-Type: application/json' --data '{\"a\":\"it'\\''s\"}'",
            RequestHistoryToCurl.requestConvertCurl(data, CurlType.cURL)
        )
        // Windows form: double quotes, inner double quotes escaped with a backslash, the single
        // quote kept as is, and lines continued with ^.
        assertEquals(
            "curl -L -X POST \"$base/c?q=a%20b\" ^\n -H \"X-Token: t1\" ^\n -H \"Content-Type: application/json\" --data \"{\\\"a\\\":\\\"it's\\\"}\"",
            RequestHistoryToCurl.requestConvertCurl(data, CurlType.cURL_Windows)
        )
        // A quote in the URL is escaped like any value; a form value stays inside its quotes.
        val form = request("/o'k", "POST", body(BodyType.FORM_DATA.doc, form = listOf(FormData(name = "t", value = ArrayFileTextConvert("text", "a b")))))
        // The quote in the path /o'k becomes '\'' inside the single-quoted URL, before the query.
        assertTrue("'$base/o'\\''k?q=a%20b'" in RequestHistoryToCurl.requestConvertCurl(form, CurlType.cURL))
        // The Windows form-data field keeps its space inside the double quotes.
        assertTrue(" -F \"t=a b\"" in RequestHistoryToCurl.requestConvertCurl(form, CurlType.cURL_Windows))
    }
}
