/*
 * Reports whether a type name, once its generic arguments are cut off, names a loadable class
 * assignable to List, Set or Vector.
 */
package com.lannovia.idea.plugin.utils

import java.util.Vector

class JavFlag {

    companion object {
        fun judgeIsListPlus(basicType: String): Boolean {
            // strip generic arguments before looking the class up
            val canonicalText = basicType.substringBefore('<').trim()
            return try {
                // An unqualified or unknown name throws here and gives false.
                val fieldType = Class.forName(canonicalText)
                List::class.java.isAssignableFrom(fieldType)
                        || Set::class.java.isAssignableFrom(fieldType)
                        || Vector::class.java.isAssignableFrom(fieldType)
            } catch (e: ClassNotFoundException) {
                false
            }
        }
    }
}
