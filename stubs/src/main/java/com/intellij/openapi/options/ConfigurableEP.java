// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A settings page declared in plugin.xml (applicationConfigurable / projectConfigurable). */
public final class ConfigurableEP {
    public static final List<ConfigurableEP> EXTENSIONS = new CopyOnWriteArrayList<>();
    public final String id;
    public final String parentId;
    public final String displayName;
    public final String instanceClass;

    public ConfigurableEP(String id, String parentId, String displayName, String instanceClass) {
        this.id = id;
        this.parentId = parentId;
        this.displayName = displayName;
        this.instanceClass = instanceClass;
    }

    /** A new page object: its class's (Project) constructor where it has one, else the no-argument one. */
    public Configurable createConfigurable(Project project) throws ReflectiveOperationException {
        Class<?> c = Class.forName(instanceClass, true, ConfigurableEP.class.getClassLoader());
        for (Constructor<?> ctor : c.getDeclaredConstructors()) {
            if (ctor.getParameterCount() == 1 && ctor.getParameterTypes()[0] == Project.class) {
                ctor.setAccessible(true);
                return (Configurable) ctor.newInstance(project);
            }
        }
        Constructor<?> ctor = c.getDeclaredConstructor();
        ctor.setAccessible(true);
        return (Configurable) ctor.newInstance();
    }
}
