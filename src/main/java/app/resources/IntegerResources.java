package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Integers named by PlaybackState; each entry is the app R's integer.
 */
public final class IntegerResources {
    public static final int sample1_duration = R.integer.sample1_duration;
    public static final int sample2_duration = R.integer.sample2_duration;
}
