// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
    Result fun(Param param);
}
