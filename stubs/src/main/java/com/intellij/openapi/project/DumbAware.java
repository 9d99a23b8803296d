// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.project;

/** Marks what may run while indexes are being built. */
public interface DumbAware {
}
