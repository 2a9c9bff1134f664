package com.renvoza.core.ui.selector;

/**
 * Selector of the slider views that redraw through onUpdate / onChanged (EQ, FX sliders).
 */
public abstract class AnimationTimer extends Selector {
}
