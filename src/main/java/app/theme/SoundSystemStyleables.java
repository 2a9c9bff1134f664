package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styleable of the dual little spectrum view (aliases of the app R).
 */
public final class SoundSystemStyleables {

    public static final int[] DualLittleSpectumGlSurfaceView = R.styleable.DualLittleSpectumGlSurfaceView;
    public static final int DualLittleSpectumGlSurfaceView_dualLittleBottomDeckId = R.styleable.DualLittleSpectumGlSurfaceView_dualLittleBottomDeckId;
    public static final int DualLittleSpectumGlSurfaceView_dualLittleSpectrumBackgroundColor = R.styleable.DualLittleSpectumGlSurfaceView_dualLittleSpectrumBackgroundColor;
    public static final int DualLittleSpectumGlSurfaceView_dualLittleSpectrumBottomWaveFormColor = R.styleable.DualLittleSpectumGlSurfaceView_dualLittleSpectrumBottomWaveFormColor;
    public static final int DualLittleSpectumGlSurfaceView_dualLittleSpectrumCueColors = R.styleable.DualLittleSpectumGlSurfaceView_dualLittleSpectrumCueColors;
    public static final int DualLittleSpectumGlSurfaceView_dualLittleSpectrumTopWaveFormColor = R.styleable.DualLittleSpectumGlSurfaceView_dualLittleSpectrumTopWaveFormColor;
    public static final int DualLittleSpectumGlSurfaceView_dualLittleTopDeckId = R.styleable.DualLittleSpectumGlSurfaceView_dualLittleTopDeckId;
}
