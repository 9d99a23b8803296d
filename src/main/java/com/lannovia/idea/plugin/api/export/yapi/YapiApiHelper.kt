/*
 * An interface without members, and a cached implementation that adds none.
 */
package com.lannovia.idea.plugin.api.export.yapi

interface YapiApiHelper

class YapiCachedApiHelper : YapiApiHelper
