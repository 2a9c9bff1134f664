package com.belberio.android.sdk.soundsystem.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

/**
 * Class to define once if the device has the audio low latency feature
 */
public class SSDeviceFeature {
    /**
     * Never read in this class.
     */
    private static final String TAG = "SSDeviceFeature";

    /**
     * Fallback sample rate, used when the feature is missing, the API level is below 17, or the
     * property comes back null.
     */
    private final static int DEFAULT_DEVICE_FRAME_RATE = 48000;
    /**
     * Fallback buffer size, for example 480 frames at 48000 Hz gives 10 ms per buffer.
     */
    private final static int DEFAULT_FRAME_PER_BUFFER = 480;

    //region Singleton
    private static SSDeviceFeature sInstance;
    //endregion

    //region Members
    private boolean mIsAudioLowLatency;
    private int mFrameRate = DEFAULT_DEVICE_FRAME_RATE;
    private int mFramesPerBuffer = DEFAULT_FRAME_PER_BUFFER;
    //endregion

    //region Init
    private SSDeviceFeature( final Context context ) {
        final PackageManager pm = context.getPackageManager();
        // Both audio properties below are read only when this feature flag is true. Without it,
        // the default rate and buffer size are kept even if the platform could report real values.
        mIsAudioLowLatency = pm.hasSystemFeature( PackageManager.FEATURE_AUDIO_LOW_LATENCY );

        // Get the device's sample rate and buffer size to enable low-latency Android audio output, if available.
        if ( mIsAudioLowLatency && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            // Uses the application context so the system service lookup is not tied to a
            // short-lived context.
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService( Context.AUDIO_SERVICE );
            String frameRate = audioManager.getProperty( AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE );
            if ( frameRate != null ) {
                // Integer.parseInt throws NumberFormatException on a non-numeric string, and that
                // exception stops init from creating the singleton.
                mFrameRate = Integer.parseInt( frameRate );
            }

            String framePerBuffer = audioManager.getProperty( AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER );
            if ( framePerBuffer != null ) {
                mFramesPerBuffer = Integer.parseInt( framePerBuffer );
            }
        }
    }

    /**
     * Throws until init has run at least once, and throws again after release.
     */
    public static SSDeviceFeature getInstance() {

        if ( sInstance == null ) {
            throw new IllegalStateException( "Singleton has not been initialized. Use init(Context) to initialize it at least the first time." );
        }

        return sInstance;
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument until release is called. The null check is not synchronized.
     */
    public static SSDeviceFeature init( final Context context ) {

        if ( sInstance == null ) {
            sInstance = new SSDeviceFeature( context );
        }

        return sInstance;
    }

    public static void release() {
        // The next init call runs the feature and property queries again.
        sInstance = null;
    }
    //endregion

    //region Getters
    public boolean isAudioLowLatency() {
        return mIsAudioLowLatency;
    }

    /**
     * @return Value read from OUTPUT_SAMPLE_RATE
     */
    public int getFrameRate() {
        return mFrameRate;
    }

    /**
     * @return Value read from OUTPUT_FRAMES_PER_BUFFER
     */
    public int getFramesPerBuffer() {
        return mFramesPerBuffer;
    }
    //endregion
}
