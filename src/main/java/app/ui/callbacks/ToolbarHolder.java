package app.ui.callbacks;

import androidx.appcompat.widget.Toolbar;

/**
 * Represents an object that owns a {@link Toolbar}.
 */
public interface ToolbarHolder {
    /**
     * Hands the toolbar to its owner.
     */
    void setToolbar(Toolbar toolbar);
}
