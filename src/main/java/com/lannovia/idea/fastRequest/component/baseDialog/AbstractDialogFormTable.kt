package com.lannovia.idea.fastRequest.component.baseDialog

import javax.swing.JPanel

/**
 * 多行输入文本框 (类型表格)
 */
interface AbstractDialogFormTable {
    /**
     *  新增一行
     */
    fun addRow(data: String): JPanel

    /**
     *  读取当前表数据, 按逗号分割数组
     */
    fun getData(): String

    /**
     *  解析 Data Set types
     */
    fun setData(string: String): String

    /**
     *  构建表UI
     */
    fun createUI(data: String)
}
