// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.notification;

public enum NotificationType {
    INFORMATION, WARNING, ERROR
}
