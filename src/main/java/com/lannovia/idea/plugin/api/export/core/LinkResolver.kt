/*
 * A marker interface without members; YapiLinkResolver implements it.
 */
package com.lannovia.idea.plugin.api.export.core

interface LinkResolver
