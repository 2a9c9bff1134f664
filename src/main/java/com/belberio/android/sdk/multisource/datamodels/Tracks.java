/*
 * Formats a track length given in milliseconds as hours:minutes:seconds, leaving out the hours
 * part under one hour; the Track overload narrows getTrackDuration to int and delegates.
 */
package com.belberio.android.sdk.multisource.datamodels;

public final class Tracks {

    private Tracks() {
    }

    public static String buildReadableDuration(int trackDuration) {
        StringBuilder duration = new StringBuilder();

        // Example: 3725000 gives 3725 seconds, 1 hour, 125 left, 2 minutes and 5 seconds, so
        // "1:2:05"; minutes are never padded, and 65000 gives "1:05".
        int totalSeconds = trackDuration / 1000;
        int hours = totalSeconds / 3600;
        totalSeconds = totalSeconds - (hours * 3600);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds - (minutes * 60);

        if (hours > 0) {
            duration.append(hours).append(":");
        }

        duration.append(minutes)
                .append(":")
                .append(String.format("%02d", seconds));

        return duration.toString();
    }

    public static String buildReadableDuration(Track track) {
        return buildReadableDuration((int) track.getTrackDuration());
    }
}
