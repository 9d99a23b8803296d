/*
 * Places the LocalFileRepository in a hidden folder under the user's home, named after the
 * injected plugin name.
 */
package com.lannovia.intellij.file

import com.google.inject.Inject
import com.google.inject.name.Named
import com.lannovia.common.utils.SystemUtils
import java.io.File

/**
 * The application-wide cache folder: ~/.<plugin.name>.
 */
open class DefaultLocalFileRepository : LocalFileRepository {

    @Inject
    @Named("plugin.name")
    protected lateinit var pluginName: String

    /**
     * pluginName must be injected before this runs; reading the lateinit field earlier throws.
     */
    override fun root(): File = File(SystemUtils.getUserHome(), ".$pluginName")
}
