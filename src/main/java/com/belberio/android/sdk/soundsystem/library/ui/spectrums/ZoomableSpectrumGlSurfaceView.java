/*
 * Draws a deck's zoomable audio spectrum on an OpenGL surface through a native renderer that the
 * shared SpectrumController owns, and lets the user seek by touching it. The UI thread keeps every
 * color, the mode and the measured width in fields. The GL-thread SpectrumRenderer creates the
 * native renderer from those fields and pushes them into it, then asks it to update on every
 * frame. Native calls are made only while the surface is valid and mJniRendererId holds a real id;
 * otherwise setters just store values for the next creation. initWithDeckId must run once before
 * the surface exists, because it installs the renderer.
 */
package com.belberio.android.sdk.soundsystem.library.ui.spectrums;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.theme.SoundSystemColorIds;
import app.theme.SoundSystemColors;
import app.theme.SoundSystemStyleable;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.ui.GLConfigChooser;
import com.belberio.android.sdk.soundsystem.library.ui.GLContextFactory;
import com.belberio.android.sdk.soundsystem.library.ui.SpectrumController;
import com.belberio.android.sdk.soundsystem.library.ui.utils.ColorGL;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Is its own touch listener, so taps and drags reach onTouch without outside wiring; mode switches
 * come from the loop and roll callbacks and from per-frame polling of the deck.
 */
public class ZoomableSpectrumGlSurfaceView extends GLSurfaceView
    implements View.OnTouchListener
{

  private static final float DOUBLE_PI = (float) Math.PI * 2.0f;
  /**
   * Used with DOUBLE_PI in angleFromX as a factor between displayed seconds and a full turn.
   */
  private static final float SECOND_BY_TURN = 0.55f;

  private static final int INVALID_RENDERER_ID = -1;
  /**
   * Static, so creation of native renderers is serialized across every instance of this view, not
   * just within one.
   */
  private static final Object sSurfaceCreatedLock = new Object();

  /**
   * Source-only marker for setMode arguments; the allowed values are the MODE_ constants below.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ZoomableSpectrumMode {
  }

  /**
   * Seeking by touch works only in this mode; the touch handlers return early in MODE_ZOOM.
   */
  public static final int MODE_STANDARD = 1;
  public static final int MODE_ZOOM = 2;

  private SSCurrentTimeOnTrackListener mCurrentTimeOnTrackListener;
  //-------- Members

  private SpectrumRenderer mRenderer = null;
  /**
   * Id of the native renderer in SpectrumController, or INVALID_RENDERER_ID while none exists,
   * such as before the first GL callback or after surfaceDestroyed.
   */
  private byte mJniRendererId = INVALID_RENDERER_ID;
  /**
   * Cached by onMeasure; divides touch x into a 0..1 ratio and is passed to the native renderer at
   * creation.
   */
  private int mWidth;
  private float mDisplaySecond = 0.f;
  private int mDeckId = -1;
  private final Handler mUiHandler;
  private SpectrumController mSpectrumController;

  /* Colors */
  private int mLowFreqColor = 0xff37383c;
  private int mMedFreqColor = 0xfffaa644;
  private int mHighFreqColor = 0xfffa9144;
  private int mBackgroundColor = 0xff18181b;
  private int mBeatListColor = 0xff303032;
  private int mBeatListSequenceColor = 0xffbebebe;
  private int mSleepPositionColor = 0xffbebebe;
  private int mLoopBorderColor = 0xfffd9c55;
  private int mLoopRectColor = 0x4dfd9c55;
  private int mRollColor = 0x59ffffff;
  private int mSeekLineColor = 0xffff0000;
  private int mEndOfTrackColor = 0x4dff0000;
  private int mRepereColor = 0xffff0000;
  private int mRemainingColor = 0xff74767d;
  private ColorGL[] mCueColors = null;

  /**
   * View-side mode; the renderer compares it with the native mode each frame to decide when to
   * call setMode.
   */
  private int mMode = MODE_STANDARD;
  private Context mContext;
  private SSDeckController mSsDeckController;

  public ZoomableSpectrumGlSurfaceView(Context context)
  {
    this(context, null);
  }

  /**
   * Reads deck id, display seconds and frequency and background colors from XML attributes,
   * falling back to theme color resources. It then builds the cue color array and configures EGL
   * and touch. No renderer is installed here.
   */
  public ZoomableSpectrumGlSurfaceView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mUiHandler = new Handler(Looper.getMainLooper());

    mContext = context;
    int index = 0;
    TypedArray a =
        context.getTheme().obtainStyledAttributes(attrs, SoundSystemStyleable.ZoomableSpectrumGlSurfaceView, 0, 0);
    try {
      mDeckId = a.getInteger(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_deckId, -1);
      /* Display seconds */
      mDisplaySecond =
          a.getFloat(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_displaySeconds, 4.f);
      /* Frequency colors */
      mLowFreqColor = a.getColor(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumLowFrequencyColor,
          ContextCompat.getColor(context, SoundSystemColors.soundsystem_zoomable_spectrum_low_freq));
      mMedFreqColor = a.getColor(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumMedFrequencyColor,
          ContextCompat.getColor(context, SoundSystemColors.soundsystem_zoomable_spectrum_med_freq));
      mHighFreqColor = a.getColor(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumHighFrequencyColor,
          ContextCompat.getColor(context, SoundSystemColors.soundsystem_zoomable_spectrum_high_freq));
      mBackgroundColor =
          a.getColor(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_zoomableSpectrumBackgroundColor,
              ContextCompat.getColor(context, SoundSystemColors.soundsystem_zoomable_spectrum_background_color));

      /* Cue colors attribute holds an array resource reference such as "@123" */
      String text = a.getString(SoundSystemStyleable.ZoomableSpectrumGlSurfaceView_cueColors);
      // With no cueColors attribute, the default array resource id is turned into text so both
      // paths share the parsing below.
      if (text == null) {
        text = String.valueOf(SoundSystemColorIds.soundSystemDefaultCueColors);
      }

      // Strips every "@" and parses the rest as a resource id, so "@123" and "123" both resolve to
      // array 123; other text makes parseInt throw.
      TypedArray cueColors =
          context.getResources().obtainTypedArray(Integer.parseInt(text.replaceAll("@", "")));

      // Array length follows the resource, so cue indexes valid for setCueColorForIndex are 0 to
      // length minus 1. Entries that are not colors fall back to the first default cue color.
      mCueColors = new ColorGL[cueColors.length()];
      for (index = 0; index < cueColors.length(); ++index) {
        mCueColors[index] = ColorGL.makeColor(cueColors.getInt(index,
            ContextCompat.getColor(context, SoundSystemColors.soundsystem_cue_default_1)));
      }
      cueColors.recycle();
    } finally {
      a.recycle();
    }
    /* EGL context and config */
    setEGLContextFactory(new GLContextFactory());
    setEGLConfigChooser(new GLConfigChooser(8, 8, 8, 8, 16, 8));

    /* Don't destroy EGL context */
    setPreserveEGLContextOnPause(true);

    /* Touch events */
    setOnTouchListener(this);

    /* Spectrum controller */
    mSpectrumController = SpectrumController.getInstance();
  }

  private float getDisplaySecond()
  {
    return mDisplaySecond;
  }

  /**
   * Starts a touch seek. It records the clamped touch ratio as the native seek ratio and turns on
   * the native seeking flag; the deck is not moved until onTouchUp.
   */
  private void onTouchDown(final float x)
  {
    if (mMode == MODE_ZOOM) {
      return;
    }

    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID || mSsDeckController
        == null || mWidth == 0) {
      return;
    }

    // Clamps to 0..1, so a finger past either edge still maps to the track start or end; the
    // mWidth check above avoids dividing by zero.
    float newRatio = Math.min(1.f, Math.max(0.f, x / (float) mWidth));

    mSpectrumController.setZoomableCurrentSeekRatio(mJniRendererId, newRatio);
    mSpectrumController.setZoomableSpectrumSeeking(mJniRendererId, true);
  }

  /**
   * Updates only the native seek ratio while dragging, letting the renderer show the pending
   * position without seeking the deck.
   */
  private void onTouchMove(final float x)
  {
    if (mMode == MODE_ZOOM) {
      return;
    }

    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID || mSsDeckController
        == null) {
      return;
    }

    float newRatio = Math.min(1.f, Math.max(0.f, x / (float) mWidth));

    // A ratio of exactly 0, at or left of the left edge, is not sent, so the previous ratio stays
    // shown.
    if (mJniRendererId != INVALID_RENDERER_ID && newRatio != 0.f) {
      mSpectrumController.setZoomableCurrentSeekRatio(mJniRendererId, newRatio);
    }
  }

  /**
   * Ends a touch seek by moving the deck and clearing the native seeking flag.
   */
  private void onTouchUp(final float x)
  {
    if (mMode == MODE_ZOOM) {
      return;
    }

    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID || mSsDeckController
        == null) {
      return;
    }

    float newRatio = Math.min(1.f, Math.max(0.f, x / (float) mWidth));
    // Ratio times the deck's total frames gives the target frame, e.g. x 540 on a width of 1080
    // gives 0.5, and 441000 frames gives frame 220500.
    final float offset = newRatio * (float) mSsDeckController.getTotalNumberFrames();
    mSsDeckController.seekToFrame(offset);
    mSpectrumController.setZoomableSpectrumSeeking(mJniRendererId, false);
  }

  /**
   * Maps x to an angle that shrinks linearly from the left edge to zero at the right edge. For
   * example, with displaySeconds 4 and rate 1, x 0 gives 4 × 0.55 × 2π ≈ 13.82, and x equal to
   * mWidth gives 0.
   */
  protected float angleFromX(float x, float displaySeconds, float rate)
  {
    return (1.f - x / (float) mWidth) * displaySeconds * SECOND_BY_TURN * rate * DOUBLE_PI;
  }

  /**
   * Must be called once before the surface is created: it binds the first controller for the deck
   * and installs the renderer. GLSurfaceView.setRenderer starts the GL thread and can be called
   * only once per view, so a second call throws.
   */
  public void initWithDeckId(final int deckId)
  {
    mDeckId = deckId;
    mSsDeckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
    // The renderer receives the same mCueColors array object, so cue color changes land in one
    // shared array.
    mRenderer = new SpectrumRenderer(mContext.getResources().getConfiguration(), mCueColors);
    setRenderer(mRenderer);
  }

  /**
   * Tells the native renderer that deck analysis finished; it is ignored while no renderer exists,
   * and onSurfaceChanged repeats it after creation when the deck is already complete.
   */
  public void onComputationComplete()
  {
    if (!getHolder().getSurface().isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }

    mSpectrumController.onZoomableSpectrumComputationComplete(mJniRendererId);
  }

  /**
   * Enters zoom when a loop starts in standard mode, and returns to standard only when loop, roll
   * and scratch are all off, so ending one while another runs keeps the zoom.
   */
  public void onLoopActiveChanged(boolean activeLoop, SSDeckController deckController)
  {
    if (activeLoop && mMode == MODE_STANDARD) {
      setMode(MODE_ZOOM);
    } else if (!deckController.isLoopActive() && !deckController.isRollActive()
        && !deckController.isScratchActive() && mMode != MODE_STANDARD) {
      setMode(MODE_STANDARD);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Stores the measured width for the touch ratios and the native renderer's initial size.
    mWidth = getMeasuredWidth();
  }

  /**
   * Same rule as onLoopActiveChanged, triggered by roll changes.
   */
  public void onRollActiveChanged(boolean activeRoll, SSDeckController deckController)
  {
    if (activeRoll && mMode == MODE_STANDARD) {
      setMode(MODE_ZOOM);
    } else if (!deckController.isLoopActive() && !deckController.isRollActive()
        && !deckController.isScratchActive() && mMode != MODE_STANDARD) {
      setMode(MODE_STANDARD);
    }
  }

  @Override
  public boolean onTouch(final View v, MotionEvent event)
  {
    // DOWN, MOVE and UP are consumed so the gesture keeps coming here; other actions, such as
    // cancel, return false and leave the native seeking flag as it was.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onTouchDown(event.getX());
        return true;

      case MotionEvent.ACTION_UP:
        onTouchUp(event.getX());
        if (mDeckId != -1 && mCurrentTimeOnTrackListener != null) {
          final SSDeckController deckController = mSsDeckController;
          /* Report the new position after about one beat */
          int refreshNextTimer = 0;
          // The delay is track duration divided by beat count, e.g. 180000 ms over 360 beats gives
          // 500 ms; an empty beat list uses 1000 ms instead of dividing by zero.
          if (deckController.getBeatList().length != 0) {
            refreshNextTimer = deckController.getDurationMilliseconds() / deckController.getBeatList().length;
          } else {
            refreshNextTimer = 1000;
          }
          // The runnable rechecks the listener because it may be cleared before the delay ends,
          // and it reads the deck time only when it runs.
          postDelayed(new Runnable() {
            @Override public void run()
            {
              if (mCurrentTimeOnTrackListener != null) {
                mCurrentTimeOnTrackListener
                    .onTimeChangedOnTrack(mDeckId, mSsDeckController.getCurrentTime());
              }
            }
          }, refreshNextTimer);
        }
        return true;

      case MotionEvent.ACTION_MOVE:
        onTouchMove(event.getX());
        return true;

      default:
        return false;
    }
  }

  /**
   * Color setters store the value first so onSurfaceChanged or onSurfaceCreatedMethod can reapply
   * it to a new native renderer, then push it at once only when a renderer exists.
   */
  public void setBeatListColor(int color)
  {
    mBeatListColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }

    final ColorGL colorGl = ColorGL.makeColor(mBeatListColor);
    mSpectrumController
        .setZoomableSpectrumBeatListColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
            colorGl.alpha);
  }

  public void setBeatListSequenceColor(int color)
  {
    mBeatListSequenceColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mBeatListSequenceColor);
    mSpectrumController
        .setZoomableSpectrumBeatListSequenceColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  /**
   * Unlike the other setters, this changes the stored cue color only when a renderer exists; the
   * index must lie within the cue color array.
   */
  public void setCueColorForIndex(int color, int index)
  {
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }

    // Because the renderer shares this array, the renderer call below writes the same slot again
    // before sending it to the native side.
    mCueColors[index] = ColorGL.makeColor(color);
    mRenderer.setCueColorForIndex(mCueColors[index], index);
  }

  public void setEndOfTrackColor(int color)
  {
    mEndOfTrackColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mEndOfTrackColor);
    mSpectrumController
        .setZoomableSpectrumEndOfTrackColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setHighFreqColor(int color)
  {
    mHighFreqColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL colorGl = ColorGL.makeColor(mHighFreqColor);
    mSpectrumController
        .setZoomableSpectrumHighFreqColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
            colorGl.alpha);
  }

  public void setLoopBorderColor(int color)
  {
    mLoopBorderColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mLoopBorderColor);
    mSpectrumController
        .setZoomableSpectrumLoopBorderColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setLoopRectColor(int color)
  {
    mLoopRectColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mLoopRectColor);
    mSpectrumController
        .setZoomableSpectrumLoopRectColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setLowFreqColor(int color)
  {
    mLowFreqColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL colorGl = ColorGL.makeColor(mLowFreqColor);
    mSpectrumController
        .setZoomableSpectrumLowFreqColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
            colorGl.alpha);
  }

  public void setMedFreqColor(int color)
  {
    mMedFreqColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL colorGl = ColorGL.makeColor(mMedFreqColor);
    mSpectrumController
        .setZoomableSpectrumMedFreqColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
            colorGl.alpha);
  }

  /**
   * Stores the mode even without a renderer; onSurfaceCreatedMethod and onDrawFrame then reconcile
   * it with the deck state.
   */
  public void setMode(@ZoomableSpectrumMode int mode)
  {
    mMode = mode;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }

    mSpectrumController.setZoomableSpectrumMode(mJniRendererId, mode);
  }

  public void setOnCurrentTimeOnTrackListener(SSCurrentTimeOnTrackListener listener)
  {
    mCurrentTimeOnTrackListener = listener;
  }

  public void setRemainingColor(int color)
  {
    mRemainingColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mRemainingColor);
    mSpectrumController
        .setZoomableSpectrumRemainingColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setRepereColor(int color)
  {
    mRepereColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mRepereColor);
    mSpectrumController
        .setZoomableSpectrumReadPositionColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setRollColor(int color)
  {
    mRollColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mRollColor);
    mSpectrumController
        .setZoomableSpectrumRollColor(mJniRendererId, cueColor.red, cueColor.green, cueColor.blue,
            cueColor.alpha);
  }

  public void setSeekLineColor(int color)
  {
    mSeekLineColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mSeekLineColor);
    mSpectrumController
        .setZoomableSpectrumSeekLineColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setSleepPositionColor(int color)
  {
    mSleepPositionColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL cueColor = ColorGL.makeColor(mSleepPositionColor);
    mSpectrumController
        .setZoomableSpectrumSleepPositionColor(mJniRendererId, cueColor.red, cueColor.green,
            cueColor.blue, cueColor.alpha);
  }

  public void setSpectrumBackgroundColor(int color)
  {
    mBackgroundColor = color;
    if (!getHolder().getSurface()
        .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
      return;
    }
    final ColorGL colorGl = ColorGL.makeColor(mBackgroundColor);
    mSpectrumController
        .setZoomableSpectrumBackgroundColor(mJniRendererId, colorGl.red, colorGl.green,
            colorGl.blue, colorGl.alpha);
  }

  /**
   * Releases the native renderer when the surface goes away, and marks the renderer as not created
   * so the next GL callback rebuilds it.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // Validity is read now, before super.surfaceDestroyed runs, and carried into the posted
    // runnable.
    final boolean surfaceValid = holder.getSurface().isValid();
    // The destroy runs later on the main looper, so it may follow the GL thread's teardown from
    // super.surfaceDestroyed below.
    mUiHandler.post(new Runnable() {
      @Override public void run()
      {
        if (surfaceValid && mJniRendererId != INVALID_RENDERER_ID) {
          mSpectrumController.destroyZoomableSpectrumRenderer(mJniRendererId);
          mJniRendererId = INVALID_RENDERER_ID;
        }
        mRenderer.mIsSuccessfullyCreated = false;
      }
    });

    super.surfaceDestroyed(holder);
  }

  /**
   * GL-thread half of the view. It creates and configures the native renderer on demand, keeps the
   * mode in step with the deck, and drives a native update per frame.
   */
  class SpectrumRenderer implements GLSurfaceView.Renderer
  {

    /**
     * False until a native renderer was created and configured; onDrawFrame and onSurfaceChanged
     * retry creation while it stays false.
     */
    private boolean mIsSuccessfullyCreated = false;
    private ColorGL[] mCueColorsGL;
    private Configuration mConfiguration;

    SpectrumRenderer(Configuration configuration, ColorGL[] cueColorsGL)
    {
      mCueColorsGL = cueColorsGL;
      mIsSuccessfullyCreated = false;
      mConfiguration = configuration;
    }

    /**
     * Creates the native renderer for mDeckId and mWidth, then applies cue, frequency and
     * background colors and the mode. The other colors are applied in onSurfaceChanged.
     */
    private void onSurfaceCreatedMethod()
    {
      // In portrait no renderer is made and the flag stays false, so every frame retries and then
      // returns at the orientation check in onDrawFrame.
      if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        return;
      }
      /* Create the native spectrum renderer */
      synchronized (sSurfaceCreatedLock) {
        // The new id replaces the old one without destroying it; onSurfaceChanged destroys the old
        // renderer before calling here.
        mJniRendererId = mSpectrumController
            .initNewZoomableSpectrumRenderer(mDeckId, 4.f, mWidth, 8.f);

        // Loops over the renderer's cue array, so every cue slot read from resources is sent.
        for (int index = 0, cueCount = mCueColorsGL.length; index < cueCount; ++index) {
          mSpectrumController
              .setZoomableSpectrumCueColorForIndex(mJniRendererId, index, mCueColorsGL[index].red,
                  mCueColorsGL[index].green, mCueColorsGL[index].blue, mCueColorsGL[index].alpha);
        }

        ColorGL colorGl = ColorGL.makeColor(mLowFreqColor);
        mSpectrumController
            .setZoomableSpectrumLowFreqColor(mJniRendererId, colorGl.red, colorGl.green,
                colorGl.blue, colorGl.alpha);

        colorGl = ColorGL.makeColor(mMedFreqColor);
        mSpectrumController
            .setZoomableSpectrumMedFreqColor(mJniRendererId, colorGl.red, colorGl.green,
                colorGl.blue, colorGl.alpha);

        colorGl = ColorGL.makeColor(mHighFreqColor);
        mSpectrumController
            .setZoomableSpectrumHighFreqColor(mJniRendererId, colorGl.red, colorGl.green,
                colorGl.blue, colorGl.alpha);

        colorGl = ColorGL.makeColor(mBackgroundColor);
        mSpectrumController
            .setZoomableSpectrumBackgroundColor(mJniRendererId, colorGl.red, colorGl.green,
                colorGl.blue, colorGl.alpha);

        boolean scratch = mSsDeckController.isScratchActive();
        boolean loop = mSsDeckController.isLoopActive();
        boolean roll = mSsDeckController.isRollActive();
        // Zoom is applied when any of scratch, loop or roll is active and the fresh native
        // renderer reports standard. Standard is restored only when all three are off and the
        // stored mode differs.
        if ((scratch || loop || roll)
            && mSpectrumController.getZoomableSpectrumMode(mJniRendererId) == MODE_STANDARD) {
          setMode(MODE_ZOOM);
        } else if (!loop && !roll && !scratch && mMode != MODE_STANDARD) {
          setMode(MODE_STANDARD);
        }

        // Set only after full configuration, so a failed or skipped creation is retried on the
        // next frame.
        mIsSuccessfullyCreated = true;
      }
    }

    /**
     * Runs per frame on the GL thread. It makes sure a renderer exists, polls the deck to switch
     * modes, then asks the native renderer to update.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
      if (!mIsSuccessfullyCreated) {
        onSurfaceCreatedMethod();
      }
      if (!getHolder().getSurface()
          .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
        return;
      }
      if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        return;
      }

      boolean scratch = mSsDeckController.isScratchActive();
      boolean loop = mSsDeckController.isLoopActive();
      boolean roll = mSsDeckController.isRollActive();
      // The extra mMode check avoids calling setMode again while a zoom request is already stored.
      if ((scratch || loop || roll) && mMode == MODE_STANDARD
          && mSpectrumController.getZoomableSpectrumMode(mJniRendererId) == MODE_STANDARD) {
        setMode(MODE_ZOOM);
      } else if (!loop && !roll && !scratch && mMode != MODE_STANDARD) {
        setMode(MODE_STANDARD);
      }

      mSpectrumController.updateZoomablespectrumRenderer(mJniRendererId);
    }

    /**
     * Recreates the native renderer on every size change, so it is rebuilt with the current
     * mWidth, then pushes the data size, completion state and remaining colors.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
      // Ensures an id exists before the validity check, so the first size change does not return
      // early.
      if (!mIsSuccessfullyCreated) {
        onSurfaceCreatedMethod();
      }
      if (!getHolder().getSurface()
          .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
        return;
      }

      gl.glViewport(0, 0, width, height);
      if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        return;
      }

      // Destroying before recreating keeps one native renderer per view; onSurfaceCreatedMethod
      // then assigns a new id.
      mSpectrumController.destroyZoomableSpectrumRenderer(mJniRendererId);
      onSurfaceCreatedMethod();

      // Uses the larger side, e.g. 1920 for a 1920×1080 surface; the cast to short covers values
      // up to 32767.
      mSpectrumController.setZoomableSpectrumNbData(mJniRendererId, (short) Math.max(width, height));
      // Analysis may have finished before this renderer existed, so completion is replayed here.
      if (mSsDeckController.isComputationComplete()) {
        mSpectrumController.onZoomableSpectrumComputationComplete(mJniRendererId);
      }

      // Colors not sent by onSurfaceCreatedMethod are applied here, with background sent again
      // last.
      ColorGL colorGl = ColorGL.makeColor(mLoopBorderColor);
      mSpectrumController
          .setZoomableSpectrumLoopBorderColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mLoopRectColor);
      mSpectrumController
          .setZoomableSpectrumLoopRectColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
              colorGl.alpha);

      colorGl = ColorGL.makeColor(mBeatListColor);
      mSpectrumController
          .setZoomableSpectrumBeatListColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
              colorGl.alpha);

      colorGl = ColorGL.makeColor(mBeatListSequenceColor);
      mSpectrumController
          .setZoomableSpectrumBeatListSequenceColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mSleepPositionColor);
      mSpectrumController
          .setZoomableSpectrumSleepPositionColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mRollColor);
      mSpectrumController
          .setZoomableSpectrumRollColor(mJniRendererId, colorGl.red, colorGl.green, colorGl.blue,
              colorGl.alpha);

      colorGl = ColorGL.makeColor(mSeekLineColor);
      mSpectrumController
          .setZoomableSpectrumSeekLineColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mEndOfTrackColor);
      mSpectrumController
          .setZoomableSpectrumEndOfTrackColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mRepereColor);
      mSpectrumController
          .setZoomableSpectrumReadPositionColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mRemainingColor);
      mSpectrumController
          .setZoomableSpectrumRemainingColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);

      colorGl = ColorGL.makeColor(mBackgroundColor);
      mSpectrumController
          .setZoomableSpectrumBackgroundColor(mJniRendererId, colorGl.red, colorGl.green,
              colorGl.blue, colorGl.alpha);
    }

    /**
     * Also called after EGL context loss; creation returns early in portrait.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
      onSurfaceCreatedMethod();
    }

    /**
     * Called from the outer setCueColorForIndex; it stores the color in the shared array and sends
     * that cue slot to the native renderer.
     */
    void setCueColorForIndex(ColorGL colorGl, int index)
    {
      if (!getHolder().getSurface()
          .isValid() || mJniRendererId == INVALID_RENDERER_ID) {
        return;
      }

      mCueColorsGL[index] = colorGl;
      mSpectrumController
          .setZoomableSpectrumCueColorForIndex(mJniRendererId, index, mCueColorsGL[index].red,
              mCueColorsGL[index].green, mCueColorsGL[index].blue, mCueColorsGL[index].alpha);
    }
  }
}
