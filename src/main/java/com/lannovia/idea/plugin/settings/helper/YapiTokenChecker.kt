package com.lannovia.idea.plugin.settings.helper

/**
 * Binding key of the token checker; the contexts bind it to YapiTokenCheckerSupport.
 */
interface YapiTokenChecker
