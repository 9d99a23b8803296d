// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class IconUtil {
    /** The icon drawn at the given scale. */
    public static Icon scale(Icon icon, Component ancestor, float scale) {
        // The ancestor argument is ignored in this stub, while the platform method uses it to take
        // that component's scale context into account.
        int width = Math.round(icon.getIconWidth() * scale);
        int height = Math.round(icon.getIconHeight() * scale);
        if (icon instanceof EmptyIcon) return EmptyIcon.create(width, height);
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.translate(x, y);
                g2.scale(scale, scale);
                icon.paintIcon(c, g2, 0, 0);
                g2.dispose();
            }

            @Override
            public int getIconWidth() {
                return width;
            }

            @Override
            public int getIconHeight() {
                return height;
            }
        };
    }
}
