/*
 * Tests the OpenAPI export on the stubs/sample project in two ways: whole-project export through
 * the action registered under the bundle id, and single-method export through
 * ExportPartialOpenApiDoc. Both go through export, which sets FileChooserFactory.testAnswer so the
 * save dialog returns a file in the JUnit temp dir, then polls until that file has content and
 * parses it with the given Jackson mapper. The hook is static, so noChooser clears it after every
 * test. The methods and params helpers reduce parsed operations to sets, so those assertions
 * ignore ordering, while property order is checked as lists.
 */
package com.api.helper.export

import com.api.helper.MyBundle
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.intellij.launcher.Launcher
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick.export.ExportPartialOpenApiDoc
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

// OpenAPI files of the sample project, written where the save dialog says and read back.
class OpenApiExportTest {

    /**
     * Resolved against the working directory, so the tests must run from the folder that holds
     * stubs/sample.
     */
    private val sample = File("stubs/sample").absolutePath
    private val project = ProjectImpl(sample)

    /**
     * JUnit injects a fresh directory for each test method and deletes it afterwards, so files
     * from one export never satisfy another test's poll.
     */
    @TempDir
    lateinit var dir: File

    @AfterEach
    fun noChooser() {
        FileChooserFactory.testAnswer = null
    }

    /** Runs the export, answers the save dialog with a file in dir and reads what was written. */
    private fun export(mapper: ObjectMapper, run: () -> Unit): JsonNode {
        // Set only when the dialog is answered; while it stays null the poll below just sleeps.
        var file: File? = null
        // Answers the dialog with the suggested name placed in dir and records that file, so the
        // export writes where this helper reads.
        FileChooserFactory.testAnswer = java.util.function.Function { name -> File(dir, name).also { file = it } }
        run()
        // Up to 300 tries 100 ms apart, about 30 seconds. A file that is still empty is skipped, a
        // partly written one fails to parse inside runCatching and is tried again, and the first
        // successful parse returns from export through the inline lambda.
        repeat(300) {
            file?.takeIf { it.length() > 0 }?.let { f -> runCatching { return mapper.readTree(f) } }
            Thread.sleep(100)
        }
        // Throws IllegalStateException when the time runs out without a readable file.
        error("no file written")
    }

    /** The registered action, as the toolbar's export menu runs it on the project folder. */
    private fun exportProject(type: String, mapper: ObjectMapper): JsonNode = export(mapper) {
        Launcher.main(arrayOf(sample))
        // The sample folder as a PSI directory; the !! fails if the path is not in the local file
        // system.
        val root = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByPath(sample)!!)
        // Keys are matched by name: the project, the folder as a one-element navigatable array,
        // and the custom "type" key carrying the format, json or yaml; any other key answers null.
        val context = DataContext {
            when (it) {
                CommonDataKeys.PROJECT.name -> project
                CommonDataKeys.NAVIGATABLE_ARRAY.name -> arrayOf(root)
                "type" -> type
                else -> null
            }
        }
        // Fetched by id from the action manager, so the test runs the action as registered rather
        // than a new instance.
        val action = ActionManager.getInstance().getAction(MyBundle.message("app.setting.exportOpenApiAction.id"))
        ActionUtil.invokeAction(action, AnActionEvent(context, Presentation(), "ToolWindow", ActionUiKind.NONE, null, 0, ActionManager.getInstance())) {}
    }

    /**
     * Each path mapped to the keys of its path item, e.g. "/users" to {"get", "post"}; a key that
     * is not an HTTP method would land in the set too.
     */
    private fun methods(doc: JsonNode) = doc["paths"].properties().associate { (path, item) -> path to item.fieldNames().asSequence().toSet() }

    /**
     * Each parameter as "in name", e.g. "query page", so order within the array doesn't matter.
     */
    private fun params(operation: JsonNode) = operation["parameters"].map { "${it["in"].asText()} ${it["name"].asText()}" }.toSet()

    @Test
    fun projectExportedAsJsonAndYamlHoldsEveryPathMethodParameterAndSchema() {
        val json = exportProject("json", ObjectMapper())
        assertEquals("3.1.0", json["openapi"].asText())
        assertEquals(
            mapOf(
                "/users" to setOf("get", "post"), "/users/{id}" to setOf("get", "put", "delete"),
                "/users/search" to setOf("get"), "/users/find" to setOf("get"),
                "/api/v1/files/upload" to setOf("post"), "/api/v1/files/download/{name}" to setOf("get")
            ), methods(json)
        )
        val paths = json["paths"]
        assertEquals(setOf("query page", "query size", "header X-Token"), params(paths["/users"]["get"]))
        // Compared as serialized text, so key order counts and the default must be the string "1",
        // not the number 1.
        assertEquals("""{"type":"integer","default":"1"}""", paths["/users"]["get"]["parameters"].single { it["name"].asText() == "page" }["schema"].toString())
        assertEquals(setOf("path id"), params(paths["/users/{id}"]["get"]))
        // Index 0 is enough because the set check above leaves id as the only parameter.
        assertEquals("integer", paths["/users/{id}"]["get"]["parameters"][0]["schema"]["type"].asText())
        // Params keep the JSON type of their Java type; an array its items' type.
        val search = paths["/users/search"]["get"]["parameters"].associate { it["name"].asText() to it["schema"] }
        // Four types for the four names, plus a fifth entry: the items type of ages, so "array" is
        // followed by "integer".
        assertEquals(
            listOf("string", "boolean", "number", "array", "integer"),
            listOf("name", "active", "minSpent", "ages").map { search[it]!!["type"].asText() } + search["ages"]!!["items"]["type"].asText()
        )
        assertEquals(setOf("path name", "header Cookie"), params(paths["/api/v1/files/download/{name}"]["get"]))
        // A file upload is sent as multipart form data, with the file property marked format
        // binary.
        val upload = paths["/api/v1/files/upload"]["post"]["requestBody"]["content"]["multipart/form-data"]["schema"]
        assertEquals("binary", upload["properties"]["file"]["format"].asText())

        val body = paths["/users"]["post"]["requestBody"]["content"]["application/json"]["schema"]
        // As in the code: the class's own fields, then its parent's.
        assertEquals(
            listOf("name", "age", "gender", "birthday", "tags", "attributes", "addresses", "id"),
            body["properties"].fieldNames().asSequence().toList()
        )
        assertEquals("integer", body["properties"]["age"]["type"].asText())
        assertEquals(listOf("MALE", "FEMALE", "UNKNOWN"), body["properties"]["gender"]["enum"].map { it.asText() })
        assertEquals("string", body["properties"]["addresses"]["items"]["properties"]["city"]["type"].asText())

        val response = paths["/users/{id}"]["get"]["responses"]["200"]["content"]["application/json"]["schema"]
        assertEquals(setOf("code", "message", "data"), response["properties"].fieldNames().asSequence().toSet())
        assertEquals("Login name", response["properties"]["data"]["properties"]["name"]["description"].asText())

        // The YAML export, parsed with a YAML mapper, must give a tree deep-equal to the JSON one,
        // so both formats carry the same content.
        assertEquals(json, exportProject("yaml", ObjectMapper(YAMLFactory())))
    }

    @Test
    fun methodExportHoldsThatMethodOnlyWithFieldsInTheChosenOrder() {
        // The !! fails the test if the sample controller can't be resolved in the project.
        val cls = JavaPsiFacade.getInstance(project).findClass("com.example.demo.controller.UserController", GlobalSearchScope.allScope(project))!!
        // The first method named update in the class itself, inherited ones excluded.
        val update = cls.findMethodsByName("update", false)[0]
        val binder = XmlSettingBinder(project)
        // Parameters in reverse alphabetical order and parent fields before the class's own; saved
        // before the export so it reads these settings.
        binder.save(binder.read().also { it.paramSortComboBox = ParamSort.IN_REVERSE_ALPHABETICAL_ORDER; it.sonSortComboBox = SonSort.FIELD_ORDER_PARENT_FIRST })
        // The finally resets both sorts to INVARIABILITY, not to the values read before, so later
        // tests get that order even when the export fails.
        val json = try {
            export(ObjectMapper()) { ExportPartialOpenApiDoc.export(update, cls, "json", project) }
        } finally {
            binder.save(binder.read().also { it.paramSortComboBox = ParamSort.INVARIABILITY; it.sonSortComboBox = SonSort.INVARIABILITY })
        }
        // Only the chosen method: PUT under /users/{id}, with no other path or verb.
        assertEquals(mapOf("/users/{id}" to setOf("put")), methods(json))
        val put = json["paths"]["/users/{id}"]["put"]
        assertEquals(setOf("path id"), params(put))
        // Against the project export above: id, the parent's field, now comes first, and the
        // class's fields follow from tags down to addresses, which is reverse alphabetical.
        assertEquals(
            listOf("id", "tags", "name", "gender", "birthday", "attributes", "age", "addresses"),
            put["requestBody"]["content"]["application/json"]["schema"]["properties"].fieldNames().asSequence().toList()
        )
    }
}
