package com.renvoza.core.ui.handler;

/**
 * Marks a part of the deck screen that takes what is dropped on it.
 */
public interface DropHandler {
}
