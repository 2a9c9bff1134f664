package app.sdk.media.library.source.soundcloud;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layouts of the SoundCloud sign-in screen; each entry is the app R's layout.
 */
public final class LayoutIdConstants {
    public static final int sndcld_activity_connection_soundcloud = R.layout.sndcld_activity_connection_soundcloud;
}
