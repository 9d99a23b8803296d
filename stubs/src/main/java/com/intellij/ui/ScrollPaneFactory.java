// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import com.intellij.ui.components.JBScrollPane;

import javax.swing.JScrollPane;
import java.awt.Component;

public class ScrollPaneFactory {
    public static JScrollPane createScrollPane(Component view) {
        return new JBScrollPane(view);
    }
}
