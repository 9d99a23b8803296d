/*
 * Holds the two region labels that TimeZoneJudgment.timeZone returns as text.
 */
package com.fenvaRix

enum class TimeZoneEnum(val text: String) {
    CHINA("china"),
    OTHER("other")
}
