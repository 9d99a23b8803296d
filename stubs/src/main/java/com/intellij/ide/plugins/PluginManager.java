// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The installed plug-ins: those the host has loaded from a plugin.xml. */
public class PluginManager {
    private static final List<IdeaPluginDescriptor> PLUGINS = new CopyOnWriteArrayList<>();

    public static IdeaPluginDescriptor[] getPlugins() {
        return PLUGINS.toArray(new IdeaPluginDescriptor[0]);
    }

    public static void addPlugin(IdeaPluginDescriptor descriptor) {
        PLUGINS.add(descriptor);
    }
}
