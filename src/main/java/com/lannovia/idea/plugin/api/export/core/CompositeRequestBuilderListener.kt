/*
 * The default RequestBuilderListener: each setter writes its value straight onto the request,
 * replacing any earlier one, and ignores the method export context.
 */
package com.lannovia.idea.plugin.api.export.core

import com.google.inject.Singleton
import com.lannovia.common.model.Request
import com.lannovia.common.model.URL

@Singleton
class CompositeRequestBuilderListener : RequestBuilderListener {

    override fun setMethod(methodExportContext: MethodExportContext, request: Request, method: String) {
        request.method = method
    }

    override fun setPath(methodExportContext: MethodExportContext, request: Request, path: URL) {
        request.path = path
    }
}
