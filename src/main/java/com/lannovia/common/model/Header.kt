package com.lannovia.common.model

/**
 * A request header; the value may hold several comma-separated values.
 */
class Header {
    var name: String? = null
    var value: String? = null
    var desc: String? = null
    var type: String? = null
    /**
     * Left null for the Cookie and Content-Type headers that the exporter adds itself.
     */
    var required: Boolean? = null
}
