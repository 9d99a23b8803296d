package com.lannovia.idea.plugin.dialog.component.singleSelect

import com.lannovia.idea.fastRequest.data.request.HttpUrlType
import com.lannovia.idea.plugin.api.export.suv.SuvApiExporter

/** 选择树相关的数据结构
 */
data class MultiRequestData(
    /** 名称  */
    val name: String,
    /** 类型 file为文件夹类型 默认为接口method类型 */
    val nodeType: String = "method",
    /** HTTP URL类型 默认为GET类型 */
    val urlType: String? = HttpUrlType.GET.type,
    /** 接口注释  */
    val docWrapper: SuvApiExporter.DocWrapper? = null,
    /** 文件夹大小 为空不显示 */
    val size: String? = null
)
