// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.fileTypes;

public class FileTypes {
    public static final FileType PLAIN_TEXT = new FileType() {
        @Override
        public String getName() {
            return "PLAIN_TEXT";
        }

        @Override
        public String getDefaultExtension() {
            return "txt";
        }
    };
}
