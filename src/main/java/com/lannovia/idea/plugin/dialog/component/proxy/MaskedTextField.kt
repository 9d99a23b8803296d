/*
 * Password-style field that keeps the typed text in actualText while its document holds only mask
 * characters. Every insert and remove on the document is applied to both, at the same offsets.
 */
package com.lannovia.idea.plugin.dialog.component.proxy

import javax.swing.JTextField
import javax.swing.text.AttributeSet
import javax.swing.text.BadLocationException
import javax.swing.text.Document
import javax.swing.text.PlainDocument

class MaskedTextField : JTextField() {
    private var maskChar: Char = '*' // 默认掩码字符
    /**
     * Mirrors the document character for character, so a document offset is also a valid offset
     * here.
     */
    private var actualText: StringBuilder = StringBuilder()

    override fun createDefaultModel(): Document {
        return MaskedDocument()
    }

    fun getActualText(): String {
        return actualText.toString() // 获取真实文本
    }

    fun setActualText(text: String) {
        // super.setText passes the new text through MaskedDocument, which rebuilds actualText from
        // it.
        actualText.setLength(0) // 设置真实文本
        super.setText(text) // 显示掩码文本
    }

    private inner class MaskedDocument : PlainDocument() {
        override fun insertString(offset: Int, str: String?, attr: AttributeSet?) {
            str ?: return
            try {
                actualText.insert(offset, str) // 更新真实文本
                // One mask character per input character keeps both lengths equal, e.g. inserting
                // "abc" at 2 adds "***" at 2.
                super.insertString(offset, maskChar.toString().repeat(str.length), attr) // 显示掩码字符
            } catch (e: BadLocationException) {
                e.printStackTrace()
            }
        }

        override fun remove(offset: Int, length: Int) {
            try {
                // Uses the same range as the document removal so the two buffers stay aligned.
                actualText.delete(offset, offset + length) // 更新真实文本
                super.remove(offset, length) // 删除掩码文本
            } catch (e: BadLocationException) {
                e.printStackTrace()
            }
        }
    }


}
