/*
 * Builds, but does not start, a 500 ms animator that shakes a view sideways by the given pixel
 * distance and ends back at its resting position.
 */
package app.util2;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ShakeAnimation {

    public static ObjectAnimator createShakeAnimator(View view, int distanceInPixels){

        float Xdistance  = (float) distanceInPixels ;

        Keyframe kf0 = Keyframe.ofFloat(0.00f, 0);
        // The view moves to -d at 10% of the run, then alternates between +d and -d every 16%, and
        // returns to 0 from 90% to 100%. Over 500 ms that is 50 ms out, six 80 ms swings and 50 ms
        // back.
        Keyframe kf1 = Keyframe.ofFloat(0.10f, -Xdistance);
        Keyframe kf2 = Keyframe.ofFloat(0.26f, Xdistance);
        Keyframe kf3 = Keyframe.ofFloat(0.42f, -Xdistance);
        Keyframe kf4 = Keyframe.ofFloat(0.58f, Xdistance);
        Keyframe kf5 = Keyframe.ofFloat(0.74f, -Xdistance);
        Keyframe kf6 = Keyframe.ofFloat(0.90f, Xdistance);
        Keyframe kf7 = Keyframe.ofFloat(1.00f, 0);

        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe("translationX", kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500);
    }
}
