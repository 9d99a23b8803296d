// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A document held in a Swing text document, so the editors that show it edit it in place. */
public class DocumentImpl implements Document {
    private final PlainDocument swingDocument = new PlainDocument();
    /** The file this document was given for: the document keeps it, and answers it, for as long as it lives. */
    private PsiFile psiFile;

    public DocumentImpl(CharSequence text) {
        setText(text);
    }

    public PsiFile getPsiFile() {
        return psiFile;
    }

    public void setPsiFile(PsiFile psiFile) {
        this.psiFile = psiFile;
    }

    public javax.swing.text.Document getSwingDocument() {
        return swingDocument;
    }

    @Override
    public String getText() {
        try {
            return swingDocument.getText(0, swingDocument.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setText(CharSequence text) {
        try {
            // Needs no write action here; the IntelliJ Platform demands one for document changes.
            swingDocument.replace(0, swingDocument.getLength(), text == null ? "" : text.toString(), null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
