/*
 * Preference row that shows its title and an image of the crossfader curve for the current mode of
 * the first turntable controller. Binding fills both views. The curve lookup converts the
 * controller's raw mode into a SoundSystemCrossfaderMode, maps mode values 1 to 8 to their curve
 * drawables, and loads them with the getDrawable call that suits the API level. The bound layout
 * must provide the title and crossfader_curve views.
 */
package com.renvoza.edjingexpert.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemCrossfaderMode;
import com.belberio.apps.renvoza.expert.R;

public class CrossfaderModePreference extends Preference {

    public CrossfaderModePreference(Context context) {
        super(context);
    }

    public CrossfaderModePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossfaderModePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CrossfaderModePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The title is set by hand on the layout's own title view.
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getTitle());

        setCurveImage(view);
    }

    /**
     * Reads the mode again on each call, so calling it with the bound view refreshes the image
     * after the mode changes.
     */
    public void setCurveImage(View view) {
        ((ImageView) view.findViewById(R.id.crossfader_curve)).setImageDrawable(getCurveDrawable(view.getResources()));
    }

    private Drawable getCurveDrawable(Resources resources) {
        // The crossfader mode always comes from the controller at index 0.
        SSTurntableController crossfaderController = SSTurntable.getInstance().getTurntableControllers().get(0);

        SoundSystemCrossfaderMode mode = SoundSystemCrossfaderMode.toSoundSystemCrossfaderMode(crossfaderController.getCrossfaderMode());
        // When the conversion gives no mode, no drawable is returned and the image view is left
        // empty.
        if (null == mode) {
            return null;
        }

        Drawable result;
        // Switches on the numeric mode value; for example, a mode whose value is 3 loads the
        // dipped curve.
        switch (mode.getValue()) {
            case 1:
                result = loadDrawable(resources, R.drawable.crossfader_curve_standard);
                break;
            case 2:
                result = loadDrawable(resources, R.drawable.crossfader_curve_transition);
                break;
            case 3:
                result = loadDrawable(resources, R.drawable.crossfader_curve_dipped);
                break;
            case 4:
                result = loadDrawable(resources, R.drawable.crossfader_curve_constantpower);
                break;
            case 5:
                result = loadDrawable(resources, R.drawable.crossfader_curve_slowfade);
                break;
            case 6:
                result = loadDrawable(resources, R.drawable.crossfader_curve_slowcut);
                break;
            case 7:
                result = loadDrawable(resources, R.drawable.crossfader_curve_fastcut);
                break;
            case 8:
                result = loadDrawable(resources, R.drawable.crossfader_curve_scratchcut);
                break;
            // A converted mode whose value is outside 1 to 8 throws rather than showing some other
            // curve.
            default:
                throw new IllegalStateException("This crossfader mode doesn't exist");
        }
        return result;
    }

    @SuppressLint("NewApi")
    private Drawable loadDrawable(Resources resources, int resId) {
        // From Lollipop on, the two-argument getDrawable is used with a null theme; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resources.getDrawable(resId, null);
        } else {
            // noinspection deprecation
            return resources.getDrawable(resId);
        }
    }
}
