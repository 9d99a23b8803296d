package com.lannovia.idea.plugin.dialog.component.proxy.data

/**
 * Use SYSTEM proxy
 * useHttpProxy = whether to use the http proxy
 * useAuthentication = Use Authentication
 * userName = username
 * encryptedPassword = password (encrypted)
 */
data class UseSystemProxy(
    var useHttpProxy: Boolean,
    var useAuthentication: Boolean,
    var userName: String,
    var encryptedPassword: String
) : BaseSerializable() {
    /**
     * Defaults to using the http proxy without authentication, with empty credentials.
     */
    constructor() : this(true, false, "", "")
}
