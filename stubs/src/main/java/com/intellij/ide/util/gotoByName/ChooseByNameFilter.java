// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** The filter button of a goto popup: a menu of the filter values to switch on and off. */
public abstract class ChooseByNameFilter<T> {
    private final ChooseByNamePopup popup;
    private final FilteringGotoByModel<T> model;
    private final ChooseByNameFilterConfiguration<T> configuration;

    public ChooseByNameFilter(ChooseByNamePopup popup, FilteringGotoByModel<T> model,
                              ChooseByNameFilterConfiguration<T> configuration, Project project) {
        this.popup = popup;
        this.model = model;
        this.configuration = configuration;
    }

    protected abstract String textForFilterValue(T value);

    protected abstract Icon iconForFilterValue(T value);

    protected abstract Collection<T> getAllFilterValues();

    /** Hands the switched-on values to the model. */
    void applyFilter() {
        List<T> chosen = getAllFilterValues().stream().filter(configuration::isFileTypeVisible).collect(Collectors.toList());
        model.setFilterItems(chosen);
    }

    JComponent createComponent() {
        JButton button = new JButton("Filter");
        button.addActionListener(e -> {
            JPopupMenu menu = new JPopupMenu();
            for (T value : getAllFilterValues()) {
                JCheckBoxMenuItem item = new JCheckBoxMenuItem(textForFilterValue(value), iconForFilterValue(value),
                        configuration.isFileTypeVisible(value));
                item.addActionListener(a -> {
                    configuration.setVisible(value, item.isSelected());
                    popup.rebuildList();
                });
                menu.add(item);
            }
            menu.show(button, 0, button.getHeight());
        });
        return button;
    }
}
