// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tabs on a JTabbedPane; a change of the selected tab is told to the listeners. */
public class ContentManagerImpl implements ContentManager {
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<Content> contents = new CopyOnWriteArrayList<>();
    private final List<ContentManagerListener> listeners = new CopyOnWriteArrayList<>();

    public ContentManagerImpl() {
        tabs.addChangeListener(e -> {
            Content selected = getSelectedContent();
            if (selected != null) {
                ContentManagerEvent event = new ContentManagerEvent(this, selected);
                listeners.forEach(l -> l.selectionChanged(event));
            }
        });
    }

    @Override
    public JComponent getComponent() {
        return tabs;
    }

    @Override
    public void addContent(Content content) {
        contents.add(content);
        tabs.addTab(content.getDisplayName(), content.getComponent());
    }

    /**
     * The dispose flag is ignored here, and listeners are not told of the removal. IntelliJ
     * disposes the removed contents when the flag is true.
     */
    @Override
    public void removeAllContents(boolean dispose) {
        contents.clear();
        tabs.removeAll();
    }

    @Override
    public Content getContent(int index) {
        return index >= 0 && index < contents.size() ? contents.get(index) : null;
    }

    @Override
    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }

    @Override
    public Content getSelectedContent() {
        return getContent(tabs.getSelectedIndex());
    }

    @Override
    public void setSelectedContent(Content content) {
        int index = contents.indexOf(content);
        if (index >= 0) tabs.setSelectedIndex(index);
    }

    @Override
    public void addContentManagerListener(ContentManagerListener listener) {
        listeners.add(listener);
    }
}
