/*
 * Resolves a key from a .properties file as one link in the handler chain. Files that are missing
 * or lack the suffix, and keys that do not resolve, go to the next handler.
 */
package com.lannovia.idea.fastRequest.util.handlerSpringConfig

import java.io.File
import java.io.FileInputStream
import java.util.Properties

class ConcreteHandlerProperties : AbstractHandler() {
    override fun handle(rule: String, filePath: String, fileType: String): String? {
        try {
            val file = File(filePath)
            if (!file.exists()) {
                return next(rule, filePath, fileType)
            } else if (!filePath.endsWith("properties")) {
                return next(rule, filePath, fileType)
            } else {
                val properties = Properties()
                FileInputStream(file).use { properties.load(it) }//使用File的数据
                val s = readLast(rule, properties)
                return s ?: next(rule, filePath, fileType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After an exception the chain stops and null is returned without asking the next handler.
        return null
    }

    /**
     * 循环递归获取数据
     *   Properties 的数据 application.server.url =  ${spring.web}
     */
    private fun readLast(value: String, properties: Properties): String? {
        // Placeholders are followed recursively: with "a=${b}" and "b=x", key "a" resolves to "x".
        val property = properties.getProperty(value)
        return when {
            property == null -> null
            property.isBlank() -> null
            property.startsWith("\${") && property.endsWith("}") -> {
                //继续解析
                readLast(property.drop(2).dropLast(1), properties)
            }
            else -> property
        }
    }
}
