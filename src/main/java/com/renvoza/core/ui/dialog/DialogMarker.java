package com.renvoza.core.ui.dialog;

/**
 * Carries no members; implementing it only tags a type.
 */
public interface DialogMarker {
	// Marker interface
}
