// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;

/** Two components side by side (or one above the other when vertical), the first taking the given share. */
public class JBSplitter extends JPanel {
    private final JSplitPane splitPane;
    private final float proportion;

    public JBSplitter(boolean vertical, float proportion) {
        super(new BorderLayout());
        this.proportion = proportion;
        splitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setResizeWeight(proportion);
        splitPane.setBorder(null);
        add(splitPane, BorderLayout.CENTER);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Each time the splitter is shown, the divider returns to the constructor's share and a
        // drag is lost; IntelliJ keeps the dragged proportion.
        SwingUtilities.invokeLater(() -> splitPane.setDividerLocation((double) proportion));
    }

    public JComponent getFirstComponent() {
        return (JComponent) splitPane.getTopComponent();
    }

    public void setFirstComponent(JComponent component) {
        splitPane.setTopComponent(component);
    }

    public JComponent getSecondComponent() {
        return (JComponent) splitPane.getBottomComponent();
    }

    public void setSecondComponent(JComponent component) {
        splitPane.setBottomComponent(component);
    }

    public int getDividerWidth() {
        return splitPane.getDividerSize();
    }

    public void setDividerWidth(int width) {
        splitPane.setDividerSize(width);
    }

    /** True when the components are one above the other. */
    public boolean getOrientation() {
        return splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT;
    }

    public void setOrientation(boolean vertical) {
        splitPane.setOrientation(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
        SwingUtilities.invokeLater(() -> splitPane.setDividerLocation((double) proportion));
    }
}
