// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor;

public interface EditorSettings {
    boolean isUseSoftWraps();

    void setUseSoftWraps(boolean value);

    boolean isCaretRowShown();

    void setCaretRowShown(boolean value);

    boolean isFoldingOutlineShown();

    void setFoldingOutlineShown(boolean value);

    boolean isLineNumbersShown();

    void setLineNumbersShown(boolean value);

    boolean isIndentGuidesShown();

    void setIndentGuidesShown(boolean value);
}
