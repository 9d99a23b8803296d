// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.fileChooser;

public class FileSaverDescriptor extends FileChooserDescriptor {
    public FileSaverDescriptor(String title, String description) {
        super(true, false, false, false, false, false);
        withTitle(title);
        withDescription(description);
    }
}
