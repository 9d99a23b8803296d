package com.lannovia.idea.fastRequest.data.request

object DataSort {
    /**
     * Param table sort data
     */
    fun sortParamData(): List<String> {
        // These strings match FormData and HeaderData property names, but put value before type,
        // unlike their constructor order.
        return listOf("isEnabled", "name", "value", "type", "description", "isGlobal")
    }

    /**
     * Path table sort data
     */
    fun sortPathData(): List<String> {
        return listOf("name", "value", "type", "description")
    }

    /**
     * Env table sort data
     */
    fun sortEnvData(): List<String> {
        return listOf("moduleName", "type", "server", "port", "url")
    }

    /**
     * Response sort data
     */
    fun sortResponseCookie(): List<String> {
        return listOf("name", "value", "domain", "path", "expires", "maxAge", "httpOnly", "secure")
    }

    /**
     * CookieStore table sort data
     */
    fun sortCookieStore(): List<String> {
        // Same cookie fields as sortResponseCookie, with host added first and createTime last.
        return listOf("host", "name", "value", "path", "expires", "maxAge", "httpOnly", "secure", "createTime")
    }
}
