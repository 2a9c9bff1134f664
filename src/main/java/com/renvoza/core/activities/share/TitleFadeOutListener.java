package com.renvoza.core.activities.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the show animation: the screen now takes share-mode clicks.
 */
class TitleFadeOutListener extends AnimatorListenerAdapter {

    private final MixActivity activity;

    TitleFadeOutListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setClickListeners(activity.mode);
    }
}
