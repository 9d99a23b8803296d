// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.launcher;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.impl.ActionPopupMenuImpl;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.pom.PsiNavigationSupport;
import com.intellij.ui.content.ContentFactory;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The IDE window: the project's Java files, the file view with its gutter, the tool window, and the menus. */
final class IdeWindow extends JFrame implements DataProvider {
    private static final Set<String> SKIPPED_DIRS = Set.of("target", "build", "out", "node_modules", ".git", ".idea", ".gradle");
    private final Launcher launcher;
    private final JavaFileView fileView;
    private final JList<String> fileList;
    private final List<String> files;
    private final DataProvider data;

    IdeWindow(Launcher launcher) {
        super(launcher.project.getName() + " - " + launcher.pluginName);
        this.launcher = launcher;
        fileView = new JavaFileView(launcher.project, launcher.lineMarkerProviders);
        files = javaFiles(Path.of(launcher.project.getBasePath()));
        fileList = new JList<>(files.toArray(new String[0]));
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(list, value, index, selected, focus);
                String path = (String) value;
                int slash = path.lastIndexOf('/');
                setText("<html>" + path.substring(slash + 1) + " <font color='gray'>" + path.substring(0, Math.max(slash, 0)) + "</font></html>");
                return this;
            }
        });
        fileList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && fileList.getSelectedValue() != null) open(fileList.getSelectedValue(), -1);
        });
        PsiNavigationSupport.setOpener((project, file, offset, requestFocus) -> {
            String relative = Path.of(launcher.project.getBasePath()).relativize(file.toNioPath()).toString().replace('\\', '/');
            fileView.open(file, offset);
            if (files.contains(relative)) fileList.setSelectedValue(relative, true);
            if (requestFocus) toFront();
        });

        JPanel root = new JPanel(new BorderLayout());
        data = dataId -> CommonDataKeys.PROJECT.is(dataId) ? launcher.project
                : CommonDataKeys.NAVIGATABLE.is(dataId) ? fileView.getData(dataId) : null;
        JSplitPane editorAndFiles = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(fileList), fileView);
        editorAndFiles.setDividerLocation(260);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorAndFiles, toolWindows());
        main.setResizeWeight(0.5);
        main.setDividerLocation(760);
        root.add(main, BorderLayout.CENTER);
        setContentPane(new DataPanel(data, root));
        setJMenuBar(menuBar());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1600, 950);
        setLocationRelativeTo(null);
        if (!files.isEmpty()) fileList.setSelectedIndex(0);
    }

    /** The menu bar's actions see the same data as the window's content. */
    @Override
    public Object getData(String dataId) {
        return data.getData(dataId);
    }

    private void open(String relative, int offset) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(launcher.project.getBasePath(), relative));
        if (file != null) fileView.open(file, offset);
    }

    /** Each registered tool window, filled by its factory (or saying that the factory is not built yet). */
    private JPanel toolWindows() {
        JTabbedPane tabs = new JTabbedPane();
        launcher.toolWindowFactories.forEach((id, factoryClass) -> {
            ToolWindow toolWindow = ToolWindowManager.getInstance(launcher.project).getToolWindow(id);
            // Every factory is built and filled when the window opens, unlike the IDE, which
            // creates a tool window's content the first time it is shown.
            Object factory = Launcher.create(factoryClass, "tool window factory");
            try {
                if (factory instanceof ToolWindowFactory) ((ToolWindowFactory) factory).createToolWindowContent(launcher.project, toolWindow);
                else toolWindow.getContentManager().addContent(ContentFactory.getInstance()
                        .createContent(new JLabel("Not built yet: " + factoryClass), id, false));
            } catch (RuntimeException | LinkageError e) {
                System.out.println("Tool window " + id + " failed: " + e);
                e.printStackTrace();
            }
            JPanel holder = new JPanel(new BorderLayout());
            holder.add(toolWindow.getComponent(), BorderLayout.CENTER);
            tabs.addTab(id, holder);
        });
        JPanel panel = new JPanel(new BorderLayout());
        // A single tool window is shown without a tab strip; the tabs appear only when there are
        // two or more.
        panel.add(tabs.getTabCount() == 1 ? tabs.getComponentAt(0) : tabs, BorderLayout.CENTER);
        return panel;
    }

    private JMenuBar menuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem settings = new JMenuItem("Settings...");
        settings.addActionListener(e -> ShowSettingsUtil.getInstance().showSettingsDialog(launcher.project, null));
        file.add(settings);
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> System.exit(0));
        file.add(exit);
        bar.add(file);
        JMenu tools = new JMenu("Tools");
        ActionPopupMenuImpl.fill(tools, launcher.menuActions, "MainMenu");
        bar.add(tools);
        return bar;
    }

    /**
     * Only .java files are listed, and a path is dropped if any folder on it is named in
     * SKIPPED_DIRS, unlike the IDE's project view, which shows every file.
     */
    private static List<String> javaFiles(Path base) {
        try (Stream<Path> walk = Files.walk(base)) {
            return walk.filter(p -> p.toString().endsWith(".java") && Files.isRegularFile(p))
                    .map(base::relativize)
                    .filter(p -> { for (Path part : p) if (SKIPPED_DIRS.contains(part.toString())) return false; return true; })
                    .map(p -> p.toString().replace('\\', '/')).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The window's content: answers the project (and the open file) to the actions run in it. */
    private static final class DataPanel extends JPanel implements DataProvider {
        private final DataProvider data;

        DataPanel(DataProvider data, JPanel content) {
            super(new BorderLayout());
            this.data = data;
            add(content, BorderLayout.CENTER);
        }

        @Override
        public Object getData(String dataId) {
            return data.getData(dataId);
        }
    }
}
