/*
 * Notified when a track is added or removed.
 */
package app.ui.callbacks;

import com.sdk.android.djit.datamodels.Track;

public interface TrackListener {

    void onTrackAdded(Track track);

    void onTrackRemoved(Track track);

}
