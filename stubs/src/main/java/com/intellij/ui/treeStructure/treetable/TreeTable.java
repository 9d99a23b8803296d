// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.table.JBTable;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A table whose rows are the visible rows of a tree; the tree column draws the tree, and selection is shared. */
public class TreeTable extends JBTable {
    private final TreeTableTree tree;
    private boolean syncing;

    public TreeTable(TreeTableModel model) {
        super(new Rows(model));
        tree = new TreeTableTree(model, this);
        ((Rows) getModel()).tree = tree;
        tree.setRowHeight(getRowHeight());
        setDefaultRenderer(TreeTableModel.class, tree);
        setShowGrid(false);
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                rowsChanged();
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                rowsChanged();
            }
        });
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { SwingUtilities.invokeLater(TreeTable.this::rowsChanged); }
            public void treeNodesInserted(TreeModelEvent e) { SwingUtilities.invokeLater(TreeTable.this::rowsChanged); }
            public void treeNodesRemoved(TreeModelEvent e) { SwingUtilities.invokeLater(TreeTable.this::rowsChanged); }
            public void treeStructureChanged(TreeModelEvent e) { SwingUtilities.invokeLater(TreeTable.this::rowsChanged); }
        });
        tree.addTreeSelectionListener(e -> {
            if (syncing) return;
            syncing = true;
            int row = tree.getRowForPath(tree.getSelectionPath());
            if (row < 0) clearSelection();
            else setRowSelectionInterval(row, row);
            syncing = false;
        });
        // Only one row is carried across here, so a multi-row selection in the table leaves a
        // single row selected in the tree; the platform tree table shares one selection model
        // between the two, so every selected row stays selected in both.
        getSelectionModel().addListSelectionListener(e -> {
            if (syncing) return;
            syncing = true;
            int row = getSelectedRow();
            if (row < 0) tree.clearSelection();
            else tree.setSelectionRow(row);
            syncing = false;
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || getColumnClass(column) != TreeTableModel.class) return;
                Rectangle bounds = tree.getRowBounds(row);
                int x = e.getX() - getCellRect(row, column, false).x;
                if (bounds != null && x < bounds.x && x >= bounds.x - 20 && !tree.getModel().isLeaf(tree.getPathForRow(row).getLastPathComponent())) {
                    TreePath path = tree.getPathForRow(row);
                    if (tree.isExpanded(path)) tree.collapsePath(path);
                    else tree.expandPath(path);
                }
            }
        });
    }

    public TreeTableTree getTree() {
        return tree;
    }

    public void setRootVisible(boolean visible) {
        tree.setRootVisible(visible);
        rowsChanged();
    }

    public void setTreeCellRenderer(TreeCellRenderer renderer) {
        tree.setCellRenderer(renderer);
    }

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null) tree.setRowHeight(rowHeight);
    }

    private void rowsChanged() {
        TreePath selected = tree.getSelectionPath();
        ((Rows) getModel()).fireTableDataChanged();
        syncing = true;
        int row = tree.getRowForPath(selected);
        if (row >= 0) setRowSelectionInterval(row, row);
        syncing = false;
    }

    private static final class Rows extends AbstractTableModel {
        private final TreeTableModel model;
        private TreeTableTree tree;

        Rows(TreeTableModel model) {
            this.model = model;
        }

        @Override
        public int getRowCount() {
            return tree == null ? 0 : tree.getRowCount();
        }

        @Override
        public int getColumnCount() {
            return model.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            TreePath path = tree.getPathForRow(row);
            return path == null ? null : model.getValueAt(path.getLastPathComponent(), column);
        }
    }
}
