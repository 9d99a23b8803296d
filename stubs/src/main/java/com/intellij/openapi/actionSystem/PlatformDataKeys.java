// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class PlatformDataKeys extends CommonDataKeys {
    public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
}
