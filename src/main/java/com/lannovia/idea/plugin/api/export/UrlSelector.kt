/*
 * Reduces a request's path to the URL used for export: a missing path gives an empty URL, a single
 * path is returned unchanged, and several paths are narrowed by a strategy chosen through a rule.
 */
package com.lannovia.idea.plugin.api.export

import com.google.inject.Inject
import com.google.inject.Singleton
import com.lannovia.common.model.Request
import com.lannovia.common.model.URL
import com.lannovia.idea.plugin.api.export.core.ClassExportRuleKeys
import com.lannovia.idea.plugin.api.export.core.ResolveMultiPath
import com.lannovia.idea.psi.resource
import com.lannovia.intellij.config.rule.RuleComputer

@Singleton
class UrlSelector {

    @Inject
    private var ruleComputer: RuleComputer? = null

    fun selectUrls(request: Request): URL {
        val pathInRequest = request.path ?: return URL.nil()
        if (pathInRequest.single()) {
            return pathInRequest
        }
        // The PATH_MULTI rule, computed on the request's resource, names a ResolveMultiPath
        // constant after uppercasing (e.g. "all" maps to ALL); with no rule value ALL is used, and
        // an unknown name makes valueOf throw.
        val pathMultiResolve = ruleComputer!!.computer(ClassExportRuleKeys.PATH_MULTI, request.resource()!!)?.let { it ->
            ResolveMultiPath.valueOf(it.uppercase())
        } ?: ResolveMultiPath.ALL
        return pathMultiResolve.resolve(pathInRequest)
    }
}
