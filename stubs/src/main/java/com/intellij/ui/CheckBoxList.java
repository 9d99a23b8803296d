// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ui;

import com.intellij.util.Function;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A list of check boxes, one per item, labelled by the item's text; a click checks or clears it. */
public class CheckBoxList<T> extends JList<JCheckBox> {
    private final DefaultListModel<JCheckBox> listModel = new DefaultListModel<>();
    private final Map<T, JCheckBox> boxes = new LinkedHashMap<>();

    public CheckBoxList() {
        setModel(listModel);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer((list, box, index, selected, focused) -> {
            box.setBackground(list.getBackground());
            return box;
        });
        // Only a mouse press toggles a box here. IntelliJ's list also toggles the selected items
        // with the space key.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    JCheckBox box = listModel.get(index);
                    box.setSelected(!box.isSelected());
                    repaint();
                }
            }
        });
    }

    public void setItems(List<T> items, Function<T, String> converter) {
        listModel.clear();
        boxes.clear();
        for (T item : items) {
            JCheckBox box = new JCheckBox(converter == null ? String.valueOf(item) : converter.fun(item));
            boxes.put(item, box);
            listModel.addElement(box);
        }
    }

    public void setItemSelected(T item, boolean selected) {
        JCheckBox box = boxes.get(item);
        if (box != null) {
            box.setSelected(selected);
            repaint();
        }
    }
}
