/*
 * Hooks called when a request's HTTP method and path are set; Guice binds
 * CompositeRequestBuilderListener unless another binding is given.
 */
package com.lannovia.idea.plugin.api.export.core

import com.google.inject.ImplementedBy
import com.lannovia.common.model.Request
import com.lannovia.common.model.URL

@ImplementedBy(CompositeRequestBuilderListener::class)
interface RequestBuilderListener {

    fun setMethod(methodExportContext: MethodExportContext, request: Request, method: String)

    fun setPath(methodExportContext: MethodExportContext, request: Request, path: URL)
}

fun RequestBuilderListener.setMethodIfMissed(methodExportContext: MethodExportContext, request: Request, method: String) {
    // A null, empty or blank method counts as missing. An earlier non-blank method such as "POST"
    // is kept, and this call then does nothing.
    if (request.method.isNullOrBlank()) {
        setMethod(methodExportContext, request, method)
    }
}
