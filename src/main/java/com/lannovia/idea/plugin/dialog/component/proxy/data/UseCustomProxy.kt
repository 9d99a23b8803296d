package com.lannovia.idea.plugin.dialog.component.proxy.data

/**
 * Use custom proxy data
 * interfaceTypeHttp = activate http -type proxy when custom proxy
 * interfaceTypeHttps = activate https -type proxy when custom proxy
 * useAuthentication = Use Authentication
 * host = custom proxy server IP/Domain name
 * port = custom proxy server port
 * userName = username
 * encryptedPassword = password (encrypted)
 * proxyBypass = proxy bypass list
 */
data class UseCustomProxy(
    var interfaceTypeHttp: Boolean,
    var interfaceTypeHttps: Boolean,
    var useAuthentication: Boolean,
    var host: String,
    var port: String,
    var userName: String,
    var encryptedPassword: String,
    var proxyBypass: String
) : BaseSerializable() {
    /**
     * Defaults enable both http and https with authentication off. Port is kept as text, so its
     * default is an empty string rather than a number.
     */
    constructor() : this(true, true, false, "", "", "", "", "")
}
