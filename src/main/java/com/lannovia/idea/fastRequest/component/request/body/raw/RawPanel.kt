/*
 * Supplies raw-text editing to the shared text-area panel: the factory override wraps the given
 * text and the inherited project in a RawPage.
 */
package com.lannovia.idea.fastRequest.component.request.body.raw

import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseArea.RawPage

class RawPanel : BaseTextArea() {

    override fun createTextArea(text: String): AbstractEditPage {
        return RawPage(text, project)
    }
}
