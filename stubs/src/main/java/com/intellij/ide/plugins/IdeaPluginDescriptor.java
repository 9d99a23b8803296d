// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
    String getName();

    String getVersion();
}
