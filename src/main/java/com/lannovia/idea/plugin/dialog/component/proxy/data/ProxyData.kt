package com.lannovia.idea.plugin.dialog.component.proxy.data

/**
 * proxy data
 * serverDefaultProxy = default proxy server configuration
 * requestProxy = requested proxy server configuration
 * useDefault = whether the default proxy server configuration is used
 */
data class ProxyData(
    var serverDefaultProxy: ProxyDataServer,
    var requestProxy: ProxyDataServer,
    var useDefault: Boolean = true
) : BaseSerializable() {
    /**
     * Creates two distinct ProxyDataServer instances, so edits to requestProxy never alter
     * serverDefaultProxy.
     */
    constructor() : this(ProxyDataServer(), ProxyDataServer(), true)
}
