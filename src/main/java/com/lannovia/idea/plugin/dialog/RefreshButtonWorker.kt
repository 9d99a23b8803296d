/*
 * Reloads the account tree off the event thread. doInBackground asks MakeJTreeNode for fresh node
 * data, builds a DefaultTreeModel from it, and stores both on the dialog and, serialized, in a
 * saved copy of Settings. done then shows the new model, or the model passed in when none was
 * built. Its finally block resets the refresh button text and re-enables the tree and button,
 * whether the refresh worked or not.
 */
package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.api.account.MakeJTreeNode
import com.lannovia.idea.plugin.settings.Settings
import com.lannovia.idea.plugin.settings.xml.XmlSerializer

import javax.swing.SwingWorker
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeModel

class RefreshButtonWorker(
    private val gui: AccountAddDialogGUI,
    private val model: TreeModel?,
) : SwingWorker<Void, Void>() {

    /**
     * Written only in doInBackground and read in done. It stays null when refreshTree returns null
     * or an exception is thrown before it is set.
     */
    private var res: DefaultTreeModel? = null

    override fun doInBackground(): Void? {
        try {
            val mkNode = MakeJTreeNode(gui.settingBinder, gui.myProject!!)
            // A null result from refreshTree skips the whole update, leaving the settings and the
            // dialog fields unchanged.
            mkNode.refreshTree()?.also {
                res = DefaultTreeModel(mkNode.makeTreeNode(it))
                (gui.settingBinder.read() as Settings).copy().also { setting ->
                    setting.treeNodes = XmlSerializer.serializeObj(it)
                    setting.treeNodesJTree = XmlSerializer.serializeObj(res!!)
                    gui.treeNodes = it
                    gui.treeNodesJTree = res
                    gui.settingBinder.save(setting)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun done() {
        try {
            if (res != null) {
                gui.treeNode!!.model = res
            } else {
                // Without a new model, the tree gets the model given to the constructor.
                gui.treeNode!!.model = model
            }
            gui.treeNode!!.repaint()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            gui.refreshButton!!.text = MyBundle.message("app.setting.accountAddDialogGUI.refreshButton.text")
            gui.treeNode!!.isEnabled = true
            gui.refreshButton!!.isEnabled = true
            // Lets the dialog re-evaluate its OK button now that the tree is usable again.
            gui.flagIsOkEnable()
        }

    }
}
