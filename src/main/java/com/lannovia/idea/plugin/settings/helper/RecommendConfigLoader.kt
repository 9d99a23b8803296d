package com.lannovia.idea.plugin.settings.helper

import com.lannovia.idea.plugin.api.account.GenericsType
import com.lannovia.idea.plugin.api.account.ParamSort
import com.lannovia.idea.plugin.api.account.SonSort
import com.lannovia.idea.plugin.api.account.WithoutPackage

/**
 * Settings.recommendConfigs: the chosen recommend-config codes, comma separated, each once.
 */
object RecommendConfigLoader {

    /** The codes of the account page's default choices, in the order the page adds them. */
    fun defaultCodes(): String = addSelectedConfig(
        "", arrayOf(ParamSort.INVARIABILITY.code, SonSort.INVARIABILITY.code, GenericsType.RT.code, WithoutPackage.SIMPLE_CLASS_NAME.code)
    )

    /**
     * Existing codes keep their order, and new ones are appended once. Example: ("a, b",
     * ["b","c","c"]) gives "a,b,c".
     */
    fun addSelectedConfig(configs: String, codes: Array<String>): String {
        val list = codes(configs)
        return (list + codes.filter { it !in list }.distinct()).joinToString(",")
    }

    /**
     * Example: ("a,b,c", ["b"]) gives "a,c", with entries trimmed.
     */
    fun removeSelectedConfig(configs: String, codes: Array<String>): String =
        codes(configs).filter { it !in codes }.joinToString(",")

    /**
     * Empty entries, as from ",," or a trailing comma, are dropped.
     */
    private fun codes(configs: String): List<String> = configs.split(",").map { it.trim() }.filter { it.isNotEmpty() }
}

/**
 * Remote-config lines as (url, on): blank lines are dropped, a leading "!" means off.
 */
fun Array<String>.parse(): List<Pair<String, Boolean>> = map { it.trim() }.filter { it.isNotEmpty() }
    .map { if (it.startsWith("!")) it.substring(1).trim() to false else it to true }

/** Back to the lines Settings.remoteConfig keeps. */
fun List<Pair<String, Boolean>>.toConfig(): Array<String> = map { (url, on) -> if (on) url else "!$url" }.toTypedArray()
