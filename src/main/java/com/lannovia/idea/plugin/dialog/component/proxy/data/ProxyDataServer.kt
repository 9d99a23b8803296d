package com.lannovia.idea.plugin.dialog.component.proxy.data

/**
 * HTTP Proxy Server Configuration
 * serverProxyType = type currently activated = identifies the active card by its [CardType.id]:
 * "useSystemProxy" => Using SYSTEM proxy, "noProxy" => not using proxy, "customProxy" => using custom proxy
 */
data class ProxyDataServer(
    var serverProxyType: String,
    var useSystemProxy: UseSystemProxy,
    var useCustomProxy: UseCustomProxy
) : BaseSerializable() {
    /**
     * Defaults to the no-proxy card, storing the id "noProxy" as a string rather than the enum
     * itself.
     */
    constructor() : this(CardType.NO_PROXY.id, UseSystemProxy(), UseCustomProxy())
}
