package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styleable of the zoomable spectrum view (aliases of the app R).
 */
public final class SoundSystemStyleable {

    public static final int[] ZoomableSpectrumGlSurfaceView = R.styleable.ZoomableSpectrumGlSurfaceView;
    public static final int ZoomableSpectrumGlSurfaceView_cueColors = R.styleable.ZoomableSpectrumGlSurfaceView_cueColors;
    public static final int ZoomableSpectrumGlSurfaceView_deckId = R.styleable.ZoomableSpectrumGlSurfaceView_deckId;
    public static final int ZoomableSpectrumGlSurfaceView_displaySeconds = R.styleable.ZoomableSpectrumGlSurfaceView_displaySeconds;
    public static final int ZoomableSpectrumGlSurfaceView_zoomableSpectrumBackgroundColor = R.styleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumBackgroundColor;
    public static final int ZoomableSpectrumGlSurfaceView_zoomableSpectrumHighFrequencyColor = R.styleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumHighFrequencyColor;
    public static final int ZoomableSpectrumGlSurfaceView_zoomableSpectrumLowFrequencyColor = R.styleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumLowFrequencyColor;
    public static final int ZoomableSpectrumGlSurfaceView_zoomableSpectrumMedFrequencyColor = R.styleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumMedFrequencyColor;
}
