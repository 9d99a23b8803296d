// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class AnimatedIcon {
    /** The busy icon; the stand-in has no frames for it, so it is blank. */
    public static class Default implements Icon {
        private final Icon blank = EmptyIcon.create(16, 16);

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            blank.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth() {
            return blank.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return blank.getIconHeight();
        }
    }
}
