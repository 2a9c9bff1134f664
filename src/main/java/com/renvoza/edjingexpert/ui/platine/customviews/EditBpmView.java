/*
 * Runs a BPM-editing panel for one deck. The left area is a rounded box with a deck label, a tap
 * view, and a bottom row of divide, reset and multiply buttons. To its right are a spectrum
 * surface and a done button. Children are found in onFinishInflate, and setDeckId then binds the
 * deck controller and preload store and registers this view as the manual-correction observer.
 * Multiply, divide and completed taps lock the controls and mark a correction as pending.
 * refreshBpm saves any pending correction and rebuilds the button states by comparing the track's
 * stored preload BPM with its original.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import app.dranera.TrackManager;
import app.db.preload.PreLoadDataDatabase;
import app.flags2.ViewStyleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSManualCorrectionObserver;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.BpmEditSpectrumGlSurfaceView;
import com.belberio.android.sdk.soundsystem.library.utils.preloaddata.PreLoadDataUtils;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.models.PreLoadData;
import com.sdk.android.djit.datamodels.Data;

public class EditBpmView extends ViewGroup implements SSManualCorrectionObserver {

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#2B2C30");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#4B4B4E");

    private BpmEditSpectrumGlSurfaceView bpmEditSurface;
    private ImageButton doneButton;

    /**
     * Area of the left control box. onMeasure sets it, onDraw paints it, and onLayout uses its
     * width to centre the tap view.
     */
    private RectF bounds;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * A value of 1 selects the B label and deck-B colours, and any other value gives the A label.
     * It comes from the layout attribute and can be overwritten by setDeckId.
     */
    private int deckId;
    private SSDeckController deckController;
    /**
     * Set only in setDeckId, but the reset button and updateButtonStates read it, so both need
     * setDeckId to have run first.
     */
    private PreLoadDataDatabase preLoadDataManager;

    private int backgroundColor;
    private Paint backgroundPaint;
    private int textColor;
    private Paint textPaint;
    private String deckLabel;
    private String resetLabel;
    private int textSize;

    private int verticalMargin;
    private int horizontalMargin;
    private int innerPadding;
    private int buttonSpacing;
    private int cornerRadius;
    // true while a manual correction is pending; it is saved once the computation completes
    private boolean hasManualCorrection;

    private TapTapView tapTapView;
    private Button multiplyButton;
    private Button divideButton;
    private Button resetButton;
    /**
     * Zoom accumulated over the current pinch. It is clamped during scale steps and put back to 1
     * when the gesture ends.
     */
    private float pinchScale = 1.0f;
    /**
     * Tempo shown under the reset label, computed as analysed BPM times pitch. For example, 120 at
     * pitch 1.05 gives 126.0.
     */
    private float currentBpm;

    /**
     * Kept so that a new error cancels the message still on screen instead of queueing behind it.
     */
    private Toast toast;

    public EditBpmView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bounds is only filled in onMeasure, so drawing relies on a measure pass having run.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // The label is centred in the box and sits halfway between the top margin and the tap
        // view's top. With a margin of 15 and a tap top of 115, the baseline is (115-15)/2+15 =
        // 65.
        canvas.drawText(deckLabel, bounds.centerX(), (tapTapView.getTop() - verticalMargin) / 2 + verticalMargin, textPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All child fields stay null until inflation finishes, and the layout must contain every
        // one of these ids.
        doneButton = (ImageButton) findViewById(R.id.doneButton);
        multiplyButton = (Button) findViewById(R.id.multiplyButton);
        multiplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a pending correction and locks every control and tapping. The next
                // updateButtonStates, run from refreshBpm, unlocks them.
                hasManualCorrection = true;
                resetButton.setEnabled(false);
                divideButton.setEnabled(false);
                multiplyButton.setEnabled(false);
                tapTapView.setIsClickable(false);
                tapTapView.reset();
                bpmEditSurface.onMultiplicationButtonClick();
            }
        });
        divideButton = (Button) findViewById(R.id.divideButton);
        divideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same locking as multiply, but it calls the surface's division handler.
                hasManualCorrection = true;
                resetButton.setEnabled(false);
                divideButton.setEnabled(false);
                multiplyButton.setEnabled(false);
                tapTapView.setIsClickable(false);
                tapTapView.reset();
                bpmEditSurface.onDivisionButtonClick();
            }
        });
        tapTapView = (TapTapView) findViewById(R.id.taptapView);
        // Each tap is forwarded to the deck controller, enables reset and disables both factor
        // buttons. When the taps complete, the correction is marked pending and reset is disabled
        // again.
        tapTapView.setOnTouchTapTapEvent(new TapTapView.TapTapListener() {

            @Override
            public void onTapsComplete() {
                hasManualCorrection = true;
                tapTapView.reset();
                resetButton.setEnabled(false);
            }

            @Override
            public void onTap() {
                deckController.manualAnalyzeCorrection();
                resetButton.setEnabled(true);
                divideButton.setEnabled(false);
                multiplyButton.setEnabled(false);
            }

        });
        bpmEditSurface = (BpmEditSpectrumGlSurfaceView) findViewById(R.id.bpmedit);
        resetButton = (Button) findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending flag because reset goes back to the original analysis instead
                // of saving a new one.
                hasManualCorrection = false;
                resetButton.setEnabled(false);
                divideButton.setEnabled(false);
                multiplyButton.setEnabled(false);
                tapTapView.setIsClickable(false);
                tapTapView.reset();
                // With no track loaded, the controls stay disabled until the next
                // updateButtonStates.
                Data loadedTrack = TrackManager.getInstance(getContext()).getLoadedTrack(deckId);
                if (null == loadedTrack)
                {
                    return;
                }
                // The original is read before the delete call for that track id runs. Only a
                // non-null original is passed back to the controller to reset the analysis.
                PreLoadData originalPreLoadData = preLoadDataManager.getOriginalPreLoadData(loadedTrack.getDataId());
                preLoadDataManager.deletePreLoadDataByTrackId(loadedTrack.getDataId());
                if(originalPreLoadData!=null)
                    deckController.resetAnalyseWithPreloadAnalyseData(originalPreLoadData.jsonPreloadData);

            }
        });

        // listener
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        bpmEditSurface.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the detector first so that isInProgress reflects the current
                // pinch. While a pinch runs, panning is skipped.
                scaleGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The phase code passed to onPan is 0 for down, 1 for move and 2 for up.
                        // ScaleListener uses the same codes for begin, step and end.
                        if (!scaleGestureDetector.isInProgress())
                            bpmEditSurface.onPan(event.getX(), 0);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        if (!scaleGestureDetector.isInProgress())
                            bpmEditSurface.onPan(event.getX(), 1);
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (!scaleGestureDetector.isInProgress())
                            bpmEditSurface.onPan(event.getX(), 2);
                        return true;
                }
                // Other actions, such as cancel or a second pointer, are consumed too, so the
                // surface's own onTouchEvent never receives them.
                return true;
            }
        });
        // Initial state before any deck is bound: the factor buttons are usable, and reset stays
        // off until there is something to reset.
        multiplyButton.setEnabled(true);
        divideButton.setEnabled(true);
        resetButton.setEnabled(false);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // baseLine is the bottom inner edge that the button row and the spectrum surface end on.
        int baseLine = h - verticalMargin;

        // bottom button row
        int rightButtonTop = baseLine - resetButton.getMeasuredHeight();
        int rightButtonBottom = baseLine;

        // The bottom row runs divide, reset, multiply from the left margin, separated by
        // buttonSpacing. Divide's right edge uses reset's width, which matches because all three
        // are measured with one spec.
        divideButton.layout(horizontalMargin, rightButtonTop, resetButton.getMeasuredWidth() + horizontalMargin, rightButtonBottom);
        resetButton.layout(divideButton.getRight() + buttonSpacing, rightButtonTop,
                divideButton.getRight() + resetButton.getMeasuredWidth() + buttonSpacing, rightButtonBottom);
        multiplyButton.layout(resetButton.getRight() + buttonSpacing, rightButtonTop,
                resetButton.getRight() + multiplyButton.getMeasuredWidth() + buttonSpacing, rightButtonBottom);

        // The tap view is centred vertically in the whole view and horizontally within the box
        // width, offset by the left margin.
        int topTapTap = (h - tapTapView.getMeasuredHeight()) / 2;
        tapTapView.layout((((int) bounds.width() - tapTapView.getWidth()) / 2) + horizontalMargin, topTapTap,
                (((int) bounds.width() - tapTapView.getWidth()) / 2) + tapTapView.getMeasuredWidth() + horizontalMargin,
                topTapTap + tapTapView.getMeasuredHeight());

        // The done button is pinned to the top-right inside the margins. The spectrum surface
        // fills the space directly to its left, from the top margin down to baseLine.
        doneButton.layout(w - doneButton.getMeasuredWidth() - horizontalMargin, verticalMargin, w - horizontalMargin,
                verticalMargin + doneButton.getMeasuredHeight());
        bpmEditSurface.layout(doneButton.getLeft() - bpmEditSurface.getMeasuredWidth(), verticalMargin, doneButton.getLeft(),
                baseLine);

    }

    /**
     * The context is cast to Activity, so the view must be created with an Activity context or a
     * ClassCastException is thrown.
     */
    @Override
    public void onManualAnalyzeCorrectorTapFailed(final int errorCode, SSDeckController ssDeckController) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the pending flag is cleared and the controls are rebuilt, so the
                // failed tap series leaves nothing to save.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasManualCorrection = false;
                        tapTapView.reset();
                        updateButtonStates();
                    }
                }, 500);
                // Error codes -1, -7 and -6 have their own strings, and every other code falls
                // back to the sound-system message.
                String message;
                if(errorCode==-1)//too long time between taps
                    message=getResources().getString(R.string.edit_bpm_error_tap_too_long);
                else if(errorCode==-7)// too low
                    message=getResources().getString(R.string.edit_bpm_error_tap_too_low);
                else if(errorCode==-6)//too high
                    message=getResources().getString(R.string.edit_bpm_error_tap_too_high);
                else
                    message=getResources().getString(R.string.edit_bpm_error_sound_system);

                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    /**
     * Multiplies the running scale by each detector step and hands it to the surface with phase
     * codes 0, 1 and 2.
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            pinchScale *= detector.getScaleFactor();
            // Only intermediate steps are clamped: a running 6.0 becomes 5.0 and 0.05 becomes 0.1.
            // Begin and end multiply without clamping.
            pinchScale = Math.max(0.1f, Math.min(pinchScale, 5.0f));
            bpmEditSurface.onPinch(pinchScale, 1);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            pinchScale *= detector.getScaleFactor();
            bpmEditSurface.onPinch(pinchScale, 0);
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            pinchScale *= detector.getScaleFactor();
            bpmEditSurface.onPinch(pinchScale, 2);
            // Reset so that the next pinch starts from 1 instead of the previous gesture's zoom.
            pinchScale = 1.0f;
            super.onScaleEnd(detector);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent specs set this view's size, and every child then gets an EXACTLY spec derived
        // from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        // Example with width 1030, margin 15, padding 25 and spacing 5: the working width is 1000
        // and the box is 350. The tap view is 300, each bottom button (350-10)/3 = 113, the done
        // button 50, and the spectrum 1000-350-50-15 = 585.
        int workingWidth = parentWidth - 2 * horizontalMargin;
        int tapTapBoxWidth = 7 * workingWidth / 20;
        int tapTapBoxChildSize = tapTapBoxWidth - 2 * innerPadding;
        int topButtonsWidth = (tapTapBoxWidth - 2 * buttonSpacing) / 3;

        int doneButtonWidth = workingWidth / 20;
        int bpmSurfaceWidth = workingWidth - tapTapBoxWidth - doneButtonWidth - horizontalMargin;

        // buttons
        int buttonHeight = parentHeight / 7;
        int topButtonsWidthSpec = MeasureSpec.makeMeasureSpec(topButtonsWidth, MeasureSpec.EXACTLY);
        int buttonHeightSpec = MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY);
        resetButton.measure(topButtonsWidthSpec, buttonHeightSpec);
        multiplyButton.measure(topButtonsWidthSpec, buttonHeightSpec);
        divideButton.measure(topButtonsWidthSpec, buttonHeightSpec);

        int tapTapWidthSpec = MeasureSpec.makeMeasureSpec(tapTapBoxChildSize, MeasureSpec.EXACTLY);
        int tapTapHeightSpec = MeasureSpec.makeMeasureSpec(tapTapBoxChildSize, MeasureSpec.EXACTLY);
        // The tap view is square, filling the box width minus innerPadding on each side.
        tapTapView.measure(tapTapWidthSpec, tapTapHeightSpec);

        // bpmeditplayhead
        int bmpWidthSpec = MeasureSpec.makeMeasureSpec(bpmSurfaceWidth, MeasureSpec.EXACTLY);
        int bmpHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight - 2 * verticalMargin, MeasureSpec.EXACTLY);
        bpmEditSurface.measure(bmpWidthSpec, bmpHeightSpec);

        int doneButtonHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight - 2 * verticalMargin, MeasureSpec.EXACTLY);
        int doneButtonWidthSpec = MeasureSpec.makeMeasureSpec(doneButtonWidth, MeasureSpec.EXACTLY);
        doneButton.measure(doneButtonWidthSpec, doneButtonHeightSpec);

        // The box spans tapTapBoxWidth from the left margin and the full inner height.
        bounds.set(horizontalMargin, verticalMargin, horizontalMargin + tapTapBoxWidth, parentHeight - verticalMargin);
    }

    /**
     * Must be called after inflation, because it recolours children and reads the deck controller.
     */
    public void setDeckId(int deckId) {
        this.deckId = deckId;
        applyDeckColors(this.deckId);
        // Takes the first controller registered for this deck, so that list must be non-empty.
        this.deckController = SSDeck.getInstance().getDeckControllersForId(this.deckId).get(0);
        this.preLoadDataManager = PreLoadDataDatabase.getInstance();
        this.deckLabel = getResources().getString(R.string.editBpm_beatlist, this.deckId == 1 ? "B" : "A");
        if (deckController != null) {
            deckController.getSSDeckControllerCallbackManager().addManualCorrectionObserver(EditBpmView.this);
        }
        // For example, 128 BPM at pitch 0.95 gives 121.6 in the reset label.
        currentBpm = deckController.getBpm() * deckController.getPitch();
        updateResetButtonText();
        if (deckController.isLoaded()) {
            updateButtonStates();
        }
    }

    /**
     * Posted to the UI queue so that setDeckId, refreshBpm and the delayed failure handler can all
     * call it. It first restores the defaults, then enables reset only when the stored preload
     * data is not the original and both BPMs are positive.
     */
    private void updateButtonStates() {
        post(new Runnable() {
            @Override
            public void run() {
                // enable all buttons by default and check if there is extra info
                divideButton.setEnabled(true);
                multiplyButton.setEnabled(true);
                resetButton.setEnabled(false);
                tapTapView.reset();
                // Tapping is allowed only if the deck is playing when this update runs.
                tapTapView.setIsClickable(deckController.isPlaying());

                Data loadedTrack = TrackManager.getInstance(getContext()).getLoadedTrack(deckId);
                if (null == loadedTrack)
                    return;

                PreLoadData preLoadData = preLoadDataManager.getPreLoadData(loadedTrack.getDataId());
                // No stored data, or data flagged as the original, leaves nothing to reset.
                if (preLoadData == null || preLoadData.isOriginalPreloadData)
                    return;

                PreLoadData originalPreLoadData = preLoadDataManager.getOriginalPreLoadData(loadedTrack.getDataId());
                if (originalPreLoadData == null)
                    return;
                float originalBpm = PreLoadDataUtils.extractBpm(originalPreLoadData.jsonPreloadData);
                float currentPreloadBpm = PreLoadDataUtils.extractBpm(preLoadData.jsonPreloadData);
                if (currentPreloadBpm > 0 && originalBpm > 0) {
                    resetButton.setEnabled(true);
                    // The tolerance is 5% of the original BPM. With an original of 100, a stored
                    // 195 to 205 disables multiply, and 45 to 55 disables divide.
                    if (currentPreloadBpm <= (2 * originalBpm ) + (originalBpm * 0.05) &&
                            currentPreloadBpm >= (2 * originalBpm ) - (originalBpm * 0.05)) {
                        // if perfect bpm = 2*original bpm and accurate ==> disable multiply button
                        multiplyButton.setEnabled(false);
                    } else if (currentPreloadBpm <= (originalBpm / 2) + (originalBpm * 0.05) &&
                            currentPreloadBpm >= (originalBpm / 2) - (originalBpm * 0.05)) {
                        // if perfect bpm = 1/2*original bpm and accurate ==> disable divide button
                        divideButton.setEnabled(false);
                    }
                }
            }
        });
    }

    private void updateResetButtonText() {
        post(new Runnable() {
            @Override
            public void run() {
                // Shows the reset label above the BPM to one decimal. String.format uses the
                // default locale, so the separator may be a comma.
                resetButton.setText(resetLabel + "\n" + String.format("%1$.1f", currentBpm));
            }
        });
    }

    public EditBpmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw unless this is cleared, and the box and label are drawn there.
        setWillNotDraw(false);

        // Without attrs, as in the code-only constructor, sizes and colours stay 0, giving a
        // transparent background and zero text size.
        if (attrs != null) {

            TypedArray backgroundAttributes = context.obtainStyledAttributes(attrs, ViewStyleables.EditBpmView);
            try {
                // Indexes refer to entries of the ViewStyleables.EditBpmView array, and the
                // defaults are raw pixel values.
                verticalMargin = backgroundAttributes.getDimensionPixelOffset(7, 15);
                horizontalMargin = backgroundAttributes.getDimensionPixelOffset(6, 15);
                textSize = backgroundAttributes.getDimensionPixelOffset(12, 18);
                backgroundAttributes.getDimensionPixelOffset(17, 15);
                innerPadding = backgroundAttributes.getDimensionPixelOffset(18, 25);
                buttonSpacing = backgroundAttributes.getDimensionPixelOffset(14, 5);
                backgroundAttributes.getDimensionPixelOffset(16, 10);
                cornerRadius = backgroundAttributes.getDimensionPixelOffset(13, 25);

                backgroundColor = backgroundAttributes.getColor(9, DEFAULT_BACKGROUND_COLOR);
                textColor = backgroundAttributes.getColor(11, DEFAULT_TEXT_COLOR);

                deckId = backgroundAttributes.getInt(3, 0);
                deckLabel = getResources().getString(R.string.editBpm_beatlist, deckId == 1 ? "B" : "A");
            } finally {
                // Recycled in finally so the typed array is returned even if a read throws.
                backgroundAttributes.recycle();
            }
        }
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        // Read outside the attrs block, so the code-only constructor also gets a label.
        resetLabel = getResources().getString(R.string.editBpm_Reset);

        bounds = new RectF();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    public EditBpmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(value = 21)
    public EditBpmView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void applyDeckColors(int deckId) {
        // Only deck 1 is recoloured, and other decks keep the colours from the layout.
        if (deckId != 1) {
            return;
        }

        Resources resources = getResources();
        ColorStateList buttonsDeckB = resources
                .getColorStateList(R.color.edit_bpm_button_selector_deck_b);
        multiplyButton.setTextColor(buttonsDeckB);
        divideButton.setTextColor(buttonsDeckB);
        resetButton.setTextColor(buttonsDeckB);

        int tapTapBorderDeckB = resources.getColor(R.color.editBpmTapTapBorderDeckB);
        tapTapView.setColorBorderActivate(tapTapBorderDeckB);
    }

    public void refreshBpm() {
        // The surface is notified first, then the BPM text is recomputed. A pending correction is
        // saved for the deck and its flag cleared before the button states are rebuilt.
        bpmEditSurface.onComputationComplete();
        currentBpm = deckController.getBpm() * deckController.getPitch();
        updateResetButtonText();

        // if a manual change was done save it
        if (hasManualCorrection) {
            TrackManager.getInstance(getContext()).savePreloadData(deckId);
            hasManualCorrection = false;
        }
        updateButtonStates();
    }
}
