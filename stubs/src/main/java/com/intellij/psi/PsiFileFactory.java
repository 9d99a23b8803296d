// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.psi;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.java.JavaModel;
import com.intellij.psi.impl.java.JpPlainFile;

/** Makes in-memory files whose text lives in a document (PsiDocumentManager gives it back). */
public class PsiFileFactory {
    private final JavaModel model;

    private PsiFileFactory(JavaModel model) {
        this.model = model;
    }

    public static PsiFileFactory getInstance(Project project) {
        return JavaModel.of(project).component(PsiFileFactory.class, PsiFileFactory::new);
    }

    /**
     * The stamp, event and copy flags are ignored in this stub, unlike IntelliJ.
     */
    public PsiFile createFileFromText(String name, FileType fileType, CharSequence text, long modificationStamp,
                                      boolean eventSystemEnabled, boolean markAsCopy) {
        return new JpPlainFile(model, null, name, fileType, new DocumentImpl(text));
    }

    public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
        return createFileFromText(name, fileType, text, 0, false, false);
    }
}
