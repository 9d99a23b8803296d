package com.lannovia.idea.plugin.api.account

/**
 * How a new module mapping overlaps an existing row: none, same module, same module and project, or
 * the same folder too.
 */
enum class ConflictHandlersType {
    /**
     * SUCCESS means no overlap; each later constant matches more of the row.
     */
    SUCCESS, MODEL, MODEL_AND_PROJECT, ALL
}
