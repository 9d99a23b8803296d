// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Predicate;

/** A modal dialog: the subclass's centre panel over its buttons; the window is made only when it is shown. */
public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;
    /**
     * Test hook: when set, a shown dialog is handed to it instead of a person (and no window opens);
     * true presses OK. Without it, a headless run cancels every dialog.
     */
    public static volatile Predicate<DialogWrapper> testAnswer;

    private final Action okAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doOKAction();
        }
    };
    private final Action cancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCancelAction();
        }
    };
    private String title;
    private Dimension size;
    private JComponent centerPanel;
    private JDialog dialog;
    private int exitCode = CANCEL_EXIT_CODE;

    /**
     * The canBeParent argument is ignored here. In IntelliJ it decides whether this dialog may act
     * as the parent of dialogs opened from it.
     */
    protected DialogWrapper(boolean canBeParent) {
    }

    protected void init() {
        centerPanel = createCenterPanel();
    }

    protected abstract JComponent createCenterPanel();

    protected Action[] createActions() {
        return new Action[]{okAction, cancelAction};
    }

    public Action getOKAction() {
        return okAction;
    }

    public Action getCancelAction() {
        return cancelAction;
    }

    /**
     * This stub closes with OK even while the OK action is disabled, and a test answer of true
     * does the same. IntelliJ's version closes only when the OK action is enabled.
     */
    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    public void close(int exitCode) {
        this.exitCode = exitCode;
        if (dialog != null) dialog.dispose();
    }

    protected Point getInitialLocation() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (dialog != null) dialog.setTitle(title);
    }

    public void setSize(int width, int height) {
        size = new Dimension(width, height);
        if (dialog != null) dialog.setSize(size);
    }

    public Dimension getSize() {
        if (dialog != null) return dialog.getSize();
        if (size != null) return new Dimension(size);
        return centerPanel == null ? new Dimension() : centerPanel.getPreferredSize();
    }

    public boolean isOKActionEnabled() {
        return okAction.isEnabled();
    }

    public void setOKActionEnabled(boolean enabled) {
        okAction.setEnabled(enabled);
    }

    public boolean isOK() {
        return exitCode == OK_EXIT_CODE;
    }

    public void show() {
        showAndGet();
    }

    /** Shows the dialog and waits until it closes; true when it was closed by OK. */
    public boolean showAndGet() {
        exitCode = CANCEL_EXIT_CODE;
        Predicate<DialogWrapper> answer = testAnswer;
        if (answer != null) {
            if (answer.test(this)) doOKAction();
        } else if (GraphicsEnvironment.isHeadless()) {
            System.err.println("Headless: dialog \"" + title + "\" cancelled");
        } else if (EventQueue.isDispatchThread()) {
            showModal();
        } else {
            try {
                EventQueue.invokeAndWait(this::showModal);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return isOK();
    }

    private void showModal() {
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        JPanel root = new JPanel(new BorderLayout(8, 8));
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        if (centerPanel != null) root.add(centerPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Action action : createActions()) buttons.add(new JButton(action));
        root.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(root);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancelAction();
            }
        });
        if (size != null) dialog.setSize(size);
        else dialog.pack();
        Point location = getInitialLocation();
        if (location != null) dialog.setLocation(location);
        else dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        // A new window is built on each show, so the same wrapper can be shown again. In IntelliJ,
        // closing the dialog disposes it.
        dialog = null;
    }
}
