package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styleable of the dual large spectrum view (aliases of the app R).
 */
public final class SpectrumStyleables {

    public static final int[] DualLargeSpectumGlSurfaceView = R.styleable.DualLargeSpectumGlSurfaceView;
    public static final int DualLargeSpectumGlSurfaceView_bottomDeckId = R.styleable.DualLargeSpectumGlSurfaceView_bottomDeckId;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumBackgroundColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBackgroundColor;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomHighFrequencyColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomHighFrequencyColor;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomLowFrequencyColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomLowFrequencyColor;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomMedFrequencyColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumBottomMedFrequencyColor;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumCueColors = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumCueColors;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumDisplaySeconds = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumDisplaySeconds;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopHighFrequencyColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopHighFrequencyColor;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopLowFrequencyColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopLowFrequencyColor;
    public static final int DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopMedFrequencyColor = R.styleable.DualLargeSpectumGlSurfaceView_dualLargeSpectrumTopMedFrequencyColor;
    public static final int DualLargeSpectumGlSurfaceView_topDeckId = R.styleable.DualLargeSpectumGlSurfaceView_topDeckId;
}
