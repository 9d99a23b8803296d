// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.util.text;

public class StringUtil {
    public static String replace(String text, String oldS, String newS) {
        return oldS.isEmpty() ? text : text.replace(oldS, newS);
    }
}
