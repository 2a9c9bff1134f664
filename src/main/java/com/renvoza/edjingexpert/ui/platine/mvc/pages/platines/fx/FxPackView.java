/*
 * Common contract for effect-pack views: setDeckId binds a view to one deck.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx;

public interface FxPackView {
    void setDeckId(int id);
}
