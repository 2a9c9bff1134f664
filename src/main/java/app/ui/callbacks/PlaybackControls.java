/*
 * Playback control: load a track by path, play, pause, stop, seek.
 */
package app.ui.callbacks;

public interface PlaybackControls {

    void play();

    boolean loadTrack(String trackPath);

    void seekTo(int milliseconds);

    void pause();

    void stop();

}
