// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

/** The pages of plugin.xml as a tree, the chosen page beside it; OK and Apply apply the modified pages. */
public class SettingsDialog extends DialogWrapper implements Settings {
    private final Project project;
    private final List<ConfigurableEP> pages = new ArrayList<>(ConfigurableEP.EXTENSIONS);
    private final Map<ConfigurableEP, Configurable> created = new LinkedHashMap<>();
    private final Set<ConfigurableEP> shown = new HashSet<>();
    private final CardLayout cards = new CardLayout();
    private final JPanel pagePanel = new PagePanel();
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final JTree tree = new JTree(root);

    public SettingsDialog(Project project, String selectClass) {
        super(true);
        this.project = project;
        setTitle("Settings");
        if (selectClass != null && pages.stream().noneMatch(ep -> ep.instanceClass.equals(selectClass))) {
            pages.add(new ConfigurableEP(selectClass, null, null, selectClass));
        }
        addChildren(root, null);
        ((DefaultTreeModel) tree.getModel()).reload();
        tree.setRootVisible(false);
        tree.expandPath(new TreePath(root));
        for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
        tree.addTreeSelectionListener(e -> {
            Object node = e.getPath().getLastPathComponent();
            if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() instanceof Page) {
                showPage(((Page) ((DefaultMutableTreeNode) node).getUserObject()).ep);
            }
        });
        pages.stream().filter(ep -> selectClass == null || ep.instanceClass.equals(selectClass)).findFirst()
                .ifPresent(this::selectPage);
        setSize(900, 600);
        init();
    }

    private void addChildren(DefaultMutableTreeNode parent, String parentId) {
        for (ConfigurableEP ep : pages) {
            boolean top = ep.parentId == null || pages.stream().noneMatch(p -> p.id.equals(ep.parentId));
            if (parentId == null ? top : parentId.equals(ep.parentId) && !top) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Page(ep));
                parent.add(node);
                addChildren(node, ep.id);
            }
        }
    }

    @Override
    protected JComponent createCenterPanel() {
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), pagePanel);
        split.setDividerLocation(220);
        return split;
    }

    @Override
    protected Action[] createActions() {
        return new Action[]{getOKAction(), getCancelAction(), new AbstractAction("Apply") {
            @Override
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        }};
    }

    @Override
    protected void doOKAction() {
        apply();
        made().forEach(Configurable::disposeUIResources);
        super.doOKAction();
    }

    @Override
    public void doCancelAction() {
        made().forEach(Configurable::disposeUIResources);
        super.doCancelAction();
    }

    private void apply() {
        made().filter(Configurable::isModified).forEach(Configurable::apply);
    }

    /** The pages made so far. */
    private Stream<Configurable> made() {
        return created.values().stream().filter(Objects::nonNull);
    }

    @Override
    public Configurable find(String id) {
        return pages.stream().filter(ep -> ep.id.equals(id)).findFirst().map(this::configurable).orElse(null);
    }

    @Override
    public void select(Configurable configurable, String text) {
        // The text argument is ignored here, and only pages this dialog has already made can be
        // selected. The IntelliJ Platform uses the text to search for and highlight the option on
        // the page.
        created.entrySet().stream().filter(e -> e.getValue() == configurable).findFirst()
                .ifPresent(e -> selectPage(e.getKey()));
    }

    private void selectPage(ConfigurableEP ep) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            Object user = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (user instanceof Page && ((Page) user).ep == ep) {
                tree.setSelectionPath(path);
                return;
            }
        }
    }

    private Configurable configurable(ConfigurableEP ep) {
        if (!created.containsKey(ep)) {
            try {
                created.put(ep, ep.createConfigurable(project));
            } catch (ReflectiveOperationException | LinkageError e) {
                System.err.println("Settings page " + ep.id + ": class " + ep.instanceClass + " is not built yet (" + e + ")");
                created.put(ep, null);
            }
        }
        return created.get(ep);
    }

    private void showPage(ConfigurableEP ep) {
        if (shown.add(ep)) {
            Configurable configurable = configurable(ep);
            JComponent component = configurable == null ? new JLabel("Class not built yet: " + ep.instanceClass) : configurable.createComponent();
            if (configurable != null) configurable.reset();
            pagePanel.add(component == null ? new JPanel() : new JScrollPane(component), ep.id);
        }
        cards.show(pagePanel, ep.id);
    }

    private final class PagePanel extends JPanel implements DataProvider {
        PagePanel() {
            setLayout(cards);
        }

        @Override
        public Object getData(String dataId) {
            return KEY.is(dataId) ? SettingsDialog.this : null;
        }
    }

    private final class Page {
        final ConfigurableEP ep;

        Page(ConfigurableEP ep) {
            this.ep = ep;
        }

        @Override
        public String toString() {
            if (ep.displayName != null) return ep.displayName;
            Configurable configurable = configurable(ep);
            return configurable == null ? ep.id : configurable.getDisplayName();
        }
    }
}
