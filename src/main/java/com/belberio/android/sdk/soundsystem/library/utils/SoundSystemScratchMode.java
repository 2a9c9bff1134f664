package com.belberio.android.sdk.soundsystem.library.utils;

/**
 * <b> APINOTE : </b>
 * <br>
 * Access to scratch operational mode notification.
 */
public enum SoundSystemScratchMode {

	// =====================================================================
	// VALUES
	// =====================================================================

	/**
	 * <b> APINOTE : </b>
	 * <br>
	 * Standard scratch operational mode.
	 */
	SOUND_SYSTEM_SCRATCH_MODE_STANDARD(1),

	/**
	 * <b> APINOTE : </b>
	 * <br>
	 * Sleep scratch operational mode.
	 */
	SOUND_SYSTEM_SCRATCH_MODE_SLEEP(2);

	// =====================================================================
	// MEMBERS
	// =====================================================================

	/** Scratch operational mode enum attribute */
	private final int scratchMode;

	// =====================================================================
	// CONSTRUCTOR
	// =====================================================================

	private SoundSystemScratchMode(int scratchMode) {
		this.scratchMode = scratchMode;
	}

	// =====================================================================
	// PUBLIC METHODS
	// =====================================================================

	/**
	 * <b> APINOTE : </b>
	 * <br>
	 * Get scratch operationnal mode enum value.
	 * 
	 * @return scratch operationnal mode enum value.
	 */
	public int getValue() {
		// Returns 1 for STANDARD and 2 for SLEEP, the numbers given to the constructor, not the
		// ordinal.
		return scratchMode;
	}

	// =====================================================================
	// SYSTEM METHODS
	// =====================================================================

	/**
	 * {@inheritDoc}
	 * <br>
	 * <b>Override : </b> Overide the toString method to display enum value.
	 */
	@Override
	public String toString() {
		// Any value other than 1 prints as SLEEP; this only holds while the enum keeps exactly
		// these two constants.
		return scratchMode == 1 ? "SOUND_SYSTEM_SCRATCH_MODE_STANDARD" : "SOUND_SYSTEM_SCRATCH_MODE_SLEEP";
	}
}
