/*
 * Shows the BPM edit screen for one deck. onCreate reads the deck index and a clickable flag from
 * the intent extras, picks the deck A or deck B layout and spectrum colors, and wires the
 * spectrum, edit view and tap view to that deck. While resumed, the activity observes the deck
 * controller's analysis, and each finished computation refreshes the BPM in the edit view. The
 * spectrum's GL surface pauses and resumes with the activity. A tutorial pointing at the tap view
 * is shown on a window focus change until it has been marked as played.
 */
package com.renvoza.edjingexpert.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.belberio.android.sdk.dynamictuto.library.TouchableView;
import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.BpmEditSpectrumGlSurfaceView;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.EditBpmView;
import com.renvoza.edjingexpert.ui.platine.customviews.TapTapView;

public class EditBpmActivity extends Activity implements SSAnalyseObserver{

    private EditBpmView mEditBpmView;
    private BpmEditSpectrumGlSurfaceView spectrumView;

    private TutorialView tutorial;

    /**
     * The first controller for the deck id, fetched in onCreate. onResume adds the analysis
     * observer on it and onPause removes it.
     */
    private SSDeckController deckController;

    @Override
    public void onComputationComplete(float bpm, SSDeckController deckController) {
        // Ignores the bpm and controller arguments and only asks the edit view to refresh.
        mEditBpmView.refreshBpm();
    }

    @Override
    public void onComputationStarted(SSDeckController deckController) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put extras on the intent, because with none the bundle is null. A missing
        // key reads as deck 0 or false.
        Bundle bundle = getIntent().getExtras();

        int deckId = bundle.getInt("Bundle_Key.DECK");
        boolean isClickable = bundle.getBoolean("Bundle_Key.IS_CLICKABLE");


        // Only 0 selects deck A's layout. Every other value gets deck B's.
        if (deckId == 0) {
            setContentView(R.layout.platine_edit_bpm_deck_a);
        } else {
            setContentView(R.layout.platine_edit_bpm_deck_b);
        }

        // get(0) takes the first controller listed for the deck, so an empty list throws.
        deckController = SSDeck.getInstance().getDeckControllersForId(deckId).get(0);
        // The analysis observer is added in onResume and removed in onPause.

        spectrumView = (BpmEditSpectrumGlSurfaceView) findViewById(R.id.bpmedit);

        Resources res = getResources();

        if (deckId == 0) {
            // Deck A uses the bpmedit palette. Any other deck uses the large-spectrum colors with
            // the id fixed at 1, whatever deckId was.
            spectrumView.initWithDeckId(
                    0,
                    res.getColor(R.color.soundsystem_bpmedit_spectrum_freq_low_orange),
                    res.getColor(R.color.soundsystem_bpmedit_spectrum_freq_med_orange),
                    res.getColor(R.color.soundsystem_bpmedit_spectrum_freq_high_orange),
                    res.getColor(R.color.soundsystem_bpmedit_spectrum_background_color)
            );
        } else {
            spectrumView.initWithDeckId(
                    1,
                    res.getColor(R.color.soundsystem_large_spectrum_freq_low_orange),
                    res.getColor(R.color.soundsystem_large_spectrum_freq_med_white),
                    res.getColor(R.color.soundsystem_large_spectrum_freq_high_white),
                    res.getColor(R.color.soundsystem_large_spectrum_background_color)
            );
        }

        ImageButton doneBtn = (ImageButton) findViewById(R.id.doneButton);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spectrum is paused here before finish, and onPause then calls its onPause
                // again.
                if (spectrumView != null) {
                    spectrumView.onPause();
                }
                finish();
                // Enter animation 0 means no animation for the screen beneath, while this one
                // slides out to the left.
                overridePendingTransition(0, R.anim.slide_in_to_out_left);
            }
        });

        mEditBpmView = (EditBpmView) findViewById(R.id.edit_bpm_view);
        mEditBpmView.setDeckId(deckId);

        TapTapView taptapview = (TapTapView) findViewById(R.id.taptapView);
        taptapview.setIsClickable(isClickable);
    }

    @Override
    public void onPause() {
        if (spectrumView != null)
            spectrumView.onPause();

        // Pairs with the add in onResume, so analysis results reach the screen only while it is in
        // the foreground.
        if (deckController != null) {
            deckController.getSSDeckControllerCallbackManager().removeAnalyseObserver(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (spectrumView != null)
            spectrumView.onResume();

        if (deckController != null) {
            deckController.getSSDeckControllerCallbackManager().addAnalyseObserver(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, whether focus is gained or lost. The preference check in
        // showTutorial decides whether anything appears.
        showTutorial();
    }

    private TutorialView.CloseListener closeTutoListener = new TutorialView.CloseListener() {
        @Override
        public void onCloseTuto(TutorialView tuto, boolean alreadyClose) {
            // Dismisses only when the closing tutorial is the one this activity last stored.
            if (tutorial == tuto) {
                tutorial.dismiss(false);
            }
        }
    };


    /**
     * Displays the tutorial
     */
    private void showTutorial() {
        // The tutorial is keyed by pref_key_tuto_edit_bpm. setPlayed at the end marks that key, so
        // later focus changes skip this block.
        if(!TutorialView.wasPlayedWithKey(this, true, "pref_key_tuto_edit_bpm")) {
            TutorialView.TutorialBuilder builder;
            TouchableView touchable;

            touchable = new TouchableView(R.id.taptapView, this);

            builder = new TutorialView.TutorialBuilder(this);
            builder.setTarget(touchable, getResources().getString(R.string.tuto_single_bpm), 2, 4);
            builder.setCustomPrefKey("pref_key_tuto_edit_bpm");
            builder.setDrawCircles(false);
            builder.setNoNumber(true);
            builder.setTimer(6 * 1000);
            builder.setSavePreference(true);
            builder.setSimpleMode(true);
            builder.setTouchNotBlocked(true);
            tutorial = builder.showIfNeeded(this, "pref_key_tuto_edit_bpm" ,false);
            tutorial.setCloseTutoListener(closeTutoListener);

            TutorialView.setPlayed(this, "pref_key_tuto_edit_bpm");
        }
    }
}
