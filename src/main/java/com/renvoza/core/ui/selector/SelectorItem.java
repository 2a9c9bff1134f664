/*
 * Selector that adds an enabled flag, which is false until set.
 */
package com.renvoza.core.ui.selector;

public abstract class SelectorItem extends Selector {

    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
