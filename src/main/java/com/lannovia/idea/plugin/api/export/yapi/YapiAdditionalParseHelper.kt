/*
 * Implements AdditionalParseHelper, which has no members, and adds none of its own.
 */
package com.lannovia.idea.plugin.api.export.yapi

import com.lannovia.idea.plugin.api.export.core.AdditionalParseHelper

class YapiAdditionalParseHelper : AdditionalParseHelper
