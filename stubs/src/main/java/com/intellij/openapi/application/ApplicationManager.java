// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationImpl;

public class ApplicationManager {
    private static final Application APPLICATION = new ApplicationImpl();

    public static Application getApplication() {
        return APPLICATION;
    }
}
