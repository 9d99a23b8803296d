// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

/** A component that answers data ids for the actions invoked inside it. */
@FunctionalInterface
public interface DataProvider {
    Object getData(String dataId);
}
