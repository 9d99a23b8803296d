// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

@FunctionalInterface
public interface DataContext {
    Object getData(String dataId);
}
