// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.ui.popup;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;

public class JBPopupFactory {
    /**
     * Test hook: when set, a shown chooser popup hands it the items instead of opening; it returns the
     * item to choose, or null. Without it, a headless run chooses nothing.
     */
    public static volatile Function<List<?>, Object> testAnswer;
    private static final JBPopupFactory INSTANCE = new JBPopupFactory();

    public static JBPopupFactory getInstance() {
        return INSTANCE;
    }

    /** A popup list of the items; a click on one closes it and hands the item to the callback. */
    public <T> IPopupChooserBuilder<T> createPopupChooserBuilder(List<? extends T> items) {
        return new IPopupChooserBuilder<T>() {
            private Consumer<? super T> callback = item -> { };
            private ListCellRenderer<? super T> renderer;

            @Override
            public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> value) {
                callback = value;
                return this;
            }

            @Override
            public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> value) {
                renderer = value;
                return this;
            }

            @Override
            public JBPopup createPopup() {
                return point -> {
                    Function<List<?>, Object> answer = testAnswer;
                    if (answer != null || GraphicsEnvironment.isHeadless()) {
                        @SuppressWarnings("unchecked") T item = answer == null ? null : (T) answer.apply(items);
                        if (item != null) callback.accept(item);
                        return;
                    }
                    JList<T> list = new JList<>(new Vector<T>(items));
                    if (renderer != null) list.setCellRenderer(renderer);
                    JPopupMenu menu = new JPopupMenu();
                    menu.add(list);
                    list.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseReleased(MouseEvent e) {
                            T item = list.getSelectedValue();
                            menu.setVisible(false);
                            if (item != null) callback.accept(item);
                        }
                    });
                    // Only a mouse release chooses an item in this stub; the platform's chooser
                    // also takes Enter.
                    menu.show(point.getComponent(), point.getPoint().x, point.getPoint().y);
                };
            }
        };
    }
}
