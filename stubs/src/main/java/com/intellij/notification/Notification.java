// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/** A balloon in the corner of the IDE window that stays until closed; it is also written to the output. */
public class Notification {
    private final String title;
    private final String content;
    private final NotificationType type;

    /**
     * The groupId is ignored in this stub; the platform uses it to pick the notification group
     * that decides how the notification is shown.
     */
    public Notification(String groupId, String title, String content, NotificationType type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public void notify(Project project) {
        System.out.println("[" + type + "] " + title + ": " + content);
        if (!GraphicsEnvironment.isHeadless()) EventQueue.invokeLater(this::showBalloon);
    }

    private void showBalloon() {
        Window owner = null;
        for (Frame frame : Frame.getFrames()) if (frame.isShowing()) owner = frame;
        if (owner == null) return;
        JWindow balloon = new JWindow(owner);
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        panel.add(new JLabel("<html><body style='width:320px'><b>" + title + "</b><br>" + content + "</html>"), BorderLayout.CENTER);
        JButton close = new JButton("×");
        close.addActionListener(e -> balloon.dispose());
        panel.add(close, BorderLayout.EAST);
        balloon.setContentPane(panel);
        balloon.pack();
        Rectangle bounds = owner.getBounds();
        balloon.setLocation(bounds.x + bounds.width - balloon.getWidth() - 16, bounds.y + bounds.height - balloon.getHeight() - 16);
        balloon.setVisible(true);
    }
}
