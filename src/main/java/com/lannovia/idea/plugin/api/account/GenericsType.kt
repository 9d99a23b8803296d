package com.lannovia.idea.plugin.api.account

/**
 * How generic types are named in the uploaded document; code is the recommend-config code.
 */
enum class GenericsType(val code: String, val text: String) {
    RT("GenericsRT", "R<T>");

    override fun toString(): String = text

    companion object {
        /**
         * In declaration order; with one constant this is just "GenericsRT".
         */
        fun getAllCodes(): List<String> = values().map { it.code }
    }
}
