// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.launcher;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A Java file with a gutter: line numbers and the line marker providers' icons for its identifiers. */
final class JavaFileView extends JPanel implements DataProvider {
    private final Project project;
    private final List<LineMarkerProvider> providers;
    private final JLabel title = new JLabel(" ");
    private final JTextArea text = new JTextArea();
    private final Gutter gutter = new Gutter();
    private volatile List<LineMarkerInfo<?>> markers = List.of();
    private VirtualFile file;
    private PsiFile psiFile;
    private boolean firstPass = true;

    JavaFileView(Project project, List<LineMarkerProvider> providers) {
        super(new BorderLayout());
        this.project = project;
        this.providers = providers;
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        JScrollPane scroll = new JScrollPane(text);
        scroll.setRowHeaderView(gutter);
        add(title, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    void open(VirtualFile target, int offset) {
        if (!target.equals(file)) {
            try {
                text.setText(new String(target.contentsToByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                text.setText(e.toString());
            }
            text.setCaretPosition(0);
            file = target;
            psiFile = null;
            markers = List.of();
            title.setText(" " + target.getPath());
            gutter.revalidate();
            gutter.repaint();
            collectMarkers(target);
        }
        if (offset >= 0) {
            text.setCaretPosition(Math.min(offset, text.getDocument().getLength()));
            text.getCaret().setSelectionVisible(true);
            try {
                Rectangle at = text.modelToView2D(text.getCaretPosition()).getBounds();
                text.scrollRectToVisible(new Rectangle(at.x, Math.max(0, at.y - 100), at.width, 200));
            } catch (BadLocationException ignored) {
            }
            text.requestFocusInWindow();
        }
    }

    /** The providers' markers for each identifier of the file, collected off the event thread. */
    private void collectMarkers(VirtualFile target) {
        boolean again = firstPass;
        firstPass = false;
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
            PsiFile psi = ApplicationManager.getApplication().runReadAction(
                    (Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(target));
            List<LineMarkerInfo<?>> found = new ArrayList<>();
            if (psi != null) {
                // Only identifiers are passed to the providers here, whereas the IntelliJ
                // Platform's line marker pass offers them other kinds of PSI element too, so a
                // provider that answers for another kind shows nothing in this stub.
                for (PsiIdentifier identifier : PsiTreeUtil.findChildrenOfType(psi, PsiIdentifier.class)) {
                    for (LineMarkerProvider provider : providers) {
                        try {
                            LineMarkerInfo<?> info = ApplicationManager.getApplication().runReadAction(
                                    (Computable<LineMarkerInfo<?>>) () -> provider.getLineMarkerInfo(identifier));
                            if (info != null) found.add(info);
                        } catch (RuntimeException | LinkageError e) {
                            System.out.println("Line marker provider " + provider.getClass().getName() + " failed: " + e);
                        }
                    }
                }
            }
            EventQueue.invokeLater(() -> {
                if (!target.equals(file)) return;
                psiFile = psi;
                markers = found;
                gutter.repaint();
                // The first pass of a session warms the providers up; like the IDE after start-up, run it once more.
                if (again) collectMarkers(target);
            });
        });
    }

    @Override
    public Object getData(String dataId) {
        // As with the caret in the IDE's editor: the file's (first) class.
        return CommonDataKeys.NAVIGATABLE.is(dataId) && psiFile instanceof PsiJavaFile file && file.getClasses().length > 0
                ? file.getClasses()[0] : null;
    }

    private LineMarkerInfo<?> markerAt(int y) {
        int line = text.getLineCount() == 0 ? -1 : Math.min(y / lineHeight(), text.getLineCount() - 1);
        // Only the first marker on a line answers clicks and tooltips in this stub; the IDE's
        // gutter shows several markers of one line side by side, each with its own click and
        // tooltip.
        for (LineMarkerInfo<?> info : markers) if (lineOf(info) == line) return info;
        return null;
    }

    private int lineOf(LineMarkerInfo<?> info) {
        try {
            return text.getLineOfOffset(Math.min(info.getStartOffset(), text.getDocument().getLength()));
        } catch (BadLocationException e) {
            return -1;
        }
    }

    private int lineHeight() {
        return text.getFontMetrics(text.getFont()).getHeight();
    }

    /** Line numbers and marker icons; a left click runs the marker's navigation handler, a right click its right-click action. */
    private final class Gutter extends JComponent {
        private static final int ICON_X = 40;

        Gutter() {
            setToolTipText("");
            addMouseListener(new MouseAdapter() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public void mouseReleased(MouseEvent e) {
                    LineMarkerInfo info = markerAt(e.getY());
                    if (info == null) return;
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        GutterIconNavigationHandler handler = info.getNavigationHandler();
                        if (handler != null) handler.navigate(e, info.getElement());
                    } else if (SwingUtilities.isRightMouseButton(e)) {
                        AnAction action = info.createGutterRenderer().getRightButtonClickAction();
                        if (action != null) action.actionPerformed(new AnActionEvent(DataManager.getInstance().getDataContext(Gutter.this),
                                action.getTemplatePresentation().clone(), "ICON_NAVIGATION", ActionUiKind.NONE, e,
                                e.getModifiersEx(), ActionManager.getInstance()));
                    }
                }
            });
        }

        @Override
        public String getToolTipText(MouseEvent e) {
            LineMarkerInfo<?> info = markerAt(e.getY());
            return info == null ? null : info.createGutterRenderer().getTooltipText();
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(ICON_X + 20, text.getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            int h = lineHeight();
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setFont(text.getFont().deriveFont(11f));
            g.setColor(Color.GRAY);
            int ascent = g.getFontMetrics().getAscent();
            for (int line = 0; line < text.getLineCount(); line++) {
                String number = String.valueOf(line + 1);
                g.drawString(number, ICON_X - 4 - g.getFontMetrics().stringWidth(number), line * h + ascent);
            }
            for (LineMarkerInfo<?> info : markers) {
                GutterIconRenderer renderer = info.createGutterRenderer();
                Icon icon = renderer.getIcon();
                // Markers of one line are all drawn at the same x here, so they overlap, unlike
                // the IDE's gutter, which lays them out next to one another.
                int y = lineOf(info) * h;
                if (icon == null || icon instanceof EmptyIcon) {
                    // A marker whose icon file is missing: outline its place so it can be seen and clicked.
                    g.setColor(new Color(0x3574F0));
                    g.drawRoundRect(ICON_X, y + 1, 14, h - 3, 4, 4);
                } else {
                    icon.paintIcon(this, g, ICON_X, y + (h - icon.getIconHeight()) / 2);
                }
            }
        }
    }
}
