package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;

/**
 * Shows the time the little spectrum reports ([hours, minutes, seconds]) on its
 * {@link SpectrumMenuView}.
 */
class SpectrumTimeListener implements SSCurrentTimeOnTrackListener {
    private final SpectrumMenuView view;

    SpectrumTimeListener(SpectrumMenuView view) {
        this.view = view;
    }

    @Override
    public void onTimeChangedOnTrack(int deck, int[] times) {
        view.setTimeFromBeginning((times[1] * 60 + times[2]) * 1000);
    }
}
