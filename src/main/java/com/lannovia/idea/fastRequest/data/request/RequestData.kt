/*
 * Holds one HTTP request's parts as a serializable data class, with factories for blank requests.
 * Two reflection helpers flatten an object's properties into an array ordered by a list of names,
 * and assign values back in that same order. Both helpers must get the same order list for
 * positions to match.
 */
package com.lannovia.idea.fastRequest.data.request

import java.io.Serializable
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

/**
 * Http Request 参数
 */
data class RequestData(
        var nodeId: String,
        var type: String,
        var url: String,
        var params: List<ParamData> = ArrayList(),
        var paths: List<PathData> = ArrayList(),
        var cookies: List<CookiesData> = ArrayList(),
        var headerDatas: List<HeaderData> = ArrayList(),
        var bodyData: BodyData
) : Serializable{
        companion object {
                private const val serialVersionUID = 1L

                /**
                 * Yields a GET request with one blank row each for params, cookies, headers, form
                 * and www-form data, so editors start with an empty row, while paths stays empty.
                 * A null url becomes "".
                 */
                fun emptyRequestData(nodeId: String,url: String?): RequestData {
                        return RequestData(nodeId, HttpUrlType.GET.type, url?:"", listOf(ParamData()),
                                listOf(), listOf(CookiesData()), listOf(HeaderData()),
                                BodyData(BodyType.NONE.doc, listOf(FormData()), listOf(WwwFormData()), JsonData(), XmlData(),RawData(), BinaryData()))
                }

                /**
                 * Same as emptyRequestData, but every list is empty.
                 */
                fun emptyRequestDataNoOne(nodeId: String,url: String?): RequestData {
                        return RequestData(nodeId, HttpUrlType.GET.type, url?:"", listOf(),
                                listOf(), listOf(), listOf(),
                                BodyData(BodyType.NONE.doc, listOf(), listOf(), JsonData(), XmlData(),RawData(), BinaryData()))
                }
        }
}

public fun extractPropertiesValues(obj: Any, order: List<String>): Array<Any?> {
    val propertiesArray = mutableListOf<Any?>()

    // Member properties sorted by their position in order
    val properties = obj::class.memberProperties.sortedBy { order.indexOf(it.name) }

    for (property in properties) {
        val value: Any? = (property as KProperty1<Any, *>).get(obj)
        // A null value is stored as "", so the array holds no nulls.
        propertiesArray.add(value ?: "")
    }

    return propertiesArray.toTypedArray()
}

/**
 * The extension compiles to a static method with the same (Object, List) signature as the
 * top-level function, so it needs a distinct JVM name.
 */
@JvmName("extractPropertiesValuesOf")
public fun Any.extractPropertiesValues(order: List<String>): Array<Any?> = extractPropertiesValues(this, order)

public fun assignValuesFromList(obj: Any, values: List<Any>, order: List<String>) {
    // Only mutable properties are assigned, so read-only ones must not be counted in values.
    val properties = obj::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        .sortedBy { order.indexOf(it.name) }.toList()

    if (values.size != properties.size) {
        throw IllegalArgumentException("The number of values does not match the number of properties.")
    }

    properties.forEachIndexed { index, property ->
        when (property.returnType.classifier) {
            // Assignments happen one by one, so an unsupported type throws after earlier
            // properties are already set.
            String::class -> property.setter.call(obj, values[index].toString())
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
