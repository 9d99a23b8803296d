/*
 * Contract for chain links that resolve a config key from a file path.
 */
package com.lannovia.idea.fastRequest.util.handlerSpringConfig

//
// 责任链模式获取到配置数据的环境
//
interface Handler {
    fun setNext(handler: Handler): Handler
    fun handle(rule: String, filePath: String, fileType: String): String?
}
