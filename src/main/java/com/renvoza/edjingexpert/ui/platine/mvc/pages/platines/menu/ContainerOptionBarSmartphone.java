/*
 * Lays out a smartphone option bar between two deck FX panels, one above it and one below. It
 * animates the height of the reset button in whichever deck panel was last opened or closed.
 * onFinishInflate looks up the children and the controllers of decks 0 and 1, which the view
 * observes for analysis while attached. openDeck and closeDeck drive an ObjectAnimator on the
 * heightResetButton property, whose setter and getter act on resetButtons[openedDeck]. The
 * targeted deck and the button height go into a Bundle on save and come back on restore.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.menu;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.Styleables;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionBarSmartphone;

public class ContainerOptionBarSmartphone extends ViewGroup implements SSAnalyseObserver {
    OptionBarSmartphone optionBar;
    OnClickOptionListener clickListener;
    private LinearLayout[] deckFxBars;
    private Button[] resetButtons;
    /**
     * There is one animator per deck, but both target this view's heightResetButton property, so
     * both resize the button of whichever deck openedDeck names while they run.
     */
    private ObjectAnimator[] heightAnimators;
    private SSDeckController[] ssDeckControllers;
    /**
     * Vertical gap above and below the option bar; each FX panel overlaps the view by this amount.
     */
    private int barMargin;
    /**
     * Height the reset button grows to when a deck opens.
     */
    private int slideDistance;
    /**
     * -1 until a deck is first opened or closed; after that it is 0 or 1, the deck whose reset
     * button the animators resize. It stays set after closeDeck.
     */
    int openedDeck = -1;

    public ContainerOptionBarSmartphone(Context context) {
        super(context);
        init(context, null);
    }
    public ContainerOptionBarSmartphone(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ContainerOptionBarSmartphone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    @TargetApi(21)
    public ContainerOptionBarSmartphone(Context context, AttributeSet attrs, int defStyleAttr,
                                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attr) {
        // Defaults are 50 and 56 px; without an AttributeSet, as when built in code, both
        // dimensions stay 0.
        if(attr != null){
            TypedArray a = context.obtainStyledAttributes(attr, Styleables.ContainerOptionBarSmartPhone);
            try {
                slideDistance = a.getDimensionPixelOffset(0, 50);
                barMargin = a.getDimensionPixelOffset(1, 56);
            } finally {
                a.recycle();
            }
        }
    }
    /**
     * The layout must hold both FX panels, each with a resetFxButton, plus the option bar.
     * onFinishInflate does not run for views built in code, which is why attach and detach check
     * ssDeckControllers for null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ssDeckControllers = new SSDeckController[2];
        ssDeckControllers[0] = SSInterface.getInstance().getDeckControllersForId(0).get(0);
        ssDeckControllers[1] = SSInterface.getInstance().getDeckControllersForId(1).get(0);

        deckFxBars = new LinearLayout[2];
        deckFxBars[0] = (LinearLayout)findViewById(R.id.options_fx_deck_a);
        deckFxBars[1] = (LinearLayout)findViewById(R.id.options_fx_deck_b);

        resetButtons = new Button[2];
        resetButtons[0] = (Button)deckFxBars[0].findViewById(R.id.resetFxButton);
        resetButtons[1] = (Button)deckFxBars[1].findViewById(R.id.resetFxButton);

        heightAnimators = new ObjectAnimator[2];
        // The end value 0 is a placeholder; openDeck and closeDeck set the real range before each
        // start.
        heightAnimators[0] = ObjectAnimator.ofInt(this, "heightResetButton", 0);
        heightAnimators[1] = ObjectAnimator.ofInt(this, "heightResetButton", 0);

        optionBar = (OptionBarSmartphone)findViewById(R.id.optionBarSmartphone);
        OptionBarClickListener onClickOptionListener = new OptionBarClickListener(this);
        optionBar.setOnClickOptionListener(onClickOptionListener);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ssDeckControllers != null) {
            ssDeckControllers[0].addAnalyseObserver(this);
            ssDeckControllers[1].addAnalyseObserver(this);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        if (ssDeckControllers != null) {
            ssDeckControllers[0].removeAnalyseObserver(this);
            ssDeckControllers[1].removeAnalyseObserver(this);
        }
        super.onDetachedFromWindow();
    }
    /**
     * Example: a measured height of 300 with barMargin 56 gives an option bar 300-112 = 188 tall.
     * If the bar's small FX height is 40, each panel gets 300-40-56 = 204. The width spec passes
     * through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Force optionBar height
        int barMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - barMargin *2, MeasureSpec.EXACTLY);
        optionBar.measure(widthMeasureSpec, barMeasureSpec);
        int fxMearesSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - optionBar.getSmallHeightFx() - barMargin, MeasureSpec.EXACTLY);
        deckFxBars[0].measure(
                widthMeasureSpec,
                fxMearesSpec
        );
        deckFxBars[1].measure(
                widthMeasureSpec,
                fxMearesSpec
        );
    }
    /**
     * The panels sit mostly outside this view, overlapping it by barMargin at the top and bottom.
     * With height 300, margin 56 and panels 204 tall, deck A spans -148..56, the bar 56..244 and
     * deck B 244..448.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        //Layout Option Bar
        optionBar.layout(
                0,
                barMargin,
                measuredWidth,
                measuredHeight-barMargin);
        //setup deckA fx bar
        deckFxBars[0].layout(
                0,
                -deckFxBars[0].getMeasuredHeight() +barMargin ,
                measuredWidth,
                barMargin
        );
        //setup deckB fx bar
        deckFxBars[1].layout(
                0,
                measuredHeight-barMargin,
                measuredWidth,
                measuredHeight + deckFxBars[1].getMeasuredHeight() - barMargin
        );
    }

    /**
     * Property setter the animators call on each frame; it does nothing until a deck has been
     * targeted. Reapplying the params requests a new layout with the new height.
     */
    public void setHeightResetButton(int height){
        if(openedDeck != -1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) resetButtons[openedDeck].getLayoutParams();
            layoutParams.height = height;
            resetButtons[openedDeck].setLayoutParams(layoutParams);
        }
    }
    /**
     * Reads the same params; openedDeck must be 0 or 1.
     */
    public int getHeightResetButton(){
        return ((LinearLayout.LayoutParams) resetButtons[openedDeck].getLayoutParams()).height;
    }
    /**
     * openedDeck is set before start so the setter resizes this deck's button; it names the
     * animation target, not an open state.
     */
    public void closeDeck(int deckId) {
        openedDeck = deckId;
        //Update height
        heightAnimators[deckId].setIntValues(slideDistance, 0);
        heightAnimators[deckId].start();
        //Update label
        optionBar.setDeckOpen(deckId, false);
    }
    /**
     * Same as closeDeck with the range reversed, for example 0 to 50 px with the default
     * slideDistance.
     */
    public void openDeck(int deckId) {
        openedDeck = deckId;
        heightAnimators[deckId].setIntValues(0, slideDistance);
        heightAnimators[deckId].start();
        optionBar.setDeckOpen(deckId, true);
    }
    public void setOnClickOptionListener(OnClickOptionListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * The height is saved only when a deck has been targeted, matching restore, which reads it
     * only in that case.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        if(openedDeck != -1) {
            b.putInt("Bundle.Keys.RESET_BUTTON_HEIGHT", getHeightResetButton());
        }
        b.putInt("Bundle.Keys.BUNDLE_KEY_OPENED_DECK", openedDeck);
        return b;
    }
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle){
            Bundle b = (Bundle)state;
            Parcelable superState = b.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superState);

            openedDeck = b.getInt("Bundle.Keys.BUNDLE_KEY_OPENED_DECK");
            if(openedDeck != -1){
                // The saved height is applied directly, without starting an animator.
                setHeightResetButton(b.getInt("Bundle.Keys.RESET_BUTTON_HEIGHT"));
            }
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }
    @Override
    public void onComputationStarted(SSDeckController ssDeckController) {

    }
    /**
     * Fires for either deck. Posting to the option bar runs DeckAnalysedRunnable on the UI thread
     * with the deck's identifier.
     */
    @Override
    public void onComputationComplete(float v, float[] floats, SSDeckController ssDeckController) {
        final int deckIndex = ssDeckController.getDeckIdentifier();
        optionBar.post(new DeckAnalysedRunnable(this, deckIndex));
    }
    @Override
    public void onAllDataExtracted(SSDeckController ssDeckController) {

    }
}
