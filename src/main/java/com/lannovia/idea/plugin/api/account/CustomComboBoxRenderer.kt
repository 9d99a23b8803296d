package com.lannovia.idea.plugin.api.account

import javax.swing.DefaultListCellRenderer

/**
 * Renderer of the module combo of the mapping dialog.
 */
class CustomComboBoxRenderer : DefaultListCellRenderer()
