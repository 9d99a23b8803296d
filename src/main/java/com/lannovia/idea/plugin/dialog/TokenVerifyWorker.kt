/*
 * Checks an API address and access token against the server off the event thread and reports the
 * outcome in the account panel. doInBackground calls VerifyRequest.verify with the trimmed values
 * and, on SUCCESS, builds the account tree. It then saves a Settings copy holding the address,
 * token and both serialized tree forms, and also puts the tree data on the GUI. done writes a
 * green tick or a red cross with the result's desc to resJLabel, adding a sticky balloon on
 * failure. Its finally block restores the verify button and the input controls.
 */
package com.lannovia.idea.plugin.dialog

import com.api.helper.MyBundle
import com.lannovia.idea.plugin.api.account.AccountRes
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.account.MakeJTreeNode
import com.lannovia.idea.plugin.api.account.NotificationBalloon
import com.lannovia.idea.plugin.api.account.TreeNode
import com.lannovia.idea.plugin.api.account.VerifyRequest
import com.lannovia.idea.plugin.settings.Settings
import com.lannovia.idea.plugin.settings.xml.XmlSerializer

import javax.swing.SwingWorker
import javax.swing.tree.DefaultTreeModel

class TokenVerifyWorker(
    private val url: String,
    private val token: String,
    private val gui: AccountGUI,
) : SwingWorker<Void, Void>() {

    /**
     * Set once verify returns. An exception thrown later, while building or saving, leaves it
     * holding verify's result, and done reports that result.
     */
    private var res: Pair<AccountRes, MutableMap<String, TreeNode>?>? = null

    override fun doInBackground(): Void? {
        try {
            val request = VerifyRequest()
            // Values are trimmed here and again when saved, so spaces around the typed text reach
            // neither the server nor the settings.
            res = request.verify(url.trim(), token.trim())

            res?.also { map ->
                if (AccountRes.SUCCESS == map.first) {
                    val makeNode = MakeJTreeNode(
                        gui.settingBinder,
                        gui.myProject!!
                    )
                    // A null map on SUCCESS makes the !! throw, which is caught below, so nothing
                    // is saved or set on the GUI.
                    val createTree = makeNode.makeTreeNode(map.second!!)
                    (gui.settingBinder.read() as Settings).copy().also { setting ->
                        // The verified address and token are stored with the tree, so the mapping
                        // dialog loads folders with them before Apply.
                        setting.apiServer = url.trim()
                        setting.apiAccessToken = token.trim()
                        gui.treeNodes = map.second
                        if (map.second != null) {
                            map.second?.also {
                                setting.treeNodes = XmlSerializer.serializeObj(it)
                            }
                        }
                        // The model goes to the GUI and its serialized form to settings, so both
                        // hold the same tree.
                        DefaultTreeModel(createTree).also {
                            gui.treeNodesJTree = it
                            setting.treeNodesJTree = XmlSerializer.serializeObj(it)
                        }
                        // All changes are made on the copy and written back in this single save.
                        gui.settingBinder.save(setting)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun done() {
        try {
            res?.also { pair ->
                if (AccountRes.SUCCESS == pair.first) {
                    gui.resJLabel!!.text = "<html><font color=\"green\">\u2713 </font>" +
                            MyBundle.message("app.setting.accountConfigurable.success.text") +
                            "</html>"
                } else {
                    gui.resJLabel!!.text = "<html><font color=\"red\">\u00d7 </font> " +
                            "${pair.first.desc}" +
                            "</html>"
                    AccountStickyBalloon.showBalloonInEDT(
                        gui.myProject,
                        MyBundle.message("ideaPlugin.name"),
                        NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            gui.verifyJButton!!.text = MyBundle.message("app.setting.accountConfigurable.verifyJButton.text")
            gui.verifyJButton!!.isEnabled = true
            // Reset after every verification, successful or not.
            gui.jLabelBoolean = false
            // The address field is re-enabled only when private deployment is selected, because
            // the default option does not take a typed address.
            if (gui.privateDeploymentJB!!.isSelected) {
                gui.addressField!!.isEnabled = true
            }
            gui.apiAccessTokenJText!!.isEnabled = true
            gui.defaultJB!!.isEnabled = true
            gui.privateDeploymentJB!!.isEnabled = true
        }
    }
}
