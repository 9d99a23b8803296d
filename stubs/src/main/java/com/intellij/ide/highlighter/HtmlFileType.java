// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

public final class HtmlFileType implements FileType {
    public static final HtmlFileType INSTANCE = new HtmlFileType();

    @Override
    public String getName() {
        return "HTML";
    }

    @Override
    public String getDefaultExtension() {
        return "html";
    }
}
