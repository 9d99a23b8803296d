package com.lannovia.idea.fastRequest.data.request

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

/**
 * Properties missing from order get index -1 and come first; the stable sort keeps their
 * reflection order.
 */
public fun extractPropertiesValues(obj: Any, order: List<String>): Array<Any?> {
    val propertiesArray = mutableListOf<Any?>()

    // Member properties sorted by their position in order
    val properties = obj::class.memberProperties.sortedBy { order.indexOf(it.name) }

    for (property in properties) {
        val value: Any? = (property as KProperty1<Any, *>).get(obj)
        // Nulls become empty strings, so a null and "" export the same.
        propertiesArray.add(value ?: "")
    }

    return propertiesArray.toTypedArray()
}

public fun assignValuesFromList(obj: Any, values: List<Any>, order: List<String>) {
    val properties = obj::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        .sortedBy { order.indexOf(it.name) }.toList()

    if (values.size != properties.size) {
        throw IllegalArgumentException("The number of values does not match the number of properties.")
    }

    // An unsupported type throws after earlier properties were already set.
    properties.forEachIndexed { index, property ->
        when (property.returnType.classifier) {
            String::class -> property.setter.call(obj, values[index].toString())
            // Only case-insensitive "true" yields true.
            Boolean::class -> property.setter.call(
                obj,
                values[index].toString().toBoolean()
            )
            ArrayFileTextConvert::class -> property.setter.call(
                obj,
                values[index]
            )
            else -> throw IllegalArgumentException("Unsupported property type: ${property.returnType}")
        }
    }
}
