// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/** A goto popup: a text field over the list of the model's elements that match the text and the filter. */
public class ChooseByNamePopup {
    /**
     * Test hook: when set, no window opens; it is given the popup (see getElements) and returns the
     * element to choose, or null to close. Without it, a headless run closes the popup.
     */
    public static volatile Function<ChooseByNamePopup, Object> testAnswer;
    private final ChooseByNameModel model;
    private final JTextField field = new JTextField();
    private final JCheckBox checkBox = new JCheckBox();
    private final DefaultListModel<Object> listModel = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(listModel);
    private ChooseByNameFilter<?> filter;

    public ChooseByNamePopup(ChooseByNameModel model) {
        this.model = model;
        checkBox.setText(model.getCheckBoxName());
        checkBox.setSelected(model.loadInitialCheckBoxState());
    }

    public boolean isOpenInCurrentWindowRequested() {
        return false;
    }

    /** The elements whose names match the pattern (by the model's own matcher where it has one), with the filter applied. */
    public List<Object> getElements(String pattern) {
        if (filter != null) filter.applyFilter();
        // Each whitespace-separated word must occur in the lowercased name: "user dto" keeps
        // "UserDTO" but drops "UserService". This differs from the platform's popup, which matches
        // by camel humps.
        String[] words = pattern.trim().toLowerCase(Locale.ROOT).split("\\s+");
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Object> result = new ArrayList<>();
        for (String name : model.getNames(checkBox.isSelected())) {
            if (model instanceof CustomMatcherModel ? !((CustomMatcherModel) model).matches(name, pattern) : !matches(name, words)) continue;
            for (Object element : model.getElementsByName(name, checkBox.isSelected(), pattern)) {
                if (seen.add(element)) result.add(element);
            }
        }
        return result;
    }

    private static boolean matches(String name, String[] words) {
        String text = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (String word : words) if (!text.contains(word)) return false;
        return true;
    }

    void rebuildList() {
        listModel.clear();
        // Here the search runs on the calling thread on every change, unlike the platform's popup,
        // which computes the list in the background.
        getElements(field.getText()).forEach(listModel::addElement);
        if (!listModel.isEmpty()) list.setSelectedIndex(0);
    }

    public void show(ChooseByNameFilter<?> filter, Consumer<Object> onChosen) {
        this.filter = filter;
        Function<ChooseByNamePopup, Object> answer = testAnswer;
        if (answer != null || GraphicsEnvironment.isHeadless()) {
            Object chosen = answer == null ? null : answer.apply(this);
            if (chosen != null) onChosen.accept(chosen);
            return;
        }
        JDialog window = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), model.getPromptText());
        JPanel top = new JPanel(new BorderLayout(6, 0));
        top.add(new JLabel(model.getPromptText()), BorderLayout.WEST);
        top.add(field, BorderLayout.CENTER);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        if (model.getCheckBoxName() != null) options.add(checkBox);
        if (filter != null) options.add(filter.createComponent());
        top.add(options, BorderLayout.EAST);
        // Items are drawn from their presentation, unlike the platform's popup, which uses the
        // renderer its model supplies.
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(l, value, index, selected, focus);
                ItemPresentation p = value instanceof NavigationItem ? ((NavigationItem) value).getPresentation() : null;
                if (p != null) {
                    setText("<html>" + p.getPresentableText() + " <font color='gray'>" + p.getLocationString() + "</font></html>");
                    setIcon(p.getIcon(false));
                }
                return this;
            }
        });
        Runnable choose = () -> {
            Object chosen = list.getSelectedValue();
            window.dispose();
            if (chosen != null) onChosen.accept(chosen);
        };
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { rebuildList(); }
            public void removeUpdate(DocumentEvent e) { rebuildList(); }
            public void changedUpdate(DocumentEvent e) { rebuildList(); }
        });
        checkBox.addActionListener(e -> {
            model.saveInitialCheckBoxState(checkBox.isSelected());
            rebuildList();
        });
        field.addActionListener(e -> choose.run());
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) choose.run();
            }
        });
        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        root.add(top, BorderLayout.NORTH);
        root.add(new JScrollPane(list), BorderLayout.CENTER);
        root.registerKeyboardAction(e -> window.dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        root.registerKeyboardAction(e -> list.setSelectedIndex(Math.min(list.getSelectedIndex() + 1, listModel.size() - 1)),
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        root.registerKeyboardAction(e -> list.setSelectedIndex(Math.max(list.getSelectedIndex() - 1, 0)),
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        window.setContentPane(root);
        window.setSize(900, 450);
        window.setLocationRelativeTo(window.getOwner());
        rebuildList();
        window.setVisible(true);
    }
}
