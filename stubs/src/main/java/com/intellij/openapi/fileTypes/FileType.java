// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.fileTypes;

public interface FileType {
    String getName();

    String getDefaultExtension();
}
