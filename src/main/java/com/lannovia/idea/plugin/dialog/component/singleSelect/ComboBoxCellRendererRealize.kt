/*
 * Concrete subclass with no changes, so the abstract row renderer can be instantiated.
 */
package com.lannovia.idea.plugin.dialog.component.singleSelect

class ComboBoxCellRendererRealize : ComboBoxCellRenderer()
