/*
 * Registers an IntelliJ action whose actionPerformed takes no step when triggered.
 */
package com.lannovia.idea.fastRequest.provider.gutter

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class IsApiAction : AnAction() {
    override fun actionPerformed(event: AnActionEvent) {
    }
}
