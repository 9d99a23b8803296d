package com.lannovia.idea.fastRequest.component.response.filePanel

import com.api.helper.MyBundle
import com.api.helper.MyIcons
import com.intellij.ui.components.JBLabel
import com.lannovia.idea.fastRequest.component.response.ResponsePanel
import com.lannovia.idea.fastRequest.component.response.action.FileDownLoadAction
import com.lannovia.idea.fastRequest.config.CreateGroupAction
import com.lannovia.idea.fastRequest.data.response.ResponseHeader
import java.awt.FlowLayout
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import javax.swing.JPanel

/**
 * Body card for file responses: the file name and a button that saves the bytes.
 */
class FileResponsePanel : JPanel(FlowLayout(FlowLayout.CENTER)) {
    private val fileNameLabel = JBLabel()
    val fileDownLoadAction = FileDownLoadAction(MyBundle.message("app.setting.FileDown.NAME"), MyIcons.fileDown)
    private var responsePanel: ResponsePanel? = null

    init {
        add(fileNameLabel)
        add(CreateGroupAction.createActionButton(fileDownLoadAction))
    }

    fun setResponsePanel(responsePanel: ResponsePanel) {
        this.responsePanel = responsePanel
    }

    /**
     * Null bytes clear the card and disarm the download.
     */
    fun setResponseByte(fileName: String?, byteArray: ByteArray?) {
        fileNameLabel.text = fileName ?: ""
        // Any byte array arms the download, even an empty one.
        if (byteArray == null) fileDownLoadAction.clear() else fileDownLoadAction.setFileType(fileName, byteArray, this)
    }

    /**
     * The name from Content-Disposition (second = true); for a file type without one, the last
     * segment of the URL path, or "response" with the type's extension (second = false).
     */
    fun parseFileName(headers: List<ResponseHeader>?, url: String, contentType: String): Pair<String, Boolean>? {
        val disposition = headers?.firstOrNull { it.name.equals("Content-Disposition", ignoreCase = true) }?.value ?: ""
        // The filename* form is tried first and percent-decoded, so filename*=UTF-8''a%20b.txt
        // gives "a b.txt" and wins over a plain filename.
        Regex("filename\\*=(?:UTF-8'')?\"?([^\";]+)", RegexOption.IGNORE_CASE).find(disposition)?.let {
            return URLDecoder.decode(it.groupValues[1], StandardCharsets.UTF_8) to true
        }
        // A plain filename is used as written, with no decoding.
        Regex("filename=\"?([^\";]+)", RegexOption.IGNORE_CASE).find(disposition)?.let {
            return it.groupValues[1] to true
        }
        // Without a name in the headers, only content types starting with "File" get a name; all
        // others give null.
        if (!contentType.startsWith("File")) return null
        // A URL that does not parse gives null here and falls through to the default name.
        val last = runCatching { URI(url).path.substringAfterLast('/') }.getOrNull()
        if (!last.isNullOrBlank()) return last to false
        // For example, "File_PDF" gives "response.pdf", and "File" alone gives "response".
        val extension = contentType.substringAfter("File_", "").lowercase()
        return (if (extension.isEmpty()) "response" else "response.$extension") to false
    }
}
