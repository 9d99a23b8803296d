/*
 * Runs the upload end to end. start brings up DocPlatformServer on a free port, launches the IDE
 * on stubs/sample, and sets DialogWrapper.testAnswer so that each dialog is recorded and refused.
 * Each test first makes a fresh project on the server through settings. It then fires the export
 * action through upload and polls held, which reads the server's private imported map by
 * reflection, until the data lands. PER_CLASS lets start and stop be instance methods, so one
 * server, project and dialog list serve all tests.
 */
package com.api.helper.export

import com.api.helper.MyBundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.launcher.Launcher
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.options.ex.SettingsDialog
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.lannovia.idea.plugin.api.account.AddProjectDTO
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.api.account.VerifyRequest
import com.lannovia.idea.plugin.dialog.AccountAddDialogGUI
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import docplatform.DocPlatformServer
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Predicate

// The sample project's APIs uploaded through the registered action to the doc platform stand-in.
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ApiUploadTest {
    /**
     * The token the server was started with. settings always verifies and creates projects with
     * it, even when it saves a different token.
     */
    private val token = "token-of-this-run"
    private lateinit var server: DocPlatformServer
    /**
     * A getter, because server is only assigned in start; port() gives the port chosen for 0.
     */
    private val url get() = "http://localhost:${server.port()}"
    private val sample = File("stubs/sample").absolutePath
    /**
     * Built once, and PER_CLASS shares it across every test.
     */
    private val project = ProjectImpl(sample)
    /**
     * CopyOnWriteArrayList lets dialogs shown on other threads be added while the test thread
     * reads or clears the list.
     */
    private val dialogs = CopyOnWriteArrayList<DialogWrapper>()

    @BeforeAll
    fun start() {
        server = DocPlatformServer.start(0, token)
        Launcher.main(arrayOf(sample))
        // Every dialog is seen and cancelled.
        DialogWrapper.testAnswer = Predicate { dialogs.add(it); false }
    }

    @AfterAll
    fun stop() {
        // Reset so that dialogs after this class are no longer refused automatically.
        DialogWrapper.testAnswer = null
        server.stop()
    }

    /** A new project on the platform; the settings hold the token and the module mappings. */
    private fun settings(token: String, mapped: Boolean): String {
        val request = VerifyRequest()
        // The second value of verify maps teams; single() fails the test unless the token has
        // exactly one team.
        val team = request.verify(url, this.token).second!!.values.single()
        // nanoTime keeps project names apart, since projects made by earlier tests stay on the
        // same server.
        val name = "p${System.nanoTime()}"
        request.createProject(AddProjectDTO(team.key, name, null, "en-US"), url, this.token)
        // Verifying again finds the key the server gave the new project, matched by its name among
        // the team's children.
        val id = request.verify(url, this.token).second!!.values.single().children!!.values.single { it.projectName == name }.key
        val binder = XmlSettingBinder(project)
        binder.save(binder.read().also {
            it.apiServer = url
            it.apiAccessToken = token
            // mapped writes one serialized ProjectAndModule that ties module sample to the new
            // project; unmapped writes none, which moduleWithNoMappingAsksForOne expects to bring
            // up a dialog.
            it.apiProjectIds = if (mapped) arrayOf(XmlSerializer.serializeObj(ProjectAndModule(true, "sample", name, "Root", "Root", "", "0", id, "0"))) else arrayOf()
        })
        return id
    }

    /** The toolbar's upload: the registered action on the project folder. */
    private fun upload() {
        val root = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByPath(sample)!!)
        // Only PROJECT and NAVIGATABLE_ARRAY get answers, so the action sees the sample folder as
        // its selection; any other key gives null.
        val context = DataContext {
            when (it) {
                CommonDataKeys.PROJECT.name -> project
                CommonDataKeys.NAVIGATABLE_ARRAY.name -> arrayOf(root)
                else -> null
            }
        }
        // The id comes from the bundle, which MyBundleTest requires to match in both languages.
        val action = ActionManager.getInstance().getAction(MyBundle.message("app.setting.apiFullExportAction.id"))
        ActionUtil.invokeAction(action, AnActionEvent(context, Presentation(), "ToolWindow", ActionUiKind.NONE, null, 0, ActionManager.getInstance())) {}
    }

    /** What the platform holds for the project: "apis" by method and path, "schemas" by name. */
    @Suppress("UNCHECKED_CAST")
    private fun held(projectId: String): Map<String, Map<String, JsonObject>>? = synchronized(server) {
        // imported is keyed by project id, then by "apis" or "schemas", then by name; a project
        // with nothing imported gives null.
        val imported = DocPlatformServer::class.java.getDeclaredField("imported").apply { isAccessible = true }.get(server)
        (imported as Map<String, Map<String, Map<String, JsonObject>>>)[projectId]
    }

    private fun <T> waitFor(what: () -> T?): T {
        // Polls up to 300 times, 100 ms apart, about 30 seconds, and returns the first non-null
        // result.
        repeat(300) { what()?.let { return it }; Thread.sleep(100) }
        error("timed out")
    }

    private fun names(params: JsonElement) = params.asJsonArray.map { it.asJsonObject["name"].asString }

    @Test
    fun mappedModuleArrivesWithPathsMethodsTypedParametersAndSchemasInTheChosenOrder() {
        val id = settings(token, mapped = true)
        val binder = XmlSettingBinder(project)
        // Alphabetical parameters and child-first fields decide the orders asserted below.
        binder.save(binder.read().also { it.paramSortComboBox = ParamSort.IN_ALPHABETICAL_ORDER; it.sonSortComboBox = SonSort.FIELD_ORDER_CHILD_FIRST })
        val apis = try {
            upload()
            waitFor { held(id)?.get("apis")?.takeIf { it.isNotEmpty() } }
        } finally {
            // Restored in finally so later tests see the default sort even when the upload fails.
            binder.save(binder.read().also { it.paramSortComboBox = ParamSort.INVARIABILITY; it.sonSortComboBox = SonSort.INVARIABILITY })
        }
        assertEquals(
            setOf(
                "GET /users", "POST /users", "GET /users/{id}", "PUT /users/{id}", "DELETE /users/{id}", "GET /users/search",
                "GET /users/find", "POST /api/v1/files/upload", "GET /api/v1/files/download/{name}"
            ), apis.keys
        )
        val list = apis["GET /users"]!!
        assertEquals(listOf("page", "size"), names(list["parameters"].asJsonObject["query"]))
        assertEquals(listOf("X-Token"), names(list["parameters"].asJsonObject["header"]))
        assertEquals(listOf("id"), names(apis["GET /users/{id}"]!!["parameters"].asJsonObject["path"]))
        fun types(params: JsonElement) = params.asJsonArray.map { it.asJsonObject["type"].asString }
        assertEquals(listOf("integer", "integer"), types(list["parameters"].asJsonObject["query"]))
        assertEquals(listOf("integer"), types(apis["GET /users/{id}"]!!["parameters"].asJsonObject["path"]))
        assertEquals(listOf("string", "boolean", "number", "array"), types(apis["GET /users/search"]!!["parameters"].asJsonObject["query"]))
        assertEquals(listOf("file", "description"), names(apis["POST /api/v1/files/upload"]!!["requestBody"].asJsonObject["parameters"]))

        // Bodies and responses refer to the schemas sent beside them; whole numbers stay whole.
        val schemas = held(id)!!["schemas"]!!.values
        // A body or response points at a schema through a "$ref" equal to that schema's "id";
        // single() fails if there is none or more than one.
        fun schema(ref: JsonElement) = schemas.single { it["id"] == ref.asJsonObject["\$ref"] }
        val user = schema(apis["POST /users"]!!["requestBody"].asJsonObject["jsonSchema"])
        assertEquals("UserDTO", user["name"].asString)
        // A to Z, the class's own fields before its parent's.
        assertEquals(
            listOf("addresses", "age", "attributes", "birthday", "gender", "name", "tags", "id"),
            user["jsonSchema"].asJsonObject["properties"].asJsonObject.keySet().toList()
        )
        // The constants are not sorted, or FEMALE would come before MALE.
        assertEquals(listOf("MALE", "FEMALE", "UNKNOWN"), user["jsonSchema"].asJsonObject["properties"].asJsonObject["gender"].asJsonObject["enum"].asJsonArray.map { it.asString })
        val response = apis["GET /users/{id}"]!!["responses"].asJsonArray.single().asJsonObject
        // toString prints a JSON number raw, so the number 200 passes; a string would print quoted
        // and 200.0 would print with its fraction.
        assertEquals("200", response["code"].toString())
        val result = schema(response["jsonSchema"])
        assertEquals("Result<UserDTO>", result["name"].asString)
        // The data property of Result<UserDTO> points at the very same UserDTO schema, so the type
        // argument was resolved.
        assertEquals(user, schema(result["jsonSchema"].asJsonObject["properties"].asJsonObject["data"]))
    }

    @Test
    fun moduleWithNoMappingAsksForOne() {
        settings(token, mapped = false)
        dialogs.clear()
        upload()
        // The missing mapping brings up AccountAddDialogGUI, which testAnswer cancels; waitFor
        // fails if the dialog never comes.
        waitFor { dialogs.firstOrNull() as? AccountAddDialogGUI }
    }

    @Test
    fun uploadWithNoTokenOpensTheAccountPageAndUploadsNothing() {
        val id = settings("", mapped = true)
        dialogs.clear()
        upload()
        // Checked as soon as upload returns, so the settings dialog must open synchronously and be
        // the only dialog.
        assertTrue(dialogs.single() is SettingsDialog)
        // For about three seconds the new project must stay empty on the server.
        repeat(30) { assertNull(held(id)); Thread.sleep(100) }
    }
}
