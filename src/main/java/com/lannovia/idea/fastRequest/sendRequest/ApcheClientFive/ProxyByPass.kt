/*
 * Decides whether a host skips the proxy by matching it against wildcard rules, and separately
 * tests whether an IPv4 address lies inside a CIDR block by comparing masked 32-bit values.
 */
package com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive

class ProxyByPass(private val bypassList: List<String>) {
    fun isBypassTarget(targetHost: String): Boolean {
        // The first matching rule gives true, and an empty list never matches.
        return bypassList.any { bypassRule ->
            // 通配符支持的规则
            when {
                bypassRule == "*" -> true // 允许所有
                bypassRule == targetHost -> true // 完全匹配
                // "*.example.com" tests the suffix ".example.com": it matches "api.example.com"
                // but not "example.com" itself.
                bypassRule.startsWith("*.") && targetHost.endsWith(bypassRule.removePrefix("*")) -> true // 后缀通配
                // Removing "*" keeps the dot, so the rule "10.*" tests the prefix "10.".
                bypassRule.endsWith(".*") && targetHost.startsWith(bypassRule.removeSuffix("*")) -> true // 前缀通配
                // "*foo*" matches any host containing "foo".
                bypassRule.startsWith("*") && bypassRule.endsWith("*") &&
                        targetHost.contains(bypassRule.removePrefix("*").removeSuffix("*")) -> true // 中间匹配
                else -> false
            }
        }
    }

    // 检查 IP 是否在 CIDR 表示的范围内
    fun isInCIDRRange(ip: String, cidr: String): Boolean {
        // 将 IP 转换为整数
        fun ipToInt(ip: String): Int {
            return ip.split(".")
                .fold(0) { acc, octet -> (acc shl 8) or octet.toInt() }
        }

        val list = cidr.split("/")
        // The cidr must contain "/", because destructuring a one-element list throws.
        val (cidrIp, prefixLength) = list
        val prefixLen = prefixLength.toInt()
        val cidrInt = ipToInt(cidrIp)
        val ipInt = ipToInt(ip)
        // A prefix of 0 needs its own case because a JVM Int shift of 32 acts as a shift of 0 and
        // would give -1. /24 gives -1 shl 8 = 0xFFFFFF00.
        val mask = if (prefixLen == 0) 0 else (-1 shl (32 - prefixLen))
        return (cidrInt and mask) == (ipInt and mask)
    }
}
