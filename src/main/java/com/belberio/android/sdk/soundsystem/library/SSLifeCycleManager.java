package com.belberio.android.sdk.soundsystem.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemInitializer;

/**
 * Singleton that starts and stops the native sound and spectrum engines; frame rate and buffer
 * size are static so deck code can read them.
 */
public class SSLifeCycleManager {

	/*********************************************************************/
	/****************************** STATIC *******************************/
	/*********************************************************************/

	private static SSLifeCycleManager instance = null;

	/**
	 * Lazy initialisation without synchronisation; callers should use one thread.
	 */
	public static SSLifeCycleManager getInstance() {
		if (instance == null) {
			instance = new SSLifeCycleManager();
		}
		return instance;
	}

	/**
	 * Drops only the Java instance; the native engine is not stopped.
	 */
	public static void release() {
		instance = null;
	}

	/**
	 * Defaults used when low-latency audio is missing or the API level is 17 or lower.
	 */
	private static int sFrameRate = 48000;
	private static int sFramesPerBuffer = 480;
	private static boolean sIsAudioLowLatency = false;

	private SSLifeCycleManager() {
	}

	/*********************************************************************/
	/******************************* LOAD ********************************/
	/*********************************************************************/


	/**
	 * @return void
	 * @brief Method to start the sound engine and the spectrum system if not
	 *        already started
	 * @param initializer - The parameters used to initialize the sound system.
	 */
	public void startSoundSystem(Context context, SoundSystemInitializer initializer) {
		if (getIsSoundSystemStarted() == false) {

			// The output properties exist only above API 17; parseInt throws if a property is
			// missing.
			if (Build.VERSION.SDK_INT > 17) {
				PackageManager packageManager = context
						.getApplicationContext().getPackageManager();
				sIsAudioLowLatency = packageManager
						.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
				if (sIsAudioLowLatency) {
					AudioManager am = (AudioManager) context
							.getApplicationContext().getSystemService(
									Context.AUDIO_SERVICE);
					sFrameRate = Integer
							.parseInt(am
									.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
					sFramesPerBuffer = Integer
							.parseInt(am
									.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
				}
			}

			// Start up the sound manager.
			JNISoundSystemInterface.startSoundSystemNative(initializer, sFrameRate, sFramesPerBuffer);

			// Start up the spectrum manager.
			JNISpectrumInterface.startSpectrumSystemNative();
		}

	}

	/**
	 * @return boolean
	 * @brief Method to know whether the sound engine is started
	 */
	public boolean getIsSoundSystemStarted() {
		return JNISoundSystemInterface.getSoundSystemStarted();
	}

	/*********************************************************************/
	/****************************** UNLOAD *******************************/
	/*********************************************************************/

	/**
	 * @return int
	 * @brief Method to return a simple reference of the current rendering cycle
	 */
	public int getRenderingCycleRef() {
		return JNISoundSystemInterface.getRenderingCycleRef();

	}

	/**
	 * @return void
	 * @brief Method to stop the sound engine of the sound system
	 */
	public void stopSoundSystem() {
		if (getIsSoundSystemStarted() == true) {
			JNISoundSystemInterface.stopSoundSystemNative();
		}
	}

	/**
	 * @return void
	 * @brief Method to pause the sound engine of the sound system
	 */
	public void pauseSoundSystem() {
		if (getIsSoundSystemStarted() == true) {
			JNISoundSystemInterface.pauseSoundSystemNative();
		}
	}

	/**
	 * @return void
	 * @brief Method to resume the sound engine of the sound system
	 */
	public void resumeSoundSystem() {
		if (getIsSoundSystemStarted() == true) {
			JNISoundSystemInterface.resumeSoundSystemNative();
		}
	}

	/*********************************************************************/
	/****************************** ACCESSORS ****************************/
	/*********************************************************************/

	public SoundSystemInitializer getDefaultSoundSystemInitializer() {
		return JNISoundSystemInterface.getDefaultSoundSystemInitializer();
	}

	public static int getNativeFrameRate() {
		return sFrameRate;
	}

	/**
	 * Used to keep loop-out one buffer short of the track end.
	 */
	public static int getNativeFramesPerBuffer() {
		return sFramesPerBuffer;
	}

	public static boolean isAudioLowLatency() {
		return sIsAudioLowLatency;
	}
}
