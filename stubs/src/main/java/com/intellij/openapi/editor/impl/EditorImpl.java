// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.EditorEx;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.Font;

/** A text area over the document, in a scroll pane. */
public class EditorImpl implements EditorEx {
    private final Document document;
    private final JTextArea textArea = new JTextArea();
    private final JScrollPane scrollPane = new JScrollPane(textArea);
    private final Settings settings = new Settings();
    private EditorColorsScheme colorsScheme = EditorColorsManager.getInstance().getGlobalScheme();

    public EditorImpl(Document document) {
        this.document = document;
        if (document instanceof DocumentImpl) textArea.setDocument(((DocumentImpl) document).getSwingDocument());
        else textArea.setText(document.getText());
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        textArea.setWrapStyleWord(true);
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public EditorSettings getSettings() {
        return settings;
    }

    @Override
    public void setOneLineMode(boolean oneLineMode) {
        // Only the visible row count changes, so Enter still inserts line breaks, unlike the
        // platform's one-line mode.
        textArea.setRows(oneLineMode ? 1 : 0);
    }

    @Override
    public EditorColorsScheme getColorsScheme() {
        return colorsScheme;
    }

    @Override
    public void setColorsScheme(EditorColorsScheme scheme) {
        colorsScheme = scheme;
    }

    @Override
    public EditorColorsScheme createBoundColorSchemeDelegate(EditorColorsScheme customGlobalScheme) {
        // The scheme itself comes back, not a delegate bound to this editor as in the platform.
        return customGlobalScheme != null ? customGlobalScheme : EditorColorsManager.getInstance().getGlobalScheme();
    }

    @Override
    public boolean isViewer() {
        return !textArea.isEditable();
    }

    @Override
    public void setViewer(boolean viewer) {
        textArea.setEditable(!viewer);
    }

    @Override
    public void setHorizontalScrollbarVisible(boolean visible) {
        scrollPane.setHorizontalScrollBarPolicy(visible ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    @Override
    public void setVerticalScrollbarVisible(boolean visible) {
        scrollPane.setVerticalScrollBarPolicy(visible ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED : JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }

    private final class Settings implements EditorSettings {
        /**
         * These flags are only stored: this text area draws no line numbers, folding outline,
         * indent guides or caret row, as the platform's editor does.
         */
        private boolean caretRowShown = true, foldingOutlineShown, lineNumbersShown, indentGuidesShown;

        @Override
        public boolean isUseSoftWraps() {
            return textArea.getLineWrap();
        }

        @Override
        public void setUseSoftWraps(boolean value) {
            textArea.setLineWrap(value);
        }

        @Override
        public boolean isCaretRowShown() {
            return caretRowShown;
        }

        @Override
        public void setCaretRowShown(boolean value) {
            caretRowShown = value;
        }

        @Override
        public boolean isFoldingOutlineShown() {
            return foldingOutlineShown;
        }

        @Override
        public void setFoldingOutlineShown(boolean value) {
            foldingOutlineShown = value;
        }

        @Override
        public boolean isLineNumbersShown() {
            return lineNumbersShown;
        }

        @Override
        public void setLineNumbersShown(boolean value) {
            lineNumbersShown = value;
        }

        @Override
        public boolean isIndentGuidesShown() {
            return indentGuidesShown;
        }

        @Override
        public void setIndentGuidesShown(boolean value) {
            indentGuidesShown = value;
        }
    }
}
