// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.application;

public final class ModalityState {
    public static final ModalityState NON_MODAL = new ModalityState();

    private ModalityState() {
    }
}
