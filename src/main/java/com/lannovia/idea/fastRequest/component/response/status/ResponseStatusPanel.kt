/*
 * Shows a response's status code, elapsed time and body size as three labels in one row, 10 pixels
 * apart. setStatus takes the raw strings, colours the code by whether it begins with "2", and
 * converts the millisecond and byte counts into readable units; clear empties all three labels.
 */
package com.lannovia.idea.fastRequest.component.response.status

import com.api.helper.MyBundle
import com.intellij.ui.components.JBLabel
import java.awt.Color
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JPanel

class ResponseStatusPanel : JPanel() {
    private val code: JBLabel = JBLabel()
    private val time: JBLabel = JBLabel()
    private val size: JBLabel = JBLabel()

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        time.foreground = Color.decode("#17B26A")
        size.foreground = Color.decode("#17B26A")
        time.toolTipText = MyBundle.message("app.setting.ResponseStatusPanel.time")
        size.toolTipText = MyBundle.message("app.setting.ResponseStatusPanel.size")
        code.toolTipText = MyBundle.message("app.setting.ResponseStatusPanel.code")
        add(code)
        add(Box.createHorizontalStrut(10))
        add(time)
        add(Box.createHorizontalStrut(10))
        add(size)
    }

    fun setStatus(code: String?, time: String?, size: String?) {
        // A null code keeps the previous colour, though the label text is still replaced; for
        // example "200" gets the success colour and "404" the other one.
        if (code != null) {
            if(code.startsWith("2")){
                this.code.foreground = Color.decode("#17B26A")
            }else{
                this.code.foreground = Color.decode("#F04438")
            }
        }
        this.code.text = code
        this.time.text = handlerUnitTime(time)
        this.size.text = handlerUnitSize(size)
    }

    /**
     * 清空状态信息
     */
    fun clear() {
        code.text = ""
        time.text = ""
        size.text = ""
    }


    /**
     * 处理时间单位
     */
    private fun handlerUnitTime(time: String?):String{
        if(time.isNullOrBlank()){
            return ""
        }
        // A non-numeric string throws NumberFormatException here. For example, 1500 becomes 1.50 s
        // and 90000 becomes 1.50 min; the decimal separator follows the default locale.
        val timeInMillis = time.toLong()
        return if (timeInMillis < 1000) {
            "$timeInMillis ms"
        } else if (timeInMillis < 60000) {
            val timeInSeconds = timeInMillis / 1000.0
            "%.2f s".format(timeInSeconds)
        } else {
            val timeInMinutes = timeInMillis / 60000.0
            "%.2f min".format(timeInMinutes)
        }
    }

    /**
     * 处理大小单位
     */
    private fun handlerUnitSize(size: String?):String{
        // The literal text "null" is also treated as having no size, so the label stays empty.
        if(size.isNullOrBlank() || size == "null"){
            return ""
        }
        if(size?.isNullOrBlank() == true){
            return ""
        }
        // Units step by 1024: 500 gives 500 B, 2048 gives 2.00 KB and 1048576 gives 1.00 MB.
        val sizeInBytes = size.toLong()
        return if (sizeInBytes < 1024) {
            "$sizeInBytes B"
        } else if (sizeInBytes < 1024 * 1024) {
            val sizeInKB = sizeInBytes / 1024.0
            "%.2f KB".format(sizeInKB)
        } else if (sizeInBytes < 1024 * 1024 * 1024) {
            val sizeInMB = sizeInBytes / (1024.0 * 1024.0)
            "%.2f MB".format(sizeInMB)
        } else {
            val sizeInGB = sizeInBytes / (1024.0 * 1024.0 * 1024.0)
            "%.2f GB".format(sizeInGB)
        }
    }

}
