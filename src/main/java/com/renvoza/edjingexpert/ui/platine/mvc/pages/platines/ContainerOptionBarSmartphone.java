package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.flags2.ViewStyleables;

import com.belberio.android.sdk.dynamictuto.library.TouchableView;
import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionBarSmartphone;

/**
 * Holds the option bar between two per-deck FX panels, deck 0 above and deck 1 below, and listens
 * to both decks' analysis so the option bar can mark a deck active once its track is analysed.
 */
public class ContainerOptionBarSmartphone extends ViewGroup implements SSAnalyseObserver
{
    private OptionBarSmartphone optionBar;
    private LinearLayout[] fxDeckLayouts;
    private Button[] resetButtons;

    //Les animations de hauteur des boutons reset
    private ObjectAnimator[] heightAnimators;
    private ResetAnimationListener resetAnimationListener;

    //Le deck ouvert (ou non).
    private int openedDeck = -1;

    //Le décalage de la barre d'options en haut et en bas du conteneur.
    private int barOffset;

    //L'hauteur quand les boutons reset sont ouverts
    private int resetButtonMaxHeight;

    //Les deckControllers
    private SSDeckController[] deckControllers;

    private TutorialView tutorial;

    private OnClickOptionListener clickOptionListener;

    //Le listener de fermeture du tutoriel
    private TutorialView.CloseListener tutoCloseListener = new TutorialView.CloseListener() {
        @Override
        public void onCloseTuto(final TutorialView tuto, boolean click) {
            if (ContainerOptionBarSmartphone.this.tutorial == tuto)
            {
                tutorial.dismiss(false);
            }
        }
    };

    public ContainerOptionBarSmartphone(Context context) {
        super(context);

        readAttributes(context, null);
    }

    @Override
    public void onComputationStarted(SSDeckController deckController) {

    }

    /**
     * Montrer le tutoriel pour le bouton reset.
     *
     * @param deck le deck pour lequel le tuto sera utilisé.
     */
    private void showResetTutorial(int deck)
    {
        if(!(getContext() instanceof Activity))
        {
            throw new IllegalStateException("Context must be an Activity");
        }

        Activity activity = (Activity) getContext();

        if(!TutorialView.wasPlayedWithKey(activity, true, "pref_key_tuto_reset"))
        {
            TouchableView view = new TouchableView(resetButtons[deck]);
            final TutorialView.TutorialBuilder builder = new TutorialView.TutorialBuilder(activity);
            builder.setTarget(view, getResources().getString(R.string.tuto_single_reset), 0, 4);
            builder.setText(getResources().getString(R.string.tuto_single_reset));
            builder.setCustomPrefKey("pref_key_tuto_reset");
            builder.setDrawCircles(false);
            builder.setNoNumber(true);
            builder.setTimer(6 * 1000);
            builder.setPosition(0, 4);
            builder.setCloseTutoClickOnView(true);
            builder.setSavePreference(true);
            builder.setSimpleMode(true);
            builder.setTouchNotBlocked(true);

            tutorial = builder.showIfNeeded(activity, "pref_key_tuto_reset", false);
            tutorial.setCloseTutoListener(tutoCloseListener);

            TutorialView.setPlayed(activity, "pref_key_tuto_reset");
        }
    }

    /**
     * Récupérer la hauteur du bouton reset.
     *
     * @return (Int) la hauteur du bouton reset en pixels.
     */
    public int getHeightResetButton()
    {
        // Throws ArrayIndexOutOfBoundsException while openedDeck is -1, so callers must check
        // openedDeck first, as onSaveInstanceState does.
        return ((LinearLayout.LayoutParams)resetButtons[openedDeck].getLayoutParams()).height;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        //On récupère les contrôleurs des decks
        deckControllers = new SSDeckController[2];

        //Le deck 1
        deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);

        //Le deck 2
        deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);

        //Initialisation des éléments

        //On s'occupe des boutons reset.
        fxDeckLayouts = new LinearLayout[2];
        fxDeckLayouts[0] = (LinearLayout) findViewById(R.id.options_fx_deck_a);
        fxDeckLayouts[1] = (LinearLayout) findViewById(R.id.options_fx_deck_b);

        resetButtons = new Button[2];
        resetButtons[0] = (Button) fxDeckLayouts[0].findViewById(R.id.resetFxButton);
        resetButtons[1] = (Button) fxDeckLayouts[1].findViewById(R.id.resetFxButton);

        resetAnimationListener = new ResetAnimationListener();

        //Les animations de redimensionnement du bouton reset.
        heightAnimators = new ObjectAnimator[2];
        // The property name "heightResetButton" makes the animator call setHeightResetButton and
        // getHeightResetButton by reflection, so renaming those methods breaks the animation.
        heightAnimators[0] = ObjectAnimator.ofInt(this, "heightResetButton", 0);
        heightAnimators[0].addListener(resetAnimationListener);
        heightAnimators[1] = ObjectAnimator.ofInt(this, "heightResetButton", 0);
        heightAnimators[1].addListener(resetAnimationListener);

        //Puis des options.
        optionBar = (OptionBarSmartphone) findViewById(R.id.optionBarSmartphone);
        OptionBarSmartphone.OnOptionClickListener listener = new OptionBarSmartphone.OnOptionClickListener() {
            @Override
            public void onOptionClick(int deck, boolean isLongClick) {
                // Only a long click opens a deck; a plain click resets openedDeck to -1 until
                // openDeckOptions or closeDeckOptions records the animated deck again.
                openedDeck = isLongClick ? deck : -1;
                if(clickOptionListener != null)
                {
                    clickOptionListener.onOptionSelected(deck, isLongClick);
                }
            }
        };
        optionBar.setOnClickOptionListener(listener);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Observed while attached only: the deck controllers outlive this view.
        deckControllers[0].getSSDeckControllerCallbackManager().addAnalyseObserver(this);
        deckControllers[1].getSSDeckControllerCallbackManager().addAnalyseObserver(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        unregisterAnalyseObservers();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //Barre d'options (vue principale).
        optionBar.layout(0, barOffset, width, height - barOffset);

        //Les contrôleurs des fx du deck 1
        fxDeckLayouts[0].layout(0, -fxDeckLayouts[0].getMeasuredHeight() + barOffset, width, barOffset);

        //Les contrôleurs des fx du deck 2
        fxDeckLayouts[1].layout(0, height - barOffset, width, height + fxDeckLayouts[1].getMeasuredHeight() - barOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //La barre d'options, sans les marges barOffset en haut et en bas.
        int barHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - (barOffset * 2), MeasureSpec.EXACTLY);
        optionBar.measure(widthMeasureSpec, barHeightSpec);

        //Les effets
        int fxHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - optionBar.getSmallHeightFx() - barOffset, MeasureSpec.EXACTLY);

        //Les contrôleurs de fx du deck 1
        fxDeckLayouts[0].measure(widthMeasureSpec, fxHeightSpec);

        //Les contrôleurs de fx du deck 2
        fxDeckLayouts[1].measure(widthMeasureSpec, fxHeightSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if(state instanceof Bundle)
        {
            Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));

            // When the key is absent, Bundle.getInt returns 0, which would treat deck 0 as open.
            openedDeck = bundle.getInt("Bundle.Keys.BUNDLE_KEY_OPENED_DECK");

            //Si un des deux decks est ouvert :
            if(openedDeck != -1)
            {
                int openedHeight = bundle.getInt("Bundle.Keys.RESET_BUTTON_HEIGHT");
                // This runs before the reset buttons are laid out again; it only updates their
                // layout params.
                setHeightResetButton(openedHeight);
            }
        }
        else
        {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle saved = new Bundle();
        saved.putParcelable("Bundle.Keys.SAVED_INSTANCE", parcelable);

        //La hauteur du bouton reset.
        if(openedDeck != -1)
        {
            saved.putInt("Bundle.Keys.RESET_BUTTON_HEIGHT", getHeightResetButton());
        }

        //Puis le deck ouvert
        saved.putInt("Bundle.Keys.BUNDLE_KEY_OPENED_DECK", openedDeck);

        return saved;
    }

    /**
     * Changer la hauteur du bouton reset.
     * @param newHeight La nouvelle hauteur du bouton en pixels.
     */
    public void setHeightResetButton(int newHeight)
    {
        if(openedDeck != -1)
        {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)resetButtons[openedDeck].getLayoutParams());
            params.height = newHeight;
            resetButtons[openedDeck].setLayoutParams(params);
        }
    }

    public void setOnClickOptionListener(OnClickOptionListener listener)
    {
        clickOptionListener = listener;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With the one-argument constructor, barOffset and resetButtonMaxHeight stay 0 and the
        // declared defaults are never applied.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.ContainerOptionBarSmartPhone);
        try {
            // The defaults 50 and 56 are raw pixel values, not dp.
            resetButtonMaxHeight = a.getDimensionPixelOffset(1, 50);
            barOffset = a.getDimensionPixelOffset(0, 56);
        } finally {
            a.recycle();
        }
    }

    /**
     * Ouvrir les boutons reset et effets pour un deck.
     *
     * @param deck l'id du deck pour lequel les boutons sont ouverts
     */
    public void openDeckOptions(int deck) {
        openedDeck = deck;
        //On lance l'animation.
        heightAnimators[deck].setIntValues(0, resetButtonMaxHeight);
        heightAnimators[deck].start();
        //On indique le deck au listener de l'animation.
        resetAnimationListener.setDeckIndex(deck);
        //On met à jour le deck dans la barre d'options.
        optionBar.setDeckVisible(deck, true);
    }

    public ContainerOptionBarSmartphone(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    @Override
    public void onComputationComplete(float bpm, SSDeckController deckController) {
        optionBar.setDeckActive(deckController.getDeckId(), true);
    }

    public void unregisterAnalyseObservers()
    {
        // Null until onFinishInflate has run, so calling this earlier does nothing.
        if (deckControllers != null) {
            deckControllers[0].getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
            deckControllers[1].getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
        }
    }

    @TargetApi(21)
    public ContainerOptionBarSmartphone(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    /**
     * Fermer les boutons reset et effets pour un deck.
     *
     * @param deck l'id du deck pour lequel les boutons sont fermés
     */
    public void closeDeckOptions(int deck) {
        openedDeck = deck;
        //On lance l'animation.
        heightAnimators[deck].setIntValues(resetButtonMaxHeight, 0);
        heightAnimators[deck].start();
        optionBar.setDeckVisible(deck, false);
    }

    public ContainerOptionBarSmartphone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    //Le listener de l'animation du bouton reset (quand il s'ouvre et quand il de ferme).
    private class ResetAnimationListener implements Animator.AnimatorListener
    {
        /**
         * Flips on every animation end, which assumes open and close animations strictly
         * alternate; two opens in a row would invert it, and the tutorial would then show after a
         * close.
         */
        private boolean expanding = true;
        private int deckIndex;

        public void setDeckIndex(int deckIndex)
        {
            this.deckIndex = deckIndex;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The reset tutorial appears only after an opening animation ends, once the button has
            // its full height.
            if (expanding) {
                showResetTutorial(deckIndex);
            }
            expanding = !expanding;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public interface OnClickOptionListener
    {
        void onOptionSelected(int deck, boolean isLongPress);
    }
}
