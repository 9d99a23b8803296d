/*
 * Implements FileApiCacheRepository, which declares no members, so it adds nothing.
 */
package com.lannovia.idea.plugin.api.cache

class DefaultFileApiCacheRepository : FileApiCacheRepository
