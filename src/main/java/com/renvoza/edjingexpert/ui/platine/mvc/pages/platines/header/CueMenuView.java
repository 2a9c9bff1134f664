package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.SSDefaultDeckController;
import com.belberio.android.sdk.soundsystem.library.SSInterface;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCueObserver;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.helpers.ViewHelper;
import com.renvoza.edjingexpert.Styleable;
import com.renvoza.edjingexpert.ui.platine.customviews.CuesButton;
import com.renvoza.edjingexpert.ui.platine.customviews.CustomProgressBar;

/**
 * CueMenuView Classe principale de la vue du menu des cues
 * Affiche un chargement tant que l'analyse de la platine n'est pas terminée,
 * puis les boutons Hot Cue (CuesButton)
 */
public class CueMenuView extends RelativeLayout implements SSAnalyseObserver, SSCueObserver {

    //---------------------------------------------------------------------------------------------
    // Variables des vues
    //---------------------------------------------------------------------------------------------
    View                    menuView;
    /**
     * Points into the loading layout; it goes stale once the cue layout replaces it.
     */
    private LinearLayout loadingContainer;
    CuesButton              cuesButton;

    private ViewHelper      helper;

    //---------------------------------------------------------------------------------------------
    // Variables de Sound System
    //---------------------------------------------------------------------------------------------
    SSDefaultDeckController[]  deckControllers;

    //---------------------------------------------------------------------------------------------
    // Variables de gestion d'état de données
    //---------------------------------------------------------------------------------------------
    private BroadcastReceiver resetReceiver = new ResetReceiver(this);
    private boolean observing;
    /**
     * mode is the deck index: 0 is deck A, 1 is deck B. It indexes deckControllers, so any other
     * value goes out of bounds.
     */
    int                     mode;


    public CueMenuView(Context context) {
        super(context);
        this.initialize(context, null);
    }

    public CueMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    public CueMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context, attrs);
    }

    @TargetApi(21)
    public CueMenuView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.initialize(context, attrs);
    }

    /**
     * Initialise la vue Cette méthode viens configurer l'objet en lisant les attributs et en
     * obtenant tout ce qui est nécessaire au bon fonctionnement de l'objet (layouts, vues intérieurs)
     */
    protected void initialize(Context context, AttributeSet attrs) {

        // On viens charger la classe helper
        this.helper = new ViewHelper(context);

        // Get attributes
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleable.CueMenuView, 0, 0);

        try {
            this.mode = ta.getInt(0, 0);
        } finally {
            ta.recycle();
        }


        // On viens configurer le Sound System
        context.getResources();
        // Both decks are observed no matter the mode, so callbacks from either deck reach this
        // view.
        this.deckControllers = new SSDefaultDeckController[2];

        // On viens instancier le A
        this.deckControllers[0] = (SSDefaultDeckController)SSInterface.getInstance().getDeckControllersForId(0).get(0);
        // Observers are added in each constructor and removed while the view is detached from
        // its window.
        this.deckControllers[0].addCueObserver(this);
        this.deckControllers[0].addAnalyseObserver(this);

        // On viens instancier le B
        this.deckControllers[1] = (SSDefaultDeckController)SSInterface.getInstance().getDeckControllersForId(1).get(0);
        this.deckControllers[1].addCueObserver(this);
        this.deckControllers[1].addAnalyseObserver(this);
        this.observing = true;

        // On viens afficher la vue de chargement du menu
        showLoading();

    }

    /**
     * showLoading() On viens afficher le menu de chargement des data
     */
    public void showLoading(){
        // On viens mettre à jour le menu des cues
        if(this.menuView != null){
            // Removing the children first stops the loading and cue layouts from piling up on top
            // of each other.
            this.removeAllViews();
        }

        // Inflating with this as root returns this view itself, so menuView is the container and
        // not the inflated layout.
        this.menuView = inflate(getContext(), R.layout.waiting_loading_menu, this);
        loadingContainer = (LinearLayout) this.menuView.findViewById(R.id.container);
        loadingContainer.setBackgroundColor(this.getResources().getColor(R.color.container_header_background));

        // On viens setup l'animation de la barre de chargement
        Resources resources = this.menuView.getResources();
        int foregroundColor = (mode == 0 ? resources.getColor(R.color.application_orange_color) : resources.getColor(R.color.deckb_white));

        CustomProgressBar progressBar = (CustomProgressBar)this.menuView.findViewById(R.id.progress_bar_loading);
        progressBar.setColorAnimator(foregroundColor);
        progressBar.startColorAnimation();
        this.invalidate();
    }

    /**
     * showCueMenu() On viens afficher le menu des cues
     */
    final void showCueMenu() {

        // On viens mettre à jour le menu des cues
        if (this.menuView != null) {
            this.removeAllViews();
        }

        this.menuView = inflate(getContext(), R.layout.platine_composant_menu_cue, this);
        this.cuesButton = (CuesButton) this.menuView.findViewById(R.id.cuesButton);

        // On viens mettre à jour l'état des boutons
        this.updateCueButtons();
        this.cuesButton.setOnCuesButtonListener(new CueButtonListener(this));

        // On s'occupe des couleurs
        if(this.mode == 1){
            // On viens setup les couleurs
            int colorOnForeground = getResources().getColor(R.color.cuesForegroundUnactivatedB);
            this.cuesButton.setColorForeground(colorOnForeground);
        }

        // On viens register sur le manager pour le broadcast
        this.registerResetReceiver();
        this.invalidate();
    }

    /**
     * updateCueButtons() On viens mettre à jour les boutons Hot Cue en fonction des données de la
     * platine Cette méthode s'occupe de mettre à jour les vues en fonction des données à jour du
     * SoundSystem
     */
    public void updateCueButtons() {

        // On vérifie que la vue existe
        if (this.menuView != null) {
            this.cuesButton = (CuesButton) this.menuView.findViewById(R.id.cuesButton);

            // On s'occupe des pads
            if (this.cuesButton != null) {
                // On parcours la liste des cues
                for(int i = 0; i < 4; i++){
                    // On récupère la donnée
                    double cueData = this.deckControllers[this.mode].getCuePointForCueIndex(i);
                    // A cue point of exactly 0 is treated as unset, so a cue placed at the very
                    // start looks inactive.
                    if(cueData != 0){
                        this.cuesButton.setCueActive(true, i);
                    } else {
                        this.cuesButton.setCueActive(false, i);
                    }
                }
                this.cuesButton.invalidate();
            }
        }
    }

    // --------------------------------------------------
    //
    //        OVERRIDES DE ViewGroup
    //
    // --------------------------------------------------

   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // appel la mesure sur le ViewGroup parent
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // menuView is this view, so the children are measured at the size just measured for this
        // view.
        int headerWidth  = View.MeasureSpec.makeMeasureSpec(this.menuView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int headerHeight = View.MeasureSpec.makeMeasureSpec(this.menuView.getMeasuredHeight(), View.MeasureSpec.EXACTLY);

       // Computation state is read from the controller on each pass, so the shown child follows
       // the analysis even before the posted runnable runs.
       if(this.deckControllers[this.mode].getIsComputationComplete()){
           this.ensureCueButton();
           this.cuesButton.measure(headerWidth, headerHeight);
       } else {
           this.loadingContainer.measure(headerWidth, headerHeight);
       }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        if(this.deckControllers[this.mode].getIsComputationComplete()){
            this.ensureCueButton();
            // The -6 left offset moves the child 6 px past the left edge while its right edge
            // stays at its measured width.
            this.cuesButton.layout(-6, 0, this.cuesButton.getMeasuredWidth(), this.cuesButton.getMeasuredHeight());
        } else {
            this.loadingContainer.layout(-6, 0, this.loadingContainer.getMeasuredWidth(), this.loadingContainer.getMeasuredHeight());
        }
    }


    // On viens charger le menu des cues si le bouton n'existe pas encore
    private void ensureCueButton(){
        // cuesButton is only set after the cue layout has been shown, so this inflates the cue
        // layout when measure or layout runs first.
        if(this.cuesButton == null) {
            // On viens mettre à jour le menu des cues
            if (menuView != null) {
                this.removeAllViews();
            }

            this.menuView = inflate(getContext(), R.layout.platine_composant_menu_cue, this);
            this.cuesButton = (CuesButton) this.menuView.findViewById(R.id.cuesButton);
            this.updateCueButtons();
            this.cuesButton.setOnCuesButtonListener(new CueButtonListener(this));
            if(this.mode == 1){
                this.cuesButton.setColorForeground(getResources().getColor(R.color.cuesForegroundUnactivatedB));
            }
            this.registerResetReceiver();
        }
    }

    private void registerResetReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
        manager.unregisterReceiver(this.resetReceiver);
        manager.registerReceiver(this.resetReceiver, new IntentFilter("Build_Key.RESET_DATA"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.observing) {
            this.deckControllers[0].addCueObserver(this);
            this.deckControllers[0].addAnalyseObserver(this);
            this.deckControllers[1].addCueObserver(this);
            this.deckControllers[1].addAnalyseObserver(this);
            this.observing = true;
        }
        if (this.cuesButton != null) {
            this.registerResetReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.observing) {
            this.deckControllers[0].removeCueObserver(this);
            this.deckControllers[0].removeAnalyseObserver(this);
            this.deckControllers[1].removeCueObserver(this);
            this.deckControllers[1].removeAnalyseObserver(this);
            this.observing = false;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.resetReceiver);
    }

    // SSCueObserver Methods
    @Override
    public void onCuePressChanged(int i, SSDeckController ssDeckController) {

    }

    @Override
    public void onCueModeChanged(int cueIndex, SSDeckController ssDeckController) {

    }

    @Override
    public void onCueJumpModeChanged(int i, SSDeckController ssDeckController) {

    }

    @Override
    public void onCuePointForCueIndexChanged(int i, SSDeckController ssDeckController) {

    }

    // SSAnalyseObserver Methods
    @Override
    public void onComputationStarted(SSDeckController ssDeckController) {

    }

    @Override
    public void onComputationComplete(float v, float[] floats, SSDeckController ssDeckController) {
        // The callback may arrive off the UI thread, so the view change is posted to the view's
        // handler.
        this.post(new ComputationCompleteRunnable(this));
    }

    @Override
    public void onAllDataExtracted(SSDeckController ssDeckController) {
        
    }
}
