// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named string values kept per project (a project service). */
public class PropertiesComponent {
    /**
     * Values live only in memory here; IntelliJ persists them.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static PropertiesComponent getInstance(Project project) {
        return project.getService(PropertiesComponent.class);
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, String value) {
        if (value == null) values.remove(name);
        else values.put(name, value);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = values.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
