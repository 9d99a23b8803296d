// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor;

/** The text behind an editor. */
public interface Document {
    String getText();

    void setText(CharSequence text);
}
