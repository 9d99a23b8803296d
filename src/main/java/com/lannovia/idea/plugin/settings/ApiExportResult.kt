/*
 * Holds the created, updated, ignored and errored counts for one export.
 */
package com.lannovia.idea.plugin.settings

data class ApiExportResult(
    val createdCount: Int,
    val updatedCount: Int,
    val ignoreCount: Int,
    val errorCount: Int,
) {
    /**
     * Joins the counts with two tabs each, e.g. 3, 1, 0, 2 gives "3\t\t1\t\t0\t\t2".
     */
    override fun toString(): String {
        return listOf(createdCount, updatedCount, ignoreCount, errorCount).joinToString("\t\t")
    }
}
