/*
 * Shows an HTTP response body in four editor pages (JSON, XML, HTML and Raw), all built from the
 * same initial text, with the JSON page shown first. initTextArea must build the pages before
 * copySelfAction runs, because that method passes all four pages with !! to ResponseTextPanel.
 * updateBodyResponsePanel picks a page by content type, pretty-prints the text and chooses a
 * download name. updateBodyResponseFilePanel shows the raw text under a name supplied by the
 * caller. Both hand the name, the original bytes and the text area to the shared download action,
 * and clear resets that state.
 */
package com.lannovia.idea.fastRequest.component.response.bodysPanel

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.openapi.actionSystem.AnAction
import com.lannovia.idea.fastRequest.component.baseArea.AbstractBaseTextArea
import com.lannovia.idea.fastRequest.component.baseArea.AbstractEditPage
import com.lannovia.idea.fastRequest.component.baseArea.BaseTextArea
import com.lannovia.idea.fastRequest.component.baseArea.HtmlPage
import com.lannovia.idea.fastRequest.component.baseArea.JSONPage
import com.lannovia.idea.fastRequest.component.baseArea.RawPage
import com.lannovia.idea.fastRequest.component.baseArea.XmlPage
import com.lannovia.idea.fastRequest.component.response.action.FileDownLoadTextAction
import com.lannovia.idea.fastRequest.component.response.status.ResponseStatusPanel
import com.lannovia.idea.fastRequest.config.CreateGroupAction
import com.lannovia.idea.fastRequest.data.request.ResponseData
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.prettyHtml
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.prettyJson
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.prettyXml

class BodyResponsePanel : BaseTextArea() {
    // JSON、XML、HTML、Raw
    private var responseTextPanel: ResponseTextPanel? = null
    private var fileDownLoadTextAction: FileDownLoadTextAction? = null

    private var fileName: String? = null
    private var byteArray: ByteArray? = null

    private var responseStatusPanel: ResponseStatusPanel? = null

    private var jsonPage: JSONPage? = null
    private var xmlPage: XmlPage? = null
    private var htmlPage: HtmlPage? = null
    private var textPage: RawPage? = null

    override fun initTextArea(text: String): AbstractBaseTextArea {
        //既可以编辑也可以在切换不同的模式
        jTextArea = createTextArea(text)

        // jTextArea was just set to the JSON page by createTextArea, so the !! cannot fail here.
        val content = jTextArea!!
        setContent(content)
        val comment = mutableListOf<AnAction>(
                FormatAction(),
                AutoWrapAction(),
        )
        // copySelfAction also creates the download action and ResponseTextPanel, so it must run
        // after createTextArea.
        comment.addAll(copySelfAction())
        // Until this runs, setResponseStatusPanel and clear skip the status panel through their
        // safe calls.
        responseStatusPanel = ResponseStatusPanel()

        setToolbar(CreateGroupAction.createToolbarForResponse(comment, this, "baseTextArea", responseStatusPanel!!))

        return this
    }


    //生成Page
    override fun createTextArea(text: String): AbstractEditPage {
        // All four pages get the same text, but only the JSON page is returned as the visible
        // content.
        jsonPage = JSONPage(text, project)
        xmlPage = XmlPage(text, project)
        htmlPage = HtmlPage(text, project)
        textPage = RawPage(text, project)

        return jsonPage!!
    }

    override fun copySelfAction(): List<AnAction> {

        // This single instance goes both to ResponseTextPanel and to the toolbar list.
        fileDownLoadTextAction = FileDownLoadTextAction(MyBundle.message("app.setting.FileDown.NAME"), MyIcons.fileDown)
        responseTextPanel = ResponseTextPanel(this, fileDownLoadTextAction!!, jsonPage!!, xmlPage!!, htmlPage!!, textPage!!)

        return listOf(
                fileDownLoadTextAction!!,
                responseTextPanel!!
        )
    }

    /**
     * Resets the stored name, bytes and download action, but leaves the text in the editor
     * unchanged.
     */
    fun clear() {
        fileName = null
        byteArray = null
        fileDownLoadTextAction?.clear()
        responseStatusPanel?.clear()
    }

    //根据请求类型来设置当前响应页面
    fun updateBodyResponsePanel(contentType: String, text: ByteArray?, fileNamePair: Pair<String, Boolean>?) {
        // res stays empty for any other contentType, so a value such as "json" in lower case
        // blanks the editor.
        var res = ""
        when (contentType) {
            "XML" -> {
                fileName = "response.xml"
                responseTextPanel?.xmlAction?.handler()
                // Kotlin's String(ByteArray) decodes as UTF-8. Null bytes or whitespace-only bytes
                // give "" without calling prettyXml.
                res = if (!text?.let { String(it) }.isNullOrBlank()) {
                    prettyXml(String(text!!))
                } else {
                    ""
                }
            }
            "HTML" -> {
                fileName = "response.html"
                responseTextPanel?.htmlAction?.handler()
                res = if (!text?.let { String(it) }.isNullOrBlank()) {
                    prettyHtml(String(text!!))
                } else {
                    ""
                }

            }
            "JSON" -> {
                fileName = "response.json"
                responseTextPanel?.jsonAction?.handler()
                res = if (!text?.let { String(it) }.isNullOrBlank()) {
                    prettyJson(String(text!!))
                } else {
                    ""
                }
            }
            "Text" -> {
                fileName = "response.txt"
                responseTextPanel?.textAction?.handler()
                res = if (!text?.let { String(it) }.isNullOrBlank()) {
                    // Text bodies are shown as decoded, with no reformatting.
                    text?.let { String(it) }.toString()
                } else {
                    ""
                }
            }
        }
        jTextArea?.text = res
        // 后台返回了获取到的文件下载文件名，那就禁用其他设定的按钮
        if (fileNamePair != null && fileNamePair.second) {
            fileName = fileNamePair.first
            responseTextPanel?.jsonAction?.selfName = null
            responseTextPanel?.xmlAction?.selfName = null
            responseTextPanel?.htmlAction?.selfName = null
            responseTextPanel?.textAction?.selfName = null
        } else {
            responseTextPanel?.jsonAction?.selfName = "response.json"
            responseTextPanel?.xmlAction?.selfName = "response.xml"
            responseTextPanel?.htmlAction?.selfName = "response.html"
            responseTextPanel?.textAction?.selfName = "response.txt"
        }
        // The original bytes are kept, not the pretty-printed text, so the download writes exactly
        // what the server sent.
        byteArray = text
        // jTextArea is non-null once initTextArea has run.
        fileDownLoadTextAction?.setFileType(fileName, byteArray, jTextArea!!)
    }

    /**
     * Shows the decoded bytes without pretty-printing and always clears every selfName. It uses
     * the given fileName, which may be null, instead of a content-type default. Unlike
     * updateBodyResponsePanel, it sets the text before switching pages.
     */
    fun updateBodyResponseFilePanel(contentType: String, text: ByteArray?, fileName: String?) {
        responseTextPanel?.jsonAction?.selfName = null
        responseTextPanel?.xmlAction?.selfName = null
        responseTextPanel?.htmlAction?.selfName = null
        responseTextPanel?.textAction?.selfName = null
        jTextArea?.text = text?.let { String(it) }
        when (contentType) {
            "XML" -> {
                responseTextPanel?.xmlAction?.handler()
            }
            "HTML" -> {
                responseTextPanel?.htmlAction?.handler()
            }
            "JSON" -> {
                responseTextPanel?.jsonAction?.handler()
            }
            "Text" -> {
                responseTextPanel?.textAction?.handler()
            }
        }
        this.fileName = fileName
        byteArray = text
        fileDownLoadTextAction?.setFileType(this.fileName, byteArray, jTextArea!!)
    }

    /**
     * Passes the code, time and size on to the status panel, and does nothing before initTextArea
     * has run.
     */
    fun setResponseStatusPanel(responseData: ResponseData){
        responseStatusPanel?.setStatus(responseData.code, responseData.time, responseData.size)
    }
}
