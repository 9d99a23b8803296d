// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shows its document in an editor made when the field is first displayed; text goes to and from the document. */
public class EditorTextField extends JPanel {
    private final List<EditorSettingsProvider> settingsProviders = new CopyOnWriteArrayList<>();
    private Document document;
    private EditorEx editor;

    /**
     * The project and file type are ignored here. IntelliJ uses the file type to choose the
     * highlighting.
     */
    public EditorTextField(Document document, Project project, FileType fileType) {
        super(new BorderLayout());
        this.document = document;
    }

    public void setDocument(Document document) {
        this.document = document;
        if (editor != null) {
            remove(editor.getComponent());
            editor = null;
            initEditor();
        }
    }

    public String getText() {
        return document == null ? "" : document.getText();
    }

    public void setText(String text) {
        if (document == null) setDocument(new DocumentImpl(text));
        else document.setText(text);
    }

    public Editor getEditor() {
        return editor;
    }

    public void addSettingsProvider(EditorSettingsProvider provider) {
        settingsProviders.add(provider);
        if (editor != null) provider.customizeSettings(editor);
    }

    protected EditorEx createEditor() {
        if (document == null) document = new DocumentImpl("");
        EditorEx created = new EditorImpl(document);
        settingsProviders.forEach(p -> p.customizeSettings(created));
        return created;
    }

    /**
     * The editor is kept after the field leaves the screen. IntelliJ's field releases it in
     * removeNotify and makes a new one when the field is shown again.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (editor == null) initEditor();
    }

    private void initEditor() {
        editor = createEditor();
        add(editor.getComponent(), BorderLayout.CENTER);
        revalidate();
    }
}
