package sound.system.library.res.values;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styleable of the little spectrum view (aliases of the app R).
 */
public final class SoundSystemStyleables {

    public static final int[] LittleSpectumGlSurfaceView = R.styleable.LittleSpectumGlSurfaceView;
    public static final int LittleSpectumGlSurfaceView_cueColors = R.styleable.LittleSpectumGlSurfaceView_cueColors;
    public static final int LittleSpectumGlSurfaceView_deckId = R.styleable.LittleSpectumGlSurfaceView_deckId;
    public static final int LittleSpectumGlSurfaceView_littleSpectrumBackgroundColor = R.styleable.LittleSpectumGlSurfaceView_littleSpectrumBackgroundColor;
    public static final int LittleSpectumGlSurfaceView_littleSpectrumWaveFormColor = R.styleable.LittleSpectumGlSurfaceView_littleSpectrumWaveFormColor;
}
