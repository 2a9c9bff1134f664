/*
 * Creates a 500 ms horizontal shake for a view: translationX alternates between -padding and
 * +padding six times, 0.16 of the duration apart starting at 0.10, then returns to 0; the caller
 * starts it.
 */
package com.ralvalor.android.sdk.customer.support;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

class ShakeAnimator {

    public static ObjectAnimator createShakeAnimator(View view, int padding) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("translationX",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.10f, -padding),
                Keyframe.ofFloat(.26f, padding),
                Keyframe.ofFloat(.42f, -padding),
                Keyframe.ofFloat(.58f, padding),
                Keyframe.ofFloat(.74f, -padding),
                Keyframe.ofFloat(.90f, padding),
                Keyframe.ofFloat(1f, 0f)))
                .setDuration(500);
    }

}
