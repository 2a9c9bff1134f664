package com.renvoza.core.ui.page;

/**
 * A page shown by a {@link PageHolder} (the FX pages of a deck).
 */
public interface Page {
}
