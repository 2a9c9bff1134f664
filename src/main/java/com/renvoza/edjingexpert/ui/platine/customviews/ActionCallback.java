/*
 * Single-method callback interface whose perform() takes no arguments and returns nothing.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

public interface ActionCallback {
    void perform();
}
