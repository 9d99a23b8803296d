/*
 * Shows an HTTP response in Body, Cookies and Headers tabs. createResponsePanel must run once
 * after injection fills project and context, because it builds every subpanel the other methods
 * dereference. The Body tab is a card panel that flips between a text view and a file view.
 * setResponsePanelData clears everything, appends header and cookie rows, then picks the body card
 * from the content type and hands over the raw bytes.
 */
package com.lannovia.idea.fastRequest.component.response

import com.google.inject.Inject
import com.google.inject.name.Named
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTabbedPane
import com.lannovia.idea.fastRequest.component.baseArea.AbstractBaseTextArea
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseTable.BaseTablePanel
import com.lannovia.idea.fastRequest.component.response.bodysPanel.BodyResponsePanel
import com.lannovia.idea.fastRequest.component.response.cookiePanel.CookieResponsePanel
import com.lannovia.idea.fastRequest.component.response.filePanel.FileResponsePanel
import com.lannovia.idea.fastRequest.component.response.headersPanel.HeadersHeader
import com.lannovia.idea.fastRequest.component.response.headersPanel.HeadersResponsePanel
import com.lannovia.idea.fastRequest.data.request.DataSort
import com.lannovia.idea.fastRequest.data.request.extractPropertiesValues
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.intellij.context.ActionContext
import com.lannovia.intellij.file.LocalFileRepository
import java.awt.BorderLayout
import java.awt.CardLayout
import javax.swing.JPanel
import javax.swing.JTabbedPane

class ResponsePanel : JPanel(BorderLayout()) {

    @Inject
    lateinit var project: Project

    @Inject
    lateinit var context: ActionContext

    /**
     * Optional binding, so the field stays null when no repository named projectCacheRepository is
     * bound.
     */
    @Inject(optional = true)
    @Named("projectCacheRepository")
    private var projectCacheRepository: LocalFileRepository? = null

    private var responseTabbedPane: JTabbedPane = JBTabbedPane()
    /**
     * These panels stay null until createResponsePanel assigns them.
     */
    private var bodyPanel: JPanel? = null
    private var cardLayout: CardLayout? = null

    private var bodyTextPanel: AbstractBaseTextArea? = null
    private var bodyFilePanel: FileResponsePanel? = null
    private var cookiePanel: BaseTablePanel? = null
    private var headersPanel: BaseTablePanel? = null

    /**
     * The object passed through context.init is later cast to both BaseTextArea and
     * BodyResponsePanel, so it must be both types or clearing and filling will throw.
     */
    fun createResponsePanel(): ResponsePanel {
        val bodyResponsePanel = context.instance(BodyResponsePanel::class) as BodyResponsePanel
        bodyTextPanel = context.init(bodyResponsePanel.initTextArea("")) as AbstractBaseTextArea
        bodyFilePanel = FileResponsePanel()
        cardLayout = CardLayout()
        bodyPanel = JPanel(cardLayout)

        // These card names are the keys every later cardLayout.show call must match exactly.
        bodyPanel?.add(bodyTextPanel!!, "bodyTextPanel")
        bodyPanel?.add(bodyFilePanel!!, "bodyFilePanel")

        cardLayout!!.show(bodyPanel, "bodyTextPanel")

        val cookieResponsePanel = context.instance(CookieResponsePanel::class) as CookieResponsePanel
        cookiePanel = (context.init(cookieResponsePanel) as CookieResponsePanel).multiInitTable(arrayOf())

        val headersResponsePanel = context.instance(HeadersResponsePanel::class) as HeadersResponsePanel
        headersPanel = (context.init(headersResponsePanel) as HeadersResponsePanel).multiInitTable(arrayOf())

        responseTabbedPane.add("Body", bodyPanel)
        responseTabbedPane.add("Cookies", cookiePanel)
        responseTabbedPane.add("Headers", headersPanel)
        this.add(responseTabbedPane)

        // Gives the file panel a reference back to this panel.
        bodyFilePanel?.setResponsePanel(this)

        return this
    }

    /**
     * Setting rowCount to 0 drops every table row. The non-null assertion on bodyTextPanel throws
     * if createResponsePanel has not run.
     */
    fun clearResponsePanelData() {
        this.cookiePanel?.defaultTableModel?.rowCount = 0
        this.headersPanel?.defaultTableModel?.rowCount = 0
        (bodyTextPanel as BaseTextArea).jTextArea!!.text = ""
        bodyTextPanel!!.let { (it as BodyResponsePanel).clear() }
        bodyFilePanel?.let {
            it.setResponseByte(null, null)
        }
        cardLayout?.show(bodyPanel, "bodyTextPanel")
    }

    /**
     * Clearing first matters because setDefaultTableModel only appends rows, so repeated calls
     * would otherwise pile up old data.
     */
    fun setResponsePanelData(responseData: ResponseData, url: String) {
        try {
            clearResponsePanelData()

            // Header rows take their cell order from the HeadersHeader type values.
            val pathSort = HeadersHeader.values().map { it.type }
            responseData.headers?.let {
                // Empty lists are skipped, so the placeholder-row branch of setDefaultTableModel
                // is never reached from here.
                if (it.isNotEmpty()) setDefaultTableModel(headersPanel, it, pathSort)
            }
            responseData.cookies?.let {
                if (it.isNotEmpty()) setDefaultTableModel(cookiePanel, it, DataSort.sortResponseCookie())
            }

            // A null content type is passed as an empty string here. In that case the when block
            // below is skipped and the body stays on the text card that the clear step selected.
            val fileNamePair = bodyFilePanel?.parseFileName(responseData.headers, url, responseData.contentType ?: "")
            responseData.contentType?.let { contentType ->
                when {
                    // This switches the card as a side effect. A "File..." type sends the bytes to
                    // the file panel, and the text panel is also updated as Text.
                    setFilePanelOrTextPanel(contentType) -> {
                        bodyFilePanel?.setResponseByte(fileNamePair?.first, responseData.byte)
                        (bodyTextPanel as BodyResponsePanel).let { it.updateBodyResponseFilePanel("Text", responseData.byte, fileNamePair?.first) }
                    }
                    bodyTextPanel is BodyResponsePanel -> (bodyTextPanel as BodyResponsePanel).updateBodyResponsePanel(contentType, responseData.byte, fileNamePair)
                }
            }
            var tmpFileName: Any = "response.txt"

            when (responseData.contentType) {
                "JSON" -> tmpFileName = "response.json"
                "HTML" -> tmpFileName = "response.html"
                "XML" -> tmpFileName = "response.xml"

                "File" -> {
                    fileNamePair?.let {
                        it.first?.split(".")?.let {
                            if (it.size == 2) tmpFileName = "response.${it[1]}"
                        }
                    }
                }
                "Text" -> tmpFileName = "response.txt"
            }
            (bodyTextPanel as BodyResponsePanel).setResponseStatusPanel(responseData)
        } catch (e: Exception) {
            // Any exception is printed and swallowed, which can leave the panel cleared or only
            // partly filled.
            e.printStackTrace()
        }
    }

    /**
     * Returns true for any content type beginning with File, such as "File", and shows the file
     * card; every other type shows the text card.
     */
    private fun setFilePanelOrTextPanel(contentType: String): Boolean {
        if (contentType.startsWith("File")) {
            cardLayout?.show(bodyPanel, "bodyFilePanel")
            return true
        } else {
            cardLayout?.show(bodyPanel, "bodyTextPanel")
            return false
        }
    }

    /**
     * Switches only the visible card and leaves the loaded data in place.
     */
    fun updateResponseTextPanel() {
        cardLayout?.show(bodyPanel, "bodyTextPanel")
    }

    /**
     * With a null panel nothing is added. Empty data appends the panel's single placeholder row;
     * otherwise each item becomes one row whose cells come from extractPropertiesValues using the
     * given key order.
     */
    private fun setDefaultTableModel(panel: BaseTablePanel?, data: List<Any>, sort: List<String>) {
        val defaultTableModel = panel?.defaultTableModel

        if (data.isEmpty()) {
            panel?.newNullRowData?.let { defaultTableModel?.addRow(it) }
        } else {
            data.forEach { defaultTableModel?.addRow(extractPropertiesValues(it, sort)) }
        }
    }
}
