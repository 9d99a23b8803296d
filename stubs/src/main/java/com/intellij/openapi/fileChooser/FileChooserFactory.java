// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;

import javax.swing.JFileChooser;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

/** Save and open dialogs on Swing's file chooser. */
public class FileChooserFactory {
    /**
     * Test hook: when set, it picks the file instead of a person: given the suggested file name
     * (null for an open dialog), it returns the file, or null to cancel. Without it, a headless run cancels.
     */
    public static volatile Function<String, File> testAnswer;
    private static final FileChooserFactory INSTANCE = new FileChooserFactory();

    public static FileChooserFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The project argument is ignored and the dialog gets no parent component, while the IntelliJ
     * Platform uses the project to place its file dialog.
     */
    public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Project project) {
        return createSaveFileDialog(descriptor, (Component) null);
    }

    public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Component parent) {
        return (baseDir, filename) -> {
            File file = pick(descriptor, parent, baseDir, filename, true);
            return file == null ? null : new VirtualFileWrapper(file);
        };
    }

    /**
     * At most one file comes back, because this stub's descriptor drops chooseMultiple. The
     * IntelliJ Platform can return several chosen files.
     */
    public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
        return (p, toSelect) -> {
            VirtualFile base = toSelect.length > 0 ? toSelect[0] : null;
            File file = pick(descriptor, parent, base, null, false);
            VirtualFile chosen = file == null ? null : LocalFileSystem.getInstance().findFileByIoFile(file);
            return chosen == null ? new VirtualFile[0] : new VirtualFile[]{chosen};
        };
    }

    private static File pick(FileChooserDescriptor descriptor, Component parent, VirtualFile base, String filename, boolean save) {
        Function<String, File> answer = testAnswer;
        // When a test has set testAnswer, it decides the file and no dialog is shown.
        if (answer != null) return answer.apply(filename);
        if (GraphicsEnvironment.isHeadless()) return null;
        AtomicReference<File> result = new AtomicReference<>();
        ApplicationManager.getApplication().invokeAndWait(() -> {
            JFileChooser chooser = new JFileChooser(base == null ? null : base.getPath());
            chooser.setDialogTitle(descriptor.getTitle());
            chooser.setFileSelectionMode(descriptor.isChooseFolders()
                    ? descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY
                    : JFileChooser.FILES_ONLY);
            if (filename != null) chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), filename));
            int option = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
            if (option == JFileChooser.APPROVE_OPTION) result.set(chooser.getSelectedFile());
        });
        return result.get();
    }
}
