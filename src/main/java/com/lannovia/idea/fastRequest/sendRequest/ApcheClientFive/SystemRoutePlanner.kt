/*
 * Chooses the proxy per scheme from separate http and https hosts, either of which may be null. It
 * prints the target and both proxies to standard output on every route decision, and hosts on the
 * bypass list go direct.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

import org.apache.hc.client5.http.impl.routing.DefaultRoutePlanner
import org.apache.hc.core5.http.HttpHost
import org.apache.hc.core5.http.protocol.HttpContext

class SystemRoutePlanner(
    private val proxyHttp: HttpHost?,
    private val proxyHttps: HttpHost?,
    private val bypassList: List<String>
) : DefaultRoutePlanner(null) {

    override fun determineProxy(target: HttpHost, context: HttpContext): HttpHost? {
        // 判断目标地址是否需要走代理
        //包含在ByPass名单下的内容将不会走代理
        println("Apache HTTP Client")
        println("target ${target.toURI()}")
        println("proxyHttp host:${proxyHttp?.hostName} port:${proxyHttp?.port}")
        println("proxyHttps host:${proxyHttps?.hostName} port:${proxyHttps?.port}")
        val byPass = ProxyByPass(bypassList)
        val isByPass: Boolean = byPass.isBypassTarget(target.hostName);
        return when {
            isByPass -> null // 不走代理
            // A null proxyHttp, like the bypass case, yields a direct connection for http targets.
            target.schemeName == "http" -> proxyHttp // 走 HTTP 代理
            target.schemeName == "https" -> proxyHttps // 走 HTTPS 代理
            else -> null // 不走代理
        }
    }
}
