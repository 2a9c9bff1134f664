/*
 * Extends the base deck controller with deck-level helpers: repeat built on the loop, time and
 * progress values derived from frames and sample rate, vinyl, pitch-bend and spectrum settings,
 * and loading with optional JSON preload data. Some settings go straight to the native engine
 * through JNISoundSystemInterface, keyed by the deck identifier, while spectrum mode, freeze
 * position and freeze jump mode are held only in this object. Loading always resets the large
 * spectrum mode to standard.
 */
package com.belberio.android.sdk.soundsystem.library;

import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;
import com.belberio.android.sdk.soundsystem.library.ui.LargeSpectrumMode;
import com.belberio.android.sdk.soundsystem.library.utils.PreLoadDataUtils;
import com.belberio.android.sdk.soundsystem.library.utils.SSConstantsInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemCueJumpMode;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemPreloadData;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemVinylMode;

public class SSDefaultDeckController extends SSDeckController {
	
	/**
	 * Inclusive range of cue indexes that setFreezeJumpMode updates together.
	 */
	private static final int FREEZE_CUE_RANGE_MIN = SSConstantsInterface
			.getFreezeCueRangeMin();
	private static final int FREEZE_CUE_RANGE_MAX = SSConstantsInterface
			.getFreezeCueRangeMax();

	private int deckIdentifier = 0;
	private boolean isPitchBendActive = false;
	private LargeSpectrumMode spectrumMode = LargeSpectrumMode.LARGE_SPECTRUM_MODE_STANDARD;
	private float freezeReadPosition = 0.f;
	private SoundSystemCueJumpMode freezeJumpMode = SoundSystemCueJumpMode.SOUND_SYSTEM_CUE_JUMP_MODE_BEATSCALE;
	private int littleSpectrumSize = 0;

	public SSDefaultDeckController(int identifier) {
		super(identifier);
		deckIdentifier = identifier;
	}

	public void setRepeatActive(boolean repeatActive) {

		if (it != null) {

			if (repeatActive) {
				// Repeat is a loop from frame 0 to one native buffer before the end; with 441000
				// frames and 480 frames per buffer the loop out is 440520.
				this.setLoopIn(0);
				this.setLoopOut(this.getTotalNumberFrames()
						- SSLifeCycleManager.getNativeFramesPerBuffer());
			}

			this.setLoopActive(repeatActive);
		}
	}

	public boolean isRepeatActive() {
		// True only when the loop has exactly the bounds setRepeatActive uses, so a loop with
		// other bounds does not count as repeat.
		return (this.getIsLoopActive() && this.getLoopIn() == 0.0f && this
				.getLoopOut() == (this.getTotalNumberFrames() - SSLifeCycleManager
				.getNativeFramesPerBuffer()));
	}

	public void setPitchBendActive(boolean active) {
		isPitchBendActive = active;
		JNISoundSystemInterface.setPitchBendActive((byte) deckIdentifier,
				isPitchBendActive);
	}

	/**
	 * Reads the state back from the native engine rather than from the field set in
	 * setPitchBendActive.
	 */
	public boolean getIsPitchBendActive() {
		return JNISoundSystemInterface
				.getIsPitchBendActive(deckIdentifier);
	}

	public int[] getCurrentTime() {
		// At 44100 Hz a read position of 8100000 frames is about 183.67 s, giving hour 0, minute 3
		// and second 3; fractions of a second are dropped.
		double seconds = this.getReadPosition() / this.getSampleRate();

		int hr = (int) (seconds / 3600);
		int rem = (int) (seconds - hr * 3600);
		int mn = (int) (rem / 60);
		rem = (int) (rem - mn * 60);
		int sec = rem;

		int[] timeData = new int[3];
		timeData[0] = hr;
		timeData[1] = mn;
		timeData[2] = sec;

		return timeData;
	}

	public int[] getDuration() {
		// Same split as getCurrentTime, but the duration is truncated to whole seconds first.
		int seconds = (int) (this.getTotalNumberFrames() / this
				.getSampleRate());

		int hr = (int) (seconds / 3600);
		int rem = (int) (seconds - hr * 3600);
		int mn = (int) (rem / 60.0);
		rem = (int) (rem - mn * 60);
		int sec = rem;

		int[] timeData = new int[3];
		timeData[0] = hr;
		timeData[1] = mn;
		timeData[2] = sec;

		return timeData;
	}

	public int getCurrentTimeMilliseconds() {
		// Truncates to whole seconds before scaling, so the result moves in steps of 1000: 183.67
		// s gives 183000.
		return ((int) (this.getReadPosition() / this.getSampleRate())) * 1000;
	}

	public int getDurationMilliseconds() {
		return ((int) (this.getTotalNumberFrames() / this.getSampleRate())) * 1000;
	}

	public float getCurrentTimeProgress() {
		return (float) (this.getReadPosition() / this
				.getTotalNumberFrames());
	}

	public void setVinylMode(SoundSystemVinylMode vinylMode) {
		JNISoundSystemInterface.setVinylMode(deckIdentifier,
				vinylMode.getValue());
	}

	public SoundSystemVinylMode getVinylMode() {
		int vinylMode = JNISoundSystemInterface
				.getVinylMode(deckIdentifier);
		// Any native value other than the two known modes yields null.
		SoundSystemVinylMode soundSystemVinylMode = null;

		if (vinylMode == SoundSystemVinylMode.SOUND_SYSTEM_VINYL_MODE_ABSOLUTE
				.getValue()) {
			soundSystemVinylMode = SoundSystemVinylMode.SOUND_SYSTEM_VINYL_MODE_ABSOLUTE;
		} else if (vinylMode == SoundSystemVinylMode.SOUND_SYSTEM_VINYL_MODE_RELATIVE
				.getValue()) {
			soundSystemVinylMode = SoundSystemVinylMode.SOUND_SYSTEM_VINYL_MODE_RELATIVE;
		}

		return soundSystemVinylMode;
	}

	public void setLargeSpectrumMode(final LargeSpectrumMode largeSpectrumMode) {
		spectrumMode = largeSpectrumMode;
	}

	public LargeSpectrumMode getLargeSpectrumMode() {
		return spectrumMode;
	}

	public void setFreezeReadPosition(final float readPosition) {
		freezeReadPosition = readPosition;
	}

	public float getFreezeReadPosition() {
		return freezeReadPosition;
	}

	public float getCurrentSequenceProgress() {
		// Clamps the native value into 0..1, so 1.2 becomes 1.0 and -0.1 becomes 0.0.
		return Math.min(1.0f,
				Math.max(0.0f, JNISoundSystemInterface.getCurrentSequenceProgress(deckIdentifier)));
	}

	public float getCurrentBeatProgress() {
		return Math.min(1.0f,
				Math.max(0.0f, JNISoundSystemInterface.getCurrentBeatProgress(deckIdentifier)));
	}

	public void setLittleSpectrumSize(int size) {
		JNISoundSystemInterface.setLittleSpectrumSize(deckIdentifier, size);
		// Cached after the native call; getLittleSpectrumSize returns this cache.
		littleSpectrumSize = size;
	}

	public int getLittleSpectrumSize() {
		return littleSpectrumSize;
	}

	public void setFreezeJumpMode(
			SoundSystemCueJumpMode cueJumpMode) {
		freezeJumpMode = cueJumpMode;
		// Every cue index from MIN to MAX inclusive gets the same jump mode.
		for (int cueIndex = FREEZE_CUE_RANGE_MIN; cueIndex <= FREEZE_CUE_RANGE_MAX; cueIndex++) {
			super.setCueJumpMode(cueJumpMode, cueIndex);
		}
	}

	public SoundSystemCueJumpMode getFreezeJumpMode() {
		return freezeJumpMode;
	}

	public String getPreloadData() {
		SoundSystemPreloadData soundSystemPreloadData = PreLoadDataUtils
				.getPreloadData(this.getDeckIdentifier());
		String json = PreLoadDataUtils
				.getJSONPreloadData(soundSystemPreloadData);
		return json;
	}

	public void loadFile(SSLoadAudioItem loadAudioItem, String json) {
		// json must be non-null, since equals is called on it; an empty string loads with null
		// preload data.
		if (json.equals("")) {
			this.setLargeSpectrumMode(LargeSpectrumMode.LARGE_SPECTRUM_MODE_STANDARD);
			super.loadFile(loadAudioItem, null);
		} else {
			SoundSystemPreloadData soundSystemPreloadData = PreLoadDataUtils
					.toSoundSystemPreloadData(json);

			this.setLargeSpectrumMode(LargeSpectrumMode.LARGE_SPECTRUM_MODE_STANDARD);
			super.loadFile(loadAudioItem, soundSystemPreloadData);
		}
	}

	public void resetAnalyseWithPreloadAnalyseData(String json) {
		// An empty string leaves the current analysis results untouched.
		if (json.equals("") == false) {
			SoundSystemPreloadData soundSystemPreloadData = PreLoadDataUtils
					.toSoundSystemPreloadData(json);
			super.setupResultsAnalyseWithPreloadAnalyseData(soundSystemPreloadData);
		}
	}
}
