/*
 * Resolves a dotted key from a file ending in "yml" as one link in the handler chain. It repeats
 * the logic of the "yaml" handler: it parses nested maps, walks segments and follows whole-value
 * placeholders from the document root. Unresolved keys go to the next handler.
 */
package com.lannovia.idea.fastRequest.util.handlerSpringConfig

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import java.io.File

class ConcreteHandlerYml : AbstractHandler() {
    //获取yaml数据
    private val yamlMapper = ObjectMapper(YAMLFactory())

    /**
     * The root of the last file parsed; placeholders such as "${app.host}" restart the walk here.
     */
    private var dataCurrent: Map<String, Any?>? = null
    override fun handle(rule: String, filePath: String, fileType: String): String? {
        try {
            val file = File(filePath)//yaml 的名称是动态获取的
            if (!file.exists()) {
                return next(rule, filePath, fileType)
            }
            if (!filePath.endsWith("yml")) {
                return next(rule, filePath, fileType)
            }
            // The cast assumes the top level is a mapping; a scalar or list document fails and
            // lands in the catch.
            val data = yamlMapper.readValue(file, Map::class.java) as Map<String, Any?>
            dataCurrent = data
            val s = handleYaml(rule, data)//解析环境yaml
            return s ?: next(rule, filePath, fileType)
        } catch (e: Exception) {
            // After an exception the method returns null without consulting later handlers.
            e.printStackTrace()
        }
        return null
    }

    private fun handleYaml(value: String, data: Map<String, Any?>?): String? {
        val params = value.split(".")
        if (params.size == 1) {
            //下面不在继续分解
            val res = data?.get(params[0])?.toString()
            when {
                res == null -> return null
                res.isBlank() -> return null
                res.startsWith("\${") && res.endsWith("}") -> {
                    // "${app.host}" becomes "app.host", which is resolved again from the root.
                    val newValue = res.drop(2).dropLast(1)
                    return handleYaml(newValue, dataCurrent)
                }
                else -> return res
            }
        } else {
            //继续分解获取数据
            val res = value.replace("${params[0]}.", "")
            val resData = data?.get(params[0])
            // Recursion goes one level deeper per segment; "a.b.c" visits data["a"], then ["b"],
            // then reads "c".
            if (resData is Map<*, *>) {
                return handleYaml(res, resData as Map<String, Any?>)
            }
        }
        return null
    }
}
