package com.lannovia.idea.plugin.api

import com.google.inject.Inject
import com.google.inject.Singleton
import com.intellij.ide.projectView.impl.nodes.ClassTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiMethod
import com.lannovia.idea.fastRequest.cacheTree.refreshThreadProject
import com.lannovia.idea.plugin.api.export.core.ClassExporter

/**
 * Runs the bound ClassExporter over classes and collects the Requests. The selection comes from
 * the bound DataContext: NAVIGATABLE_ARRAY, else NAVIGATABLE, holding directories (walked
 * through), files, classes or class tree nodes. Each step reads the PSI in its own read action,
 * so it may run on any thread.
 */
@Singleton
class ClassApiExporterHelper {

    @Inject
    private lateinit var classExporter: ClassExporter

    /**
     * With no bound DataContext, the selection is empty and export returns an empty list.
     */
    @Inject(optional = true)
    private var dataContext: DataContext? = null

    /**
     * Classes are exported in selection order, each in its own read action.
     */
    fun export(): List<Any?> = selectedClasses().flatMap { exportClass(it) }

    /**
     * Like export, but stops early once the project's tree refresh is cancelled.
     */
    fun exportTree(project: Project): List<Any?> {
        val refreshThread = refreshThreadProject(project)
        val requests = ArrayList<Any?>()
        for (cls in selectedClasses()) {
            // This is checked before each class, so a class that is already being exported still
            // finishes.
            if (refreshThread.getCurrentTree() == 1) {
                break
            }
            requests.addAll(exportClass(cls))
        }
        return requests
    }

    fun exportClass(psiClass: PsiClass): List<Any?> = read {
        val requests = ArrayList<Any?>()
        classExporter.export(psiClass) { requests.add(it) }
        requests
    }

    fun isApi(psiMethod: PsiMethod): Boolean = read { classExporter.isApiMethod(psiMethod) }

    private fun selectedClasses(): List<PsiClass> = read {
        val context = dataContext
        // Without an array, the single NAVIGATABLE is used. A null there matches no branch.
        val selected = (context?.getData(CommonDataKeys.NAVIGATABLE_ARRAY.name) as? Array<*>)?.toList()
            ?: listOf(context?.getData(CommonDataKeys.NAVIGATABLE.name))
        // Drops duplicates, such as a class that is selected and also lies inside a selected
        // directory, and keeps first-seen order.
        val classes = LinkedHashSet<PsiClass>()
        selected.forEach { collectClasses(it, classes) }
        classes.toList()
    }

    private fun collectClasses(item: Any?, classes: MutableSet<PsiClass>) {
        // Items of any other kind, such as non-class files, are skipped.
        when (item) {
            is PsiClass -> classes.add(item)
            is ClassTreeNode -> item.psiClass?.let { classes.add(it) }
            is PsiClassOwner -> classes.addAll(item.classes)
            is PsiDirectory -> {
                item.files.forEach { collectClasses(it, classes) }
                // Walks every nested directory level.
                item.subdirectories.forEach { collectClasses(it, classes) }
            }
        }
    }

    /**
     * The read action lets callers on any thread touch the PSI.
     */
    private fun <T> read(action: () -> T): T = ApplicationManager.getApplication().runReadAction(Computable { action() })
}
