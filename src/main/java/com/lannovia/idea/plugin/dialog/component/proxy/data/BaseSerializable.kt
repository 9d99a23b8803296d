package com.lannovia.idea.plugin.dialog.component.proxy.data

import java.io.Serializable

/**
 * Base serializable
 * Shared base class of the proxy data classes, declaring one common serialVersionUID for all of them.
 */
open class BaseSerializable : Serializable {
    companion object {
        /**
         * Changing this value makes data serialized under the old value unreadable.
         */
        @JvmStatic
        protected val serialVersionUID: Long = 0x1L
    }
}
