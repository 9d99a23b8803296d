// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.fileChooser;

/** What a file chooser lets the user pick, and its title. */
public class FileChooserDescriptor {
    private final boolean chooseFiles;
    private final boolean chooseFolders;
    private String title;

    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                                 boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
        this.chooseFiles = chooseFiles;
        this.chooseFolders = chooseFolders;
    }

    public FileChooserDescriptor withTitle(String title) {
        this.title = title;
        return this;
    }

    public FileChooserDescriptor withDescription(String description) {
        // Drops the description, which the IntelliJ Platform shows.
        return this;
    }

    public FileChooserDescriptor withHideIgnored(boolean hideIgnored) {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChooseFiles() {
        return chooseFiles;
    }

    public boolean isChooseFolders() {
        return chooseFolders;
    }
}
