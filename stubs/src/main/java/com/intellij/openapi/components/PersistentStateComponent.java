// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.components;

/** A service whose state the host keeps; loadState hands a state in, getState gives it back. */
public interface PersistentStateComponent<T> {
    T getState();

    void loadState(T state);
}
