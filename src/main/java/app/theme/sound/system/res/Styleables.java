package app.theme.sound.system.res;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styleable of the large spectrum view (aliases of the app R).
 */
public final class Styleables {

    public static final int[] LargeSpectrumGlSurfaceView = R.styleable.LargeSpectrumGlSurfaceView;
    public static final int LargeSpectrumGlSurfaceView_cueColors = R.styleable.LargeSpectrumGlSurfaceView_cueColors;
    public static final int LargeSpectrumGlSurfaceView_deckId = R.styleable.LargeSpectrumGlSurfaceView_deckId;
    public static final int LargeSpectrumGlSurfaceView_displayBeats = R.styleable.LargeSpectrumGlSurfaceView_displayBeats;
    public static final int LargeSpectrumGlSurfaceView_displaySeconds = R.styleable.LargeSpectrumGlSurfaceView_displaySeconds;
    public static final int LargeSpectrumGlSurfaceView_largeSpectrumBackgroundColor = R.styleable.LargeSpectrumGlSurfaceView_largeSpectrumBackgroundColor;
    public static final int LargeSpectrumGlSurfaceView_largeSpectrumHighFrequencyColor = R.styleable.LargeSpectrumGlSurfaceView_largeSpectrumHighFrequencyColor;
    public static final int LargeSpectrumGlSurfaceView_largeSpectrumLowFrequencyColor = R.styleable.LargeSpectrumGlSurfaceView_largeSpectrumLowFrequencyColor;
    public static final int LargeSpectrumGlSurfaceView_largeSpectrumMedFrequencyColor = R.styleable.LargeSpectrumGlSurfaceView_largeSpectrumMedFrequencyColor;
}
