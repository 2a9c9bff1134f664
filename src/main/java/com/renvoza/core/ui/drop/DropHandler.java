package com.renvoza.core.ui.drop;

/**
 * Marks a part of the deck screen that takes what is dropped on it.
 */
public interface DropHandler {
}
