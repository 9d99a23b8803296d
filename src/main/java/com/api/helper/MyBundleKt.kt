/*
 * Declares the English bundle name as a private, non-localizable constant.
 */
@file:JvmName("MyBundleKt")

package com.api.helper

import org.jetbrains.annotations.NonNls

@NonNls
private const val DEFAULT_BUNDLE = "messages.app_en"
