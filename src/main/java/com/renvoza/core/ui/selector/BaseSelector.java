package com.renvoza.core.ui.selector;

/**
 * Selector of the views that redraw through requestRedraw (crossfader thumb).
 */
public abstract class BaseSelector extends Selector {
}
