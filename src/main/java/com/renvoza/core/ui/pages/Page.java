package com.renvoza.core.ui.pages;

/**
 * A page shown by a {@link PageContainer} (the header menus of a deck).
 */
public interface Page {
}
