package com.lannovia.common.constant

/**
 * Keys of the per-field attribute maps in the type model, next to "@comment", "@class" and
 * "@demo". Each value is a map from field name to the attribute's value.
 */
object Attrs {
    const val REQUIRED_ATTR = "@required"
    const val DEFAULT_VALUE_ATTR = "@default"
    const val TITLE = "@title"
    const val MIN_LENGTH = "@minLength"
    const val MAX_LENGTH = "@maxLength"
    const val FORMAT = "@format"
    const val PATTERN = "@pattern"
    const val CONST = "@const"
    const val READ_ONLY = "@readOnly"
    const val WRITE_ONLY = "@writeOnly"
    const val PERMIT_NULL = "@permitNull"
    const val MINIMUM = "@minimum"
    const val MAXIMUM = "@maximum"
    const val EXCLUSIVE_MINIMUM = "@exclusiveMinimum"
    const val EXCLUSIVE_MAXIMUM = "@exclusiveMaximum"
    const val MULTIPLE_OF = "@multipleOf"
    const val DEPRECATED = "@deprecated"
    const val MIN_ITEMS = "@minItems"
    const val MAX_ITEMS = "@maxItems"
    const val UNIQUE_ITEMS = "@uniqueItems"
}
