package com.lannovia.idea.swing

import javax.swing.JComboBox

/**
 * The selected item of [comboBox], or null when nothing is selected.
 */
@Suppress("UNCHECKED_CAST")
fun <T> selected(comboBox: JComboBox<T>): T? = comboBox.selectedItem as T?

@JvmName("selectedItem")
fun <T> JComboBox<T>.selected(): T? = selected(this)
