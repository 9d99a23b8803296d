package com.lannovia.idea.plugin.api.account

import javax.swing.BorderFactory
import javax.swing.border.Border

/**
 * Holds no state; each call builds a new border.
 */
object CreateCustomTitledBorder {
    /**
     * A titled line border around a settings group; an empty title gives the bare line.
     */
    fun createTitledBorder(title: String): Border = BorderFactory.createTitledBorder(title)
}
