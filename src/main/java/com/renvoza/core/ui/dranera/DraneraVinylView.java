/*
 * Draws a vinyl record bound to one deck, with a coloured circle behind it that swells and fades
 * with the beat, plus an optional smaller second record for a track coming in on the other deck.
 * initialize picks the deck, reads colours and sizes, inflates the two RoundedImageViews and
 * builds an endless ObjectAnimator that calls setAnimation on every frame while the view is
 * attached. setAnimation turns the deck's beat-grid position into beatProgress, which onDraw uses
 * together with the centre found in onMeasure. During a transition, setTransitionTrack shows the
 * second record, setTransitionScale grows it and swapVinyls rebinds the view to the other deck.
 */
package com.renvoza.core.ui.dranera;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import lib.core.app.StyleableIds;
import app.dranera.DraneraManager;
import app.dranera.TrackManager;
import app.core.CoreApplication;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.ui.vinyl.SSVinylView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Track;

/**
 * Vinyl view that follows one deck, draws a beat-pulse circle behind the record and can show a
 * second, smaller vinyl for the incoming track during an dranera transition.
 */
public class DraneraVinylView extends SSVinylView implements SSPlayingStatusObserver, SSVinylView.SSVinylViewListener {

    private int colorDeckA;
    private int colorDeckB;

    /**
     * Drives the "animation" property, so it calls setAnimation on every frame; it does not turn
     * the records itself.
     */
    private ObjectAnimator rotationAnimator;
    private float beatCircleSize;
    /**
     * Ranges from 0 to 1, reaching 1 at the beat peak, and sets both the radius and the opacity of
     * the beat circle.
     */
    private float beatProgress;
    /**
     * Base opacity from 0 to 1, multiplied by beatProgress when drawing.
     */
    private float beatColorAlpha;
    private int beatCircleColor;
    private Paint beatPaint;
    /**
     * Set in onMeasure; onDraw also uses centerX as the full circle radius.
     */
    private int centerX;
    private int centerY;

    private SSDeckController deckController = null;
    /**
     * Stays null until setDeck runs, so no playing-status observer is registered before the first
     * setDeck call.
     */
    private SSDeckControllerCallbackManager callbackManager = null;

    protected RoundedImageView mainVinyl;

    protected RoundedImageView transitionVinyl;

    /**
     * Last URL requested for mainVinyl, used to skip loading the same cover again.
     */
    private String coverUrl;

    public DraneraVinylView(Context context) {
        super(context);
        beatCircleSize = 30f;
        beatColorAlpha = 1f;
        // colorDeckA is still zero here because initialize has not run yet; the real colour is
        // set later in initialize.
        beatCircleColor = colorDeckA;
        initialize(context, null);
    }

    public DraneraVinylView(Context context, AttributeSet attrs) {
        super(context, attrs);
        beatCircleSize = 30f;
        beatColorAlpha = 1f;
        beatCircleColor = colorDeckA;
        initialize(context, attrs);
    }

    protected void initialize(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        // Resource colours are read first so that attributes missing from the XML fall back to
        // them.
        colorDeckA = ContextCompat.getColor(context, ColorIds.dranera_default_color_deck_a);
        colorDeckB = ContextCompat.getColor(context, ColorIds.dranera_default_color_deck_b);

        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, StyleableIds.DraneraVinylView, 0, 0);
        try {
            colorDeckA = typedArray.getColor(StyleableIds.DraneraVinylView_colorDeckA, colorDeckA);
            colorDeckB = typedArray.getColor(StyleableIds.DraneraVinylView_colorDeckB, colorDeckB);
            // Stored in pixels; the default of 30 applies when the attribute is absent.
            beatCircleSize = typedArray.getDimensionPixelSize(StyleableIds.DraneraVinylView_sizeCircleBeat,
                    (int) beatCircleSize);
            beatColorAlpha =
                    typedArray.getFloat(StyleableIds.DraneraVinylView_alphaBeatColor, beatColorAlpha);
        } finally {
            typedArray.recycle();
        }

        int activeDeckId = DraneraManager.getInstance(getContext()).getActiveDeck();
        int masterDeckId = activeDeckId;
        // An active deck of -1 means none is active, so the view falls back to deck 0.
        if (activeDeckId == -1) {
            masterDeckId = 0;
        }

        // The first controller for the deck is used; callbackManager is not set here.
        deckController = SSDeck.getInstance().getDeckControllersForId(masterDeckId).get(0);

        setDeckId(masterDeckId);

        setSmoothnessFactor(0.25f);
        setInertiaFactor(0.5f);
        setQuickStartFactor(0.75f);

        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated views become children of this view, so they are drawn after onDraw's circle
        // and cover its middle.
        View rootView = layoutInflater.inflate(LayoutIds.vinyl_dranera_view, this);
        FrameLayout container = rootView.findViewById(Ids.dranera_vinyl_view_container);
        mainVinyl = rootView.findViewById(Ids.dranera_vinyl_view_main_vinyl);
        transitionVinyl = rootView.findViewById(Ids.dranera_vinyl_view_transition_vinyl);

        beatPaint = new Paint();
        beatPaint.setColor(masterDeckId == 0 ? colorDeckA : colorDeckB);
        beatCircleColor = masterDeckId == 0 ? colorDeckA : colorDeckB;
        beatPaint.setAlpha((int) (beatColorAlpha * 255f));
        beatPaint.setAntiAlias(true);

        rotationAnimator = ObjectAnimator.ofFloat(this, "animation", new float[] { 0, 100 });
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // A cover is loaded only when the deck already holds a track.
        if (deckController.isLoaded()) {
            Data track =
                    TrackManager.getInstance(getContext()).getLoadedTrack(masterDeckId);
            loadCover(mainVinyl, track.getCover(600, 600));
            beatCircleColor = masterDeckId == 0 ? colorDeckA : colorDeckB;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVinylViewListener(this);
        // Removing first keeps a reattach from registering the same observer twice.
        if (callbackManager != null) {
            callbackManager.removePlayingStatusObserver(this);
            callbackManager.addPlayingStatusObserver(this);
        }
        rotationAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVinylViewListener(null);
        if (callbackManager != null) {
            callbackManager.removePlayingStatusObserver(this);
        }
        rotationAnimator.end();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        beatPaint.setColor(beatCircleColor);
        // Example: width 400 (centerX 200), beatCircleSize 30, beatProgress 0.5 and beatColorAlpha
        // 1 give radius 200 - 15 = 185 and alpha 127; at progress 0 the circle is invisible.
        beatPaint.setAlpha((int) (beatColorAlpha * 255 * beatProgress));
        canvas.drawCircle(centerX, centerY, (centerX - beatCircleSize * (1 - beatProgress)),
                beatPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, a scratch already under way is closed with onTouchEnd and the event is
        // not consumed.
        if (!isEnabled()) {
            if (mIsStartTouchScratch) {
                onTouchEnd();
            }
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A scratch starts only when the press lands inside the disc; returning false lets
                // the touch pass to other views.
                boolean inside = isTouchInside(x, y);
                if (inside) {
                    onTouchStart(x, y);
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if (mIsStartTouchScratch) {
                    onTouchMove(x, y);
                    return true;
                } else {
                    return false;
                }
            // Both CANCEL and UP end the scratch, so an interrupted gesture does not leave it
            // running.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchEnd();
                return true;
        }

        return false;
    }

    public void setAnimation(float percent) {
        float barProgress = deckController.getCurrentBeatGridProgressRatio();

        // The pulse rises over the first quarter of the beat grid and falls over the other three
        // quarters: ratio 0.125 gives 0.5, 0.25 gives 1, and 0.625 gives 1 - 0.375 / 0.75 = 0.5.
        if (deckController.isPlaying() && !mIsStartTouchScratch) {
            if (barProgress < 0.25f) {
                beatProgress = barProgress / 0.25f;
            } else {
                beatProgress = 1 - (barProgress - 0.25f) / 0.75f;
            }
        } else if (beatProgress > 0) {
            // When stopped or scratching, the pulse fades by 0.02 per frame, taking 50 frames from
            // 1 to 0.
            beatProgress = Math.max(0f, beatProgress - 0.02f);
        }

        invalidate();
    }

    public void setCircleBeatColor(int circleBeatColor) {
        this.beatCircleColor = circleBeatColor;
    }

    public void setColorDeckA(int colorDeckA) {
        // The main vinyl counts as showing deck A when its beat colour equals the old deck-A
        // colour; otherwise the new colour goes to the transition vinyl's border.
        boolean activeVinyl = this.colorDeckA == beatCircleColor;
        this.colorDeckA = colorDeckA;
        if (activeVinyl) {
            mainVinyl.setBorderColor(this.colorDeckA);
            beatCircleColor = colorDeckA;
            beatPaint.setColor(beatCircleColor);
        } else {
            transitionVinyl.setBorderColor(this.colorDeckA);
        }
    }

    public void setColorDeckB(int colorDeckB) {
        // Same rule as setColorDeckA, applied to deck B.
        boolean activeVinyl = this.colorDeckB == beatCircleColor;
        this.colorDeckB = colorDeckB;
        if (activeVinyl) {
            mainVinyl.setBorderColor(this.colorDeckB);
            beatCircleColor = colorDeckB;
            beatPaint.setColor(beatCircleColor);
        } else {
            transitionVinyl.setBorderColor(this.colorDeckB);
        }
    }

    public void setVinylMode(int vinylMode) {
        deckController.setVinylMode(vinylMode);
    }

    @Override
    public void updateVinylAngle(float angle) {
        mainVinyl.setRotation(angle);
        if (transitionVinyl.getVisibility() == VISIBLE) {
            transitionVinyl.setRotation(angle);
        }
    }

    @Override
    public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController deckController) {

    }

    @Override
    public void onEndOfMusic(SSDeckController deckController) {

    }

    public void setTransitionTrack(Track track) {
        // Touch is disabled until swapVinyls re-enables it, and the incoming record gets the other
        // deck's colour.
        setEnabled(false);

        loadCover(transitionVinyl, track.getCover(600, 600));
        transitionVinyl.setBorderColor(deckController.getDeckId() == 0 ? colorDeckB : colorDeckA);
        transitionVinyl.setScaleX(0.4f);
        transitionVinyl.setScaleY(0.4f);
        transitionVinyl.setVisibility(VISIBLE);
    }

    public void swapVinyls() {
        // Rebinding to the other deck also reloads the main cover and the beat colour; the
        // transition vinyl is then hidden.
        setDeck(deckController.getDeckId() == 0 ? 1 : 0);

        mainVinyl.setBorderColor(deckController.getDeckId() == 0 ? colorDeckA : colorDeckB);
        transitionVinyl.setVisibility(View.GONE);

        setEnabled(true);
    }

    public void setTransitionScale(float value) {
        // Maps 0..1 to 0.3..1.0, so 0.5 gives 0.65.
        value = 0.3f + value * 0.7f;
        transitionVinyl.setScaleX(value);
        transitionVinyl.setScaleY(value);
    }

    public void setDeck(int deckId) {
        // Moves the playing-status observer from the old controller to the new one.
        if (callbackManager != null) {
            callbackManager.removePlayingStatusObserver(this);
        }
        deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
        callbackManager = deckController.getSSDeckControllerCallbackManager();
        callbackManager.addPlayingStatusObserver(this);

        Data track = TrackManager.getInstance(getContext()).getLoadedTrack(deckId);

        if (track != null) {
            loadCover(mainVinyl, track.getCover(600, 600));
        } else {
            // With no loaded track, the cover request is made with a null URL.
            loadCover(mainVinyl, null);
        }

        setDeckId(deckId);

        // The same factors as in initialize are applied again after setDeckId.
        setSmoothnessFactor(0.25f);
        setInertiaFactor(0.5f);
        setQuickStartFactor(0.75f);

        mainVinyl.setBorderColor(deckId == 0 ? colorDeckA : colorDeckB);
        beatCircleColor = deckId == 0 ? colorDeckA : colorDeckB;
    }

    private boolean isTouchInside(float x, float y) {
        // The centre is cached from the size at the first touch and not recomputed here
        // afterwards.
        if (mCentre == null) {
            mCentre = new PointF(getWidth() * 0.5f, getHeight() * 0.5f);
        }
        float dx = x - mCentre.x;
        float dy = y - mCentre.y;
        // Integer division, so an odd width of 301 gives radius 150; a point exactly on the edge
        // counts as outside.
        float radius = getWidth() / 2;
        return (dx * dx + dy * dy < radius * radius);
    }

    public void loadCover(final RoundedImageView view, String coverUrl) {
        // On low-end devices no cover is loaded, and the vinyl keeps the drawable it already has.
        if (CoreApplication.isLowEndDevice()) {
            return;
        }
        // Repeated URLs are skipped only for mainVinyl; the transition vinyl always reloads.
        if (view.equals(mainVinyl)) {
            if (this.coverUrl != null && this.coverUrl.equals(coverUrl)) {
                return;
            }
            this.coverUrl = coverUrl;
        }
        // With the application context, the request follows the application lifecycle rather than
        // this view's.
        BitmapTypeRequest<String> request = Glide.with(getContext().getApplicationContext()).load(coverUrl).asBitmap();
        request.placeholder(DrawableIds.ic_cover_track_big);
        request.error(DrawableIds.ic_cover_track_big);
        // The placeholder shows while loading; on failure the error drawable replaces it.
        request.into(new SimpleTarget<Bitmap>() {
                    @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setImageDrawable(new BitmapDrawable(getResources(), resource));
                    }

                    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        view.setImageDrawable(errorDrawable);
                    }
                });
    }
}
