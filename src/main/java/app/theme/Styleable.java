package app.theme;

import com.belberio.apps.renvoza.expert.R;

/**
 * Styleable of the BPM edit spectrum view (aliases of the app R).
 */
public final class Styleable {

    public static final int[] BpmEditSpectrumGlSurfaceView = R.styleable.BpmEditSpectrumGlSurfaceView;
    public static final int BpmEditSpectrumGlSurfaceView_bpmEditSpectrumBackgroundColor = R.styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumBackgroundColor;
    public static final int BpmEditSpectrumGlSurfaceView_bpmEditSpectrumHighFrequencyColor = R.styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumHighFrequencyColor;
    public static final int BpmEditSpectrumGlSurfaceView_bpmEditSpectrumLowFrequencyColor = R.styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumLowFrequencyColor;
    public static final int BpmEditSpectrumGlSurfaceView_bpmEditSpectrumMedFrequencyColor = R.styleable.BpmEditSpectrumGlSurfaceView_bpmEditSpectrumMedFrequencyColor;
    public static final int BpmEditSpectrumGlSurfaceView_deckId = R.styleable.BpmEditSpectrumGlSurfaceView_deckId;
}
