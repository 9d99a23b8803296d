package com.lannovia.idea.plugin.api.cache

/**
 * Cache of the APIs exported per file; bound per context.
 */
interface FileApiCacheRepository
