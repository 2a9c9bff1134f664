/*
 * Shows a loading page for a deck whose only behaviour is a progress animation, tinted with
 * application_orange_color for deck 0 and renvoza_white for any other deck, and started as soon as
 * the page is built. Measure, layout and lifecycle calls go straight to the base class, and no
 * state is saved.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone;

import android.content.Context;
import android.os.Bundle;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;

public class WaitingMenu extends BaseMenuPage {

    public WaitingMenu(Context context, int deckId) {
        super("MenuWaiting", context, deckId);

        android.content.res.Resources res = rootView.getResources();
        // The colour is set before the animation starts, so the animation uses it from the
        // beginning.
        int colorFg = this.deckId == 0 ? res.getColor(R.color.application_orange_color) : res.getColor(
                R.color.renvoza_white);

//        set color to progress animator
        CustomProgressBar progressBar = (CustomProgressBar)rootView.findViewById(R.id.progress_bar_loading);
        progressBar.setColorAnimator(colorFg);
        progressBar.startAnimation();
    }

    @Override public int getLayoutId() {
        return R.layout.waiting_loading_menu;
    }

    @Override public void measure(int parentWidth, int parentHeight) {
        super.measure(parentWidth, parentHeight);
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
      super.onStop();
    }

    @Override public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override public void restoreState(Bundle inState) {
    }

    @Override public void saveState(Bundle outState) {
    }

}
