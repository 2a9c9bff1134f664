/*
 * Shows a deck's cover art on a round disc and turns finger drags inside the disc into scratch
 * calls on that deck's first SSDeckController. A touch passes through isInsideVinyl, then
 * startScratch, updateScratch and endScratch, each turning the point into an angle around a cached
 * centre. While spinning, an endless animator calls setRotation every frame, and that call sets
 * the disc's angle from the deck's read position. A PlatineReceiver reloads the cover when a track
 * is added to this deck, and the cover URL survives state save and restore.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.receivers.PlatineReceiver;
import com.renvoza.core.ui.CircleImageView;

public class VinylView extends FrameLayout {

    /**
     * Centre cached from this instance's measured size.
     */
    private PointF centerPoint;

    protected ImageView centerImage;
    protected CircleImageView coverImage;
    protected PlatineReceiver deckReceiver;
    /**
     * Deck number read from XML, defaulting to 0; it selects the deck controller and filters
     * receiver events.
     */
    private int deckId;
    private boolean scratching;
    private ObjectAnimator rotationAnimator;
    private boolean spinning;
    private SSDeckController deckController = null;

    private String coverUrl;
    protected String loadedCoverUrl;

    public VinylView(Context context) {
        super(context);
        init(context, null);
    }

    private boolean isInsideVinyl(float x, float y) {

        // The centre is cached on first use and not recomputed afterwards, so a later size change
        // keeps the old centre.
        if (centerPoint == null) {
            centerPoint = new PointF(getWidth() * 0.5f, getHeight() * 0.5f);
        }

        float distToCenterX = x - centerPoint.x;
        float distToCenterY = y - centerPoint.y;
        // The radius is half the width in integer division. Width 300 gives centre 150,150 and
        // radius 150, so a touch at 250,150 lies 100 away and counts as inside.
        float radius = getWidth() / 2;
        return distToCenterX * distToCenterX + distToCenterY * distToCenterY < radius * radius;
    }

    protected void startScratch(float x, float y) {

        //Init centerPoint if needed
        if (centerPoint == null) {
            centerPoint = new PointF(getWidth() * 0.5f, getHeight() * 0.5f);
        }

        float angle = calculateAngle(x, y, centerPoint);
        deckController.setScratchStart(angle);

        // scratching becomes true only after centerPoint exists, which updateScratch relies on
        // because it reads the centre without a check.
        scratching = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the receiver again after a detach, and resumes the spin that setSpinning
        // requested while the view was detached.
        PlatineReceiver.register(deckReceiver);
        if (spinning && !rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlatineReceiver.unregister(deckReceiver);
        // Cancelling leaves spinning set, so onAttachedToWindow restarts the animation.
        rotationAnimator.cancel();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superState);

            String coverUrl = bundle.getString("Bundle.Keys.COVER_URL");
            // Restoring reloads the cover through Glide rather than only storing the URL.
            loadCover(coverUrl);
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putString("Bundle.Keys.COVER_URL", coverUrl);
        return bundle;
    }

    /**
     * The rotation argument is ignored. The read position in frames, divided by the frame rate,
     * gives seconds, and dividing by 60 gives minutes.
     */
    @Override
    public void setRotation(float rotation) {

        //get vinyl rotation
        double timeMin = deckController.getReadPosition() / SSDeviceFeature.getInstance().getFrameRate() / 60.0;
        double corrected = timeMin * 33;
        // Multiplying by 33 and keeping the fractional part leaves the share of one turn: 2.25
        // gives 0.25, which the next line scales by 360 (2π/π·180) to 90 degrees.
        double corrRot = corrected - Math.floor(corrected);
        float angle = (float) (corrRot * 2 * Math.PI / Math.PI * 180);

        //set rotation
        centerImage.setRotation(angle);
        coverImage.setRotation(angle);

        invalidate();
    }

    protected void updateScratch(float x, float y) {
        // Uses the centre cached by startScratch; the touch listener calls this only while
        // scratching.
        float angle = calculateAngle(x, y, centerPoint);
        deckController.setScratchAngle(angle);
    }

    public VinylView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VinylView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VinylView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.VinylView, 0, 0);

        try {
            deckId = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vynil_view, this);
        coverImage = (CircleImageView) view.findViewById(R.id.vynil);
        centerImage = (ImageView) view.findViewById(R.id.vynil_center);
        // Clearing both images' layer type is deferred to the view's message queue and skipped in
        // edit mode.
        if (!isInEditMode()) {
            post(new Runnable() {
                @Override
                public void run() {
                    centerImage.setLayerType(View.LAYER_TYPE_NONE, null);
                    coverImage.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
        }

        deckReceiver = new PlatineReceiver(view.getContext()) {
            @Override
            public void onAddTrackToDeck(int deck, String trackID, String trackTitle, String coverURL, double bpmOfMainTrack, String currentKey, boolean synced, boolean looping, boolean playing_) {
                // Only additions to this view's deck with the looping flag set change the cover.
                if (deckId == deck && looping) {
                    loadCover(coverURL);
                }
            }
        };
        PlatineReceiver.register(deckReceiver);

        // Takes the first controller listed for deckId; every scratch and read-position call goes
        // to it.
        deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);

        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    default:
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        if (isInsideVinyl(event.getX(), event.getY())) {
                            startScratch(event.getX(), event.getY());
                        } else {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (scratching) {
                            updateScratch(event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        endScratch(event.getX(), event.getY());
                        break;
                }

                return true;
            }
        });

        // The animated values from 0 to 100 are unused. Each frame only triggers setRotation,
        // which computes its own angle, and the cycle repeats every second without end.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 100f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    private static float calculateAngle(float x, float y, PointF centerPoint) {

        float a = x - centerPoint.x;
        // y is negated so that up is positive. acos gives 0 to π, and points with b above 0 map to
        // 2π minus that value: right of centre is 0, below π/2, left π and above 3π/2, so radians
        // grow clockwise on screen.
        float b = -(y - centerPoint.y);

        float n = (float) Math.sqrt(a * a + b * b);
        float angle = (float) Math.acos(a / n);

        return b > 0 ? 2 * (float) Math.PI - angle : angle;
    }

    protected void endScratch(float x, float y) {
        deckController.setScratchEnd();

        scratching = false;
    }

    public void loadCover(String coverUrl) {
        this.coverUrl = coverUrl;
        // loadedCoverUrl changes only for a non-null URL that differs ignoring case, yet Glide
        // loads on every call with black as placeholder; coverUrl is stored even when null for
        // onSaveInstanceState.
        if (coverUrl != null && !coverUrl.equalsIgnoreCase(loadedCoverUrl)) {
            loadedCoverUrl = coverUrl;
        }
        BitmapTypeRequest<String> builder = Glide.with(getContext().getApplicationContext())
                .load(coverUrl)
                .asBitmap();
        builder.placeholder(android.R.color.black);
        builder.into(coverImage);
    }

    public void setSpinning(boolean spin) {
        spinning = spin;
        // end jumps the animator to its final value, which fires one more setRotation, while start
        // begins the cycle again.
        if (spin) {
            rotationAnimator.start();
        } else {
            rotationAnimator.end();
        }
    }
}
