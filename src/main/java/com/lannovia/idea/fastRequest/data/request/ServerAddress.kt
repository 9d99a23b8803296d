/*
 * Describes a module's server target: an EnvType-based type plus server, port and url values,
 * serializable with a fixed version id.
 */
package com.lannovia.idea.fastRequest.data.request

import com.lannovia.idea.fastRequest.toolWindow.main.prefixPanel.table.EnvType
import java.io.Serializable

public data class ServerAddress(
    var moduleName: String = "",
    var type: String = EnvType.AUTO.type,
    var server: String = "127.0.0.1,127.0.0.1",
    var port: String = "8080,8080",
    var url: String = ","
) : Serializable {
    companion object {
        @JvmStatic
        private val serialVersionUID: Long = 1
    }
}
