// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi;

public interface Disposable {
    /**
     * This stub gives dispose an empty default body; in the platform it is abstract.
     */
    default void dispose() {
    }
}
