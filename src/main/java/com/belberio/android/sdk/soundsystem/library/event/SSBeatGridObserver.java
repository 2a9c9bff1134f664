package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This interface allows to handle all Beatgrid-associated Observer.
 */

public interface SSBeatGridObserver {

	/**
	 *
	 * The Sound Source listener associated to any beatrgid params. Called when
	 * one of listener beatgrid has changed value
	 *
	 */
	interface Params {

		/**
		 * Called when one of the beat grid matrice cell has change.
		 * 
		 * @param beatGridMat
		 *            Matrice of beat grid.
		 * @param source
		 *            The source which changed
		 */
		void onBeatGridMatriceDidChanged(
				int[] beatGridMat,
				SSDeckController source);

		/**
		 * Called when the preset of a beat grid has change.
		 * 
		 * @param idPreset
		 *            New index of the beat grid preset.
		 * @param source
		 *            The source which changed
		 */
		void onBeatGridPresetDidChanged(int idPreset, SSDeckController source);
	}

	/**
	 *
	 *
	 * The Sound Source listener associated to any beatgrid states. Called when
	 * one of listener state has changed value
	 *
	 */
	interface State {

		/**
		 * Called when the beat grid is in live mode or stop.
		 * 
		 * @param isLive
		 *            Status of the beat grid, true if is in the live mode else
		 *            false.
		 * @param source
		 *            The source which changed
		 */
		void onBeatGridStatusDidChanged(boolean isLive, SSDeckController source);
	}
}
