// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;

import java.util.concurrent.Future;

public interface Application extends ComponentManager {
    void invokeLater(Runnable runnable);

    void invokeLater(Runnable runnable, ModalityState state);

    void invokeAndWait(Runnable runnable);

    Future<?> executeOnPooledThread(Runnable runnable);

    <T> T runReadAction(Computable<T> computation);

    void runReadAction(Runnable action);

    void runWriteAction(Runnable action);
}
