// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public class BrowserUtil {
    /** Opens the URL in the system browser; where there is none, says which URL it would open. */
    public static void browse(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            System.err.println("Cannot open the browser: " + e);
        }
        System.out.println("Open in a browser: " + url);
    }
}
