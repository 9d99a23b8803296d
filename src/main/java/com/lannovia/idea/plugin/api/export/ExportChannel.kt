/*
 * Wraps a channel name; instances are made only through of.
 */
package com.lannovia.idea.plugin.api.export

class ExportChannel private constructor(val channel: String) {
    companion object {
        fun of(channel: String) = ExportChannel(channel)
    }
}
