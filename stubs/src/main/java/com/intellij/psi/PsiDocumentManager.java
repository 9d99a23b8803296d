// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.java.JavaModel;
import com.intellij.psi.impl.java.JpPlainFile;

import java.util.HashMap;
import java.util.Map;

/** Documents of PSI files: a file made from text has its own; a file on disk gets one with its text. */
public class PsiDocumentManager {
    private final Map<VirtualFile, Document> diskDocuments = new HashMap<>();

    private PsiDocumentManager(JavaModel model) {
    }

    public static PsiDocumentManager getInstance(Project project) {
        return JavaModel.of(project).component(PsiDocumentManager.class, PsiDocumentManager::new);
    }

    public synchronized Document getDocument(PsiFile file) {
        Document document = getCachedDocument(file);
        if (document == null && file.getVirtualFile() != null) {
            document = new DocumentImpl(file.getText());
            diskDocuments.put(file.getVirtualFile(), document);
        }
        if (document != null) ((DocumentImpl) document).setPsiFile(file);
        return document;
    }

    public synchronized Document getCachedDocument(PsiFile file) {
        if (file instanceof JpPlainFile && ((JpPlainFile) file).getDocument() != null) return ((JpPlainFile) file).getDocument();
        return file.getVirtualFile() == null ? null : diskDocuments.get(file.getVirtualFile());
    }

    public synchronized PsiFile getPsiFile(Document document) {
        return ((DocumentImpl) document).getPsiFile();
    }

    /**
     * Does nothing in this stub; IntelliJ reparses the PSI to match the document.
     */
    public void commitDocument(Document document) {
    }

    public void commitAllDocuments() {
    }
}
