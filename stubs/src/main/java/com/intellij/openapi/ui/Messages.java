// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Message and input dialogs on Swing's option panes. */
public class Messages {
    /**
     * Test hook: when set, it answers (title, message) instead of a person: an Integer option index
     * for showDialog, a String (null = cancel) for showInputDialog. Without it, a headless run cancels.
     */
    public static volatile BiFunction<String, String, Object> testAnswer;

    public static int showDialog(Project project, String message, String title, String[] options,
                                 int defaultOptionIndex, Icon icon) {
        BiFunction<String, String, Object> answer = testAnswer;
        if (answer != null) return (Integer) answer.apply(title, message);
        if (GraphicsEnvironment.isHeadless()) return -1;
        return onEdt(() -> JOptionPane.showOptionDialog(activeWindow(), message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, icon, options, options[defaultOptionIndex]));
    }

    public static String showInputDialog(Project project, String message, String title, Icon icon) {
        return showInputDialog(project, message, title, icon, null, null);
    }

    /** The text entered, or null when cancelled; OK takes only text the validator accepts. */
    public static String showInputDialog(Project project, String message, String title, Icon icon,
                                         String initialValue, InputValidator validator) {
        BiFunction<String, String, Object> answer = testAnswer;
        if (answer != null) {
            String text = (String) answer.apply(title, message);
            return text == null || accepts(validator, text) ? text : null;
        }
        if (GraphicsEnvironment.isHeadless()) return null;
        return onEdt(() -> {
            String text = initialValue;
            while (true) {
                Object input = JOptionPane.showInputDialog(activeWindow(), message, title, JOptionPane.QUESTION_MESSAGE,
                        icon, null, text);
                if (input == null) return null;
                text = input.toString();
                if (accepts(validator, text)) return text;
            }
        });
    }

    public static Icon getQuestionIcon() {
        return uiIcon("OptionPane.questionIcon");
    }

    public static Icon getWarningIcon() {
        return uiIcon("OptionPane.warningIcon");
    }

    private static boolean accepts(InputValidator validator, String text) {
        return validator == null || validator.checkInput(text) && validator.canClose(text);
    }

    private static Icon uiIcon(String key) {
        Icon icon = UIManager.getIcon(key);
        return icon != null ? icon : EmptyIcon.create(32, 32);
    }

    private static java.awt.Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    private static <T> T onEdt(Supplier<T> dialog) {
        AtomicReference<T> result = new AtomicReference<>();
        ApplicationManager.getApplication().invokeAndWait(() -> result.set(dialog.get()));
        return result.get();
    }
}
