/*
 * Holds one row of a URL-encoded form: an enable flag, name, Text or File type, value, description
 * and global flag. Every field has a default, so a no-argument call gives an enabled, empty text
 * row.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.component.request.body.urlEncoding.WWWFormDataType
import java.io.Serializable

/**
 * 提交表单格式
 */
data class WwwFormData(
    /*是否启用*/
    var isEnabled:Boolean = true,
    //名称
    var name:String = "",
    //类型-Text、File
    var type:String = WWWFormDataType.TEXT.type,
    //值
    var value:ArrayFileTextConvert = ArrayFileTextConvert(),
    //描述
    var description:String = "",
    //是否为全局参数
    var isGlobal:Boolean = false

) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
