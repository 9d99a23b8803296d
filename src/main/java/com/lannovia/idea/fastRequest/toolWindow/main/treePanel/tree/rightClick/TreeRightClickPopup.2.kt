package com.lannovia.idea.fastRequest.toolWindow.main.treePanel.tree.rightClick

import com.google.gson.Gson
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.lannovia.idea.fastRequest.data.request.MethodAcquire
import com.lannovia.idea.fastRequest.data.request.TreeNodeToolWindow
import java.util.concurrent.CountDownLatch

// Resolves the PsiMethod and PsiClass of a tree node, caching them on the node
fun createMethod(project: Project?, data: TreeNodeToolWindow): Pair<PsiMethod?, PsiClass?> {
    // The locals only carry results back from the pooled threads; the return reads the node's
    // fields, so values cached by earlier calls are used.
    var psiMethod: PsiMethod? = null
    var psiClass: PsiClass? = null
    if (project != null) {
        val gson = Gson()
        val methodAcquire: MethodAcquire = gson.fromJson(
            data.interfaceDetailedData, MethodAcquire::class.java
        )

        // Look up the PsiMethod on a pooled thread and wait for it
        if (data.psiMethod == null) {
            // The latch is released in finally, so await returns even when the lookup throws, and
            // the calling thread blocks until then.
            val countDownLatch = CountDownLatch(1)
            ApplicationManager.getApplication().executeOnPooledThread {
                try {
                    val psiClassMethod = ApplicationManager.getApplication().runReadAction(Computable {
                        JavaPsiFacade.getInstance(project).findClass(
                            methodAcquire.getClassName(), GlobalSearchScope.allScope(project))
                    })

                    // A method matches on name plus parameter canonical types joined with ",",
                    // compared exactly with getParamter(), e.g. "java.lang.String,int".
                    psiMethod = ApplicationManager.getApplication().runReadAction(Computable {
                        psiClassMethod?.methods?.find {
                            it.name == methodAcquire.getMethodName() &&
                                    it.parameterList.parameters.joinToString(",") { p -> p.type.canonicalText } == methodAcquire.getParamter()
                        }
                    })
                    // Stored on the node only when found; a null result stays null and the next
                    // call searches again.
                    data.psiMethod = psiMethod
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    countDownLatch.countDown()
                }
            }
            countDownLatch.await()
        }

        // Look up the current PsiClass on a pooled thread and wait for it
        if (data.psiClass == null) {
            val countDownLatch = CountDownLatch(1)
            ApplicationManager.getApplication().executeOnPooledThread {
                try {
                    // This looks up getClassNameCurrent(), not the getClassName() used for the
                    // method search.
                    psiClass = ApplicationManager.getApplication().runReadAction(Computable {
                        JavaPsiFacade.getInstance(project).findClass(
                            methodAcquire.getClassNameCurrent(), GlobalSearchScope.allScope(project))
                    })
                    data.psiClass = psiClass
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    countDownLatch.countDown()
                }
            }
            countDownLatch.await()
        }
    }
    // With a null project nothing is looked up and only values already cached on the node come
    // back.
    return Pair(data.psiMethod, data.psiClass)
}
