// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.impl.MessageBusImpl;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A project opened on a folder of the disk; it stays open until disposed. */
public class ProjectImpl extends ComponentManagerImpl implements Project {
    private static final List<Project> OPEN = new CopyOnWriteArrayList<>();
    private final String basePath;
    private final MessageBus messageBus = new MessageBusImpl();
    private volatile boolean disposed;

    public ProjectImpl(String basePath) {
        this.basePath = new File(basePath).getAbsoluteFile().toPath().normalize().toString().replace(File.separatorChar, '/');
        OPEN.add(this);
    }

    /** The open projects, the last opened first. */
    public static List<Project> getOpenProjects() {
        List<Project> list = new java.util.ArrayList<>(OPEN);
        java.util.Collections.reverse(list);
        return list;
    }

    @Override
    public String getName() {
        return new File(basePath).getName();
    }

    @Override
    public String getBasePath() {
        return basePath;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public MessageBus getMessageBus() {
        return messageBus;
    }

    @Override
    public void dispose() {
        disposed = true;
        OPEN.remove(this);
    }
}
