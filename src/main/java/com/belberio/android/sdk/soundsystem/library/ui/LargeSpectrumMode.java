/*
 * Two large-spectrum display modes, each carrying an integer code that getValue returns.
 */
package com.belberio.android.sdk.soundsystem.library.ui;

public enum LargeSpectrumMode {
    LARGE_SPECTRUM_MODE_STANDARD(1),
    LARGE_SPECTRUM_MODE_FREEZE(2);

    private final int spectrumMode;

    LargeSpectrumMode(int state) {
        this.spectrumMode = state;
    }

    public int getValue() {
        return spectrumMode;
    }

    @Override
    public String toString() {
        // Any code other than 1 prints as the freeze constant's name.
        return spectrumMode == 1 ? LARGE_SPECTRUM_MODE_STANDARD.name() : LARGE_SPECTRUM_MODE_FREEZE.name();
    }
}
