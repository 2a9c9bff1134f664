/*
 * Formats a duration in milliseconds as text. The Track overload narrows its long duration to int
 * before formatting.
 */
package com.sdk.android.djit.datamodels;

public final class Tracks {

    private Tracks() {
    }

    public static String buildReadableDuration(Track track) {
        return buildReadableDuration((int)track.getTrackDuration());
    }

    public static String buildReadableDuration(int trackDuration) {

        StringBuilder stringBuilder = new StringBuilder();

        int millis, seconds, minutes, hours;

        // Integer division drops the sub-second part, so 59999 ms shows as 0:59.
        millis = trackDuration / 1000;

        hours = millis / 3600;
        millis -= hours * 3600;

        minutes = millis / 60;
        millis -= minutes * 60;

        seconds = millis;

        if (hours > 0) {
            stringBuilder.append(hours);
            stringBuilder.append(":");
        }

        // Minutes get two digits only when hours are shown: 3725000 ms gives 1:02:05, while 65000
        // ms gives 1:05.
        stringBuilder.append(minutes<10 && hours==0 ?
                minutes : String.format("%02d", minutes)).append(":").append(String
                .format("%02d", seconds));

        return stringBuilder.toString();
    }
}
