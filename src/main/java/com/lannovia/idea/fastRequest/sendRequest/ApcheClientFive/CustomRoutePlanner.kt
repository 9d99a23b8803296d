/*
 * Routes requests through one manually configured proxy, with separate switches for http and https
 * targets. The bypass list is checked first, and a null result means a direct connection.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import org.apache.hc.client5.http.impl.routing.DefaultRoutePlanner
import org.apache.hc.core5.http.HttpHost
import org.apache.hc.core5.http.protocol.HttpContext

/**
// 自定义 RoutePlanner，实现目标动态代理逻辑
// 不需要添加请求的 Proxy-Authorization 头
 * */
class CustomRoutePlanner(
    private val proxy: HttpHost,
    private val bypassList: List<String>,
    private val interfaceTypeHttp: Boolean,
    private val interfaceTypeHttps: Boolean,
) : DefaultRoutePlanner(null) {

    override fun determineProxy(target: HttpHost, context: HttpContext): HttpHost? {
        // 判断目标地址是否需要走代理
        //包含在ByPass名单下的内容将不会走代理
        val byPass = ProxyByPass(bypassList)
        // A new matcher is built on every route decision, so changes to the list passed in at
        // construction show up on the next call.
        val isByPass: Boolean = byPass.isBypassTarget(target.hostName);
        return when {
            isByPass -> null // 不走代理
            // A scheme other than http or https always goes direct, whatever the switches say.
            target.schemeName == "http" && interfaceTypeHttp -> proxy // 走代理
            target.schemeName == "https" && interfaceTypeHttps -> proxy // 走代理
            else -> null // 不走代理
        }
    }
}
