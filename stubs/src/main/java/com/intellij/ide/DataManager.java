// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WindowManager;

import javax.swing.JPopupMenu;
import java.awt.Component;

/** Data for actions: asked of the component and its parents (popup menus go on to their invoker). */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public DataContext getDataContext(Component component) {
        return dataId -> {
            if (component != null && PlatformDataKeys.CONTEXT_COMPONENT.is(dataId)) return component;
            for (Component c = component; c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent()) {
                if (c instanceof DataProvider) {
                    Object data = ((DataProvider) c).getData(dataId);
                    if (data != null) return data;
                }
            }
            if (CommonDataKeys.PROJECT.is(dataId)) {
                IdeFrame frame = WindowManager.getInstance().getIdeFrame(null);
                return frame == null ? null : frame.getProject();
            }
            return null;
        };
    }
}
