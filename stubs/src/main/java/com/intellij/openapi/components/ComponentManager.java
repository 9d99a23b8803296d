// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;

/** Holder of services: one lazily created instance per class. */
public interface ComponentManager extends Disposable {
    <T> T getService(Class<T> serviceClass);
}
