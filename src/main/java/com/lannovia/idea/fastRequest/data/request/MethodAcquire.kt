/*
 * Mutable, serializable record of the method a tree node carries: its class and method names,
 * current URL and URL type, parameter and response text, and the node path.
 */
package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable

/**
 * 数据节点，树节点携带的方法信息
 */
data class MethodAcquire(
    var className: String = "",    //发布节点: 文件名，路径名
    var methodName: String = "",    //方法节点：方法名，路径名
    var currentUrl: String = "",    //当前的url
    var currentUrlType: String = "",//当前的url的type
    var paramter: String = "",      //当前的参数
    var response: String = "",        //当前的返回值
    var path: String = "",    //文件的节点地址
    var classNameCurrent: String = ""    //父节点的类名

) : Serializable {
    companion object {
        /**
         * A fixed id means that adding fields alone does not reject copies serialized earlier.
         */
        private const val serialVersionUID = 1L
    }
}
