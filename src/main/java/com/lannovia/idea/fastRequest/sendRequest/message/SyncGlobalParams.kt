/*
 * Declares a single no-argument signal, published on SYNC_GLOBAL_PARAMS, telling subscribers to
 * synchronise global parameters.
 */
package com.lannovia.idea.fastRequest.sendRequest.message

interface SyncGlobalParams {
    fun sync()
}
