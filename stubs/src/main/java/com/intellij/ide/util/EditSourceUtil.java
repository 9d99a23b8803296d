// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util;

import com.intellij.navigation.NavigationItem;

public class EditSourceUtil {
    /**
     * useCurrentWindow is ignored here, unlike in IntelliJ.
     */
    public static void navigate(NavigationItem item, boolean requestFocus, boolean useCurrentWindow) {
        item.navigate(requestFocus);
    }
}
