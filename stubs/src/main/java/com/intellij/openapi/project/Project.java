// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.util.messages.MessageBus;

/** An opened project: a folder on disk with its services and message bus. */
public interface Project extends ComponentManager {
    String getName();

    String getBasePath();

    boolean isDisposed();

    MessageBus getMessageBus();
}
