/*
 * Shows a deck's loop control in the header: a tinted loading spinner until the deck's track
 * analysis finishes, then a loop button seeded from the deck controller. The view registers as
 * loop and analysis observer on both deck controllers. Measuring and layout ask the selected
 * deck's controller whether computation is complete to decide which child to size and place.
 * Completion callbacks only post a runnable to the UI thread. Attach and detach re-register and
 * remove the observers so that registration follows the view's time in a window.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSLoopObserver;
import com.belberio.android.sdk.soundsystem.library.utils.SSUtils;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.Styleable;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;
import com.renvoza.edjingexpert.ui.platine.customviews.LoopButton;

/**
 * Listens to both decks. deckId chooses which deck's controller drives the loop button and the
 * measure and layout branch.
 */
public class LoopMenuView extends RelativeLayout implements SSAnalyseObserver, SSLoopObserver {

    /**
     * Read from the first styled attribute, default 0. It indexes the two-slot deckControllers, so
     * values other than 0 or 1 fail in onMeasure and onLayout.
     */
    private int deckId;
    private View contentView;
    private LoopButton loopButton;
    private LinearLayout loadingContainer;
    /**
     * Slot 0 holds deck 0's first controller and slot 1 holds deck 1's. Filled once in initialize
     * and never replaced.
     */
    SSDeckController[] deckControllers;

    public LoopMenuView(Context context) {
        super(context);
        this.initialize(context, null);
    }

    public LoopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    public LoopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoopMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initialize(context, attrs);
    }

    protected void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.LoopMenuView, 0, 0);

        try {
            deckId = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        // Both decks are observed whatever deckId is, so analysis callbacks arrive for either
        // deck.
        deckControllers = new SSDeckController[2];
        deckControllers[0] = (SSDeckController) SSInterface.getInstance().getDeckControllersForId(0).get(0);
        deckControllers[0].addLoopObserver(this);
        deckControllers[0].addAnalyseObserver(this);

        deckControllers[1] = (SSDeckController) SSInterface.getInstance().getDeckControllersForId(1).get(0);
        deckControllers[1].addLoopObserver(this);
        deckControllers[1].addAnalyseObserver(this);

        // Starts on the loading layout. The loop button exists only after showLoopMenu runs.
        showLoadingView();
    }

    public void showLoadingView() {
        if (contentView != null) {
            // inflate attaches to this view, so the old children are cleared first or both layouts
            // would stack.
            this.removeAllViews();
        }

        // With a non-null root, inflate returns the root, so contentView is this view itself and
        // its measured size is this view's size.
        contentView = inflate(getContext(), R.layout.waiting_loading_menu, this);

        loadingContainer = (LinearLayout) contentView.findViewById(R.id.container);
        loadingContainer.setBackgroundColor(getResources().getColor(R.color.container_header_background));

        Resources r = contentView.getResources();

        int color;
        // Deck 0 gets an orange spinner; any other deck gets the deck B colour.
        if (deckId == 0) {
            color = r.getColor(R.color.application_orange_color);
        } else {
            color = r.getColor(R.color.deckb_white);
        }

        CustomProgressBar pb = (CustomProgressBar) contentView.findViewById(R.id.progress_bar_loading);
        pb.setColorAnimator(color);
        pb.startLoadingAnimation();
        this.invalidate();
    }

    /**
     * Replaces the loading layout with the loop button, seeded from the deck's loop BPM multiple
     * and loop-active flag. Only deckId 0 and 1 receive state and a listener.
     */
    final void showLoopMenu() {
        if (contentView != null) {
            this.removeAllViews();
        }

        contentView = inflate(getContext(), R.layout.platine_composant_menu_loop, this);

        loopButton = (LoopButton) contentView.findViewById(R.id.loopButton);

        if (deckId == 0) {
            loopButton.setLoopState(SSUtils.getLoopBpmMultipleForDeck(deckControllers[0]), deckControllers[0].getIsLoopActive());
            loopButton.setOnLoopButtonListener(new LoopButtonListener(this, 0));

        } else if (deckId == 1) {
            loopButton.setLoopState(SSUtils.getLoopBpmMultipleForDeck(deckControllers[1]), deckControllers[1].getIsLoopActive());
            loopButton.setOnLoopButtonListener(new LoopButtonListener(this, 1));

            // special theme for deckB
            Resources r = contentView.getResources();
            int colorBackgroundPressed = r.getColor(R.color.loopBackgroundPressedB);
            int colorForeground = r.getColor(R.color.loopForegroundB);
            int colorForegroundUnactivated = r.getColor(R.color.loopForegroundUnactivatedB);
            loopButton.setColorBackgroundPressed(colorBackgroundPressed);
            loopButton.setColorForeground(colorForeground);
            loopButton.setColorForegroundUnactivated(colorForegroundUnactivated);
        }

        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Taken after super.onMeasure, so the child is measured exactly at this view's own
        // measured size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY);

        // The branch follows the controller's analysis flag, not which layout is inflated. If
        // analysis is done but loopButton is still null, ensureLoopButton builds it here.
        if (deckControllers[deckId].getIsComputationComplete()) {
            ensureLoopButton();
            loopButton.measure(childWidthSpec, childHeightSpec);
        } else {
            // Still the container found by the last showLoadingView call.
            loadingContainer.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (deckControllers[deckId].getIsComputationComplete()) {
            ensureLoopButton();
            // Left edge is -6, and right edge is the measured width from the parent's own origin.
            // The top and bottom are in this view's own coordinates, with padding applied.
            loopButton.layout(-6,
                    loopButton.getPaddingTop(),
                    loopButton.getMeasuredWidth(),
                    (b - t) - loopButton.getPaddingBottom());
        } else {
            // Same placement as the loop button. With a height of 48 and 4 px of vertical padding
            // on each side, it spans y 4 to 44.
            loadingContainer.layout(-6,
                    loadingContainer.getPaddingTop(),
                    loadingContainer.getMeasuredWidth(),
                    (b - t) - loadingContainer.getPaddingBottom());
        }
    }

    /**
     * Lazily swaps to the loop layout when analysis completed before showLoopMenu built the
     * button. It builds the button through showLoopMenu, so state and listener are set.
     */
    private void ensureLoopButton() {
        if (loopButton == null) {
            showLoopMenu();
        }
    }

    @Override
    public void onComputationComplete(float v, float[] floats, SSDeckController ssDeckController) {
        // post queues the work on the UI thread's message queue, so views are not changed from the
        // calling thread. This fires for completion on either deck.
        post(new LoopComputationCompleteRunnable(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the registration made in initialize, or on an earlier attach, from
        // being stacked with a second one.
        registerObservers(false);
        registerObservers(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Done before super so no callbacks reach this view once it leaves the window.
        registerObservers(false);
        super.onDetachedFromWindow();
    }

    private void registerObservers(boolean register) {
        // Covers both controllers, so one call turns both observer kinds on or off for deck 0 and
        // deck 1 together.
        for (SSDeckController controller : deckControllers) {
            if (register) {
                controller.addLoopObserver(this);
                controller.addAnalyseObserver(this);
            } else {
                controller.removeLoopObserver(this);
                controller.removeAnalyseObserver(this);
            }
        }
    }

    @Override
    public void onComputationStarted(SSDeckController ssDeckController) {
    }

    @Override
    public void onAllDataExtracted(SSDeckController ssDeckController) {

    }

    /**
     * Loop changes are not reflected here. The button reads loop state only when showLoopMenu
     * builds it.
     */
    @Override
    public void onLoopActiveChanged(boolean b, SSDeckController ssDeckController) {

    }

    @Override
    public void onLoopInChanged(double v, SSDeckController ssDeckController) {

    }

    @Override
    public void onLoopOutChanged(double v, SSDeckController ssDeckController) {

    }

    @Override
    public void onLoopJumpModeChanged(int i, SSDeckController ssDeckController) {

    }

}
