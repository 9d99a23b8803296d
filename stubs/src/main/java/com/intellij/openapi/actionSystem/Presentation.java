// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Text, description and icon of an action where it is shown; shown components listen for changes. */
public final class Presentation implements Cloneable {
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String text;
    private String description;
    private Icon icon;

    public String getText() {
        return text;
    }

    /**
     * The text is kept exactly as given, unlike the platform's Presentation, whose setText treats
     * an underscore or ampersand as a mnemonic marker and leaves it out of the shown text.
     */
    public void setText(String text) {
        String old = this.text;
        this.text = text;
        changes.firePropertyChange("text", old, text);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        changes.firePropertyChange("description", old, description);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        changes.firePropertyChange("icon", old, icon);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    @Override
    public Presentation clone() {
        try {
            Presentation copy = (Presentation) super.clone();
            copy.changes = new PropertyChangeSupport(copy);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
