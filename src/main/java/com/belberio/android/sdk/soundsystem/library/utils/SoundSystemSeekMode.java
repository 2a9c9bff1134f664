package com.belberio.android.sdk.soundsystem.library.utils;

/**
 * <b> APINOTE : </b> <br>
 * Access to seek operational mode notification.
 */
public enum SoundSystemSeekMode {

	// =====================================================================
	// VALUES
	// =====================================================================

	/**
	 * <b> APINOTE : </b> <br>
	 * Seek Mode: Standard.
	 */
	SOUND_SYSTEM_SEEK_MODE_STANDARD(1),

	/**
	 * <b> APINOTE : </b> <br>
	 * Seek Mode: Beat scaled.
	 */
	SOUND_SYSTEM_SEEK_MODE_BEATSCALED(2);

	// =====================================================================
	// MEMBERS
	// =====================================================================

	/** Seek operational mode enum attribute */
	private final int seekMode;

	// =====================================================================
	// CONSTRUCTOR
	// =====================================================================

	private SoundSystemSeekMode(int seekMode) {
		this.seekMode = seekMode;
	}

	// =====================================================================
	// PUBLIC METHODS
	// =====================================================================

	/**
	 * <b> APINOTE : </b> <br>
	 * Get seek operationnal mode enum value.
	 * 
	 * @return seek operationnal mode enum value.
	 */
	public int getValue() {
		// Returns 1 for STANDARD and 2 for BEATSCALED, the numbers given to the constructor, not
		// the ordinal.
		return seekMode;
	}

	// =====================================================================
	// SYSTEM METHODS
	// =====================================================================

	/**
	 * {@inheritDoc} <br>
	 * <b>Override : </b> Overide the toString method to display enum value.
	 */
	@Override
	public String toString() {
		// Any value other than 1 prints as BEATSCALED; this only holds while the enum keeps
		// exactly two constants.
		return seekMode == 1 ? "SOUND_SYSTEM_SEEK_MODE_STANDARD" : "SOUND_SYSTEM_SEEK_MODE_BEATSCALED";
	}
}
