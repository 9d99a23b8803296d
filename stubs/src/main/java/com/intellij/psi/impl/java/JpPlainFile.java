// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi.impl.java;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A file that is not Java source: a file on disk, or an in-memory file made from text. */
public final class JpPlainFile extends JpElement implements com.intellij.psi.PsiFile {
    private final VirtualFile virtualFile;
    private final String name;
    private final FileType fileType;
    private final Document document;

    /** A file on disk (document null), or one made from text whose content is the document. */
    public JpPlainFile(JavaModel model, VirtualFile virtualFile, String name, FileType fileType, Document document) {
        super(model, null, null);
        this.virtualFile = virtualFile;
        this.name = name;
        this.fileType = fileType;
        this.document = document;
    }

    /** The file type given when made from text, else null. */
    public FileType getFileType() {
        // Null for a file on disk, unlike IntelliJ, where PsiFile.getFileType is never null.
        return fileType;
    }

    /** The document of a file made from text, else null. */
    public Document getDocument() {
        return document;
    }

    @Override
    public String getText() {
        if (document != null) return document.getText();
        if (virtualFile == null) return "";
        try {
            // Always read as UTF-8, unlike IntelliJ, which uses the file's own charset.
            return new String(virtualFile.contentsToByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public TextRange getTextRange() {
        return new TextRange(0, getText().length());
    }

    @Override
    public int getTextOffset() {
        return 0;
    }

    @Override
    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PsiDirectory getContainingDirectory() {
        VirtualFile parentFile = virtualFile == null ? null : virtualFile.getParent();
        return parentFile == null ? null : model.directory(parentFile);
    }

    @Override
    public PsiDirectory getParent() {
        return getContainingDirectory();
    }

    @Override
    public boolean isPhysical() {
        return virtualFile != null;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (virtualFile != null && o instanceof JpPlainFile && virtualFile.equals(((JpPlainFile) o).virtualFile));
    }

    @Override
    public int hashCode() {
        return virtualFile == null ? System.identityHashCode(this) : virtualFile.hashCode();
    }
}
