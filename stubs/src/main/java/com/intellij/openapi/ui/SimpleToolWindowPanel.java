// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A content component with its toolbar above it (vertical) or beside it. */
public class SimpleToolWindowPanel extends JPanel {
    private final boolean vertical;
    private JComponent toolbar;
    private JComponent content;

    public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
        // borderless is ignored in this stub; the platform's panel uses it to decide whether to
        // draw a border.
        super(new BorderLayout());
        this.vertical = vertical;
    }

    public JComponent getToolbar() {
        return toolbar;
    }

    public void setToolbar(JComponent toolbar) {
        if (this.toolbar != null) remove(this.toolbar);
        this.toolbar = toolbar;
        if (toolbar != null) add(toolbar, vertical ? BorderLayout.NORTH : BorderLayout.WEST);
        revalidate();
        repaint();
    }

    public JComponent getContent() {
        return content;
    }

    public void setContent(JComponent content) {
        if (this.content != null) remove(this.content);
        this.content = content;
        if (content != null) add(content, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
