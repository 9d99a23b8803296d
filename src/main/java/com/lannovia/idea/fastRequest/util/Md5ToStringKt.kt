/*
 * MD5 hashing for strings, producing lowercase hex text.
 */
package com.lannovia.idea.fastRequest.util

import java.security.MessageDigest

/**
 * 字符串md5实现
 */
fun String.toMD5(): String {
    val md = MessageDigest.getInstance("MD5")
    val bytes = this.toByteArray()
    val digest = md.digest(bytes)
    // Each of the 16 digest bytes becomes two hex digits, giving 32 characters.
    return digest.joinToString("") { "%02x".format(it) }
}
