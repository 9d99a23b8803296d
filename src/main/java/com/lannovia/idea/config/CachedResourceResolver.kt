/*
 * Implements ResourceResolver without overriding anything, so it keeps the interface's own
 * behaviour.
 */
package com.lannovia.idea.config

import com.lannovia.intellij.config.resource.ResourceResolver

class CachedResourceResolver : ResourceResolver
