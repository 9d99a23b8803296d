/*
 * Looks up localized UI strings. message picks a bundle from the time zone cached in a
 * home-directory file, running detection and filling the cache when none is found. getMessage then
 * loads that bundle and substitutes the parameters.
 */
package com.api.helper

import com.fenvaRix.TimeZoneEnum
import com.fenvaRix.TimeZoneJudgment
import com.intellij.openapi.util.text.StringUtil
import com.lannovia.common.utils.SystemUtils
import java.io.File
import java.util.Locale
import java.util.ResourceBundle
import org.jetbrains.annotations.PropertyKey

object MyBundle {

    fun message(@PropertyKey(resourceBundle = "messages.app_en") key: String, vararg params: Any): String {
        var timeZone: String?
        // The detected time zone is cached in a file in the user's home directory
        val file = File(globalBasePath())
        timeZone = if (file.exists()) {
            val read = file.readText()
            // A blank file counts the same as a missing one, so detection reruns and overwrites
            // it.
            if (read.isNotBlank()) {
                read
            } else {
                null
            }
        } else {
            null
        }

        if (timeZone == null) {
            timeZone = TimeZoneJudgment.timeZone
            file.writeText(timeZone)
        }


        // The cached text is compared exactly as read; a match sets the whole JVM's default locale
        // to zh_CN before the Chinese bundle is loaded.
        return if (timeZone == TimeZoneEnum.CHINA.text) {

            Locale.setDefault(Locale("zh", "CN"))

            getMessage("messages.app", key, params as Array<out Any>)
        } else {
            getMessage("messages.app_en", key, params as Array<out Any>)
        }

    }

    private fun getMessage(bundleName: String, key: String, params: Array<out Any>, locale: Locale = Locale.getDefault()): String {
        val bundle = ResourceBundle.getBundle(bundleName, locale)
        // Only the literal {0} is replaced, by all params joined with commas: params a and b give
        // a,b.
        return StringUtil.replace(bundle.getString(key), "{0}", params.joinToString(","))
    }

    private fun globalBasePath(): String {
        var userHome = SystemUtils.getUserHome()
        // Drops one trailing separator, so /home/u/ yields /home/u/.apiLanguage.txt.
        if (userHome.endsWith(File.separator)) {
            userHome = userHome.substring(0, userHome.length - 1)
        }
        return userHome + File.separator + ".apiLanguage.txt"
    }

}
