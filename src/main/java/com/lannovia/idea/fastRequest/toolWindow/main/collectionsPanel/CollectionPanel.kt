/*
 * Supplies a tool window tab with a fixed literal title whose content is one empty BorderLayout
 * panel; setData does nothing.
 */
package com.lannovia.idea.fastRequest.toolWindow.main.collectionsPanel

import com.lannovia.idea.fastRequest.toolWindow.main.toolwindowFactory.AbstractToolWindowJTabled
import java.awt.BorderLayout
import javax.swing.JPanel

class CollectionPanel : AbstractToolWindowJTabled() {

    private var rootPanel: JPanel? = null

    override fun getDisplayName(): String {
        return "接口管理"
    }

    override fun setData() {
    }

    override fun onCreateUI() {
        rootPanel = JPanel(BorderLayout())
        // The panel fills the centre of this tab.
        this.add(rootPanel!!, BorderLayout.CENTER)
    }

}
