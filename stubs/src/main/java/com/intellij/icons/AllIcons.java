// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/** The platform's own icons; the stand-in has no art for them, so they are blank. */
public class AllIcons {
    public static final class General {
        public static final Icon Add = EmptyIcon.create(16, 16);
        public static final Icon Remove = EmptyIcon.create(16, 16);
    }

    public static final class Actions {
        public static final Icon Edit = EmptyIcon.create(16, 16);
    }
}
