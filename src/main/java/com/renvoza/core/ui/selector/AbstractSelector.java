package com.renvoza.core.ui.selector;

/**
 * Selector of the views that redraw through onValueChanged (pitch slider thumb).
 */
public abstract class AbstractSelector extends Selector {
}
