package com.renvoza.core.ui.selector;

/**
 * Selector of the views that redraw through onValueChanged (pitch slider thumb): every new value
 * is told to the subclass.
 */
public abstract class AbstractSelector extends Selector {
    @Override
    public void setValue(float value) {
        super.setValue(value);
        onValueChanged();
    }
}
