// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Color;
import java.awt.Component;

/** A tree cell of text fragments, each with its own colour, and an icon; subclasses fill it per cell. */
public abstract class ColoredTreeCellRenderer extends JLabel implements TreeCellRenderer {
    private final StringBuilder html = new StringBuilder();

    public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded,
                                               boolean leaf, int row, boolean hasFocus);

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        clear();
        setOpaque(selected);
        setBackground(UIManager.getColor("Tree.selectionBackground"));
        setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    public void clear() {
        html.setLength(0);
        setText("");
        setIcon(null);
    }

    public void append(String fragment) {
        append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }

    public void append(String fragment, SimpleTextAttributes attributes) {
        // Fragments are joined as escaped HTML in one label, so a fragment's own <, > and & show
        // as text. IntelliJ's renderer paints each fragment directly rather than parsing HTML.
        String text = fragment.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;");
        Color color = attributes.getFgColor();
        html.append(color == null ? text : String.format("<font color='#%06x'>%s</font>", color.getRGB() & 0xffffff, text));
        setText("<html>" + html + "</html>");
    }
}
