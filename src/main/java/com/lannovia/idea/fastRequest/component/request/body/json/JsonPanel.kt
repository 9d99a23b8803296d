/*
 * Supplies JSON editing to the shared text-area panel: the factory override wraps the given text
 * and the inherited project in a JSONPage.
 */
package com.lannovia.idea.fastRequest.component.request.body.json

import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseArea.JSONPage

class JsonPanel : BaseTextArea() {
    override fun createTextArea(text: String): AbstractEditPage {
        return JSONPage(text, project)
    }
}
