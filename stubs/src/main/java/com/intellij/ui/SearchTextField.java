// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;

/** A text field for filter text. */
public class SearchTextField extends JPanel {
    private final JTextField textField = new JTextField();

    public SearchTextField() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
    }

    public void addDocumentListener(DocumentListener listener) {
        textField.getDocument().addDocumentListener(listener);
    }

    public String getText() {
        return textField.getText();
    }
}
