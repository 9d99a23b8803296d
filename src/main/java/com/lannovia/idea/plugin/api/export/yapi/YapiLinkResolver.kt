/*
 * Implements LinkResolver, which has no members, and adds none.
 */
package com.lannovia.idea.plugin.api.export.yapi

import com.lannovia.idea.plugin.api.export.core.LinkResolver

class YapiLinkResolver : LinkResolver
