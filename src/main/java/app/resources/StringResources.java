package app.resources;

import com.belberio.apps.renvoza.expert.R;

/**
 * Strings named by PlaybackState; each entry is the app R's string.
 */
public final class StringResources {
    public static final int sample1_title = R.string.sample1_title;
    public static final int sample1_artist = R.string.sample1_artist;
    public static final int sample2_title = R.string.sample2_title;
    public static final int sample2_artist = R.string.sample2_artist;
}
