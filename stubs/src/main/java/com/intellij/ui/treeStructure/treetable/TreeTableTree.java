// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;
import java.awt.Graphics;

/** The tree of a tree table; it paints the tree column one row at a time. */
public class TreeTableTree extends JTree implements TableCellRenderer {
    private final TreeTable treeTable;
    private int visibleRow;

    public TreeTableTree(TreeTableModel model, TreeTable treeTable) {
        super(model);
        this.treeTable = treeTable;
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, 0, w, treeTable.getHeight());
    }

    @Override
    public void paint(Graphics g) {
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        visibleRow = row;
        return this;
    }
}
