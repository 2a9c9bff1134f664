package com.belberio.android.sdk.soundsystem.library.usb;

import android.hardware.usb.UsbDevice;
import android.support.annotation.IntDef;

import com.belberio.android.sdk.soundsystem.library.SSLifeCycleManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class is used to create a Timecode server for a given device type.
 *
 */
public class TimecodeServerImpl implements TimecodeServer {
    /**
     * Define this vinyl is not setup
     */
    @SuppressWarnings("unused")
    public static final int TIMECODE_VINYL_TYPE_UNSET = 0;
    /**
     * Define this vinyl is a Serato second ed. Side A .
     */
    public static final int TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A = 1;
    /**
     * Define this vinyl is a Serato second ed. Side B .
     */
    public static final int TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B = 2;
    /**
     * Define this vinyl is a Serato Control CD 1 .
     */
    @SuppressWarnings("unused")
    public static final int TIMECODE_VINYL_TYPE_SERATO_CD1 = 3;
    /**
     * Define this vinyl is a Tractor Mk1 Side A .
     */
    public static final int TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A = 4;
    /**
     * Define this vinyl is a Tractor Mk1 Side B .
     */
    @SuppressWarnings("unused")
    public static final int TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B = 5;
    /**
     * Define this vinyl is a real vinyl audio stream .
     */
    @SuppressWarnings("unused")
    public static final int TIMECODE_VINYL_TYPE_REAL_VINYL = 6;

    /**
     * Builder instance to build a new instance of {@link com.belberio.android.sdk.soundsystem.library.usb.TimecodeServerImpl}
     */
    public static final Builder BUILDER = new Builder();

    /**
     * Default target deck.
     */
    private static final int DEFAULT_TARGET_DECK = 0;
    /**
     * Default buffer size in frames.
     */
    private static final int DEFAULT_FRAMES_PER_BUFFER = SSLifeCycleManager.getNativeFramesPerBuffer();

    /**
     * The native interface to the usb soundcard timecoder.
     */
    private NativeTimecoderImpl mNativeTimecoder;
    /**
     * USB Device corresponding to the device.
     */
    private final UsbDevice mUsbDevice;
    /**
     * The Vinyl Type of this server. Must be one of {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A}
     * {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_CD1}
     * {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B}
     * {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_REAL_VINYL}.
     */
    private final int mTimecodeVinylType;
    /**
     * The targetted deck. 0 for deck 1, 1 for deck 2. Default is {@link TimecodeServerImpl#DEFAULT_TARGET_DECK}
     */
    private final int mTargetDeck;
    /**
     * The amount of frames per processed buffer.
     */
    private final int mFramesPerBuffer;

    /**
     * True if the server is ready to start.
     */
    private boolean isInitialized = false;

    /**
     * Create a new instance of {@link TimecodeServerImpl} used for a given usb device.
     *
     * @param usbDevice       The {@link android.hardware.usb.UsbDevice}
     * @param vinylType       The vinyl type. Must be one of {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A}
     *                        {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_CD1}
     *                        {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B}
     *                        {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_REAL_VINYL}.
     * @param targetDeck      Target deck. 0 means deck 1, 1 means deck 2. Must be >= 0 and <= 1. Default is {@link com.belberio.android.sdk.soundsystem.library.usb.TimecodeServerImpl#DEFAULT_TARGET_DECK}
     * @param framesPerBuffer The buffer size to use. Must be >= 0.
     */
    private TimecodeServerImpl(UsbDevice usbDevice, int vinylType, int targetDeck, int framesPerBuffer) {
        // The vinyl type is stored as given; nothing here checks it against the listed constants.
        mUsbDevice = usbDevice;
        mTimecodeVinylType = vinylType;
        mTargetDeck = targetDeck;
        mFramesPerBuffer = framesPerBuffer;

        mNativeTimecoder = new NativeTimecoderImpl();
        // Native initialization happens in the constructor, so building a server already claims
        // the timecoder; a failure only shows through isInitialized.
        isInitialized = mNativeTimecoder.initialize(usbDevice, framesPerBuffer);

    }

    /**
     * Get the timecode vinyl type. see {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A}
     * {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_CD1}
     * {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B}
     * {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_REAL_VINYL}
     */
    @TimecodeVinylType
    public int getTimecodeVinylType() {
        return mTimecodeVinylType;
    }

    /**
     * Returns the string representation of the given vinyl type.
     *
     * @param vinylType The vinyl type. see {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A}
     *                  {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_CD1}
     *                  {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B}
     *                  {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_REAL_VINYL}.
     * @return the string representation of the type.
     */
    @Override
    public String getTimecodeVinylType(int vinylType) {
        // Formats whichever type is passed, not the type this server was built with.
        return UsbDevicesUtils.formatTimecodeVinylType(vinylType);
    }

    /**
     * Get the targetted deck. 0 for deck 1, 1 for deck 2.
     */
    public int getTargetDeck() {
        return mTargetDeck;
    }

    /**
     * Gets the amount of frames per buffer.
     *
     * @return The amount of frames per buffer.
     */
    public int getFramesPerBuffer() {
        return mFramesPerBuffer;
    }

    /**
     * Check if the server has been initialized with success.
     *
     * @return True if the native timecoder has been initialized.
     */
    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Starts the server. Start mean that the server will track the audio as a vinyl.
     *
     * @return True if the operation succeed.
     */
    public boolean start() {
        // Start and stop do not check isInitialized; callers should check it first.
        return mNativeTimecoder.startServer();
    }

    /**
     * Stops the server.
     *
     * @return True if the operation succeed.
     */
    public boolean stop() {
        return mNativeTimecoder.stopServer();
    }

    /**
     * Source-only annotation: it guides lint but does not check values at run time, and UNSET is
     * not in the list.
     */
    @IntDef({TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A, TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B, TIMECODE_VINYL_TYPE_SERATO_CD1, TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A, TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B, TIMECODE_VINYL_TYPE_REAL_VINYL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimecodeVinylType {
    }


    /**
     * Class Builder to create a new instance of {@link TimecodeServerImpl}
     */
    public static class Builder {
        /**
         * The targetted deck. 0 for deck 1, 1 for deck 2. Default is {@link TimecodeServerImpl#DEFAULT_TARGET_DECK}
         */
        private int mTargetDeck = DEFAULT_TARGET_DECK;
        /**
         * The amount of frames per processed buffer.
         */
        private int mFramesPerBuffer = DEFAULT_FRAMES_PER_BUFFER;

        /**
         * Sets the targetted decks of the {@link TimecodeServerImpl}
         *
         * @param targetDeck Targetted deck. 0 means deck 1, 1 means deck 2. Must be >= 0 and <= 1. Default is {@link com.belberio.android.sdk.soundsystem.library.usb.TimecodeServerImpl#DEFAULT_TARGET_DECK}
         * @return the builder object itself.
         * @throws IllegalArgumentException if the target deck is lower than 0 or greater than 1.
         */
        public Builder targetDeck(int targetDeck) {
            // Only 0 and 1 are accepted, matching the two decks.
            if (targetDeck < 0 || targetDeck > 1) {
                throw new IllegalArgumentException("Target deck must be 0 or 1 !");
            } else {
                mTargetDeck = targetDeck;
            }
            return this;
        }

        /**
         * Sets the amount of frames per processed buffer
         *
         * @param framesPerBuffer Frame per buffer. Must be >= 0. See {@link com.belberio.android.sdk.soundsystem.library.usb.TimecodeServerImpl#DEFAULT_FRAMES_PER_BUFFER}
         * @return the builder object itself.
         * @throws IllegalArgumentException if the amount of frames per buffer is lower than 0.
         */
        public Builder framesPerBuffer(int framesPerBuffer) {
            // Zero is accepted, even though the message asks for a positive value.
            if (framesPerBuffer < 0) {
                throw new IllegalArgumentException("Frames per buffer must be positive...");
            } else {
                mFramesPerBuffer = framesPerBuffer;
            }
            return this;
        }

        /**
         * Reset all the fields to their default value.
         *
         * @return the builder instance
         */
        public Builder reset() {
            // BUILDER is a single shared static instance, so values set by one caller carry over
            // to the next build unless reset is called.
            mTargetDeck = DEFAULT_TARGET_DECK;
            mFramesPerBuffer = DEFAULT_FRAMES_PER_BUFFER;
            return this;
        }

        /**
         * Return a new instance of {@link TimecodeServerImpl}
         *
         * @param usbDevice The {@link android.hardware.usb.UsbDevice}
         * @param vinylType The vinyl type. Must be one of {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_A}
         *                  {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_2NDED_SIDE_B} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_SERATO_CD1}
         *                  {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_A} {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_TRACKTOR_MK1_SIDE_B}
         *                  {@link TimecodeServerImpl#TIMECODE_VINYL_TYPE_REAL_VINYL}.
         * @return A new instance of {@link TimecodeServerImpl}
         * @throws NullPointerException if the {@link android.hardware.usb.UsbDevice} is null
         */
        public TimecodeServerImpl build(UsbDevice usbDevice, @TimecodeVinylType int vinylType) {
            // The device is checked here because the constructor reads its ids straight away.
            if (usbDevice == null)
                throw new NullPointerException("You can't build a server with a null device...");
            else
                return new TimecodeServerImpl(usbDevice, vinylType, mTargetDeck, mFramesPerBuffer);
        }
    }
}
