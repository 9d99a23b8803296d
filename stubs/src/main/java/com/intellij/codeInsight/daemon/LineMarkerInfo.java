// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import javax.swing.Icon;

/** A gutter marker on an element: icon, tooltip, left-click handler, and the renderer the gutter draws. */
public class LineMarkerInfo<T extends PsiElement> {
    private final T element;
    private final TextRange range;
    private final Icon icon;
    private final Function<? super T, String> tooltipProvider;
    private final GutterIconNavigationHandler<T> navHandler;

    /**
     * The alignment argument is dropped here and nothing stores it, unlike the platform's class,
     * whose gutter renderer reports that alignment to the gutter.
     */
    public LineMarkerInfo(T element, TextRange range, Icon icon, Function<? super T, String> tooltipProvider,
                          GutterIconNavigationHandler<T> navHandler, GutterIconRenderer.Alignment alignment) {
        this.element = element;
        this.range = range;
        this.icon = icon;
        this.tooltipProvider = tooltipProvider;
        this.navHandler = navHandler;
    }

    public T getElement() {
        return element;
    }

    public int getStartOffset() {
        return range.getStartOffset();
    }

    public Icon getIcon() {
        return icon;
    }

    public String getLineMarkerTooltip() {
        // No validity check is made on the element here, unlike the platform's class, which gives
        // null when the element is no longer valid.
        return tooltipProvider == null ? null : tooltipProvider.fun(element);
    }

    public GutterIconNavigationHandler<T> getNavigationHandler() {
        return navHandler;
    }

    public GutterIconRenderer createGutterRenderer() {
        return new LineMarkerGutterIconRenderer<>(this);
    }

    /**
     * This renderer gives only the icon and tooltip, unlike the platform's renderer, which also
     * turns the navigation handler into a click action.
     */
    public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
        private final LineMarkerInfo<T> info;

        public LineMarkerGutterIconRenderer(LineMarkerInfo<T> info) {
            this.info = info;
        }

        @Override
        public Icon getIcon() {
            return info.getIcon();
        }

        @Override
        public String getTooltipText() {
            return info.getLineMarkerTooltip();
        }
    }
}
