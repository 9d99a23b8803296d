/*
 * Decides whether the JVM's default locale or default time zone points to China, and returns
 * "china" if so and "other" if not. Any exception falls back to "other".
 */
package com.fenvaRix

import java.util.Locale
import java.util.TimeZone

object TimeZoneJudgment {
    /**
     * 中国的判断，主要用于判断设置时间是否使用东八区
     */
    val timeZone: String
        get() = try {
            val locale = Locale.getDefault()
            var res = TimeZoneEnum.OTHER.text
            if (handlerCountry(locale) || handlerArea()) {
                res = TimeZoneEnum.CHINA.text
            }
            res
        } catch (e: Exception) {
            TimeZoneEnum.OTHER.text
        }

    private fun handlerCountry(locale: Locale): Boolean {
        // Compares the country code case-insensitively, so "cn" also counts.
        return locale.country.equals("CN", ignoreCase = true)
    }

    private fun handlerArea(): Boolean {
        val list = listOf("PRC", "Asia/Chongqing", "Asia/Chungking", "Asia/Harbin", "Asia/Shanghai")
        return list.contains(TimeZone.getDefault().id)
    }
}
