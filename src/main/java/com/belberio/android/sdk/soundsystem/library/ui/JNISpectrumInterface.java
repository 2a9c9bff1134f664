/*
 * Holds the Java side of the native library named spectrum: mostly native entry points grouped by
 * renderer kind, plus a few Java static methods. Each init method returns a byte id, and the other
 * calls for that renderer take it as their first argument, including a matching destroy method.
 * The Java methods are of two kinds: the dranera methods relay events to one shared listener, and
 * three bridge methods hand cue settings to JNISoundSystemInterface unchanged. The only state kept
 * in Java is that single static listener field.
 */
package com.belberio.android.sdk.soundsystem.library.ui;

import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;

/**
 * Spectrum renderer JNI symbols
 */
public class JNISpectrumInterface {

	static {
		// Runs once when the class is first initialized, so the library is loaded before any
		// native method here can be invoked; if loading throws, class initialization fails and
		// none of these methods can be used.
		System.loadLibrary("spectrum");
	}

	/**
	 * Only one listener is held at a time. Setting a new one replaces the old one, and null turns
	 * the dranera callbacks into no-ops.
	 */
	private static DraneraSpectrumListener _draneraSpectrumListener = null;

	/**
	 * @param listener
	 *            The new DraneRa spectrum event listener
	 */
	public static void setDraneraSpectrumListener(DraneraSpectrumListener listener) {
		// Stored in a static field, so it applies to all dranera renderers at once.
		_draneraSpectrumListener = listener;
	}

	/**
	 * Callback is called when the main dranera spectrum renderer swap it's deck hierarchy
	 *
	 * @param masterId
	 *            The new renderer Id
	 * @param slaveId
	 *            The slave Id
	 */
	public static void onDraneraSpectrumHierarchySwapped(int masterId, int slaveId) {
		// The field is read at call time, so each event goes to whichever listener is set when it
		// arrives, and arguments pass through in the same order.
		if (_draneraSpectrumListener != null) {
			_draneraSpectrumListener.onDraneraSpectrumHierarchySwapped(masterId, slaveId);
		}
	}

	/**
	 * Callback is called when the state of the transition changed for the master deck renderer
	 *
	 * @param deckId
	 *            The deck id that has changed it's transition
	 * @param state
	 *            the new transition state
	 */
	public static void onDraneraSpectrumMasterDeckTransitionStateChanged(int deckId, int state) {
		// Master and slave changes go to separate listener methods with identical arguments, so
		// the listener tells them apart only by which method is called.
		if (_draneraSpectrumListener != null) {
			_draneraSpectrumListener.onDraneraSpectrumMasterDeckTransitionStateChanged(deckId, state);
		}
	}

	/**
	 * Callback is called when the state of the transition changed for the slave deck renderer
	 *
	 * @param deckId
	 *            The deck id that has changed it's transition
	 * @param state
	 *            the new transition state
	 */
	public static void onDraneraSpectrumSlaveDeckTransitionStateChanged(int deckId, int state) {
		if (_draneraSpectrumListener != null) {
			_draneraSpectrumListener.onDraneraSpectrumSlaveDeckTransitionStateChanged(deckId, state);
		}
	}

	/**
	 * Callback is called when a transition zone of the master deck was crossed
	 *
	 * @param deckId
	 *            Id of the deck
	 * @param transitionId
	 *            The transition id
	 * @param zoneId
	 *            The zone id
	 */
	public static void onDraneraSpectrumMasterDeckTransitionZoneChanged(int deckId, int transitionId, int zoneId) {
		// Zone events carry a transition id and a zone id besides the deck id, and like the state
		// events they are split into master and slave methods.
		if (_draneraSpectrumListener != null) {
			_draneraSpectrumListener.onDraneraSpectrumMasterDeckTransitionZoneChanged(deckId, transitionId, zoneId);
		}
	}

	/**
	 * Callback is called when a transition zone of the slave deck was crossed
	 *
	 * @param deckId
	 *            Id of the deck
	 * @param transitionId
	 *            The transition id
	 * @param zoneId
	 *            The zone id
	 */
	public static void onDraneraSpectrumSlaveDeckTransitionZoneChanged(int deckId, int transitionId, int zoneId) {
		if (_draneraSpectrumListener != null) {
			_draneraSpectrumListener.onDraneraSpectrumSlaveDeckTransitionZoneChanged(deckId, transitionId, zoneId);
		}
	}

	/**
	 * Bridge to set a cue position given an index
	 *
	 * @param index
	 *            Cue index
	 * @param pos
	 *            New cue position
	 * @param deckId
	 *            Target deck id
	 */
	public static void setCuePositionForCueIndex(int index, double pos, int deckId) {
		// The deck id comes last here but first in setCueMode and setCueJumpMode, so callers must
		// not assume one argument order across the three bridges.
		JNISoundSystemInterface.setCuePositionForCueIndex(index, pos, deckId);
	}

	/**
	 * Bridge to set a cue mode given an index
	 *
	 * @param deckId
	 *            Id of the deck
	 * @param index
	 *            Index of the cue to affect
	 * @param mode
	 *            New mode for designated cue
	 */
	public static void setCueMode(int deckId, int index, int mode) {
		JNISoundSystemInterface.setCueMode(deckId, index, mode);
	}

	/**
	 * Bridge to set a jump mode given an index
	 *
	 * @param deckId
	 *            Id of the deck
	 * @param index
	 *            Index of the jump to affect
	 * @param mode
	 *            New mode for designated jump
	 */
	public static void setCueJumpMode(int deckId, int index, int mode) {
		// Differs from setCueMode only in the JNISoundSystemInterface method it reaches; both pass
		// the mode as a plain int with no checking on the Java side.
		JNISoundSystemInterface.setCueJumpMode(deckId, index, mode);
	}

	/*
	 * /\ --> BRIDGE BETWEEN JAVA AND SPECTRUM NATIVE
	 */

	/*
	 * Spectrum class symbols
	 */

	public native static void startSpectrumSystemNative();

	/**
	 * Dual Little spectrum
	 */

	public native static byte initNewDualLittleSpectrumRenderer(int width,
																int height, int firstDeckId, int secondDeckId);

	/**
	 * Takes the byte returned by initNewDualLittleSpectrumRenderer, the same value every other
	 * DualLittle call uses for that renderer.
	 */
	public native static void destroyDualLittleSpectrumRenderer(byte id);

	/**
	 * The id is the update call's only input.
	 */
	public native static void updateDualLittleSpectrumRenderer(byte id);

	/**
	 * The count is a short here, but an int in the Dranera, Zoomable and Little Time NbData
	 * setters.
	 */
	public native static void setDualLittleSpectrumNbData(byte id, short nb);

	/**
	 * Colors are four floats in r, g, b, a order, and each Top setter in this group has a Bottom
	 * counterpart with the same arguments.
	 */
	public native static void setDualLittleSpectrumTopSeekLineColor(byte id,
																   float r, float g, float b, float a);

	public native static void setDualLittleSpectrumTopLoopBorderColor(byte id,
																	 float r, float g, float b, float a);

	public native static void setDualLittleSpectrumTopLoopRectColor(byte id,
																   float r, float g, float b, float a);

	public native static void setDualLittleSpectrumTopProgressLimitColor(byte id,
																		float r, float g, float b, float a);

	public native static void setDualLittleSpectrumTopEndOfTrackColor(byte id,
																	 float r, float g, float b, float a);

	/**
	 * The opacity is given as a full r, g, b, a color, not as the single float the DualLarge alpha
	 * setters take.
	 */
	public native static void setDualLittleSpectrumTopProgressBarOpacityColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumTopRemainingColor(byte id,
																	float r, float g, float b, float a);

	public native static void setDualLittleSpectrumTopWaveFormColor(byte id,
																   float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomSeekLineColor(byte id,
																	  float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomLoopBorderColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomLoopRectColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomProgressLimitColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomEndOfTrackColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomProgressBarOpacityColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomRemainingColor(
		byte id, float r, float g, float b, float a);

	public native static void setDualLittleSpectrumBottomWaveFormColor(
		byte id, float r, float g, float b, float a);

	/**
	 * This renderer was created with two deck ids, so the seek ratio and seeking calls name their
	 * deck with pDeckId; the Little Time, Zoomable and Dranera versions take no deck id.
	 */
	public native static void setDualLittleCurrentSeekRatio(byte id,
		int pDeckId, float ratio);

	public native static void setDualLittleSeeking(byte id, int pDeckId,
												   boolean seeking);

	public native static void setDualLittleSpectrumBackgroundColor(byte id,
																  float r, float g, float b, float a);
	public native static void setDualLittleSpectrumCueColorForIndex(byte id, int index,
																	float r, float g, float b, float a);

	/**
	 * Takes an int for the transition, unlike the dranera Java callbacks above, which deliver ids
	 * to the listener.
	 */
	public static native void onDraneraSpectrumTransitionStarted(byte id, int trInt);
	/**
	 * Both transition calls are native methods invoked from Java, even though they share the on
	 * prefix with the Java callbacks above that run the other way.
	 */
	public static native void onDraneraSpectrumTransitionEnd(byte id, int trInt);


	/**
	 * Dranera Spectrum
	 */

	public native static byte initNewDraneraSpectrumRenderer(int width,
			int height, int pNb);

	public native static void updateDraneraSpectrumRenderer(byte id);

	public native static void destroyDraneraSpectrumRenderer(byte id);

	/**
	 * Dranera colors come in Left and Right pairs for the low, med and high bands and for the
	 * progress limit; the seek line and the background have one setter each.
	 */
	public native static void setDraneraSpectrumLeftLowFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setDraneraSpectrumRightLowFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setDraneraSpectrumLeftMedFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setDraneraSpectrumRightMedFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setDraneraSpectrumLeftHighFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setDraneraSpectrumRightHighFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setDraneraSpectrumLeftProgressLimitColor(
			byte id, float r, float g, float b, float a);

	public native static void setDraneraSpectrumRightProgressLimitColor(
			byte id, float r, float g, float b, float a);

	public native static void setDraneraSpectrumSeekLineColor(byte id, float r,
			float g, float b, float a);

	/**
	 * The seven counts run from the left low band inward to pTimeNb and then outward to the right
	 * low band, mirroring around the time count; swapping two of them still compiles, but the
	 * native side then receives them in the wrong slots.
	 */
	public native static void setDraneraSpectrumNbData(byte id, int pLowLeftNb,
			int pMedLeftNb, int pHighLeftNb, int pTimeNb, int pHighRightNb,
			int pMedRightNb, int pLowRightNb);

	/**
	 * One seek ratio covers the whole renderer, with no deck id, even though its events name
	 * master and slave decks.
	 */
	public native static void setDraneraSpectrumCurrentSeekRatio(byte id,
			float ratio);

	public native static void setDraneraSpectrumSeeking(byte id, boolean seeking);

	public native static void setDraneraSpectrumBackgroundColor(byte id, float r,
			float g, float b, float a);

	/**
	 * Returns the deck id the native side currently treats as master. This can change after
	 * onDraneraSpectrumHierarchySwapped.
	 */
	public native static int getCurrentDraneraSpectrumMasterDeckId(byte id);

	/**
	 * Zoomable Spectrum
	 */

	public native static byte initNewZoomableSpectrumRenderer(int pNb,
			float height, int dId, float width);

	/**
	 * initNewZoomableSpectrumRenderer takes its count first, and its height before its width, both
	 * as floats. That differs from the int width, height pair that opens the DualLittle, Dranera,
	 * DualLarge, Little Time and BPM init methods.
	 */
	public native static void destroyZoomableSpectrumRenderer(byte id);

	public native static void updateZoomableSpectrumRenderer(byte id);

	/**
	 * Zoomable has one set of band colors, and its deck is fixed through dId at init; no setter in
	 * this group changes the deck afterwards.
	 */
	public native static void setZoomableSpectrumSeekLineColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumHighFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumMedFreqColor(byte id, float r,
			float g, float b, float a);

	public native static void setZoomableSpectrumLowFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumRemainingColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumEndOfTrackColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumReadPositionColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumLoopBorderColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumLoopRectColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumRollColor(byte id, float r,
			float g, float b, float a);

	public native static void setZoomableSpectrumSleepPositionColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumCueColorForIndex(byte id, int index,
																 float r, float g, float b, float a);

	public native static void setZoomableSpectrumBeatListColor(byte id,
			float r, float g, float b, float a);

	public native static void setZoomableSpectrumBeatListSequenceColor(byte id,
			float r, float g, float b, float a);

	/**
	 * Native despite its name, like the other ComputationComplete entries, and it passes only the
	 * renderer id.
	 */
	public static native void onZoomableSpectrumComputationComplete(byte id);
	/**
	 * The mode is a plain int in both directions, here and in getZoomableSpectrumMode, with no
	 * Java enum limiting the values.
	 */
	public native static void setZoomableSpectrumMode(byte id, int mode);

	public native static void setZoomableSeeking(byte id, boolean seeking);

	public native static void setZoomableCurrentSeekRatio(byte id, float ratio);

	/**
	 * Because this count is an int, it can exceed what the short-typed NbData setters accept:
	 * 40000 fits here, but cast to short for those setters it wraps to -25536.
	 */
	public native static void setZoomableSpectrumNbData(byte id, int nb);

	public native static void setZoomableSpectrumBackgroundColor(byte id,
			float r, float g, float b, float a);
	public native static int getZoomableSpectrumMode(byte id);

	/**
	 * Vinyl
	 */
	public native static byte initNewVinylRenderer(int nb, float mZoom,
			int deckId, float tchX, float tchY, float recW, float recH);
	/**
	 * Vinyl init takes mZoom, tchX, tchY, recW and recH besides the count and deck. setVinylNbData
	 * resends recPosX, recPosY, recW, recH and a deck id with the count, while setVinylDeckId
	 * changes only the deck id, so either call can move the renderer to another deck after
	 * creation.
	 */
	public native static void updateVinylRenderer(byte id);
	public native static void destroyVinylRenderer(byte id);
	public native static void setVinylNbData(byte id, short nb, float recPosX,
			float recPosY, float recW, float recH, int deckId);
	public native static void setVinylDeckId(byte id, int deckId);
	public native static void setVinylSpectrumLowFreqColor(byte id,
			float r, float g, float b, float a);

	public native static void setVinylSpectrumMedFreqColor(byte id, float r,
			float g, float b, float a);

	public native static void setVinylSpectrumHighFreqColor(byte id,
			float r, float g, float b, float a);
	public native static void setVinylSpectrumCueColorForIndex(byte id, int index,
															  float r, float g, float b, float a);
	public native static void setVinylSpectrumLoopBorderColor(byte id,
			float r, float g, float b, float a);

	public native static void setVinylSpectrumLoopRectColor(byte id,
			float r, float g, float b, float a);

	public native static void setVinylSpectrumRollColor(byte id, float r,
			float g, float b, float a);

	public native static void setVinylSpectrumBackgroundColor(byte id,
			float r, float g, float b, float a);

	/**
	 * Dual Large
	 */

	public native static byte initNewDualLargeSpectrumRenderer(int width,
			int height, float zoom, int leftId, int rightId);
	/**
	 * DualLarge init takes a float zoom with a leftId and a rightId, and its seek ratio and
	 * seeking calls take pDeckId like the DualLittle ones.
	 */
	public native static void updateDualLargeSpectrumRenderer(byte id);
	public native static void destroyDualLargeSpectrumRenderer(byte id);
	public native static void setDualLargeSpectrumNbData(byte id, short nb);
	/**
	 * Top and Bottom each get high, med, low, progress limit, loop rect and loop border colors;
	 * the remaining colors and the per-index cue colors have one setter for the whole renderer.
	 */
	public native static void setDualLargeSpectrumTopHighFreqColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumTopMedFreqColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumTopLowFreqColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumTopProgressLimitColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumTopLoopRectColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumTopLoopBorderColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBottomHighFreqColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBottomMedFreqColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBottomLowFreqColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBottomProgressLimitColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBottomLoopRectColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBottomLoopBorderColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumSleepPositionColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumEndOfTrackColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumRepereColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumRollColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumSeekLineColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBeatListColor(byte id,
			float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBeatListSequenceColor(
			byte id, float r, float g, float b, float a);
	public native static void setDualLargeSpectrumBackgroundColor(byte id,
			float r, float g, float b, float a);
	/**
	 * Two declarations share this line: the progress bar color setter and the per-index cue color
	 * setter.
	 */
	public native static void setDualLargeSpectrumProgressBarColor(byte id,
			float r, float g, float b, float a);public native static void setDualLargeSpectrumCueColorForIndex(byte id,int index,
					float r,float g,float b, float a);

	/**
	 * Each half takes one alpha float, separate from the r, g, b, a colors set above.
	 */
	public native static void setDualLargeTopSpectrumAlpha(byte id, float alpha);
	public native static void setDualLargeBottomSpectrumAlpha(byte id, float alpha);

	public native static void setDualLargeCurrentSeekRatio(byte id,
			int pDeckId, float ratio);

	public native static void setDualLargeSeeking(byte id, int pDeckId,
			boolean seeking);

	/**
	 * getFreezePosition returns a double, whereas the seek ratios passed in are floats;
	 * getIndexOfCueFreeze takes a float y and returns an int.
	 */
	public native static double getFreezePosition(byte id);
	public native static int getIndexOfCueFreeze(byte id, float y);

	/**
	 * Takes a deck id besides the renderer id, unlike the ComputationComplete calls of the
	 * Zoomable, BPM and Large renderers, which take only the id.
	 */
	public static native void onDualLargeSpectrumComputationComplete(byte id, int fmDeckId);
	/**
	 * Large Time
	 */

	public native static byte initNewLargeTimeSpectrumRenderer(int nb,
			float height, int tDeckId, float time);
	/**
	 * Large Time has no color setters in this group: only the count, the deck id, update and
	 * destroy follow init, and setLargeTimeSpectrumDeckId can switch the deck after creation.
	 */
	public native static void setLargeTimeSpectrumNbData(byte id, short nb);
	public native static void destroyLargeTimeSpectrumRenderer(byte id);
	public native static void setLargeTimeSpectrumDeckId(byte id, int dId);
	public native static void updateLargeTimeSpectrumRenderer(byte id);

	/**
	 * Little Time
	 */
	public native static void setLittleSpectrumWaveFormColor(byte id, float r,
			float g, float b, float a);
	/**
	 * The Little Time color and seek setters are named setLittleSpectrum... and setLittle...,
	 * while its init, update, destroy and NbData methods keep Time in their names.
	 */
	public native static void setLittleSpectrumRemainingColor(byte id,
			float r, float g, float b, float a);
	public native static void setLittleSpectrumEndOfTrackColor(byte id,
			float r, float g, float b, float a);
	public native static void setLittleSpectrumProgressBarColor(byte id,
			float r, float g, float b, float a);
	public native static void setLittleSpectrumProgressLimitColor(byte id,
			float r, float g, float b, float a);
	public native static void setLittleSpectrumSeekLineColor(byte id,
			float r, float g, float b, float a);
	public native static void setLittleSpectrumCueColorForIndex(byte id, int index,
															   float r, float g, float b, float a);

	public native static void setLittleCurrentSeekRatio(byte id, float ratio);
	public native static void setLittleTimeSpectrumNbData(byte id, int nb);
	public native static byte initNewLittleTimeSpectrumRenderer(int width,
			int height, int deckId);
	public native static void destroyLittleTimeSpectrumRenderer(byte id);
	public native static void updateLittleTimeSpectrumRenderer(byte id);
	/**
	 * Seeking is a boolean here, as in the other renderers, while the BPM pinch and pan calls
	 * below pass isMove as an int.
	 */
	public native static void setLittleSeeking(byte id, boolean seek);
	public native static void setLittleSpectrumBackgroundColor(byte id, float r,
			float g, float b, float a);

	/**
	 * BPM Spectrum
	 */
	public native static byte initNewBpmEditSpectrumRenderer(int width, int height);
	/**
	 * The BPM edit renderer is sized at init by width and height only, and no call in this group
	 * takes a deck id.
	 */
	public native static void updateBpmEditSpectrumRenderer(byte id);
	public native static void destroyBpmEditSpectrumRenderer(byte id);
	public native static void setBpmEditSpectrumLowFreqColor(byte id, float r, float g, float b, float a);
	public native static void setBpmEditSpectrumMedFreqColor(byte id, float r, float g, float b, float a);
	public native static void setBpmEditSpectrumHighFreqColor(byte id, float r, float g, float b, float a);
	public native static void setBpmEditSpectrumBackgroundColor(byte id, float r, float g, float b, float a);
	public native static void setBpmEditSpectrumNbData(byte id, short nbData);
	public static native void onBpmEditSpectrumComputationComplete(byte id);
	/**
	 * Pinch sends a scale and pan sends panY, each with an int isMove; the multiplication and
	 * division button calls carry only the renderer id.
	 */
	public static native void onBpmEditSpectrumPinch(byte id, float scale, int isMove);
	public static native void onBpmEditSpectrumPan(byte id, float panY, int isMove);
	public static native void onBpmEditSpectrumMultiplicationButtonClick(byte id);
	public static native void onBpmEditSpectrumDivisionButtonClick(byte id);

	/**
	 * Freeze
	 */
	public native static void setFreezeTouchIndicatorAlpha(byte id, float alpha);

	/**
	 * Large
	 */
	public static native void onLargeSpectrumComputationComplete(byte id);
	/**
	 * This group has no init, update or destroy method, so the id these calls take is not created
	 * by any method in this group.
	 */
	public native static void setLargeSpectrumAlpha(byte id, float alpha);
	public native static void setLargeSpectrumHighFreqColor(byte id, float r, float g, float b, float a);
	public native static void setLargeSpectrumMedFreqColor(byte id, float r, float g, float b, float a);
	public native static void setLargeSpectrumLowFreqColor(byte id, float r, float g, float b, float a);
	public native static void setLargeSpectrumLoopRectColor(byte id, float r, float g, float b, float a);
	public native static void setLargeSpectrumLoopBorderColor(byte id, float r, float g, float b, float a);
	public native static void setLargeSpectrumBackgroundColor(byte id, float r, float g, float b, float a);
	public native static void setLargeSpectrumMode(byte id, int mode);
	public native static void setLargeSpectrumCueColorForIndex(byte id, int index, float r, float g, float b, float a);
	/**
	 * The mode comes back as a plain int, and nothing on the Java side limits which values
	 * setLargeSpectrumMode accepts.
	 */
	public native static int getLargeSpectrumMode(byte id);
}
