/*
 * Checkable tree node that holds a MultiRequestData, which it also passes up as its user object.
 */
package com.lannovia.idea.plugin.dialog.component.singleSelect

import com.intellij.ui.CheckedTreeNode

class ComboBoxTreeNode(val multiRequestData: MultiRequestData) :
    CheckedTreeNode(multiRequestData)
