// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.util;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.MediaTracker;
import java.net.URL;

public final class IconLoader {
    /**
     * The image at the path (from the class loader's root, with or without a leading "/"); a blank
     * 16x16 icon where the file is missing or is not a bitmap Swing can read (SVG).
     */
    public static Icon getIcon(String path, Class<?> aClass) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = aClass.getClassLoader();
        // SVG always gives the blank icon in this stub, unlike the platform's loader, which
        // renders SVG icons.
        URL url = name.endsWith(".svg") || loader == null ? null : loader.getResource(name);
        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) return icon;
        }
        return EmptyIcon.create(16, 16);
    }
}
