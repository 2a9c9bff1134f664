package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.content.Context;

import com.renvoza.core.receivers.NotificationTimerReceiver;

/**
 * Shows the elapsed time the engine broadcasts for the deck of a {@link SpectrumMenuView}.
 */
class SpectrumMenuReceiver extends NotificationTimerReceiver {
    private final SpectrumMenuView view;

    SpectrumMenuReceiver(SpectrumMenuView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public void onTimeDeckUpdated(int time, int deck) {
        super.onTimeDeckUpdated(time, deck);
        if (deck == view.deckId) {
            view.setTimeFromBeginning(time);
        }
    }
}
