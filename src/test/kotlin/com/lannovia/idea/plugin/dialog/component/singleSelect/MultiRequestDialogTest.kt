/*
 * Tests MultiRequestDialog.FilteredTreeModel over a DefaultTreeModel. The filter hides a
 * non-matching child, so a match that sits at underlying index 1 must be reported at index 0 by
 * getChild, by getIndexOfChild and in the childIndices of change events.
 */
package com.lannovia.idea.plugin.dialog.component.singleSelect

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.DefaultTreeModel

// The export dialog's search filter: indexes and change events agree with the rows shown.
class MultiRequestDialogTest {

    @Test
    fun aFilteredChildKeepsItsShownIndex() {
        val root = ComboBoxTreeNode(MultiRequestData("endpoint", "file"))
        val hidden = ComboBoxTreeNode(MultiRequestData("listUsers"))
        val shown = ComboBoxTreeNode(MultiRequestData("getOrder"))
        root.add(hidden)
        root.add(shown)
        val model = MultiRequestDialog.FilteredTreeModel(DefaultTreeModel(root))
        val changed = mutableListOf<TreeModelEvent>()
        // Only treeNodesChanged events are recorded. The other callbacks are ignored.
        model.addTreeModelListener(object : TreeModelListener {
            override fun treeNodesChanged(e: TreeModelEvent) { changed += e }
            override fun treeNodesInserted(e: TreeModelEvent) {}
            override fun treeNodesRemoved(e: TreeModelEvent) {}
            override fun treeStructureChanged(e: TreeModelEvent) {}
        })
        // "order" matches "getOrder" despite the capital O, so matching here ignores case.
        // "listUsers" is hidden.
        model.setFilter("order")

        assertSame(shown, model.getChild(root, 0))
        assertEquals(0, model.getIndexOfChild(root, shown))
        // Fired through the filtered model, the event must carry the shown index 0, not the
        // underlying index 1.
        model.nodeChanged(shown)
        assertArrayEquals(intArrayOf(0), changed.single().childIndices)
    }
}
