// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

public interface EditorEx extends Editor {
    void setOneLineMode(boolean oneLineMode);

    EditorColorsScheme getColorsScheme();

    void setColorsScheme(EditorColorsScheme scheme);

    EditorColorsScheme createBoundColorSchemeDelegate(EditorColorsScheme customGlobalScheme);

    boolean isViewer();

    void setViewer(boolean viewer);

    void setHorizontalScrollbarVisible(boolean visible);

    void setVerticalScrollbarVisible(boolean visible);
}
