/*
 * Implements the YapiTokenChecker marker interface with an empty class body.
 */
package com.lannovia.idea.plugin.api.export.yapi

import com.lannovia.idea.plugin.settings.helper.YapiTokenChecker

class YapiTokenCheckerSupport : YapiTokenChecker
