package com.renvoza.core.activities.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the hide animation: the labels and the apps list go away and edit-mode clicks come back.
 */
class TitleFadeInListener extends AnimatorListenerAdapter {

    private final MixActivity activity;

    TitleFadeInListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.hideTextViewsForTransition();
        activity.setClickListeners(activity.mode);
    }
}
