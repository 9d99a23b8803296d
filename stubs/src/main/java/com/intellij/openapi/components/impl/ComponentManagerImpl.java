// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Services of the application or of one project: one lazily created instance per class. */
public abstract class ComponentManagerImpl implements ComponentManager {
    private static final Map<String, String> APP_SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, String> PROJECT_SERVICES = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    /** plugin.xml: serviceInterface (or the implementation itself) -> serviceImplementation. */
    public static void registerService(boolean projectLevel, String serviceInterface, String implementation) {
        (projectLevel ? PROJECT_SERVICES : APP_SERVICES).put(serviceInterface, implementation);
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        synchronized (services) {
            if (!services.containsKey(serviceClass)) services.put(serviceClass, create(serviceClass));
            return serviceClass.cast(services.get(serviceClass));
        }
    }

    private Object create(Class<?> serviceClass) {
        String impl = (this instanceof Project ? PROJECT_SERVICES : APP_SERVICES).get(serviceClass.getName());
        try {
            // A class with no registration is built itself, so any concrete class works as a
            // service here, unlike the platform, which only builds declared or @Service classes.
            Class<?> c = impl == null ? serviceClass : Class.forName(impl, true, serviceClass.getClassLoader());
            if (c.isInterface() || Modifier.isAbstract(c.getModifiers())) return null;
            for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                if (p.length == 1 && p[0].isInstance(this)) {
                    ctor.setAccessible(true);
                    return ctor.newInstance(this);
                }
            }
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
        }
    }
}
