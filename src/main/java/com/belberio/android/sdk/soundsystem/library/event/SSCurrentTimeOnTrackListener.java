package com.belberio.android.sdk.soundsystem.library.event;

/**
 * The SSCurrentTimeOnTrackListener is called to notify a listener of the playback position on the track.
 */
public interface SSCurrentTimeOnTrackListener {

    /**
     * Updates the current playing time in ms of the decks.
     *
     * @param time    The reported time value.
     * @param timesMs The playing times in milliseconds of the decks.
     */
    void onTimeChangedOnTrack(int time, int[] timesMs);
}
