package com.belberio.android.sdk.soundsystem.library.usb.timecodeserver;

/**
 * Interface for timecode servers
 *
 */
public interface TimecodeServer {

    /**
     * @return the deck target
     */
    public int getTargetDeck();

    /**
     * @return the type of the vinyls
     */
    public int getTimecodeVinylType();

    /**
     * @param vinylType encoded vinyl type
     * @return the string representation of the vinyl type
     */
    public String getTimecodeVinylType(int vinylType);

    /**
     * Return true if server is ready to be started
     * @return boolean true if server is initialized
     */
    public boolean isInitialized();

    /**
     * Start the server
     * @return boolean true if server is started
     */
    public boolean start();

    /**
     * Stop the server
     * @return boolean true if server is stopped
     */
    public boolean stop();

}
