// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor.colors;

@FunctionalInterface
public interface EditorColorsScheme {
    String getName();
}
