package com.lannovia.idea.fastRequest.component.request.body.xml

import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseArea.XmlPage

class XmlPanel : BaseTextArea() {
    override fun createTextArea(text: String): AbstractEditPage {
        return XmlPage(text, project)
    }
}
