// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.content;

import javax.swing.JComponent;

/** The ordered tabs of a tool window and which one is selected. */
public interface ContentManager {
    JComponent getComponent();

    void addContent(Content content);

    void removeAllContents(boolean dispose);

    Content getContent(int index);

    Content[] getContents();

    Content getSelectedContent();

    void setSelectedContent(Content content);

    void addContentManagerListener(ContentManagerListener listener);
}
