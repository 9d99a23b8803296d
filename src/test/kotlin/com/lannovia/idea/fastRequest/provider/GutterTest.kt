/*
 * Tests two features on the stubs/sample project: the gutter line marker and the right-click
 * export texts. CodeRecognitionProviderApifox must give a marker on a mapped controller method,
 * none on a service method, and none while the lineMarkerProviderIcon setting is off; the setting
 * is saved through XmlSettingBinder and restored in a finally. GetMethodExportAction is driven
 * with a hand-built event to give the copy-path, copy-URL, curl and browser texts, first with no
 * env tab and then with a registered tab holding one ServerAddress row.
 */
package com.lannovia.idea.fastRequest.provider

import com.api.helper.MyBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.util.Computable
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.content.ContentFactory
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.provider.right.GetMethodExportAction
import com.lannovia.idea.fastRequest.provider.right.RightClickProviderType
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.PrefixUrlTableComponent
import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import com.lannovia.idea.plugin.settings.XmlSettingBinder
import com.lannovia.intellij.context.ActionContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.File
import javax.swing.JPanel

// The gutter on the sample project: which methods get the icon, and what its right-click entries give.
class GutterTest {

    private val project = ProjectImpl(File("stubs/sample").absolutePath)

    /**
     * The first method of that name declared in com.example.demo.<cls>; the !! fails if the class
     * can't be found.
     */
    private fun method(cls: String, name: String): PsiMethod = JavaPsiFacade.getInstance(project)
        .findClass("com.example.demo.$cls", GlobalSearchScope.allScope(project))!!.findMethodsByName(name, false)[0]

    // As the editor asks, under a read action; the provider waits 100 ms, so a cold start takes a few tries.
    private fun marker(provider: CodeRecognitionProviderApifox, m: PsiMethod, tries: Int = 1) = (1..tries).firstNotNullOfOrNull {
        // Asked on the method's name identifier, tried up to tries times; the first non-null
        // marker is returned, and null if every try gives none.
        ApplicationManager.getApplication().runReadAction(Computable { provider.getLineMarkerInfo(m.nameIdentifier!!) })
    }

    @Test
    fun iconOnMappedMethodsOnlyAndWhileSwitchedOn() {
        val provider = CodeRecognitionProviderApifox()
        val api = method("controller.UserController", "get")
        // 50 tries on the first call for the cold start; later calls use one.
        assertNotNull(marker(provider, api, tries = 50))
        assertNull(marker(provider, method("service.UserService", "findAll")))
        val binder = XmlSettingBinder()
        val before = binder.read()
        try {
            // A copy with the icon off is saved, and the finally saves the settings read before,
            // whatever the assertion does.
            binder.save(before.copy().also { it.lineMarkerProviderIcon = false })
            assertNull(marker(provider, api))
        } finally {
            binder.save(before)
        }
    }

    // The text of a right-click entry, exported in the context the action builds from CopyURLAction's event.
    private fun text(m: PsiMethod, type: RightClickProviderType): String? {
        // The project and the method's class as the navigatable; every other key answers null.
        val event = AnActionEvent(DataContext {
            when (it) {
                CommonDataKeys.PROJECT.name -> project
                CommonDataKeys.NAVIGATABLE.name -> m.containingClass
                else -> null
            }
        }, Presentation(), "ProjectViewPopup", ActionUiKind.NONE, null, 0, ActionManager.getInstance())
        val action = GetMethodExportAction(m, type)
        val builder = ActionContext.builder()
        // The action fills the builder from the event before the context is built and the text
        // exported; exportText gives null when there is nothing to export.
        action.afterBuildActionContext(event, builder)
        return action.exportText(builder.build())
    }

    // The env tab of the tool window, holding one row.
    private fun envTab(row: ServerAddress) {
        val tab = object : JPanel(), PrefixUrlTableComponent {
            override fun getPrefixUrlTable(): BaseTablePanel? = null
            override fun getPrefixUrlTableData() {}
            override fun refreshPrefixUrlTableData() {}
            override fun getTableData() = listOf(row)
            override fun stopEdit() {}
        }
        // Registered under the tool window id from the bundle, as a tab titled "env".
        ToolWindowManager.getInstance(project).registerToolWindow(MyBundle.message("app.software"))
            .contentManager.addContent(ContentFactory.getInstance().createContent(tab, "env", false))
    }

    @Test
    fun copyEntriesGivePathUrlWithTheModulesPrefixAndCurl() {
        val list = method("controller.UserController", "list")
        assertEquals("/users", text(list, RightClickProviderType.COPY_PATH))
        // No env tab open: the default prefix.
        assertEquals("http://127.0.0.1:8080/users", text(list, RightClickProviderType.COPY_URL))

        // The prefix is chosen by the method's module, so the row must carry that name.
        val module = ModuleUtil.findModuleForPsiElement(list)!!.name
        envTab(ServerAddress(module, EnvType.AUTO.type, "localhost,test.example.com", "8081,80", "/demo,"))
        assertEquals("http://localhost:8081/demo/users", text(list, RightClickProviderType.COPY_URL))
        // page takes its default 1 while size and the X-Token header stay empty.
        assertEquals(
            "curl -L -X GET 'http://localhost:8081/demo/users?page=1&size=' \\\n -H 'X-Token: '",
            text(list, RightClickProviderType.COPY_AS_CURL)
        )
        // The same URL and query as the curl text, without the header.
        assertEquals("http://localhost:8081/demo/users?page=1&size=", text(list, RightClickProviderType.OPEN_IN_BROWSER))
        // Not an API: nothing to copy.
        assertNull(text(method("service.UserService", "findAll"), RightClickProviderType.COPY_URL))
    }
}
