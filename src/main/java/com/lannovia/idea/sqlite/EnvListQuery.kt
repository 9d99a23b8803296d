/*
 * Reads every envUrlData row through execute, using ReadEnvList to turn the rows into server
 * addresses.
 */
package com.lannovia.idea.sqlite

import com.lannovia.idea.fastRequest.data.request.ServerAddress
import org.sqlite.SQLiteDataSource

internal class EnvListQuery : (SQLiteDataSource) -> List<ServerAddress>? {
    override fun invoke(it: SQLiteDataSource): List<ServerAddress>? {
        return execute(it, "SELECT * FROM envUrlData", ReadEnvList())
    }
}
