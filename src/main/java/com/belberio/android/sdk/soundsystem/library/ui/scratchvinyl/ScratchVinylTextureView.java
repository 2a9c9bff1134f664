/*
 * Draws a turntable-style vinyl for one deck and turns touches on it into scratch input. After the
 * constructor reads the XML attributes, initWithDeckId must run: it builds the layered drawing
 * elements, looks up the deck controller and attaches a VinylRenderer. On the GL thread the
 * renderer creates a native spectrum renderer when the surface is created, sizes it when the
 * surface changes, draws the layers each frame and frees it when the surface is destroyed. The id
 * in mNativeRendererId is shared between the GL-thread callbacks and the UI-thread colour setters.
 * Touches inside the vinyl ring become angles that start, move and release a scratch on the deck
 * controller.
 */
package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.android.sdk.c.R;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLTextureView;
import com.belberio.android.sdk.soundsystem.library.ui.JNISpectrumInterface;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemVinylMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registers itself as its own touch listener, so every touch on the view arrives in onTouch.
 */
public class ScratchVinylTextureView extends GLTextureView implements View.OnTouchListener {

    /**
	 * Use the vinyl visuals in the large (tablet) layout
	 */
	public static final int MODE_TABLET = 2;
	/**
	 * Use the vinyl visuals in the small (smartphone) layout
	 */
	public static final int MODE_SMARTPHONE = 1;

	/**
	 * Texture slot numbers handed to the drawing elements in initWithDeckId: SLOT_3 for the
	 * background, SLOT_0 for grain, SLOT_1 and SLOT_5 for the two covers and SLOT_4 for the
	 * centre.
	 */
	public static final int SLOT_0 = 0;
	public static final int SLOT_1 = 1;
	public static final int SLOT_2 = 2;
	public static final int SLOT_3 = 3;
	public static final int SLOT_4 = 4;
	public static final int SLOT_5 = 5;
	public static final int SLOT_6 = 6;


	/**
	 * Texture height
	 */
	private static final float TEX_H = 1024.0f;
	/**
	 * mTexY0 : SPECTROGRAM Y beginning in the PNG
	 */
	private static final float TEX_Y0 = 255.0f; // y beginning of spectrogram
                                                // in texture
	/**
	 * mTexY1 : SPECTROGRAM Y end in the PNG
	 */
	private static final float TEX_Y1 = 448.0f; // y end of spectrogram in
                                                // texture

	private static final String TAG = "ScratchVinylTextureView";

	/**
	 * null value for this shared variable
	 */
	private static final int INVALID_RENDERER_ID = -1;
	/**
	 * 180 / PI is about 57.2958, so multiplying a radian angle by it gives degrees; coordToAngle
	 * itself returns radians.
	 */
	private static float RAD_TO_DEG_RATIO = 180.0f / (float) Math.PI;

    /**
     * Deck controller that receives the scratch and inertia calls; it stays null until
     * initWithDeckId or setDeckId looks it up, which the getters and setters below check for.
     */
    private SSDefaultDeckController mSSDeckController;
    /**
     * Created in initWithDeckId and handed to setRenderer; it reads this view's fields directly
     * from the GL thread.
     */
    private VinylRenderer mVinylRenderer;
    // native renderer
	byte mNativeRendererId = INVALID_RENDERER_ID;

	/**
	 * Resource ids are stored by initWithDeckId and passed straight into the element constructors;
	 * nothing else reads them.
	 */
	private int mBackgroundResourceId;
	private int mCenterResourceId;
	private int mFlaresdResourceId;
	private int mGrainResourceId;
	private int mCoverAResourceId;
	private int mCoverBResourceId;
	private int mBackgroundPKMResourceId;
	/**
	 * ARGB marker colours; XML attributes replace these defaults, and initWithDeckId replaces them
	 * again.
	 */
	private int mMarkerColorDeckA = 0xfffea25f;
	private int mMarkerColorDeckB = 0xffffffff;

	private Context mContext;
	private Handler _uiHandler = new Handler(Looper.getMainLooper());// the ui
                                                                        // handler

	int mDeckId = -1; 										// deckId
    /**
     * Both display spans are passed to the native renderer when it is created; with no XML
     * attributes they are 10/11 (about 0.909) and 4.
     */
    float mDisplaySeconde = 0.f; 							// seconds on x spectrogram
    float mDisplayBeats = 0.f; 							// beats on x spectrogram
    private static float DEFAULT_SECONDE_TO_DISPLAY = 10.f/11.f;
    private static float DEFAULT_BEAT_TO_DISPLAY = 4.f;


	/**
	 * Treated as a fraction of the view width wherever it is applied: onSurfaceChanged and
	 * isInsideVinyl multiply it by the width, so 0.25 on an 800-pixel view means 200 pixels.
	 */
	float mLeftOffset;
	private float[] mMarkerDeckA; // color array on Deck A
	private float[] mMarkerDeckB; // color array on Deck B

	/**
	 * Outer touch radius in pixels, set only in onSurfaceChanged once a native renderer exists;
	 * while it is 0, isInsideVinyl rejects every touch.
	 */
	float mRadius;
	int mMode = MODE_TABLET;
	private boolean isNexus9 = false;
	/**
	 * The spectrum colours are kept as ARGB ints so that a fresh native renderer can be given the
	 * latest values each time the surface is created.
	 */
	int mLowFreqColor = 0xff37383c;
	int mMedFreqColor = 0xfffaa644;
	int mHighFreqColor = 0xfffa9144;

	int mBackgroundColor = 0xff18181b; // default background color

	/**
	 * The loop and roll colours are pushed to the native renderer in onSurfaceChanged and again by
	 * their setters.
	 */
	int mLoopBorderColor = 0xfffd9c55;
	int mLoopRectColor = 0x4dfd9c55;
	int mRollColor = 0x59ffffff;

	/**
	 * Built in the constructor from a typed array; its length sets how many cue colours the
	 * renderer sends to native code.
	 */
	ColorGL[] mCueColors;
	/**
	 * Static, so native renderer creation and its first colour setup run one at a time across all
	 * vinyl views in the process.
	 */
	static final Object sSurfaceCreatedLock = new Object();
	/**
	 * Passed to native code together with the surface size; XML defaults it to 4 and
	 * initWithDeckId overwrites it.
	 */
	int mNbVisibleCues;
    /**
     * Background, grain and marker elements exist in both modes; the covers and the centre are
     * only created in MODE_TABLET, which is why every use of them checks mMode first.
     */
    BackgroundElement mBackgroundElement;
    GrainyElement mGrainyElement;
    CoverElement mCoverAElement;
    CoverElement mCoverBElement;
    MarkerElement mMarkerElement;
    CenterElement mCenterElement;
	/**
	 * Four entries in a fixed order: low, medium, high, background.
	 */
	private ColorGL[] mFreqColors;

    SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener;

    /**
     * Both annotations are source-only markers with no members, so they document intent without
     * limiting the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScratchVinylMode{}
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextureUnitSlot{}

	/**
	 * Class to make a ColorOpenGL from an rgba color
	 */
	static class ColorGL {
		final ScratchVinylTextureView view; 		// vinyl view

        /**
         * Each channel is in [0,1]: makeColor divides the 8-bit channel by 255, so 0xff becomes
         * 1.0 and 0x80 about 0.502.
         */
        float red; 		// red value
        float green; 		// green value
        float blue; 		// blue value
        float alpha; 		// alpha value

		/**
		 * Constructor of the class ColorGL
		 */
		public ColorGL(final ScratchVinylTextureView view, float red, float green, float blue,
				float alpha) {

			this.view = view; // vinyl view

			this.red = red; // red value [0;1]
			this.green = green; // green value [0;1]
			this.blue = blue; // blue value [0;1]

			this.alpha = alpha; // alpha value [0;1]
		}
	}

	/**
	 * Class to render the ScratchVinyl animation
	 */
	static class VinylRenderer implements GLTextureView.Renderer {
		/**
		 * Back-reference used on the GL thread to read the view's ids, mode, colours and elements.
		 */
		final ScratchVinylTextureView view; // vinyl view

		/**
		 * cues colors
		 */
		private ColorGL[] _cueColorsGL;

		/**
		 * Time of the last render
		 */
		long lastRenderTime;

		/**
		 * Constructor of the class VinylRenderer
		 * 
		 * @param view
		 *            display view
		 * @param gLs
		 *            cue colors
		 */
		public VinylRenderer(final ScratchVinylTextureView view, ColorGL[] gLs) {
			super();
			this.view = view;
			// Receives the view's mCueColors array itself, so it has the same length as the
			// view.mCueColors.length bound used in onSurfaceCreatedMethod.
			this._cueColorsGL = gLs;
			this.lastRenderTime = System.currentTimeMillis();
		}

		@Override
		public void onSurfaceDestroyed(GL10 gl) {
			// Resetting the id to the invalid value makes onDrawFrame, onSurfaceChanged and the
			// guarded setters skip native calls until a new renderer is created.
			if (view.mNativeRendererId != INVALID_RENDERER_ID) {
				// clean up the native vinyl renderer
				JNISpectrumInterface.destroyVinylRenderer(view.mNativeRendererId);
                view.mNativeRendererId = INVALID_RENDERER_ID;
			}
		}

		/**
		 * Method called when the surface is created
		 */
		private void onSurfaceCreatedMethod() {
			// Creation and colour setup run together under the lock, so the colours are applied to
			// the id that was just returned.
			synchronized (sSurfaceCreatedLock) {
                // The native renderer gets the deck, the time and beat spans, the measured width,
                // and where the spectrogram band sits in the 1024-pixel texture (rows 255 to 448).
                view.mNativeRendererId = JNISpectrumInterface
                        .initNewVinylRenderer(view.mDeckId, view.mDisplaySeconde,
								view.getMeasuredWidth(), view.mDisplayBeats, TEX_H, TEX_Y0, TEX_Y1);
				for (int i=0;i<view.mCueColors.length; i++) {
                    JNISpectrumInterface.setVinylSpectrumCueColorForIndex(view.mNativeRendererId, i,
                            _cueColorsGL[i].red, _cueColorsGL[i].green,
							_cueColorsGL[i].blue, _cueColorsGL[i].alpha);
				}
                // The colours are rebuilt from the stored int fields, so values set through the
                // setters before the surface existed still take effect.
                ColorGL col = view.makeColor(view.mLowFreqColor);
                JNISpectrumInterface.setVinylSpectrumLowFreqColor(view.mNativeRendererId,
						col.red, col.green, col.blue, col.alpha);
                col = view.makeColor(view.mMedFreqColor);
                JNISpectrumInterface.setVinylSpectrumMedFreqColor(view.mNativeRendererId,
						col.red, col.green, col.blue, col.alpha);
                col = view.makeColor(view.mHighFreqColor);
                JNISpectrumInterface.setVinylSpectrumHighFreqColor(view.mNativeRendererId,
						col.red, col.green, col.blue, col.alpha);
                col = view.makeColor(view.mBackgroundColor);
                JNISpectrumInterface.setVinylSpectrumBackgroundColor(view.mNativeRendererId,
						col.red, col.green, col.blue, col.alpha);
			}

		}

		/**
		 * Prepares the elements and the native renderer once the surface exists.
		 */
		@TargetApi(18)
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

			// Opaque black; it shows wherever no layer draws.
			gl.glClearColor(0, 0, 0, 1);

            // The Java-side elements set up their GL resources first; the native renderer is
            // created last.
            view.mBackgroundElement.onSurfaceCreated();
            view.mGrainyElement.onSurfaceCreated();
            view.mMarkerElement.onSurfaceCreated();

			// The covers and centre only exist in tablet mode, so creating them in any other mode
			// would dereference null.
			if (view.mMode == MODE_TABLET) {
                view.mCoverAElement.onSurfaceCreated();
                view.mCoverBElement.onSurfaceCreated();
			}
			if (view.mMode == MODE_TABLET) {
                view.mCenterElement.onSurfaceCreated();
			}

			// create the native renderer
			onSurfaceCreatedMethod();
		}

		/**
		 * Method called when the surface is changed, in particular when the
		 * size of the surface change.
		 */
		@Override
		public void onSurfaceChanged(GL10 gl, int newWidth, int newHeight) {
            // The elements get the new size even when no native renderer exists; the native setup
            // below runs only with a valid id.
            view.mBackgroundElement.onSurfaceChanged(newWidth, newHeight);
            view.mGrainyElement.onSurfaceChanged(newWidth, newHeight);
            view.mMarkerElement.onSurfaceChanged(newWidth, newHeight);

			if (view.mMode == MODE_TABLET) {
                view.mCoverAElement.onSurfaceChanged(newWidth, newHeight);
                view.mCoverBElement.onSurfaceChanged(newWidth, newHeight);
			}
			if (view.mMode == MODE_TABLET) {
                view.mCenterElement.onSurfaceChanged(newWidth, newHeight);
			}

			if (view.mNativeRendererId != INVALID_RENDERER_ID) {
				gl.glViewport(0, 0, newWidth, newHeight);
                // Tablet radius is width minus the left offset, e.g. 800 - 0.25*800 = 600; in
                // smartphone mode the radius is the full width.
                view.mRadius = (view.mMode == MODE_SMARTPHONE) ? newWidth : newWidth
                        - (view.mLeftOffset * newWidth);
				// The larger side decides the data count, which is then halved: a 1280x800 surface
				// yields 640.
				final short nbData = (short) Math.max(newWidth, newHeight);
                JNISpectrumInterface.setVinylNbData(
						view.mNativeRendererId, (short) (nbData / 2), newWidth, newHeight,
                        view.mLeftOffset * newWidth, (view.mRadius), view.mNbVisibleCues);
                // Loop, roll and background colours are sent again from the stored fields, so
                // values set earlier survive a surface being recreated.
                ColorGL col = view.makeColor(view.mLoopBorderColor);
                JNISpectrumInterface.setVinylSpectrumLoopBorderColor(view.mNativeRendererId,
						col.red, col.green, col.blue, col.alpha);
                col = view.makeColor(view.mLoopRectColor);
                JNISpectrumInterface.setVinylSpectrumLoopRectColor(view.mNativeRendererId, col.red,
						col.green, col.blue, col.alpha);
                col = view.makeColor(view.mRollColor);
                JNISpectrumInterface.setVinylSpectrumRollColor(view.mNativeRendererId, col.red,
						col.green, col.blue, col.alpha);
                col = view.makeColor(view.mBackgroundColor);
                JNISpectrumInterface.setVinylSpectrumBackgroundColor(view.mNativeRendererId,
						col.red, col.green, col.blue, col.alpha);
			}
		}

		/**
		 * onDrawFrame is running very often : 60fps
		 * 
		 * @param gl
		 *            : used to clear the screen
		 */
		@Override
		public void onDrawFrame(GL10 gl) {
			// Nothing is drawn until the native renderer exists, so frames before onSurfaceCreated
			// leave the view untouched.
			if (view.mNativeRendererId != INVALID_RENDERER_ID) {
				// Clear the screen
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

                // Painter's order: background, grain, then the native spectrum, then cover and
                // centre, with the marker drawn last on top.
                view.mBackgroundElement.render();
                view.mGrainyElement.render();

                JNISpectrumInterface.updateVinylRenderer(view.mNativeRendererId);

				if (view.mMode == MODE_TABLET) {
					// Deck 0 shows cover A and deck 1 shows cover B; any other deck id shows no
					// cover.
					if (view.mDeckId == 0) {
                        view.mCoverAElement.render();
					}
					if (view.mDeckId == 1) {
                        view.mCoverBElement.render();
					}

				}

				if (view.mMode == MODE_TABLET) {
                    view.mCenterElement.render();
				}

                view.mMarkerElement.render();

			}
		}
	}

	/**
	 * Contructor of the class ScratchVinylTextureView
	 * 
	 * @param context
	 *            : context
	 */
	public ScratchVinylTextureView(Context context) {
		// With no attributes, every value falls back to the same defaults as the XML constructor.
		this(context, null);
	}

	/**
	 * Constructor of the class ScratchVinylTextureView
	 * 
	 * @param context
	 *            calling context
	 * @param attrs
	 *            set of attributes
	 */
	public ScratchVinylTextureView(final Context context, final AttributeSet attrs) {
		// Reads the attributes inside try/finally, so the TypedArray is recycled even if parsing
		// fails.
		super(context, attrs);
		this.mContext = context;
		// get attributes from xml
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.VinylGlSurfaceView, 0, 0);

		try {

			// Every attribute falls back to a default when absent: deck -1, the display spans
			// above, no offset and 4 visible cues.
			this.mDeckId = a.getInteger(R.styleable.VinylGlSurfaceView_deckId, -1);
			this.mDisplaySeconde = a.getFloat(R.styleable.VinylGlSurfaceView_displaySecondes,
					DEFAULT_SECONDE_TO_DISPLAY);
			this.mDisplayBeats = a.getFloat(R.styleable.VinylGlSurfaceView_displayBeats,
					DEFAULT_BEAT_TO_DISPLAY);
			this.mLeftOffset = a.getDimension(R.styleable.VinylGlSurfaceView_leftOffset, 0);

			this.mMarkerColorDeckA = a.getColor(R.styleable.VinylGlSurfaceView_markerDeckA,
					getResources().getColor(R.color.soundsystem_vinyl_marker_deck_a));

			this.mMarkerColorDeckB = a.getColor(R.styleable.VinylGlSurfaceView_markerDeckB,
					getResources().getColor(R.color.soundsystem_vinyl_marker_deck_b));

			this.mLowFreqColor = a.getColor(R.styleable.VinylGlSurfaceView_vinylSpectrumLowFrequencyColor,
					getResources().getColor(  R.color.soundsystem_large_spectrum_freq_low_orange));
			this.mMedFreqColor = a.getColor(R.styleable.VinylGlSurfaceView_vinylSpectrumMedFrequencyColor,
					getResources().getColor(R.color.soundsystem_large_spectrum_freq_med_orange));
			this.mHighFreqColor = a.getColor(R.styleable.VinylGlSurfaceView_vinylSpectrumHighFrequencyColor,
					getResources().getColor(R.color.soundsystem_large_spectrum_freq_high_orange));
			this.mBackgroundColor = a.getColor(R.styleable.VinylGlSurfaceView_vinylSpectrumBackgroundColor,
					getResources().getColor(R.color.soundsystem_large_spectrum_background_color));

			this.mNbVisibleCues = a.getInt(R.styleable.VinylGlSurfaceView_nbVisibleCues, 4);

			// Filled here so that initWithDeckId can overwrite the entries by index without
			// reallocating.
			mFreqColors = new ColorGL[4];

			mFreqColors[0] = makeColor(mLowFreqColor);
			mFreqColors[1] = makeColor(mMedFreqColor);
			mFreqColors[2] = makeColor(mHighFreqColor);
			mFreqColors[3] = makeColor(mBackgroundColor);

			mMarkerDeckA = makeColorArray(this.mMarkerColorDeckA);
			mMarkerDeckB = makeColorArray(this.mMarkerColorDeckB);

			// The attribute is kept as a string and turned into a resource id by removing '@' and
			// parsing the rest, so "@123" becomes 123; when absent, the default array id is used
			// as a decimal string.
			String cueCols = a.getString(R.styleable.VinylGlSurfaceView_cueColors);
			if (cueCols == null) {
				cueCols = String.valueOf(R.array.soundSystemDefaultCueColors);
			}

			final TypedArray ta = context.getResources().obtainTypedArray(
					Integer.parseInt(cueCols.replaceAll("@", "")));
			// Each entry is read as an int colour; entries that are missing fall back to the first
			// default cue colour.
			mCueColors = new ColorGL[ta.length()];
			for (int i = 0; i < ta.length(); i++) {
				mCueColors[i] = makeColor(ta.getInt(i, getResources()
						.getColor(R.color.soundsystem_cue_default_1)));
			}
			ta.recycle();

		} finally {
			// release the TypedArray so that it can be reused.
			a.recycle();
		}
		// Asks the GL view to keep the EGL context across pause, so GL resources need not be
		// rebuilt on resume.
		setPreserveEGLContextOnPause(true);

		final ActivityManager am = (ActivityManager) mContext.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.getDeviceConfigurationInfo();

		// Requests an OpenGL ES 2 context; this must be set before setRenderer runs in
		// initWithDeckId.
		this.setEGLContextClientVersion(2);

		this.setOnTouchListener(this);
	}

	/**
	 * Method to create the opengl color, based on an rgb int value
	 * 
	 * @param aRgb
	 *            rgb value
	 * @return the color in rgb equivalent opengl color
	 */
	final ColorGL makeColor(int aRgb) {
		// Splits the ARGB int into channels and scales each to [0,1], e.g. 0xff336699 gives r=0.2,
		// g=0.4, b=0.6, a=1.0.
		final float r = Color.red(aRgb) / 255.f;
		final float g = Color.green(aRgb) / 255.f;
		final float b = Color.blue(aRgb) / 255.f;
		final float a = Color.alpha(aRgb) / 255.f;
		return new ColorGL(this, r, g, b, a);
	}

	/**
	 * Method to create the array color, based on an rgb int value
	 * 
	 * @param aRgb
	 *            rgb value
	 * @return the color in rgb equivalent opengl float array
	 */
	private float[] makeColorArray(int aRgb) {
		// Same scaling as makeColor, but as a four-float array in r, g, b, a order, which is the
		// form the marker element takes.
		final float r = Color.red(aRgb) / 255.f;
		final float g = Color.green(aRgb) / 255.f;
		final float b = Color.blue(aRgb) / 255.f;
		final float a = Color.alpha(aRgb) / 255.f;
		final float[] array = new float[] { r, g, b, a };
		return array;
	}

	/**
	 * Method to call when onPause called
	 */
	@Override
	public void onPause() {
		// Pause and resume only delegate to the GL view.
		super.onPause();
	}

	/**
	 * Method to call when onResume called
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Method to initialize The ScratchVinyl
	 * 
	 * @param deckId
	 *            Deck id
	 */
	public void initWithDeckId(int deckId, int lowFreq, int medFreq, int highFreq, int bgColor,
			@ScratchVinylMode int mode, float leftOffset, int bgResId, int crtResId, int lightResId,
			int noiseResId, int coverAResId, int coverBResId, int bgPKMResId, boolean isNexus9,
                               int markerColorDeckA, int markerColorDeckB, int nbVisibleCues) {

        // retrieve data from parameters
        mDeckId = deckId;
        // Must run once before the view renders: it stores the parameters, builds the elements for
        // the chosen mode, binds the deck controller and attaches the renderer.
        mMode = mode;
        this.isNexus9 = isNexus9;

        mBackgroundResourceId = bgResId;
        mFlaresdResourceId = lightResId;
        mGrainResourceId = noiseResId;
        mCenterResourceId = crtResId;

        mCoverAResourceId = coverAResId;
        mCoverBResourceId = coverBResId;
        mBackgroundPKMResourceId = bgPKMResId;

        mMarkerColorDeckA = markerColorDeckA;
        mMarkerColorDeckB = markerColorDeckB;

        // Both modes store the offset unchanged; in any other mode the previous value is kept.
        if (mMode == MODE_SMARTPHONE) {
            mLeftOffset = (float) leftOffset;
        } else if (mMode == MODE_TABLET) {
            mLeftOffset = (float) leftOffset;
        }

        mLowFreqColor = lowFreq;
        mMedFreqColor = medFreq;
        mHighFreqColor = highFreq;
        mBackgroundColor = bgColor;

        // Relies on the constructor having allocated four entries.
        mFreqColors[0] = makeColor(lowFreq);
        mFreqColors[1] = makeColor(medFreq);
        mFreqColors[2] = makeColor(highFreq);
        mFreqColors[3] = makeColor(bgColor);

        mMarkerDeckA = makeColorArray(mMarkerColorDeckA);
        mMarkerDeckB = makeColorArray(mMarkerColorDeckB);

        // The background gets both resource ids and texture slot 3.
        mBackgroundElement = new BackgroundElement(mContext,
                mBackgroundResourceId, mBackgroundPKMResourceId, mMode,
                mLeftOffset, SLOT_3);

        // The grain element also gets a fixed 0.35 and slot 0.
        mGrainyElement = new GrainyElement(mContext, mGrainResourceId, mMode,
                mDeckId, mLeftOffset, 0.35f, SLOT_0);

        // Covers and centre share the spectrogram start ratio 255/1024 (about 0.249) and use slots
        // 1, 5 and 4.
        if (mMode == MODE_TABLET) {
            mCoverAElement = new CoverElement(mContext, mDeckId,
                    mCoverAResourceId, TEX_Y0 / TEX_H, mLeftOffset,
                    SLOT_1);
        }

        if (mMode == MODE_TABLET) {
            mCoverBElement = new CoverElement(mContext, mDeckId,
                    mCoverBResourceId, TEX_Y0 / TEX_H, mLeftOffset,
                    SLOT_5);
        }

        if (mMode == MODE_TABLET) {
            mCenterElement = new CenterElement(mContext, mDeckId,
                    mCenterResourceId, TEX_Y0 / TEX_H, mLeftOffset,
                    SLOT_4);
        }

        mMarkerElement = new MarkerElement(mDeckId, mLeftOffset, mMode,
                mMarkerDeckA, mMarkerDeckB);

        // Takes the first controller registered for this deck; scratch calls from onTouch go to
        // it.
        mSSDeckController = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(deckId).get(0);
        mNbVisibleCues = nbVisibleCues;
        // The renderer receives the cue colours built in the constructor, not any colours passed
        // to this method.
        mVinylRenderer = new VinylRenderer(this, mCueColors);
        // Attaching the renderer starts the GL callbacks, so every element must already exist by
        // now.
        setRenderer(mVinylRenderer, 60);

	}

	/**
	 * Method to set the color of the background
	 * 
	 * @param aRgb
	 *            rgb value to convert in openGL color
	 */
	public void setSpectrumBackgroundColor(final int aRgb) {
		// Sends the colour straight to native code without storing it in mBackgroundColor, so the
		// next surface creation or change sends mBackgroundColor again.
		final ColorGL col = makeColor(aRgb);
		JNISpectrumInterface.setVinylSpectrumBackgroundColor(this.mNativeRendererId, col.red,
				col.green, col.blue, col.alpha);
	}

	@Override
	public void surfaceDestroyed(SurfaceTexture surface) {
		super.surfaceDestroyed(surface);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

    public void updateVinylAngle(float newAngle) {
    }

    /**
     * Method to set the deckId
     */
    public void setDeckId(int deckId) {
        // Moves the controller and each existing element to the new deck; the covers are updated
        // only in tablet mode, and the native renderer is told last.
        mDeckId = deckId;
        mSSDeckController = (SSDefaultDeckController)SSInterface.getInstance().getDeckControllersForId(deckId).get(0);;
        mBackgroundElement.setDeckId(mDeckId);
        mGrainyElement.setDeckId(mDeckId);
        if (mMode == MODE_TABLET) {
            mCoverAElement.setDeckId(mDeckId);
            mCoverBElement.setDeckId(mDeckId);
        }
        mMarkerElement.setDeckId(mDeckId);
        JNISpectrumInterface.setVinylDeckId(mNativeRendererId, deckId);
    }

    public float getDisplaySecond() {
        return this.mDisplaySeconde;
    }

    /**
	 * Method to set a loop border color
	 */
	public void setLoopBorderColor( final int aRgb) {
		// Each colour setter stores the value first so surface recreation reapplies it, and pushes
		// it immediately only while a native renderer exists.
		mLoopBorderColor = aRgb;
		if (mNativeRendererId != INVALID_RENDERER_ID) {
			final ColorGL col = makeColor(aRgb);
			JNISpectrumInterface.setVinylSpectrumLoopBorderColor(this.mNativeRendererId,
					col.red, col.green, col.blue, col.alpha);
		}
	}

	/**
	 * Method to set a loop rect color
	 */
	public void setLoopRectColor( final int aRgb) {
		mLoopRectColor = aRgb;
		if (mNativeRendererId != INVALID_RENDERER_ID) {
			final ColorGL col = makeColor(aRgb);
			JNISpectrumInterface.setVinylSpectrumLoopRectColor(this.mNativeRendererId, col.red,
					col.green, col.blue, col.alpha);
		}
	}

	/**
	 * Method to set the roll color
	 */
	public void setRollColor( final int aRgb) {
		mRollColor = aRgb;
		if (mNativeRendererId != INVALID_RENDERER_ID) {
			final ColorGL col = makeColor(aRgb);
			JNISpectrumInterface.setVinylSpectrumRollColor(this.mNativeRendererId, col.red,
					col.green, col.blue, col.alpha);
		}
	}

	/**
	 * Method to set the low frequency color
	 * 
	 * @param aLowFreq
	 *            color to set
	 */
	public void setLowFreqColor( final int aLowFreq) {
		// The stored value is what onSurfaceCreatedMethod sends when a new native renderer is
		// made.
		mLowFreqColor = aLowFreq;
		if (mNativeRendererId != INVALID_RENDERER_ID) {
			final ColorGL col = makeColor(aLowFreq);
			JNISpectrumInterface.setVinylSpectrumLowFreqColor(this.mNativeRendererId, col.red,
					col.green, col.blue, col.alpha);
		}
	}

	/**
	 * Method to set the medium frequency color
	 * 
	 * @param aMedFreq
	 *            medium frequency color to set
	 */
	public void setMedFreqColor( final int aMedFreq) {
		mMedFreqColor = aMedFreq;
		if (mNativeRendererId != INVALID_RENDERER_ID) {
			final ColorGL col = makeColor(aMedFreq);
			JNISpectrumInterface.setVinylSpectrumMedFreqColor(this.mNativeRendererId, col.red,
					col.green, col.blue, col.alpha);
		}
	}

	/**
	 * Method to set the High frequency color
	 * 
	 * @param aHighFreq
	 *            High frequency color to set
	 */
	public void setHighFreqColor( final int aHighFreq) {
		mHighFreqColor = aHighFreq;
		if (mNativeRendererId != INVALID_RENDERER_ID) {
			final ColorGL col = makeColor(aHighFreq);
			JNISpectrumInterface.setVinylSpectrumHighFreqColor(this.mNativeRendererId, col.red,
					col.green, col.blue, col.alpha);
		}
	}

    // true while a scratch gesture is in progress
    private boolean mIsStartTouchScratch = false;
    /**
     * Pivot of the vinyl in view pixels, computed lazily on the first touch down by isInsideVinyl
     * and reused afterwards.
     */
    protected PointF mCentre = null;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for events it acted on, so a down outside the ring returns false.
        boolean result = false;
        final float xTouch = event.getX();
        final float yTouch = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A scratch starts only when the down lands inside the ring; otherwise later moves
                // are ignored.
                if (isInsideVinyl(xTouch, yTouch)) {
                    onTouchStart(xTouch, yTouch);
                    result = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsStartTouchScratch) {
                    onTouchMove(xTouch, yTouch);
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Every up ends the scratch and switches inertia on, whether or not the scratch
                // had started.
                onTouchEnd();
                // Trigger a currentTimeOnTrack callback when touch ended
                if (mCurrentTimeOnTrackListener != null) {
                    final SSDefaultDeckController  controller = (SSDefaultDeckController) SSInterface.getInstance().getDeckControllersForId(mDeckId).get(0);
                    // Delay is the average beat length: 180000 ms over 360 beats gives 500 ms;
                    // with no beats it is 1000 ms.
                    int delay = controller.getBeatList().length != 0 ? controller.getDurationMilliseconds() / controller.getBeatList().length : 1000;
                    // The listener is checked again when the delayed callback runs, because it may
                    // have been cleared in the meantime.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentTimeOnTrackListener != null) {
                                mCurrentTimeOnTrackListener.onTimeChangedOnTrack(mDeckId, controller.getCurrentTime());
                            }
                        }
                    }, delay);
                }
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Unlike up, cancel ends the scratch only if one is in progress and sends no time
                // callback.
                if (mIsStartTouchScratch) {
                    onTouchEnd();
                }
                break;
            default:
                break;
        }

        return result;
    }

    private void onTouchStart(float xTouch, float yTouch) {
        // Inertia is switched off before the scratch starts, so the record follows the finger from
        // this angle.
        stopScratchInertia();

        float touchDeg = coordToAngle(xTouch, yTouch);

        // start scratch
        mSSDeckController.setScratchStart(touchDeg);
        mIsStartTouchScratch = true;
    }

    private void onTouchMove(float xTouch, float yTouch) {
        float touchDeg = coordToAngle(xTouch, yTouch);

        // scratching
        mSSDeckController.setScratchAngle(touchDeg);
    }

    private void onTouchEnd() {
        mIsStartTouchScratch = false;
        // Releasing the finger switches inertia back on for the deck controller.
        startScratchInertia();
    }

    private void startScratchInertia() {
        // start inertia
        mSSDeckController.setInertiaActive(true);
    }

    private void stopScratchInertia() {
        // stop inertia
        mSSDeckController.setInertiaActive(false);
    }

    /**
     * Ignored when no controller is bound; the getter below has no such null check.
     */
    public void setVinylMode(SoundSystemVinylMode vinylMode) {
        if (mSSDeckController != null) {
            mSSDeckController.setVinylMode(vinylMode);
        }
    }

    public SoundSystemVinylMode getVinylMode() {
        return mSSDeckController.getVinylMode();
    }

    public void setSmoothnessFactor(final float smoothnessFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setScratchSmoothnessFactor(smoothnessFactor);
        }
    }

    /**
     * The three factor getters report 0 while no controller is bound.
     */
    public float getSmoothnessFactor() {
        return mSSDeckController != null
                ? mSSDeckController.getScratchSmoothnessFactor()
                : 0.f;
    }

    public void setInertiaFactor(float inertiaFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setInertiaFactor(inertiaFactor);
        }
    }

    public float getInertiaFactor() {
        return mSSDeckController != null
                ? mSSDeckController.getInertiaFactor()
                : 0.f;
    }

    public void setQuickStartFactor(float quickStartFactor) {
        if (mSSDeckController != null) {
            mSSDeckController.setQuickStartFactor(quickStartFactor);
        }
    }

    public float getQuickStartFactor() {
        return mSSDeckController != null
                ? mSSDeckController.getQuickStartFactor()
                : 0.f;
    }

    private float coordToAngle(float x, float y) {
        // acos of the horizontal share of the distance gives [0, PI]; view y grows downward, so a
        // touch above the centre is mapped into (PI, 2PI).
        float horizontale = x - mCentre.x;
        float verticale = y - mCentre.y;

        // Example: dx = 0, dy = -10 gives acos(0) = PI/2, which the branch below turns into 3PI/2;
        // dx = -10, dy = 0 gives PI.
        float touchRad = (float) Math.acos(horizontale / (float) Math.sqrt(horizontale * horizontale + verticale * verticale));

        if (verticale < 0) {
            // above the centre: map the angle into (PI, 2PI)
            touchRad = (float) (2.f * Math.PI) - touchRad;
        }

        return touchRad;
    }

	private boolean isInsideVinyl(float xTouch, float yTouch) {
		boolean result = true;

		// Tablet pivot is the right edge at mid-height; the smartphone pivot lies past the right
		// edge, e.g. 400 + 0.5*400 = 600.
		if (mCentre == null) {
			mCentre = new PointF();

			if (mMode == MODE_TABLET) {
				mCentre.x = getMeasuredWidth();
				mCentre.y = getMeasuredHeight() / 2f;
			} else {
                mCentre.x = getMeasuredWidth()
                            + mLeftOffset
                            * getMeasuredWidth();
				mCentre.y = getMeasuredHeight() / 2f;
			}
		}

        final float horizontale = xTouch - mCentre.x;
        final float verticale = yTouch - mCentre.y;

		// The inner radius keeps touches off the cover only in smartphone mode: about 0.249 of the
		// width, e.g. 99 on a 400-pixel view; in tablet mode it is 0.
		final int radius = (int) mRadius;
		final int radiusCover = (mMode == MODE_SMARTPHONE) ? (int) (TEX_Y0 / TEX_H * getMeasuredWidth())
				: 0;

		// Both comparisons are strict, so a touch exactly on the outer edge, or exactly at the
		// pivot in tablet mode, counts as outside.
		result = result && horizontale * horizontale + verticale * verticale < radius * radius;
		result = result && horizontale * horizontale + verticale * verticale > radiusCover * radiusCover;

		return result;
	}

    /**
     * Used only by onTouch, which reports the deck time after a touch ends.
     */
    public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener currentTimeOnTrackListener) {
        this.mCurrentTimeOnTrackListener = currentTimeOnTrackListener;
    }

	/**
	 * Only stores the value; the next frame, surface change and touch each read mMode afresh.
	 */
	public void setMode(int vinylMode) {
		mMode = vinylMode;
	}

	public void setIsNexus9(boolean isNexus9) {
		this.isNexus9 = isNexus9;
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Stays 0 until a surface change happens while a native renderer exists.
	 */
	public float getRadius() {
		return mRadius;
	}

	public float getLeftOffset() {
		return mLeftOffset;
	}

}
