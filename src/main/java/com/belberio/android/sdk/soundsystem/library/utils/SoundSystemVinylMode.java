package com.belberio.android.sdk.soundsystem.library.utils;

/**
 * <b> APINOTE : </b>
 * <br>
 * Vinyl operational mode notification.
 */
public enum SoundSystemVinylMode {

	// =====================================================================
	// VALUES
	// =====================================================================

	/**
	 * <b> APINOTE : </b>
	 * <br>
	 * Absolute vinyl operational mode.
	 */
	SOUND_SYSTEM_VINYL_MODE_ABSOLUTE(1),

	/**
	 * <b> APINOTE : </b>
	 * <br>
	 * Relative vinyl operational mode.
	 */
	SOUND_SYSTEM_VINYL_MODE_RELATIVE(2);

	// =====================================================================
	// MEMBERS
	// =====================================================================

	/** Vinyl operational mode enum attribute */
	private final int vinylMode;

	// =====================================================================
	// CONSTRUCTOR
	// =====================================================================

	private SoundSystemVinylMode(int vinylMode) {
		this.vinylMode = vinylMode;
	}

	// =====================================================================
	// PUBLIC METHODS
	// =====================================================================

	/**
	 * <b> APINOTE : </b>
	 * <br>
	 * Get vinyl operationnal mode enum value.
	 * @return vinyl operationnal mode enum value.
	 */
	public int getValue() {
		// Returns 1 for ABSOLUTE and 2 for RELATIVE, the numbers given to the constructor, not the
		// ordinal.
		return vinylMode;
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
		// Any value other than 1 prints as RELATIVE; this only holds while the enum keeps exactly
		// two constants.
		return vinylMode == 1 ? "SOUND_SYSTEM_VINYL_MODE_ABSOLUTE" : "SOUND_SYSTEM_VINYL_MODE_RELATIVE";
	}
}
