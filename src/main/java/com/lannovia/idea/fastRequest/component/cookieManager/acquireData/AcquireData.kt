/*
 * Reads cookies from the shared ApacheHttpSend cookie store and reshapes them for the cookie
 * manager tables. The left list gets one-column rows of root domains, and a chosen domain gets
 * CookieStoreData rows. A root domain is one that is not a subdomain of any other stored domain;
 * for example, a.com, api.a.com and b.org give a.com and b.org.
 */
package com.lannovia.idea.fastRequest.component.cookieManager.acquireData

import com.lannovia.idea.fastRequest.data.cookieStore.CookieStoreData
import com.lannovia.idea.fastRequest.sendRequest.ApcheClientFive.ApacheHttpSend

object AcquireData {
    fun handlerCookieDataLeft(): Array<Array<Any>> {
        val cookies = ApacheHttpSend.cookieStore.cookies
        val domains = cookies.map { it.domain }.distinct()
        val topLevelDomains = findTopLevelDomains(domains)
        return topLevelDomains.distinct().map { arrayOf<Any>(it) }.toTypedArray()
    }
    fun handlerCookieDataFirst(): List<CookieStoreData> {
        val cookies = ApacheHttpSend.cookieStore.cookies
        val domains = cookies.map { it.domain }
        // With no cookies this is null, and an empty list is returned.
        val s = findTopLevelDomains(domains.distinct()).firstOrNull()
        if (s != null) {
            return handlerCookieData(s)
        }
        return emptyList()
    }

    fun handlerCookieData(domain: String): List<CookieStoreData> {
        val cookies = ApacheHttpSend.cookieStore.cookies
        val result = cookies.filter {
            // Keeps the domain itself and any host ending in ".domain", so for a.com the cookies
            // of both a.com and api.a.com are kept.
            it.domain == domain || isSubdomain(it.domain, domain)
        }.map {
            // A missing expiry or creation instant becomes an empty string rather than null.
            val expire = it.expiryInstant?.toString()
            val expireRes = if (expire.isNullOrBlank() || expire == "null") "" else expire

            val create = it.creationInstant?.toString()
            val createRes = if (create.isNullOrBlank() || expire == "null") "" else create
            CookieStoreData(
                host = it.domain,
                name = it.name,
                value = it.value,
                path = it.path,
                expires = expireRes,
                maxAge = null,
                httpOnly = it.isHttpOnly,
                secure = it.isSecure,
                createTime = createRes
            )
        }
        return result
    }

    private fun isSubdomain(subdomain: String, domain: String): Boolean {
        // 两个域名相等，不是子域名
        if (subdomain == domain) {
            return false
        }

        // 检查一个域名是否以另一个域名结尾
        return subdomain.endsWith(".$domain")
    }
    private fun findTopLevelDomains(domains: List<String>): List<String> {
        return domains.filter { domain ->
            domains.none { otherDomain ->
                isSubdomain(domain, otherDomain)
            }
        }
    }
}
