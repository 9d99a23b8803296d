/*
 * Writes the current JTree into the plugin settings in the background. reverseConstruction turns
 * the root into a map. The map, and a DefaultTreeModel rebuilt from it, are written as XML into
 * treeNodes and treeNodesJTree. The pair is then handed to the future held by HandleNode, and the
 * settings are saved.
 */
package com.lannovia.idea.plugin.api.account

import com.lannovia.idea.plugin.settings.SettingBinder
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import javax.swing.JTree
import javax.swing.SwingWorker
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

class DataPresentWorker(
    private val settingBinder: SettingBinder,
    private val makeJTreeNode: MakeJTreeNode,
    private val treeNode:JTree,
    private val handleNode: HandleNode
) : SwingWorker<Void, Void>() {
    override fun doInBackground(): Void? {
        val settings = settingBinder.read().copy()
        val map = makeJTreeNode.reverseConstruction(treeNode.model.root as DefaultMutableTreeNode)
        // A null map leaves the settings copy unchanged, and only the final save runs.
        map?.let {
            settings.treeNodes = XmlSerializer.serializeObj(it)
            val treeNodes = XmlSerializer.serializeObj(map)
            treeNodes?.let { it1 ->
                settings.treeNodes = it1
            }
            val df =  DefaultTreeModel(makeJTreeNode.makeTreeNode(map))
            val treeNodesJTree = XmlSerializer.serializeObj(df)
            treeNodesJTree?.let {it1 ->
                settings.treeNodesJTree = it1
            }
            // The future is completed before save, so its listeners can run before the settings
            // are written.
            handleNode.completableFuture.complete(Pair(map,df))

            settingBinder.save(settings)
        }
        settingBinder.save(settings)
        return null
    }
}
