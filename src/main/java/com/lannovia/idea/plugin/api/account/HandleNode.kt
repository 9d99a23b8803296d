/*
 * Offers the actions for a clicked tree node in a popup and starts the matching work. Adding an
 * HTTP entry leads to a project creation dialog. Adding or renaming a folder asks for a name and
 * starts one of four SwingWorkers, picked by the action and by whether the node belongs to the
 * interface or schema tree. The workers call back into this instance for error balloons, for
 * finding the project above a node and for saving the tree. That save completes the future that
 * addNode returns.
 */
package com.lannovia.idea.plugin.api.account

import com.api.helper.MyBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint
import com.lannovia.idea.plugin.dialog.CreateProjectDialog
import com.lannovia.idea.plugin.settings.SettingBinder
import java.awt.Component
import java.awt.Point
import java.util.concurrent.CompletableFuture
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

class HandleNode {
    /**
     * There is one future per HandleNode. DataPresentWorker completes it, which happens only after
     * a successful interface folder add or rename that yields a non-null map. A CompletableFuture
     * keeps its first value, so later completions on the same instance are ignored.
     */
    val completableFuture: CompletableFuture<Pair<MutableMap<String, TreeNode>?, DefaultTreeModel>> = CompletableFuture()

    /**
     * Shows the action popup at point over component and returns the future at once, before the
     * user picks anything.
     */
    fun addNode(
        node: TreeNode,
        component: Component,
        point: Point,
        url: String,
        token: String,
        myProject: Project,
        nowDefaultNode: DefaultMutableTreeNode,
        tree: JTree,
        settingBinder: SettingBinder,
        createNodeType: CreateNodeType
    ):CompletableFuture<Pair<MutableMap<String, TreeNode>?, DefaultTreeModel>>{
        // The node type decides the actions: a team can gain a project, a project a subfolder, and
        // a folder can also be renamed.
        val handleNodeEnumList = mutableListOf<HandleNodeEnum>()
        when (node.type) {
            NodeType.PROJECT -> {
                handleNodeEnumList.add(HandleNodeEnum.ADD_DIR)
            }
            NodeType.FOLDER -> {
                handleNodeEnumList.add(HandleNodeEnum.ADD_DIR)
                handleNodeEnumList.add(HandleNodeEnum.REPLACE_NAME)
            }
            else -> {
                handleNodeEnumList.add(HandleNodeEnum.ADD_HTTP)
            }
        }

        // Each branch above adds at least one action, so this check always passes.
        if (handleNodeEnumList.isNotEmpty()) {
            // One MakeJTreeNode is made per popup and passed to whichever worker the chosen action
            // starts.
            val makeJTreeNode = MakeJTreeNode(settingBinder, myProject)
            val popup =
                JBPopupFactory.getInstance().createPopupChooserBuilder(handleNodeEnumList).setItemChosenCallback { it ->
                    when (it) {
                        HandleNodeEnum.ADD_HTTP -> {
                            openCreateProjectDialog(node, url, token, myProject)
                        }
                        HandleNodeEnum.ADD_DIR -> {
                            // showInputDialog returns null when cancelled, so let then starts no
                            // worker. The typed text is trimmed later by the worker.
                            Messages.showInputDialog(
                                null as Project?,
                                MyBundle.message("app.setting.accountAddDialogGUI.teamName.text"),
                                MyBundle.message("app.setting.accountAddDialogGUI.addSonFolder.text"),
                                IsDarkTheme.addProjectAndFolder(node.type)
                            )?.let {
                                // createNodeType selects the interface or the schema worker; if it
                                // is neither, nothing starts.
                                if (createNodeType == CreateNodeType.INTERFACE_NODE) {
                                    addF(node, url, token, it, nowDefaultNode, tree, makeJTreeNode,settingBinder,myProject)
                                }
                                if (createNodeType == CreateNodeType.SCHEMA_NODE) {
                                    addSF(node, url, token, it, nowDefaultNode, tree, makeJTreeNode,settingBinder,myProject)
                                }
                            }
                        }

                        HandleNodeEnum.REPLACE_NAME -> {
                            // The dialog is pre-filled with the current name, and
                            // MyInputDialogValidator decides whether the entry can be confirmed.
                            Messages.showInputDialog(
                                null as Project?,
                                MyBundle.message("app.setting.accountAddDialogGUI.teamName.text"),
                                MyBundle.message("app.setting.accountAddDialogGUI.replaceName.text"),
                                IsDarkTheme.addProjectAndFolder(node.type),
                                node.name,
                                MyInputDialogValidator()
                            )?.let {
                                if (createNodeType == CreateNodeType.INTERFACE_NODE) {
                                    editF(node, url, token, it, nowDefaultNode, tree, makeJTreeNode,settingBinder,myProject)
                                }
                                if (createNodeType == CreateNodeType.SCHEMA_NODE) {
                                    editSF(node, url, token, it, nowDefaultNode, tree, makeJTreeNode,settingBinder,myProject)
                                }
                            }

                        }
                        else -> {
                        }
                    }
                }.setRenderer(MyListCellRenderer()).createPopup()
            // The popup is placed at point in the coordinates of component.
            popup.show(RelativePoint(component, point))
        }
        return completableFuture
    }

    private fun openCreateProjectDialog(
        node: TreeNode,
        url: String,
        token: String,
        myProject: Project
    ) {
        // The member request runs on a pooled thread. The modal dialog is shown on the event
        // dispatch thread.
        ApplicationManager.getApplication().executeOnPooledThread(Runnable {
            // A failed lookup ends here without a dialog. On success, second is read as the
            // Boolean that the dialog constructor takes.
            val bool = VerifyRequest().acquireMemberNum(url, token, node.key, myProject)
            if (bool.first == AccountRes.SUCCESS) {
                ApplicationManager.getApplication().invokeLater {
                    val createProjectDialog = CreateProjectDialog(node.name, node.key, bool.second as Boolean)
                    // showAndGet blocks until the dialog closes and is true only on OK, so
                    // cancelling creates nothing.
                    if (createProjectDialog.showAndGet()) {
                        val addProjectDto = createProjectDialog.addProjectDto
                        ApplicationManager.getApplication().executeOnPooledThread(Runnable {
                            // The creation result is not read, so this path does not change the
                            // JTree.
                            VerifyRequest().createProject(addProjectDto!!, url, token)
                        })
                    }
                }
            }
        })
    }

    /**
     * Every failure reported by the workers shows the same sticky balloon, whatever the cause.
     */
    internal fun handlerError(project: Project) {
        AccountStickyBalloon.showBalloon(
            project,
            MyBundle.message("ideaPlugin.name"),
            NotificationBalloon.CAN_NOT_UPLOAD_CHECK.desc
        )
    }

    // Walks up the tree until it reaches the enclosing project node.
    fun acquireNodeTypeIsProject(nowDefaultNode: DefaultMutableTreeNode): Pair<TreeNode, DefaultMutableTreeNode> {
        // Example: for a folder inside a folder inside a project, this returns the project's pair
        // after two steps up. If no ancestor is a project, the root's null parent makes the cast
        // throw, and the calling workers catch that.
        return when ((nowDefaultNode.userObject as TreeNode).type) {
            NodeType.PROJECT -> {
                Pair((nowDefaultNode.userObject as TreeNode), nowDefaultNode)
            }
            else -> {
                val parent = nowDefaultNode.parent as DefaultMutableTreeNode
                return acquireNodeTypeIsProject(parent)
            }
        }
    }

    internal fun dataPresent(settingBinder: SettingBinder,treeNode: JTree,makeJTreeNode: MakeJTreeNode){
        // A SwingWorker runs only once, so each call builds a new one.
        val worker = DataPresentWorker(settingBinder,makeJTreeNode,treeNode,this)
        worker.execute()
    }

    private fun addF(
        node: TreeNode,
        url: String,
        token: String,
        fileName: String,
        nowDefaultNode: DefaultMutableTreeNode,
        tree: JTree,
        makeJTreeNode: MakeJTreeNode,
        settingBinder: SettingBinder,
        myProject: Project
    ) {
        // Unlike the schema variant, this worker also receives settingBinder and makeJTreeNode,
        // which it uses to save the tree after a success.
        val worker = AddFolderWorker(
            node, url, token, fileName, nowDefaultNode, tree, this, settingBinder, makeJTreeNode,myProject
        )
        worker.execute()
    }

    private fun addSF(
        node: TreeNode,
        url: String,
        token: String,
        fileName: String,
        nowDefaultNode: DefaultMutableTreeNode,
        tree: JTree,
        makeJTreeNode: MakeJTreeNode,
        settingBinder: SettingBinder,
        myProject: Project
    ) {
        val worker = AddSchemaFolderWorker(
            node, url, token, fileName, nowDefaultNode, tree, this,myProject
        )
        worker.execute()
    }


    private fun editF(
        node: TreeNode,
        url: String,
        token: String,
        fileName: String,
        nowDefaultNode: DefaultMutableTreeNode,
        tree: JTree,
        makeJTreeNode: MakeJTreeNode,
        settingBinder: SettingBinder,
        myProject: Project
    ) {
        // The edit worker looks up the enclosing project of nowDefaultNode itself through this
        // instance.
        val worker = EditFolderWorker(
            nowDefaultNode, this, node, url, token, fileName, makeJTreeNode, tree, settingBinder,myProject
        )
        worker.execute()
    }

    private fun editSF(
        node: TreeNode,
        url: String,
        token: String,
        fileName: String,
        nowDefaultNode: DefaultMutableTreeNode,
        tree: JTree,
        makeJTreeNode: MakeJTreeNode,
        settingBinder: SettingBinder,
        myProject: Project
    ) {
        val worker = EditSchemaFolderWorker(
            nowDefaultNode, this, node, url, token, fileName, makeJTreeNode, tree,myProject
        )
        worker.execute()
    }
}
