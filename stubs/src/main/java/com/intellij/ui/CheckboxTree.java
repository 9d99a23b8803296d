// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

/** A tree of check boxes: a click on a node's box checks or clears it and everything below it. */
public class CheckboxTree extends JTree {
    public CheckboxTree(CheckboxTreeCellRenderer cellRenderer, CheckedTreeNode root) {
        super(root);
        setCellRenderer(cellRenderer);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                Rectangle bounds = path == null ? null : getPathBounds(path);
                int boxWidth = new JCheckBox().getPreferredSize().width;
                if (bounds != null && e.getX() < bounds.x + boxWidth && path.getLastPathComponent() instanceof CheckedTreeNode) {
                    CheckedTreeNode node = (CheckedTreeNode) path.getLastPathComponent();
                    setChecked(node, !node.isChecked());
                    repaint();
                }
            }
        });
    }

    /**
     * Only the node and the nodes below it change here. IntelliJ's tree, under its default check
     * policy, can also change the checked state of ancestors. It also toggles nodes with the space
     * key.
     */
    private static void setChecked(CheckedTreeNode node, boolean checked) {
        node.setChecked(checked);
        for (Enumeration<?> children = node.children(); children.hasMoreElements(); ) {
            Object child = children.nextElement();
            if (child instanceof CheckedTreeNode) setChecked((CheckedTreeNode) child, checked);
        }
    }

    /** A check box before a coloured text renderer that subclasses fill per node. */
    public abstract static class CheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer {
        private final JCheckBox checkBox = new JCheckBox();
        private final ColoredTreeCellRenderer textRenderer = new ColoredTreeCellRenderer() {
            @Override
            public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded,
                                              boolean leaf, int row, boolean hasFocus) {
            }
        };

        public CheckboxTreeCellRenderer(boolean opaque) {
            super(new BorderLayout());
            setOpaque(opaque);
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
            add(textRenderer, BorderLayout.CENTER);
        }

        public ColoredTreeCellRenderer getTextRenderer() {
            return textRenderer;
        }

        public abstract void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded,
                                               boolean leaf, int row, boolean hasFocus);

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            textRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            checkBox.setVisible(value instanceof CheckedTreeNode);
            checkBox.setSelected(value instanceof CheckedTreeNode && ((CheckedTreeNode) value).isChecked());
            setBackground(tree.getBackground());
            customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
            return this;
        }
    }
}
