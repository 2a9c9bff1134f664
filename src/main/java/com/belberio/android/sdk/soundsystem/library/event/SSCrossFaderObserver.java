package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;

/**
 * Interface regarding all listener linked to cross fader callback.
 */

public interface SSCrossFaderObserver {

	/**
	 * Listener associated to the cross fader mode.
	 */
	interface Mode {

		/**
		 * Called when a crossfader mode has changed
		 * 
		 * @param mode
		 *            Mode of the cross fader.
		 * @param controller
		 *            Controller of the turntable which has changed.
		 */
		void onCrossFaderModeChanged(int mode,
									 SSTurntableInterface controller);
	}

	/**
	 * Listener associated to the cross fader value.
	 */
	interface Value {

		/**
		 * Called when a crossfader value has changed
		 * 
		 * @param value
		 *            Value of the cross fader.
		 * @param controller
		 *            Controller of the turntable which has changed.
		 */
		void onCrossFaderValueChanged(float value,
	                                                   SSTurntableInterface controller);
	}

}
