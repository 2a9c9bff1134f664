/*
 * Declares a memberless interface; implementing it adds only a type.
 */
package com.renvoza.core.ui.dranera;

public interface DraneraMarker {
}
