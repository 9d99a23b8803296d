/*
 * Derives a default server address, port and context path for each module of the project in the
 * current IDE frame from its Spring configuration files. Modules are sorted by lowercase name.
 * Each non-test source folder whose directory name contains "resources" becomes a candidate root,
 * and a module without one gets a placeholder with a blank path. resolveResource asks a chain of
 * properties, yml and yaml handlers for spring.profiles.active to add profile-specific file names,
 * then for server.port, server.address and server.servlet.context-path across those files in a
 * fixed precedence. Values that are not found fall back to fixed defaults.
 */
package com.lannovia.idea.fastRequest.util

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.roots.ContentEntry
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.WindowManager
import com.lannovia.idea.fastRequest.data.request.ServerAddress
import com.lannovia.idea.fastRequest.util.handlerSpringConfig.ConcreteHandlerProperties
import com.lannovia.idea.fastRequest.util.handlerSpringConfig.ConcreteHandlerYaml
import com.lannovia.idea.fastRequest.util.handlerSpringConfig.ConcreteHandlerYml

object FindResourceFile {

    /**
     * Returns an empty array when getIdeFrame(null) gives no frame or the frame has no project;
     * otherwise it returns the module names in case-insensitive order.
     */
    fun getCurrentModuleName(): Array<String> {
        val array = mutableListOf<String>()
        val activeWindow = WindowManager.getInstance().getIdeFrame(null)?.project
        if (activeWindow != null) {
            val moduleManager = ModuleManager.getInstance(activeWindow)
            val sortedModules = moduleManager.modules.sortedBy { it.name.lowercase() }
            for (module in sortedModules) {
                array.add(module.name)
            }
        }
        return array.toTypedArray()
    }

    /**
     * Returns null when no frame project is found or when resolveResource catches an exception; a
     * project with no modules gives an empty list.
     */
    fun getAllSourceConfigurationFiles(): MutableList<ServerAddress>? {
        val activeWindow = WindowManager.getInstance().getIdeFrame(null)?.project
        if (activeWindow != null) {
            val moduleResourcesPaths = mutableListOf<Pair<String, String>>()
            val moduleManager = ModuleManager.getInstance(activeWindow)
            val sortedModules = moduleManager.modules.sortedBy { it.name.lowercase() }
            for (module in sortedModules) {
                val resourceRoots = mutableListOf<Pair<String, String>>()
                val rootManager = ModuleRootManager.getInstance(module)
                for (contentEntry in rootManager.contentEntries) {
                    for (l in findResourceDirectories(contentEntry)) {
                        resourceRoots.add(Pair(l, module.name))
                    }
                }
                // A module can give several resource roots, with one entry for each; the
                // blank-path fallback keeps every module in the result.
                if (resourceRoots.isNotEmpty()) {
                    moduleResourcesPaths.addAll(resourceRoots)
                } else {
                    moduleResourcesPaths.add(Pair("", module.name))
                }
            }
            return resolveResource(moduleResourcesPaths)
        }
        return null
    }

    private fun findResourceDirectories(contentEntry: ContentEntry): List<String> {
        val resourceDirectories = mutableListOf<String>()

        for (sourceFolder in contentEntry.sourceFolders) {
            val sourceRoot = sourceFolder.file

            // 检查源代码根目录是否包含 "resources" 字符串
            if (sourceRoot != null && isResourceDirectory(sourceRoot)) {
                // 检查是否为测试代码目录，如果不是则添加到结果列表
                if (!sourceFolder.isTestSource) {
                    val path = sourceRoot.path
                    resourceDirectories.add(path)
                }
            }
        }

        return resourceDirectories
    }

    /**
     * Only the folder's own name is matched as a substring, so both "resources" and
     * "main-resources" qualify; the caller checks the test flag.
     */
    private fun isResourceDirectory(file: VirtualFile): Boolean {
        val directoryName = file.name
        return directoryName.contains("resources", ignoreCase = true)
    }

    private fun resolveResource(moduleResourcesPaths: MutableList<Pair<String, String>>): MutableList<ServerAddress>? {
        try {
            val list = mutableListOf<ServerAddress>()
            if (moduleResourcesPaths.size != 0) {
                val handlerProperties = ConcreteHandlerProperties()
                val handlerYml = ConcreteHandlerYml()
                val handlerYaml = ConcreteHandlerYaml()

                // Links the handlers in the order properties, yml, yaml, and every lookup below is
                // sent to handlerProperties at the head.
                handlerProperties.setNext(handlerYml).setNext(handlerYaml)

                for (modulePath in moduleResourcesPaths) {
                    // A blank path is the placeholder for a module without resource roots, so that
                    // module gets the defaults without any file lookups.
                    if (modulePath.first.isBlank()) {
                        list.add(
                            ServerAddress(
                                modulePath.second,
                                server = "127.0.0.1,127.0.0.1",
                                port = "8080,8080",
                                url = ","
                            )
                        )
                    } else {
                        var port: String? = null
                        var address: String? = null
                        var url: String? = null
                        val files = mutableListOf<String>()

                        // Builds the candidate list in reverse precedence: each base name is
                        // added, followed by one name for each profile it activates. If
                        // application.yml declares "dev,test", the list holds application.yml,
                        // application-dev.yml, application-test.yml in that order, between
                        // application.yaml and application.properties.
                        settingLevel().reversed().forEach { filePath ->
                            val currentPath = modulePath.first + "/" + filePath
                            files.add(filePath)
                            // 查看环境
                            handlerProperties.handle("spring.profiles.active", currentPath, filePath)?.let { res ->
                                res.split(",").forEach { spring ->
                                    val fileType: List<String> = filePath.split(".")
                                    // Splits on dots and uses the first two parts, so
                                    // application.yml with profile dev gives application-dev.yml;
                                    // each base name in settingLevel has exactly one dot.
                                    files.add("${fileType[0]}-$spring.${fileType[1]}")
                                }
                            }
                        }

                        // Walks the list backwards, and the first hit wins: bootstrap files before
                        // application files, properties before yml before yaml, and a file's
                        // profile variants, last-declared first, before the file itself. A port
                        // set in both application.yml and application-dev.yml is taken from
                        // application-dev.yml.
                        for (filePath in files.reversed()) {
                            val currentPath = modulePath.first + "/" + filePath
                            val handlerData = handlerProperties.handle("server.port", currentPath, filePath)
                            if (handlerData != null) {
                                // The found value is stored twice, joined by a comma, so 8081
                                // becomes "8081,8081", the same shape as the defaults.
                                port = "$handlerData,$handlerData"
                                break
                            }
                        }

                        // Uses the same search and precedence as the port lookup; each key is
                        // resolved on its own, so port, address and context path can come from
                        // different files.
                        for (filePath in files.reversed()) {
                            val currentPath = modulePath.first + "/" + filePath
                            val handlerData = handlerProperties.handle("server.address", currentPath, filePath)
                            if (handlerData != null) {
                                address = "$handlerData,$handlerData"
                                break
                            }
                        }

                        for (filePath in files.reversed()) {
                            val currentPath = modulePath.first + "/" + filePath
                            val handlerData =
                                handlerProperties.handle("server.servlet.context-path", currentPath, filePath)
                            if (handlerData != null) {
                                url = "$handlerData,$handlerData"
                                break
                            }
                        }

                        list.add(
                            ServerAddress(
                                modulePath.second,
                                server = address ?: "127.0.0.1,127.0.0.1",
                                port = port ?: "8080,8080",
                                url = url ?: ","
                            )
                        )
                    }
                }
            }
            // Empty when no paths were given; an exception anywhere in the loop drops the results
            // for all modules and returns null instead.
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Base file names in ascending precedence. resolveResource reverses this list once to build
     * the candidates and again to search them, so bootstrap entries end up checked before
     * application ones.
     */
    private fun settingLevel(): Array<String> {
        return arrayOf(
            "bootstrap.properties",
            "bootstrap.yml",
            "bootstrap.yaml",

            "application.properties",
            "application.yml",
            "application.yaml"
        )
    }
}
