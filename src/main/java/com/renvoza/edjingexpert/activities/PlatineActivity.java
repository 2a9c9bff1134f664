/*
 * Runs the two-deck mixing screen: it connects the SoundSystem turntable and the two deck
 * controllers to play buttons, crossfader, spectra, BPM sync views, precueing, recording and
 * per-deck menus, and a resource flag picks a tablet or a smartphone set of views. The activity
 * registers itself as observer on the engine, and callbacks that touch views post Runnables
 * through the shared main-thread handler. Track metadata arrives through a PlatineReceiver
 * broadcast; when a file still has to be fetched, DeckDownloadListener finishes the header update
 * once the download completes. onCreate must get past its two early exits before the lifecycle
 * methods that dereference its views can run. onDestroy removes the engine observers added in
 * initControllers and tears down the sound system unless this instance only forwarded to
 * LoadingActivity.
 */
package com.renvoza.edjingexpert.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.flags2.FeatureFlags;
import app.lorletra.SeldenorPresenter;
import app.resources.PlaybackState;
import app.dranera.DraneraManager;
import app.dranera.DeckTimeTracker;
import app.dranera.TrackManager;
import app.notification.NotificationHelper;
import app.task.StepRunner;
import app.util2.AudioFocusHandler;
import app.util2.DeckResetManager;
import lib.core.utils.FileDownloader;
import app.util2.MiscUtils;
import app.util2.NavigationHelper;
import app.util2.ScreenUtils;
import app.session.TrackUtils;
import app.notifications.AppInstallInfo;
import ratings.RatingCondition;
import ratings.RatingManager;
import ratings.RatingReceiver;

import com.belberio.apps.renvoza.expert.R;
import com.belberio.android.sdk.dynamictuto.library.TouchableView;
import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.event.SSAnalyseObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSContinuousSynchronisationObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCrossFaderObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSCurrentTimeOnTrackListener;
import com.belberio.android.sdk.soundsystem.library.event.SSLoadTrackObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPitchObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPlayingStatusObserver;
import com.belberio.android.sdk.soundsystem.library.event.SSPrecueingObserver;
import com.belberio.android.sdk.soundsystem.library.lame.SSEncodingUtils;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableController;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableControllerCallbackManager;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;
import com.belberio.android.sdk.soundsystem.library.ui.spectrums.LargeSpectrumGlSurfaceView;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemDefine;
import com.renvoza.core.activities.share.MixActivity;
import com.renvoza.core.compatibility.AppNotCompatibleActivity;
import com.renvoza.core.compatibility.SupportConfigFactory;
import com.renvoza.core.receivers.NotificationTimerReceiver;
import com.renvoza.core.receivers.PlatineReceiver;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.renvoza.core.ui.dialog.DialogMarker;
import com.renvoza.core.ui.pages.Page;
import com.renvoza.core.ui.popup.PopupScheduler;
import com.renvoza.edjingexpert.config.RenvozaApplication;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;
import com.renvoza.edjingexpert.services.PlaybackServiceApp;
import com.renvoza.edjingexpert.ui.platine.customviews.ActionCallback;
import com.renvoza.edjingexpert.ui.platine.customviews.CrossfaderViewPro;
import com.renvoza.edjingexpert.ui.platine.customviews.FlashingToggleButton;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionBarSmartphone;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionBarTablet;
import com.renvoza.edjingexpert.ui.platine.customviews.OptionsView;
import com.renvoza.edjingexpert.ui.platine.customviews.PullDownMenu;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioButtonView;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioOpenMenuButtonView;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioOpenMenuButtonViewSmartphone;
import com.renvoza.edjingexpert.ui.platine.customviews.RatioSyncView;
import com.renvoza.edjingexpert.ui.platine.customviews.VinylView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.CenterContainer;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.BaseMenuPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.ContainerHeaderSmartphone;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.ContainerMenuPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.CuesMenuPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.DefaultMenuPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.LoopMenuPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.PitchMenu;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.SpectrumMenu;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.WaitingMenu;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab.ContainerHeaderTablet;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab.CueMenuView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab.LoopMenuView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.tab.PitchMenuView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.SpectrumMenuView;
import com.ralvalor.android.sdk.customer.support.CustomerSupportManager;
import com.ralvalor.android.sdk.customer.support.SupportConfig;
import com.savegame.SavesRestoringPortable;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The activity is itself the observer for analysis, playing status, pitch, precueing, crossfader,
 * sync and track-load events, so initControllers can register this one object on both decks and
 * the turntable. The tutorial interfaces let TutorialView report touches back to onViewTouched and
 * onTouchTarget, which advance the tutorial step by step.
 */
public class PlatineActivity extends AppCompatActivity
    implements DialogMarker,
    ConfirmationDialogFragment.ConfirmationCallback,
    SSAnalyseObserver,
    SSPlayingStatusObserver,
    SSContinuousSynchronisationObserver,
    SSPitchObserver,
    SSPrecueingObserver,
    TouchableView.TouchCallback,
    TutorialView.TouchTargetListener,
    SSCurrentTimeOnTrackListener,
    SSCrossFaderObserver.Value,
    SSPrecueingObserver.State,
    SSPitchObserver.State,
    SSLoadTrackObserver {
    /**
     * Bound to the main looper whatever thread builds the class, so runOnMainThread can move
     * engine callbacks onto the UI thread before they change views.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FlashingToggleButton recordButton;
    private ImageView recordIconSmartphone;
    private CrossfaderViewPro crossfader;
    private LargeSpectrumGlSurfaceView[] spectrums;
    private ContainerMenuPage[] menuPages;
    /**
     * Per-deck arrays in this activity use index 0 for deck A and 1 for deck B; this one holds the
     * id of the last track announced by onAddTrackToDeck.
     */
    private String[] trackIds;
    private SpectrumMenu[] spectrumMenuPages;
    /**
     * Titles, artists and info strings are only stored when a track is announced as not ready yet,
     * so DeckDownloadListener can fill the headers once the file has arrived.
     */
    private String[] trackTitles;
    private PitchMenu[] pitchMenuPages;
    private String[] trackArtists;
    private LoopMenuPage[] loopMenuPages;
    private String[] trackInfos;
    private CuesMenuPage[] cueMenuPages;
    /**
     * Set per deck by onComputationComplete and cleared by onAddTrackToDeck; both sync views are
     * enabled only after both entries are true.
     */
    private boolean[] computationDone;
    private DefaultMenuPage[] defaultMenuPages;
    private DeckTimeTracker deckTimeTracker;
    private WaitingMenu[] waitingMenuPages;
    private TrackManager deckTrackManager;
    private RatioOpenMenuButtonView[] cueMenuButtons;
    private ToggleButton draneraButton;
    private RatioOpenMenuButtonView[] loopMenuButtons;
    private boolean isTablet;
    private RatioOpenMenuButtonView[] tempoMenuButtons;
    /**
     * Startup step runner whose overrides read appStartupManager and tutorial state; onCreate and
     * onNewIntent call attempt() when the intent carries the first-opening extra.
     */
    private StartupFlow startupFlow;
    private RatioOpenMenuButtonViewSmartphone[] smartphoneOpenMenuButtons;
    private AudioManager audioManager;
    private OptionsView optionsView;
    private AudioFocusHandler audioFocusListener;
    private RatioSyncView[] syncViews;
    private boolean optionsTutoShown;
    private TextView recordTextTablet;
    private boolean secondTutoShown;
    private LinearLayout recordContainerSmartphone;
    /**
     * True from showPlatineTuto until the tutorial close listener runs or consumeTutoPending reads
     * it.
     */
    private boolean tutoPending;
    private Button[] tempoButtonsSmartphone;
    private ValueAnimator[] blinkAnimators;
    private Button[] loopButtonsSmartphone;
    private PlatineReceiver trackLoadReceiver;
    private Button[] cueButtonsSmartphone;
    /**
     * Flipped by every completed BPM analysis; onAddTrackToDeck disables both sync views only
     * while it is false and then sets it, so a second load before an analysis finishes leaves the
     * sync views as they are.
     */
    private boolean computationToggle;
    private Button[] spectrumButtonsSmartphone;
    private TextView recordTimeSmartphone;
    /**
     * Per-deck open state of the smartphone pull-down menu; written through setMenuOpened and
     * saved across recreation.
     */
    private boolean[] menuOpened;
    private PopupScheduler popupScheduler;
    /**
     * Per-deck index of the checked tablet header menu: -1 for none, otherwise 0 cue, 1 loop, 2
     * tempo. SpectrumMenuClickListener compares it with the clicked index to choose between
     * opening, closing or shifting.
     */
    private int[] selectedMenuIndex;
    private DeckDownloadListener[] trackDownloadListeners;
    private ObjectAnimator alphaPulseAnimator;
    SeldenorPresenter appStartupManager;
    private ObjectAnimator vinylSlideAnimator;
    private ImageView[] addSongButtons;
    private View vinylContainer;
    private VinylView[] vinyls;
    private LinearLayout[] precueingOptionLayouts;
    private Drawable[] precueingSelectedDrawables;
    /**
     * Copied from each track broadcast and handed to TrackManager.loadFile when a download
     * completes, so a downloaded track starts only if the broadcast asked for it.
     */
    private boolean[] playAfterLoad;
    /**
     * True for a deck until its first track is announced; while true, the play button opens the
     * library instead of playing, and the tablet menu buttons get their click listeners on the
     * first announcement.
     */
    private boolean[] firstPlayingDeck;
    /**
     * Ticks once per second while posted on recordTimerHandler; toggleRecording starts and stops
     * it and onDestroy removes it.
     */
    private Runnable recordTimerTask;
    private Handler recordTimerHandler;
    private SSDeckController[] deckControllers;
    /**
     * Elapsed recording time in whole seconds, shown by updateRecordTime and sent to the
     * notification receiver.
     */
    private int recordSeconds;
    private TutorialView mainTutoOverlay;
    private TutorialView settingsTutoOverlay;
    private CenterContainer centerContainer;
    /**
     * Guards onWindowFocusChanged so the sample tracks are loaded at most once per activity
     * instance.
     */
    private boolean defaultTracksLoaded;
    private ContainerHeaderTablet[] tabletHeaders;
    /**
     * Tutorial progress flags: menuTutoDone switches the open-menu step to its second text,
     * firstTrackLoaded makes maybeStartTuto wait for a second track announcement.
     */
    private boolean menuTutoDone;
    private LinearLayout[] defaultHeaders;
    private boolean firstTrackLoaded;
    private ContainerHeaderSmartphone[] smartphoneHeaders;
    private OptionBarSmartphone optionBarSmartphone;
    private ProgressBar[] loadingBars;
    private OptionBarTablet optionBarTablet;
    private Drawable recordIcon;
    private ToggleButton[] playButtons;
    private Drawable recordBlinkIcon;
    private SSTurntableController turntableController = null;
    private SSTurntableControllerCallbackManager turntableCallbacks = null;
    private boolean isStarted = false;
    /**
     * Tablet-only animators, one array per deck, indexed 0 cue, 1 loop, 2 tempo. topMenu arrays
     * move the header buttons, menuPanel arrays move the matching cue, loop and pitch panels; both
     * slide along translationX together.
     */
    private ObjectAnimator[] topMenuAnimatorsA = new ObjectAnimator[3];
    private ObjectAnimator[] menuPanelAnimatorsA = new ObjectAnimator[3];
    private ObjectAnimator[] topMenuAnimatorsB = new ObjectAnimator[3];
    private ObjectAnimator[] menuPanelAnimatorsB = new ObjectAnimator[3];
    /**
     * Mirrors whether the user asked to record; the engine's own isRecording state is checked
     * separately before stopping or updating the timer.
     */
    private boolean isRecording = false;
    private boolean showVinyls = false;
    private boolean settingsRequested = false;
    /**
     * Set in onActivityResult and consumed in onPostResume, so the rating dialog is only shown
     * once fragment transactions are allowed again.
     */
    private boolean shouldShowRating = false;
    /**
     * Created on the thread that builds the activity, which Android does on the main thread; used
     * to delay popup rescheduling.
     */
    private Handler uiHandler = new Handler();
    /**
     * Routes the time parts reported by each spectrum to the header of the same deck, using the
     * tablet or smartphone header set.
     */
    private SSCurrentTimeOnTrackListener timeListener = new SSCurrentTimeOnTrackListener() {
        @Override
        public void onTimeChangedOnTrack(int deck, int[] times) {
            if (PlatineActivity.this.isTablet) {
                PlatineActivity.this.tabletHeaders[deck].setTimeFromParts(times);
            } else {
                PlatineActivity.this.smartphoneHeaders[deck].setMenuItems(times);
            }
        }
    };
    /**
     * Opens EditBpmActivity for the deck; the playing state is passed so the screen knows whether
     * its controls are clickable.
     */
    private CenterContainer.OpenEditBpmListener openEditBpmListener = new CenterContainer.OpenEditBpmListener() {
        @Override
        public void onEditBpmRequested(int deck) {
            Intent intent = new Intent(PlatineActivity.this, EditBpmActivity.class);
            intent.putExtra("Bundle_Key.DECK", deck);
            intent.putExtra("Bundle_Key.IS_CLICKABLE", PlatineActivity.this.deckControllers[deck].isPlaying());
            PlatineActivity.this.startActivity(intent);
            PlatineActivity.this.overridePendingTransition(R.anim.slide_out_to_in_left, 0);
        }
    };
    /**
     * Last crossfader position reported by the engine, stored before crossfaderUpdater is posted
     * so the posted Runnable reads the newest value.
     */
    private float crossfaderValue = 0.5F;
    private Runnable crossfaderUpdater = new Runnable() {
        @Override
        public void run() {
            PlatineActivity.this.crossfader.setCrossfaderValue(PlatineActivity.this.crossfaderValue, false);
        }
    };
    private boolean loadingScreenShown = false;
    /**
     * Ratings of 4.0 and above open the store page; anything lower opens customer support with the
     * FAQ and support mail resources. For example 3.5 takes the support branch.
     */
    private RatingReceiver rateListener = new RatingReceiver() {
        @Override
        public void checkRating(float rate) {
            super.checkRating(rate);
            if (rate >= 4.0F) {
                RatingManager.openMarketPage(PlatineActivity.this);
            } else {
                SupportConfig supportConfig =
                    SupportConfigFactory.buildSupportConfig(PlatineActivity.this,
                        R.string.faq_url, R.string.activity_support_email);
                CustomerSupportManager.getInstance().start(PlatineActivity.this, supportConfig);
            }
        }
    };
    /**
     * Asks for confirmation before dismissing when the tutorial requests it, otherwise dismisses
     * at once; either way the pending flag is cleared.
     */
    private TutorialView.CloseListener tutoCloseListener = new TutorialView.CloseListener() {
        @Override
        public void onCloseTuto(TutorialView tuto, boolean askConfirmation) {
            if (askConfirmation) {
                PlatineActivity.this.showQuitConfirmation(tuto);
            } else {
                PlatineActivity.this.updateTutoOverlay(tuto, false);
            }

            PlatineActivity.this.tutoPending = false;
        }
    };
    /**
     * Smartphone options bar handler: 0 toggles the vinyl panel, 1 the dranera feature, 2
     * recording, 3 settings; other values are ignored.
     */
    private OptionsView.OptionsListener optionsClickListener =
        new OptionsView.OptionsListener() {
            @Override
            public void onOptionSelected(int which) {
                switch (which) {
                    case 0:
                        // The flag is flipped before animating, so the panel direction always
                        // follows the new state.
                        PlatineActivity.this.showVinyls = !PlatineActivity.this.showVinyls;
                        PlatineActivity.this.animateVinylPanel(PlatineActivity.this.showVinyls);
                        break;
                    case 1:
                        // With features locked, the purchase popup replaces the feature and is
                        // tagged with the feature name as its source.
                        if (FeatureFlags.FEATURES_LOCKED) {
                            PlatineActivity.this.showPurchasePopup("dranera");
                        } else {
                            DraneraActivityApp.showNoLocalTrackDialog(PlatineActivity.this);
                        }
                        break;
                    case 2:
                        if (FeatureFlags.FEATURES_LOCKED) {
                            PlatineActivity.this.showPurchasePopup("record");
                        } else if (TrackUtils.canStartRecording(PlatineActivity.this.getApplicationContext())) {
                            PlatineActivity.this.isRecording = !PlatineActivity.this.isRecording;
                            PlatineActivity.this.toggleRecording(PlatineActivity.this.isRecording);
                        }
                        break;
                    case 3:
                        PlatineActivity.this.settingsRequested = !PlatineActivity.this.settingsRequested;
                        PlatineActivity.this.openSettings();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMenuPressed() {
                // The options menu button shows the one-time settings tutorial instead of an
                // action.
                PlatineActivity.this.showSettingsTuto();
            }
        };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An dranera result takes priority here, so the rating and mix-saved branches are skipped
        // in that case.
        if (resultCode == -40) {
            DraneraActivityApp.showNoLocalTrackDialog(this);
        } else if (requestCode == 4768 && MiscUtils.shouldShowRating(this)) {
            this.shouldShowRating = true;
        } else if (requestCode == 0 && resultCode == 42 && data != null
            && data.getBooleanExtra("MixActivity.EXTRA_OPEN_FOR_SAVING", false)) {
            Toast.makeText(this, R.string.popup_mix_library_save_mix, Toast.LENGTH_SHORT).show();
        }

        // Request 4856 is the one openSettings uses; a result asking to replay the tutorial clears
        // the three step flags, reloads the sample tracks and restarts the main tutorial from its
        // first step.
        if (requestCode == 4856 && resultCode == RESULT_OK && data.getExtras().getBoolean("result_code_replay_tuto")) {
            this.menuTutoDone = false;
            this.optionsTutoShown = false;
            this.secondTutoShown = false;
            this.loadDefaultTracks();
            this.showPlatineTuto();
        }

        // super is called last so the fragment manager still receives results meant for fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The default back behaviour is replaced by a confirmation dialog; its request code 999 is
     * handled in onPositiveClick, which resets PlaybackState and only then calls
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        ConfirmationDialogFragment quitDialog =
            ConfirmationDialogFragment.newInstance(999, R.string.dialog_close_app_message, R.string.dialog_close_app_validate_button, R.string.dialog_close_app_cancel_button, null);
        quitDialog.show(this.getSupportFragmentManager(), null);
    }

    /**
     * The displayed BPM is the analysed BPM times the current pitch: 120 analysed at pitch 1.05
     * shows 126. Flags are written on the calling thread, while view updates are posted to the
     * main thread.
     */
    @Override
    public void onComputationComplete(final float bpm, SSDeckController deckController) {
        final int deckId = deckController.getDeckId();
        final int secondDeck = deckId == 0 ? 1 : 0;
        this.computationDone[deckId] = true;
        this.computationToggle ^= true;
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PlatineActivity.this.syncViews[deckId].setBpm(bpm *
                    PlatineActivity.this.deckControllers[deckId].getPitch());
                PlatineActivity.this.syncViews[deckId].setIsComputeBpm(true);
            }
        });
        // Syncing needs a tempo on both decks, so both sync views are enabled together only once
        // each deck has finished its analysis.
        if (this.computationDone[0] && this.computationDone[1]) {
            this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PlatineActivity.this.syncViews[deckId].setIsEnable(true);
                    PlatineActivity.this.syncViews[secondDeck].setIsEnable(true);
                }
            });
        }
    }

    /**
     * When continuous sync fails for a slave deck, its view is set unsynchronised and blinks to
     * show the failure.
     */
    @Override
    public void onContinuousSynchronisationFailedForSlaveId(int slaveId, SSTurntableController controller) {
        this.syncViews[slaveId].setIsSync(false);
        this.syncViews[slaveId].startBlinking();
    }

    @Override
    public void onContinuousSynchronisationStatusChanged(boolean isSync, int slaveId, SSTurntableController controller) {
        this.syncViews[slaveId].setIsSync(isSync);
    }

    /**
     * Order matters: super.onCreate must precede the early exits, and the rating receiver is
     * registered first because onDestroy unregisters it on every path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SavesRestoringPortable.DoSmth(this);
        super.onCreate(savedInstanceState);
        // Registered before any hand-over: onDestroy unregisters it on every path.
        RatingReceiver.register(this, this.rateListener);
        // -1 means the device is compatible; any other reason hands over to
        // AppNotCompatibleActivity and finishes. loadingScreenShown stays false, so onDestroy
        // still runs its teardown, where its null checks and the compatibility test around
        // SoundSystem.stop apply.
        int notCompatibleReason = RenvozaApplication.from(this).getNotCompatibleReason();
        if (notCompatibleReason != -1) {
            AppNotCompatibleActivity.start(this, notCompatibleReason, R.string.faq_url,
                R.string.activity_support_email);
            this.finish();
            return;
        }

        // Screen width is reused as the small spectrum size for both deck controllers and for the
        // smartphone SpectrumMenu pages.
        short littleSpectrumSize = ScreenUtils.getScreenWidth(this);
        new AppInstallInfo(this).updateLastActivation();
        this.startupFlow = new StartupFlow();
        this.appStartupManager = new SeldenorPresenter(this, this.startupFlow);
        Intent intent = this.getIntent();
        String action = intent.getAction();
        // Without a running sound system this instance forwards to LoadingActivity, passing along
        // a local-notification action and its extras, then finishes; loadingScreenShown makes
        // onDestroy skip the engine teardown for it.
        if (!SoundSystem.isSoundSystemStarted()) {
            this.loadingScreenShown = true;
            Intent loadingIntent = new Intent(this, LoadingActivity.class);
            if ("LocalNotificationBuilderExpert.ACTION_LOCAL_NOTIFICATION_OPEN".equals(action)) {
                loadingIntent.setAction("LocalNotificationBuilderExpert.ACTION_LOCAL_NOTIFICATION_OPEN");
                loadingIntent.putExtras(intent.getExtras());
            }

            this.startActivity(loadingIntent);
            this.finish();
            return;
        }

        if (intent.getBooleanExtra("Bundle.BUNDLE_KEY_FIRST_OPENING", false)) {
            this.startupFlow.attempt();
        }

        // When the scheduler reports a handled popup that needs rescheduling, schedule() is called
        // again one second later on uiHandler.
        this.popupScheduler = new PopupScheduler(this, 3, 2, new PopupScheduler.Listener() {
            @Override
            public void onPopupHandled(boolean reschedule) {
                if (reschedule) {
                    PlatineActivity.this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlatineActivity.this.popupScheduler.schedule();
                        }
                    }, 1000L);
                }
            }
        });
        this.setContentView(R.layout.activity_platine);
        final Resources resources = this.getResources();
        View background = this.findViewById(R.id.platineBackground);
        // The resource flag chooses tablet or smartphone views for the rest of the class; each
        // deck-specific branch tests isTablet.
        this.isTablet = resources.getBoolean(R.bool.isTablet);
        this.deckTrackManager = TrackManager.getInstance(this.getApplicationContext());
        this.deckTimeTracker = new DeckTimeTracker(this.getApplicationContext());
        // Each per-deck array has two entries, index 0 for deck A and 1 for deck B.
        this.trackIds = new String[2];
        this.trackTitles = new String[2];
        this.trackArtists = new String[2];
        this.trackInfos = new String[2];
        this.computationToggle = false;
        // Must precede the listeners below: play, crossfader and sync listeners dereference
        // turntableController and deckControllers as soon as they fire.
        this.initControllers(littleSpectrumSize);
        this.loadingBars = new ProgressBar[2];
        this.loadingBars[0] = (ProgressBar) this.findViewById(R.id.progress_bar_a);
        this.loadingBars[1] = (ProgressBar) this.findViewById(R.id.progress_bar_b);
        this.trackDownloadListeners = new DeckDownloadListener[2];
        this.trackDownloadListeners[0] = new DeckDownloadListener();
        this.trackDownloadListeners[1] = new DeckDownloadListener();
        // One download listener per deck is registered with TrackManager under the deck index;
        // onDestroy unregisters both through deckTrackManager.
        TrackManager.getInstance(this.loadingBars[0].getContext()).registerDownloadListener(this.trackDownloadListeners[0], 0);
        TrackManager.getInstance(this.loadingBars[1].getContext()).registerDownloadListener(this.trackDownloadListeners[1], 1);
        // "audio" is the value of Context.AUDIO_SERVICE; the manager is used to request audio
        // focus when a deck starts and to abandon it in onDestroy.
        this.audioManager = (AudioManager) this.getApplicationContext().getSystemService("audio");
        this.audioFocusListener = new AudioFocusHandler();
        this.playButtons = new ToggleButton[2];
        this.syncViews = new RatioSyncView[2];
        this.syncViews[0] = (RatioSyncView) background.findViewById(R.id.platineBpmDeckA);
        this.syncViews[0].setOnCheckedChangeListener(new SyncCheckedListener(0));
        this.syncViews[1] = (RatioSyncView) background.findViewById(R.id.platineBpmDeckB);
        this.syncViews[1].setOnCheckedChangeListener(new SyncCheckedListener(1));
        this.centerContainer = (CenterContainer) this.findViewById(R.id.centerContainer);
        // An empty click listener makes the container clickable, so it consumes taps instead of
        // letting them reach views underneath.
        this.centerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.centerContainer = (CenterContainer) this.findViewById(R.id.centerContainer);
        this.centerContainer.setOpenEditBpmView(this.openEditBpmListener);
        // Each deck's precueing option toggles headphone cueing through PrecueingClickListener.
        this.precueingOptionLayouts = new LinearLayout[2];
        this.precueingOptionLayouts[0] = (LinearLayout) background.findViewById(R.id.pqOption_layout_a);
        this.precueingOptionLayouts[0].setOnClickListener(new PrecueingClickListener(0));
        this.precueingOptionLayouts[1] = (LinearLayout) background.findViewById(R.id.pqOption_layout_b);
        this.precueingOptionLayouts[1].setOnClickListener(new PrecueingClickListener(1));
        this.precueingSelectedDrawables = new Drawable[2];
        this.precueingSelectedDrawables[0] = resources.getDrawable(R.drawable.spectrum_options_selected_a_selector);
        this.precueingSelectedDrawables[1] = resources.getDrawable(R.drawable.spectrum_options_selected_b_selector);
        this.spectrums = new LargeSpectrumGlSurfaceView[2];
        this.spectrums[0] = (LargeSpectrumGlSurfaceView) this.findViewById(R.id.spectrumA);
        this.spectrums[1] = (LargeSpectrumGlSurfaceView) this.findViewById(R.id.spectrumB);
        // Both spectra share one time listener, which dispatches on the deck index it receives.
        this.spectrums[0].setOnCurrentTimeOnTrackListener(this.timeListener);
        this.spectrums[1].setOnCurrentTimeOnTrackListener(this.timeListener);
        this.vinylContainer = this.findViewById(R.id.vynils);
        ToggleButton displayCoverButton = (ToggleButton) this.findViewById(R.id.topbar_bt_display_cover);
        if (displayCoverButton != null) {
            displayCoverButton.setOnCheckedChangeListener(new CoverCheckedListener());
        }

        this.vinyls = new VinylView[2];
        this.vinyls[0] = (VinylView) this.findViewById(R.id.vynilA);
        this.vinyls[1] = (VinylView) this.findViewById(R.id.vynilB);
        // Slides the vinyl panel horizontally in 150 ms; animateVinylPanel sets the start and end
        // values before each run, and VinylSlideListener acts when a slide finishes.
        this.vinylSlideAnimator = ObjectAnimator.ofFloat(this.vinylContainer, "translationX", 0.0F);
        this.vinylSlideAnimator.setInterpolator(new LinearInterpolator());
        this.vinylSlideAnimator.setDuration(150L);
        this.vinylSlideAnimator.addListener(new VinylSlideListener());
        // Receives track broadcasts: a download start shows the deck's progress bar, and an added
        // track updates play button, headers, menus and sync views.
        this.trackLoadReceiver = new PlatineReceiver(this) {
            @Override
            public void onTrackDownloading(int deck) {
                super.onTrackDownloading(deck);
                PlatineActivity.this.loadingBars[deck].setVisibility(View.VISIBLE);
            }

            @Override
            public void onAddTrackToDeck(int deck, String title, String artist, String trackInfo, double duration,
                                      String trackId, boolean playWhenLoaded, boolean trackReady, boolean isSoundCloudTrack) {
                // The other deck is needed because sync views and smartphone headers are updated
                // on both sides.
                int otherDeck;
                if (deck == 0) {
                    otherDeck = 1;
                } else {
                    otherDeck = 0;
                }

                // Only a ready track touches the play button: it is checked when playback was
                // asked for, and unchecked when the deck is playing or has already had a track.
                PlatineActivity.this.trackIds[deck] = trackId;
                PlatineActivity.this.playAfterLoad[deck] = playWhenLoaded;
                if (trackReady) {
                    if (playWhenLoaded) {
                        PlatineActivity.this.playButtons[deck].setChecked(true);
                    } else if (PlatineActivity.this.deckControllers[deck].isPlaying() || !PlatineActivity.this.firstPlayingDeck[deck]) {
                        PlatineActivity.this.playButtons[deck].setChecked(false);
                    }
                }

                // Any announced track, ready or not, enables the play button again after
                // unloadDeck or onCreate disabled it.
                PlatineActivity.this.playButtons[deck].setEnabled(true);
                if (PlatineActivity.this.isTablet) {
                    // Deck A's placeholder text turns orange and deck B's turns white.
                    int textId = deck == 0 ? R.id.default_add_track_text_deck_a
                        : R.id.default_add_track_text_deck_b;
                    int color = resources.getColor(deck == 0 ? R.color.renvoza_orange
                        : R.color.white);
                    ((TextView) PlatineActivity.this.findViewById(textId)).setTextColor(color);
                    PlatineActivity.this.cueMenuButtons[deck].setEnabled(true);
                    PlatineActivity.this.loopMenuButtons[deck].setEnabled(true);
                    PlatineActivity.this.tempoMenuButtons[deck].setEnabled(true);
                    // A ready track switches the tablet header from the placeholder layout to the
                    // full header with title, artist, info and cue states, and shows the spectrum.
                    if (trackReady) {
                        PlatineActivity.this.tabletHeaders[deck].refresh();
                        PlatineActivity.this.tabletHeaders[deck].spectrumMenu.setTrackInfo(title, artist, trackInfo);
                        PlatineActivity.this.tabletHeaders[deck].cueMenu.refreshCueStates();
                        PlatineActivity.this.tabletHeaders[deck].setVisibility(View.VISIBLE);
                        PlatineActivity.this.defaultHeaders[deck].setVisibility(View.GONE);
                        PlatineActivity.this.centerContainer.showSpectrum(deck);
                    }

                    // Only on the deck's first track is the slide distance measured: menu width
                    // minus cover width minus cover left and right padding. For 600 px, a 100 px
                    // cover and 8 px padding each side, buttons later slide by -484 px. Later
                    // layout changes keep that first value.
                    if (PlatineActivity.this.firstPlayingDeck[deck]) {
                        float menuWidth = (float) PlatineActivity.this.tabletHeaders[deck].spectrumMenu.getWidth()
                            - PlatineActivity.this.tabletHeaders[deck].spectrumMenu.coverView.getWidth()
                            - (PlatineActivity.this.tabletHeaders[deck].spectrumMenu.coverView.getPaddingRight()
                            + PlatineActivity.this.tabletHeaders[deck].spectrumMenu.coverView.getPaddingLeft());
                        ToggleButton cueButton = PlatineActivity.this.cueMenuButtons[deck];
                        float translation = -menuWidth;
                        cueButton.setOnClickListener(new SpectrumMenuClickListener(translation, deck, 0));
                        PlatineActivity.this.loopMenuButtons[deck].setOnClickListener(new SpectrumMenuClickListener(translation, deck, 1));
                        PlatineActivity.this.tempoMenuButtons[deck].setOnClickListener(new SpectrumMenuClickListener(translation, deck, 2));
                    }

                    // Each closeMenuItems call slides back the given index and all lower ones, so
                    // after these calls all three header menus are at rest and none is checked;
                    // resetDeckBackgrounds stops the add-song pulse.
                    PlatineActivity.this.closeMenuItems(deck, 0);
                    PlatineActivity.this.updateMenuChecked(-1, deck);
                    PlatineActivity.this.closeMenuItems(deck, 1);
                    PlatineActivity.this.updateMenuChecked(-1, deck);
                    PlatineActivity.this.closeMenuItems(deck, 2);
                    PlatineActivity.this.updateMenuChecked(-1, deck);
                    PlatineActivity.this.resetDeckBackgrounds();
                } else {
                    // On smartphone the pull-down button becomes active, and a ready track opens
                    // the spectrum page with its track info.
                    PlatineActivity.this.smartphoneOpenMenuButtons[deck].setIsActive(true);
                    PlatineActivity.this.smartphoneOpenMenuButtons[deck].setEnabled(true);
                    if (trackReady) {
                        PlatineActivity.this.menuPages[deck].setPage(PlatineActivity.this.spectrumMenuPages[deck]);
                        PlatineActivity.this.spectrumMenuPages[deck].setTrackInfo(title, artist, trackInfo);
                        PlatineActivity.this.smartphoneHeaders[deck].setTrackInformation(trackInfo);
                        PlatineActivity.this.selectSpectrumMenu(deck);
                        PlatineActivity.this.centerContainer.showSpectrum(deck);
                    }

                    // The pull-down flag is reset and both headers are refreshed, since either
                    // header may show data from both decks.
                    PlatineActivity.this.menuOpened[deck] = false;
                    PlatineActivity.this.smartphoneHeaders[deck].refresh();
                    PlatineActivity.this.smartphoneHeaders[otherDeck].refresh();
                }

                // Cleared after the first announcement, so later play taps go to the engine
                // instead of the library.
                PlatineActivity.this.firstPlayingDeck[deck] = false;
                // The new track has no analysed BPM yet, so the deck's sync view loses its BPM and
                // sync state.
                PlatineActivity.this.syncViews[deck].setIsComputeBpm(false);
                PlatineActivity.this.syncViews[deck].setIsSync(false);
                if (!PlatineActivity.this.computationToggle) {
                    PlatineActivity.this.syncViews[deck].setIsEnable(false);
                    PlatineActivity.this.syncViews[otherDeck].setIsEnable(false);
                    PlatineActivity.this.computationToggle = !PlatineActivity.this.computationToggle;
                    PlatineActivity.this.computationDone[deck] = false;
                }

                // Metadata of a not-yet-ready track is kept for DeckDownloadListener, which shows
                // it after the file is loaded.
                if (!trackReady) {
                    PlatineActivity.this.trackTitles[deck] = title;
                    PlatineActivity.this.trackArtists[deck] = artist;
                    PlatineActivity.this.trackInfos[deck] = trackInfo;
                }

                // The playback notification is rebuilt for the new track, then the tutorial
                // counter advances.
                PlaybackServiceApp.buildPlatineNotification(PlatineActivity.this.getApplicationContext());
                PlatineActivity.this.maybeStartTuto();
            }
        };
        // Registered once here and unregistered in onDestroy.
        PlatineReceiver.register(this.trackLoadReceiver);
        this.playButtons[0] = (ToggleButton) this.findViewById(R.id.platineLeftBandButtonPlayerDeckA);
        // Play buttons stay disabled until onAddTrackToDeck announces a track for the deck.
        this.playButtons[0].setEnabled(false);
        this.playButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlatineActivity.this.onPlayClicked(0);
            }
        });
        this.playButtons[1] = (ToggleButton) this.findViewById(R.id.platineLeftBandButtonPlayerDeckB);
        this.playButtons[1].setEnabled(false);
        this.playButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlatineActivity.this.onPlayClicked(1);
            }
        });
        this.crossfader = (CrossfaderViewPro) this.findViewById(R.id.platineLeftBandCrossfader);
        // View to engine direction of the crossfader; the engine to view direction goes through
        // onCrossFaderValueChanged.
        this.crossfader.setOnCrossfaderValueChangeListener(new CrossfaderViewPro.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                PlatineActivity.this.turntableController.setCrossfader(value);
            }
        });
        this.playAfterLoad = new boolean[2];
        this.playAfterLoad[0] = false;
        this.playAfterLoad[1] = false;
        this.firstPlayingDeck = new boolean[2];
        // Both decks start without a track, so a first play tap opens the library.
        this.firstPlayingDeck[0] = true;
        this.firstPlayingDeck[1] = true;
        if (this.isTablet) {
            // Tapping the record label flips the record button, which runs the same checked
            // listener as a direct tap.
            View.OnClickListener recordTextClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlatineActivity.this.recordButton.setChecked(!PlatineActivity.this.isRecording);
                }
            };
            this.recordTextTablet = (TextView) this.findViewById(R.id.topbar_rec_text);
            this.recordTextTablet.setOnClickListener(recordTextClickListener);
            this.recordButton = (FlashingToggleButton) this.findViewById(R.id.topbar_bt_record);
            if (this.recordButton != null) {
                this.recordButton.setChecked(false);
                // With features locked, checking shows the purchase popup and unchecks the button;
                // the uncheck runs this listener again with false, which takes the recording
                // branch with false.
                this.recordButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (FeatureFlags.FEATURES_LOCKED && isChecked) {
                            PlatineActivity.this.showPurchasePopup("record");
                            PlatineActivity.this.recordButton.setChecked(false);
                        } else if (TrackUtils.canStartRecording(PlatineActivity.this.getApplicationContext())) {
                            PlatineActivity.this.isRecording = isChecked;
                            PlatineActivity.this.toggleRecording(PlatineActivity.this.isRecording);
                        }
                    }
                });
            }

            // Tablet headers come in pairs: the full header shown once a track is ready and a
            // placeholder layout shown before.
            this.tabletHeaders = new ContainerHeaderTablet[2];
            this.defaultHeaders = new LinearLayout[2];
            this.tabletHeaders[0] = (ContainerHeaderTablet) this.findViewById(R.id.platineHeaderDeckA);
            this.defaultHeaders[0] = (LinearLayout) this.findViewById(R.id.defaultHeaderA);
            this.cueMenuButtons = new RatioOpenMenuButtonView[2];
            this.loopMenuButtons = new RatioOpenMenuButtonView[2];
            this.tempoMenuButtons = new RatioOpenMenuButtonView[2];
            this.cueMenuButtons[0] = (RatioOpenMenuButtonView) this.findViewById(R.id.platineHeaderButtonOpenMenuCueA);
            this.loopMenuButtons[0] = (RatioOpenMenuButtonView) this.findViewById(R.id.platineHeaderButtonOpenMenuLoopA);
            this.tempoMenuButtons[0] = (RatioOpenMenuButtonView) this.findViewById(R.id.platineHeaderButtonOpenMenuTempoA);
            CueMenuView cueMenuA = (CueMenuView) this.findViewById(R.id.platineHeaderCueMenuViewA);
            PitchMenuView pitchMenuA = (PitchMenuView) this.findViewById(R.id.platineHeaderPitchMenuViewA);
            LoopMenuView loopMenuA = (LoopMenuView) this.findViewById(R.id.platineHeaderLoopMenuViewA);
            // Each deck gets six 150 ms linear translationX animators: three for the cue, loop and
            // tempo buttons, which carry a MenuAnimationListener, and three for the cue, loop and
            // pitch panels, which carry none. Their float values are set per run by the menu
            // helpers.
            ObjectAnimator cueButtonAnimatorA = ObjectAnimator.ofFloat(this.cueMenuButtons[0], "translationX", 0.0F);
            cueButtonAnimatorA.setDuration(150L);
            cueButtonAnimatorA.setInterpolator(new LinearInterpolator());
            cueButtonAnimatorA.addListener(new MenuAnimationListener(this.cueMenuButtons[0]));
            this.topMenuAnimatorsA[0] = cueButtonAnimatorA;
            ObjectAnimator loopButtonAnimatorA = ObjectAnimator.ofFloat(this.loopMenuButtons[0], "translationX", 0.0F);
            loopButtonAnimatorA.setDuration(150L);
            loopButtonAnimatorA.setInterpolator(new LinearInterpolator());
            loopButtonAnimatorA.addListener(new MenuAnimationListener(this.loopMenuButtons[0]));
            this.topMenuAnimatorsA[1] = loopButtonAnimatorA;
            ObjectAnimator tempoButtonAnimatorA = ObjectAnimator.ofFloat(this.tempoMenuButtons[0], "translationX", 0.0F);
            tempoButtonAnimatorA.setDuration(150L);
            tempoButtonAnimatorA.setInterpolator(new LinearInterpolator());
            tempoButtonAnimatorA.addListener(new MenuAnimationListener(this.tempoMenuButtons[0]));
            this.topMenuAnimatorsA[2] = tempoButtonAnimatorA;
            ObjectAnimator cueMenuAnimatorA = ObjectAnimator.ofFloat(cueMenuA, "translationX", 0.0F);
            cueMenuAnimatorA.setDuration(150L);
            cueMenuAnimatorA.setInterpolator(new LinearInterpolator());
            this.menuPanelAnimatorsA[0] = cueMenuAnimatorA;
            ObjectAnimator loopMenuAnimatorA = ObjectAnimator.ofFloat(loopMenuA, "translationX", 0.0F);
            loopMenuAnimatorA.setDuration(150L);
            loopMenuAnimatorA.setInterpolator(new LinearInterpolator());
            this.menuPanelAnimatorsA[1] = loopMenuAnimatorA;
            ObjectAnimator pitchMenuAnimatorA = ObjectAnimator.ofFloat(pitchMenuA, "translationX", 0.0F);
            pitchMenuAnimatorA.setDuration(150L);
            pitchMenuAnimatorA.setInterpolator(new LinearInterpolator());
            this.menuPanelAnimatorsA[2] = pitchMenuAnimatorA;
            this.tabletHeaders[1] = (ContainerHeaderTablet) this.findViewById(R.id.platineHeaderDeckB);
            this.defaultHeaders[1] = (LinearLayout) this.findViewById(R.id.defaultHeaderB);
            this.cueMenuButtons[1] = (RatioOpenMenuButtonView) this.findViewById(R.id.platineHeaderButtonOpenMenuCueB);
            this.loopMenuButtons[1] = (RatioOpenMenuButtonView) this.findViewById(R.id.platineHeaderButtonOpenMenuLoopB);
            this.tempoMenuButtons[1] = (RatioOpenMenuButtonView) this.findViewById(R.id.platineHeaderButtonOpenMenuTempoB);
            CueMenuView cueMenuB = (CueMenuView) this.findViewById(R.id.platineHeaderCueMenuViewB);
            PitchMenuView pitchMenuB = (PitchMenuView) this.findViewById(R.id.platineHeaderPitchMenuViewB);
            LoopMenuView loopMenuB = (LoopMenuView) this.findViewById(R.id.platineHeaderLoopMenuViewB);
            ObjectAnimator cueButtonAnimatorB = ObjectAnimator.ofFloat(this.cueMenuButtons[1], "translationX", 0.0F);
            cueButtonAnimatorB.setDuration(150L);
            cueButtonAnimatorB.setInterpolator(new LinearInterpolator());
            cueButtonAnimatorB.addListener(new MenuAnimationListener(this.cueMenuButtons[1]));
            this.topMenuAnimatorsB[0] = cueButtonAnimatorB;
            ObjectAnimator loopButtonAnimatorB = ObjectAnimator.ofFloat(this.loopMenuButtons[1], "translationX", 0.0F);
            loopButtonAnimatorB.setDuration(150L);
            loopButtonAnimatorB.setInterpolator(new LinearInterpolator());
            loopButtonAnimatorB.addListener(new MenuAnimationListener(this.loopMenuButtons[1]));
            this.topMenuAnimatorsB[1] = loopButtonAnimatorB;
            ObjectAnimator tempoButtonAnimatorB = ObjectAnimator.ofFloat(this.tempoMenuButtons[1], "translationX", 0.0F);
            tempoButtonAnimatorB.setDuration(150L);
            tempoButtonAnimatorB.setInterpolator(new LinearInterpolator());
            tempoButtonAnimatorB.addListener(new MenuAnimationListener(this.tempoMenuButtons[1]));
            this.topMenuAnimatorsB[2] = tempoButtonAnimatorB;
            ObjectAnimator cueMenuAnimatorB = ObjectAnimator.ofFloat(cueMenuB, "translationX", 0.0F);
            cueMenuAnimatorB.setDuration(150L);
            cueMenuAnimatorB.setInterpolator(new LinearInterpolator());
            this.menuPanelAnimatorsB[0] = cueMenuAnimatorB;
            ObjectAnimator loopMenuAnimatorB = ObjectAnimator.ofFloat(loopMenuB, "translationX", 0.0F);
            loopMenuAnimatorB.setDuration(150L);
            loopMenuAnimatorB.setInterpolator(new LinearInterpolator());
            this.menuPanelAnimatorsB[1] = loopMenuAnimatorB;
            ObjectAnimator pitchMenuAnimatorB = ObjectAnimator.ofFloat(pitchMenuB, "translationX", 0.0F);
            pitchMenuAnimatorB.setDuration(150L);
            pitchMenuAnimatorB.setInterpolator(new LinearInterpolator());
            this.menuPanelAnimatorsB[2] = pitchMenuAnimatorB;
            // The add-song images open the library for their deck.
            this.addSongButtons = new ImageView[2];
            this.addSongButtons[0] = (ImageView) this.findViewById(R.id.addsong_A_IV);
            this.addSongButtons[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlatineActivity.this.openLibrary(0);
                }
            });
            this.addSongButtons[1] = (ImageView) this.findViewById(R.id.addsongb_B_IV);
            this.addSongButtons[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlatineActivity.this.openLibrary(1);
                }
            });
            ((ImageView) this.findViewById(R.id.platineButtonSettings))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlatineActivity.this.openSettings();
                    }
                });
            this.draneraButton = (ToggleButton) this.findViewById(R.id.dranera_btn);
            // With features locked, checking shows the purchase popup and unchecks the toggle; in
            // other cases the dranera dialog is shown.
            this.draneraButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (FeatureFlags.FEATURES_LOCKED && isChecked) {
                        PlatineActivity.this.showPurchasePopup("dranera");
                        PlatineActivity.this.draneraButton.setChecked(false);
                    } else {
                        DraneraActivityApp.showNoLocalTrackDialog(PlatineActivity.this);
                    }
                }
            });
            // Pulse animators exist only on tablet; on smartphone alphaPulseAnimator and
            // blinkAnimators stay null, which is why onPause and onResume test them.
            this.initPulseAnimators();
        } else {
            // Smartphone layout: each deck has a header, a pull-down menu, four page buttons and a
            // page container.
            this.smartphoneOpenMenuButtons = new RatioOpenMenuButtonViewSmartphone[2];
            this.smartphoneHeaders = new ContainerHeaderSmartphone[2];
            this.smartphoneHeaders[0] = (ContainerHeaderSmartphone) this.findViewById(R.id.platineHeaderDeckA);
            this.smartphoneHeaders[1] = (ContainerHeaderSmartphone) this.findViewById(R.id.platineHeaderDeckB);
            this.recordContainerSmartphone = (LinearLayout) this.findViewById(R.id.container_time_record_smartphone);
            this.recordIconSmartphone = (ImageView) this.findViewById(R.id.img_record_smartphone);
            this.recordIcon = resources.getDrawable(R.drawable.pro_bt_record);
            this.recordBlinkIcon = resources.getDrawable(R.drawable.pro_bt_record_blink);
            this.recordTimeSmartphone = (TextView) this.recordContainerSmartphone.findViewById(R.id.time_record_smartphone);
            this.spectrumMenuPages = new SpectrumMenu[2];
            this.pitchMenuPages = new PitchMenu[2];
            this.loopMenuPages = new LoopMenuPage[2];
            this.cueMenuPages = new CuesMenuPage[2];
            this.defaultMenuPages = new DefaultMenuPage[2];
            this.waitingMenuPages = new WaitingMenu[2];
            // Every deck gets its own instance of each smartphone menu page; the spectrum page
            // receives the small spectrum width.
            for (int i = 0; i < 2; i++) {
                this.spectrumMenuPages[i] = new SpectrumMenu(this, i, littleSpectrumSize);
                this.pitchMenuPages[i] = new PitchMenu(this, i);
                this.loopMenuPages[i] = new LoopMenuPage(this, i);
                this.cueMenuPages[i] = new CuesMenuPage(this, i);
                this.defaultMenuPages[i] = new DefaultMenuPage(this, i);
                this.waitingMenuPages[i] = new WaitingMenu(this, i);
            }

            this.menuPages = new ContainerMenuPage[2];
            this.tempoButtonsSmartphone = new Button[2];
            this.loopButtonsSmartphone = new Button[2];
            this.cueButtonsSmartphone = new Button[2];
            this.spectrumButtonsSmartphone = new Button[2];
            this.menuPages[0] = (ContainerMenuPage) background.findViewById(R.id.platineHeaderMenuDeckA);
            PullDownMenu pullDownMenuA = (PullDownMenu) background.findViewById(R.id.platineHeaderPullDownMenuA);
            this.tempoButtonsSmartphone[0] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonTempoDeckA);
            this.loopButtonsSmartphone[0] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonLoopDeckA);
            this.cueButtonsSmartphone[0] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonCueDeckA);
            this.spectrumButtonsSmartphone[0] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonSpectrumDeckA);
            this.smartphoneOpenMenuButtons[0] = (RatioOpenMenuButtonViewSmartphone) background.findViewById(R.id.platineHeaderButtonOpenMenuA);
            ObjectAnimator pullDownAnimatorA = ObjectAnimator.ofFloat(pullDownMenuA, "translationX", 0.0F);
            pullDownAnimatorA.setDuration(150L);
            pullDownAnimatorA.setInterpolator(new LinearInterpolator());
            pullDownAnimatorA.addListener(new MenuAnimationListener(this.smartphoneOpenMenuButtons[0]));
            // The first index picks the icon in setMenuIcon: 0 spectrum, 1 cue, 2 loop, 3 tempo
            // with the pitch page. The button passed first is the one selected on click, the next
            // three are deselected.
            this.spectrumButtonsSmartphone[0].setOnClickListener(new MenuButtonClickListener(0, this.menuPages[0],
                this.spectrumButtonsSmartphone[0], this.tempoButtonsSmartphone[0], this.loopButtonsSmartphone[0],
                this.cueButtonsSmartphone[0], this.smartphoneOpenMenuButtons[0], this.spectrumMenuPages[0], 0,
                pullDownAnimatorA));
            this.tempoButtonsSmartphone[0].setOnClickListener(new MenuButtonClickListener(3, this.menuPages[0],
                this.tempoButtonsSmartphone[0], this.loopButtonsSmartphone[0], this.cueButtonsSmartphone[0],
                this.spectrumButtonsSmartphone[0], this.smartphoneOpenMenuButtons[0], this.pitchMenuPages[0], 0,
                pullDownAnimatorA));
            this.loopButtonsSmartphone[0].setOnClickListener(new MenuButtonClickListener(2, this.menuPages[0],
                this.loopButtonsSmartphone[0], this.tempoButtonsSmartphone[0], this.cueButtonsSmartphone[0],
                this.spectrumButtonsSmartphone[0], this.smartphoneOpenMenuButtons[0], this.loopMenuPages[0], 0,
                pullDownAnimatorA));
            this.cueButtonsSmartphone[0].setOnClickListener(new MenuButtonClickListener(1, this.menuPages[0],
                this.cueButtonsSmartphone[0], this.tempoButtonsSmartphone[0], this.loopButtonsSmartphone[0],
                this.spectrumButtonsSmartphone[0], this.smartphoneOpenMenuButtons[0], this.cueMenuPages[0], 0,
                pullDownAnimatorA));
            // Options bar clicks go to optionsClickListener.
            this.optionsView = (OptionsView) this.findViewById(R.id.optionsView);
            this.optionsView.setOnClickOnMenu(this.optionsClickListener);
            this.optionsView = (OptionsView) this.findViewById(R.id.optionsView);
            this.optionsView.setOnClickOnMenu(this.optionsClickListener);
            // The open-menu button slides deck A's pull-down menu in and out through its animator.
            this.smartphoneOpenMenuButtons[0].setOnClickListener(new PullDownMenuClickListener(pullDownAnimatorA, pullDownMenuA, 0));
            // Each deck starts on its default page until a ready track switches it to the spectrum
            // page.
            this.menuPages[0].setPage(this.defaultMenuPages[0]);
            this.menuPages[1] = (ContainerMenuPage) background.findViewById(R.id.platineHeaderMenuDeckB);
            PullDownMenu pullDownMenuB = (PullDownMenu) background.findViewById(R.id.platineHeaderPullDownMenuB);
            this.tempoButtonsSmartphone[1] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonTempoDeckB);
            this.loopButtonsSmartphone[1] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonLoopDeckB);
            this.cueButtonsSmartphone[1] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonCueDeckB);
            this.spectrumButtonsSmartphone[1] = (RatioButtonView) background.findViewById(R.id.platineHeaderButtonSpectrumDeckB);
            this.smartphoneOpenMenuButtons[1] = (RatioOpenMenuButtonViewSmartphone) background.findViewById(R.id.platineHeaderButtonOpenMenuB);
            ObjectAnimator pullDownAnimatorB = ObjectAnimator.ofFloat(pullDownMenuB, "translationX", 0.0F);
            pullDownAnimatorB.setDuration(150L);
            pullDownAnimatorB.setInterpolator(new LinearInterpolator());
            pullDownAnimatorB.addListener(new MenuAnimationListener(this.smartphoneOpenMenuButtons[1]));
            this.spectrumButtonsSmartphone[1].setOnClickListener(new MenuButtonClickListener(0, this.menuPages[1],
                this.spectrumButtonsSmartphone[1], this.tempoButtonsSmartphone[1], this.loopButtonsSmartphone[1],
                this.cueButtonsSmartphone[1], this.smartphoneOpenMenuButtons[1], this.spectrumMenuPages[1], 1,
                pullDownAnimatorB));
            this.tempoButtonsSmartphone[1].setOnClickListener(new MenuButtonClickListener(3, this.menuPages[1],
                this.tempoButtonsSmartphone[1], this.loopButtonsSmartphone[1], this.cueButtonsSmartphone[1],
                this.spectrumButtonsSmartphone[1], this.smartphoneOpenMenuButtons[1], this.pitchMenuPages[1], 1,
                pullDownAnimatorB));
            this.loopButtonsSmartphone[1].setOnClickListener(new MenuButtonClickListener(2, this.menuPages[1],
                this.loopButtonsSmartphone[1], this.tempoButtonsSmartphone[1], this.cueButtonsSmartphone[1],
                this.spectrumButtonsSmartphone[1], this.smartphoneOpenMenuButtons[1], this.loopMenuPages[1], 1,
                pullDownAnimatorB));
            this.cueButtonsSmartphone[1].setOnClickListener(new MenuButtonClickListener(1, this.menuPages[1],
                this.cueButtonsSmartphone[1], this.tempoButtonsSmartphone[1], this.loopButtonsSmartphone[1],
                this.spectrumButtonsSmartphone[1], this.smartphoneOpenMenuButtons[1], this.cueMenuPages[1], 1,
                pullDownAnimatorB));
            this.smartphoneOpenMenuButtons[1].setOnClickListener(new PullDownMenuClickListener(pullDownAnimatorB, pullDownMenuB, 1));
            this.menuPages[1].setPage(this.defaultMenuPages[1]);
        }

        // Menu state starts closed on both decks, with no tablet header menu checked.
        this.menuOpened = new boolean[2];
        this.menuOpened[0] = false;
        this.menuOpened[1] = false;
        this.selectedMenuIndex = new int[2];
        this.selectedMenuIndex[0] = -1;
        this.selectedMenuIndex[1] = -1;
        this.recordTimerHandler = new Handler();
        // Reschedules itself before doing anything else, so it keeps ticking each second until
        // removed; views and the notification only update while the engine reports it is
        // recording, and the tablet record button flashes each tick.
        this.recordTimerTask = new Runnable() {
            @Override
            public void run() {
                PlatineActivity.this.recordSeconds++;
                PlatineActivity.this.recordTimerHandler.postDelayed(this, 1000L);
                if (PlatineActivity.this.turntableController.isRecording()) {
                    NotificationTimerReceiver.sendTimeRecordUpdate(PlatineActivity.this, PlatineActivity.this.recordSeconds);
                    PlatineActivity.this.updateRecordTime(PlatineActivity.this.recordSeconds);
                    if (PlatineActivity.this.isTablet) {
                        PlatineActivity.this.recordButton.startFlashing();
                    }
                }
            }
        };
        // Neither deck has a finished BPM analysis yet.
        this.computationDone = new boolean[2];
        Arrays.fill(this.computationDone, false);
    }

    /**
     * The view is only updated through a post when its value differs, which avoids reposting the
     * value the user is dragging; the spectra are told on every change.
     */
    @Override
    public void onCrossFaderValueChanged(float value, SSTurntableInterface turntable) {
        this.crossfaderValue = value;
        if (value != this.crossfader.getCrossfaderValue()) {
            this.crossfader.post(this.crossfaderUpdater);
        }

        this.spectrums[0].onCrossFaderValueDidChanged(value);
        this.spectrums[1].onCrossFaderValueDidChanged(value);
    }

    @Override
    protected void onDestroy() {
        // The teardown runs only for an instance that did not forward to LoadingActivity, so the
        // sound system is left alone for the instance that will run it.
        if (!this.loadingScreenShown) {
            if (this.appStartupManager != null) {
                this.appStartupManager.release();
            }

            if (this.deckControllers != null) {
                // Removes the four deck observers that initControllers added, and the download
                // listener registered for each deck.
                for (int i = 0; i < 2; ++i) {
                    SSDeckControllerCallbackManager callbackManager =
                        this.deckControllers[i].getSSDeckControllerCallbackManager();
                    callbackManager.removeAnalyseObserver(this);
                    callbackManager.removePlayingStatusObserver(this);
                    callbackManager.removePitchStateObserver(this);
                    callbackManager.removeLoadTrackObserver(this);
                    this.deckTrackManager.unregisterDownloadListener(this.trackDownloadListeners[i], i);
                }
            }

            if (this.audioManager != null) {
                this.audioManager.abandonAudioFocus(this.audioFocusListener);
            }

            PlaybackServiceApp.stop(this.getApplicationContext());
            // SoundSystem is only stopped on a compatible device.
            if (RenvozaApplication.from(this).getNotCompatibleReason() == -1) {
                SoundSystem.getInstance().stop();
            }

            DraneraManager.reset();
            TrackManager.clearInstance();
            this.loadingScreenShown = false;
        }

        // Pending record ticks are removed so the task cannot run after the activity is gone.
        if (this.recordTimerHandler != null) {
            this.recordTimerHandler.removeCallbacks(this.recordTimerTask);
            this.recordTimerTask = null;
        }

        RatingReceiver.unregister(this, this.rateListener);
        // Removes the three turntable observers added in initControllers, then drops the
        // controller.
        if (this.turntableController != null) {
            this.turntableCallbacks =
                this.turntableController.getSSTurntableControllerCallbackManager();
            this.turntableCallbacks.removeCrosFaderValueObserver(this);
            this.turntableCallbacks.removePrecueingStateObserver(this);
            this.turntableCallbacks.removeContinuousSynchronisationObserver(this);
            this.turntableController = null;
        }

        if (this.centerContainer != null) {
            this.centerContainer.destroy();
            this.centerContainer.destroy();
        }

        // menuPages exists only on smartphone.
        if (this.menuPages != null) {
            this.menuPages[0].release();
            this.menuPages[1].release();
        }

        if (this.trackLoadReceiver != null) {
            PlatineReceiver.unregister(this.trackLoadReceiver);
        }

        if (this.optionsView != null) {
            this.optionsView.unregisterReceiver();
        }

        // stopIfIdle is passed true here and in onPause, but false when a deck stops playing.
        if (this.deckTimeTracker != null) {
            this.deckTimeTracker.stopIfIdle(true);
        }

        super.onDestroy();
    }

    /**
     * A deck that reaches the end of its track has its play button unchecked on the main thread.
     */
    @Override
    public void onEndOfMusic(SSDeckController deckController) {
        final int deckId = deckController.getDeckId();
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PlatineActivity.this.playButtons[deckId].setChecked(false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (intent.getBooleanExtra("Bundle.BUNDLE_KEY_FIRST_OPENING", false)) {
            this.startupFlow.attempt();
        }

        // A close-app action from the notification finishes the activity; the first-opening extra
        // is checked first.
        if ("NotificationPlayerReceiver.Actions.ACTION_CLOSE_APP".equals(action)) {
            this.finish();
        }
    }

    /**
     * Pauses the center container and both spectrum menus and cancels the tablet animators;
     * onResume restarts them in the same groups.
     */
    @Override
    protected void onPause() {
        if (this.deckTimeTracker != null) {
            this.deckTimeTracker.stopIfIdle(true);
        }

        this.centerContainer.pause();
        if (this.isTablet) {
            if (this.tabletHeaders[1].spectrumMenu != null) {
                this.tabletHeaders[1].spectrumMenu.pause();
            }

            if (this.tabletHeaders[0].spectrumMenu != null) {
                this.tabletHeaders[0].spectrumMenu.pause();
            }
        } else {
            if (this.spectrumMenuPages[0] != null) {
                this.spectrumMenuPages[0].pause();
            }

            if (this.spectrumMenuPages[1] != null) {
                this.spectrumMenuPages[1].pause();
            }
        }

        if (this.alphaPulseAnimator != null) {
            this.alphaPulseAnimator.cancel();
        }

        if (this.blinkAnimators != null) {
            this.blinkAnimators[0].cancel();
            this.blinkAnimators[1].cancel();
        }

        super.onPause();
    }

    @Override
    public void onPitchChanged(float pitch, SSDeckController deckController) {
        final int deckId = deckController.getDeckId();
        // Uses the analysed BPM of the deck times the new pitch: 128 at pitch 0.96 shows 122.88.
        final float bpm = deckController.getBpm() * pitch;
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PlatineActivity.this.syncViews[deckId].setBpm(bpm);
            }
        });
    }

    /**
     * The time tracker is recreated lazily in case onCreate took an early exit. Starting playback
     * starts the timer and requests music-stream audio focus; stopping only asks the tracker to
     * stop if idle.
     */
    @Override
    public void onPlayingStatusDidChange(boolean isPlaying, SSDeckController deckController) {
        if (this.deckTimeTracker == null) {
            this.deckTimeTracker = new DeckTimeTracker(this);
        }

        int deckId = deckController.getDeckId();
        this.playButtons[deckId].setChecked(isPlaying);
        if (isPlaying) {
            this.deckTimeTracker.startTimer();
        } else {
            this.deckTimeTracker.stopIfIdle(false);
        }

        PlaybackServiceApp.buildPlatineNotification(this.getApplicationContext());
        if (isPlaying) {
            this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared first so a later resume does not show the dialog again; the
        // condition is checked again at show time and skips users who already rated.
        if (this.shouldShowRating) {
            this.shouldShowRating = false;
            RatingManager.RatingBuilder builder = RatingManager.builder(this);
            builder.setTheme(R.style.RatingDialog);
            builder.setTitle(null);
            builder.setLayout(R.layout.fragment_rating_pro, R.id.fragment_rating_rating_bar);
            builder.show(this.getSupportFragmentManager(), new RatingCondition() {
                @Override
                public boolean shouldShow() {
                    return !RatingManager.isRated(PlatineActivity.this);
                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPrecueingRenderingStatusChanged(final boolean isOn,
                                                  SSTurntableController controller) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only switching precueing off resets both decks to their plain icon and
                // background; switching on changes nothing here, as showPrecueingActive styles the
                // chosen deck.
                if (!isOn) {
                    for (int i = 0; i < 2; ++i) {
                        if (i == 0) {
                            ((ImageView) PlatineActivity.this.precueingOptionLayouts[i].getChildAt(0))
                                .setImageResource(R.drawable.pro_precueing_icon_a);
                        } else {
                            ((ImageView) PlatineActivity.this.precueingOptionLayouts[i].getChildAt(0))
                                .setImageResource(R.drawable.pro_precueing_icon_b);
                        }

                        // setBackground only exists from API 16, so older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < 16) {
                            PlatineActivity.this.precueingOptionLayouts[i].setBackgroundDrawable(
                                PlatineActivity.this.getResources().getDrawable(R.drawable.spectrum_options_selector));
                        } else {
                            PlatineActivity.this.precueingOptionLayouts[i].setBackground(
                                PlatineActivity.this.getResources().getDrawable(R.drawable.spectrum_options_selector));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // On smartphone the saved page ids are mapped back to this deck's page objects; an unknown
        // id yields null from getMenuPageById.
        if (!this.isTablet) {
            String id = savedState.getString("Bundle.Keys.MENU_PAGE_ID_DECK_A");
            if (id != null) {
                this.menuPages[0].setPage(this.getMenuPageById(0, id));
            }

            String idB = savedState.getString("Bundle.Keys.MENU_PAGE_ID_DECK_B");
            if (idB != null) {
                this.menuPages[1].setPage(this.getMenuPageById(1, idB));
            }
        }

        super.onRestoreInstanceState(savedState);
        this.firstPlayingDeck[0] = savedState.getBoolean("Bundle.Keys.IS_FIRST_PLAYING_DECKA_A");
        this.firstPlayingDeck[1] = savedState.getBoolean("Bundle.Keys.IS_FIRST_PLAYING_DECKA_B");
        this.vinylContainer.setTranslationX(savedState.getFloat("Bundle.Keys.VYNIL_TRANSLATION"));
        this.menuOpened[0] = savedState.getBoolean("Bundle.Keys.IS_MENU_OPENED_DECK_A");
        this.menuOpened[1] = savedState.getBoolean("Bundle.Keys.IS_MENU_OPENED_DECK_B");
        this.isRecording = savedState.getBoolean("Bundle.Keys.IS_RECORDING");
        if (!this.isTablet && this.isRecording) {
            this.recordContainerSmartphone.setVisibility(View.VISIBLE);
            this.optionsView.setIsRecording(true);
        }

        // If the engine is still recording, the timer resumes from the engine's record duration
        // rather than from a saved value.
        if (this.turntableController.isRecording()) {
            this.recordSeconds =
                (int) this.turntableController.getCurrentRecordDuration();
            this.recordTimerHandler.postDelayed(this.recordTimerTask, 1000L);
        }
    }

    @Override
    protected void onResume() {
        // Resumes what onPause paused, and schedules the popup scheduler each time the screen
        // resumes.
        super.onResume();
        if (this.deckTimeTracker != null) {
            this.deckTimeTracker.startTimer();
        }

        this.popupScheduler.schedule();
        this.centerContainer.resume();
        if (this.isTablet) {
            if (this.tabletHeaders[0].spectrumMenu != null) {
                this.tabletHeaders[0].spectrumMenu.resume();
            }

            if (this.tabletHeaders[1].spectrumMenu != null) {
                this.tabletHeaders[1].spectrumMenu.resume();
            }
        } else {
            if (this.spectrumMenuPages[0] != null) {
                this.spectrumMenuPages[0].resume();
            }

            if (this.spectrumMenuPages[1] != null) {
                this.spectrumMenuPages[1].resume();
            }
        }

        if (this.alphaPulseAnimator != null) {
            this.alphaPulseAnimator.start();
        }

        if (this.blinkAnimators != null) {
            this.blinkAnimators[0].start();
            this.blinkAnimators[1].start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("Bundle.Keys.IS_FIRST_PLAYING_DECKA_A", this.firstPlayingDeck[0]);
        outState.putBoolean("Bundle.Keys.IS_FIRST_PLAYING_DECKA_B", this.firstPlayingDeck[1]);
        outState.putFloat("Bundle.Keys.VYNIL_TRANSLATION", this.vinylContainer.getTranslationX());
        outState.putBoolean("Bundle.Keys.IS_MENU_OPENED_DECK_A", this.menuOpened[0]);
        outState.putBoolean("Bundle.Keys.IS_MENU_OPENED_DECK_B", this.menuOpened[1]);
        outState.putBoolean("Bundle.Keys.IS_RECORDING", this.isRecording);
        // The timer value is only written while recording.
        if (this.isRecording) {
            outState.putInt("Bundle.Keys.RECORD_TIMER", this.recordSeconds);
        }

        // On smartphone each deck's current page id is stored so onRestoreInstanceState can reopen
        // the same page.
        if (!this.isTablet) {
            outState.putString("Bundle.Keys.MENU_PAGE_ID_DECK_A",
                ((BaseMenuPage) this.menuPages[0].getCurrentPage()).getId());
            outState.putString("Bundle.Keys.MENU_PAGE_ID_DECK_B",
                ((BaseMenuPage) this.menuPages[1].getCurrentPage()).getId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted gates showPurchasePopup, so the popup dialog is only shown between onStart and
        // onStop.
        this.isStarted = true;
        this.appStartupManager.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.appStartupManager != null) {
            this.appStartupManager.stopListening();
        }

        this.isStarted = false;
    }

    @Override
    public void onTrackLoadFailed(SSDeckController deckController, int errorCode, String errorMessage, String filePath) {
        // The failed deck is reset on the main thread before the error dialog is considered.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.unloadDeck(deckController.getDeckId());
        // The error dialog is suppressed while dranera runs, and it is not stacked when one with
        // the same tag is already showing.
        if (!DraneraManager.getInstance(this.getApplicationContext()).isDraneraStarted()
            && fragmentManager.findFragmentByTag("SoundSystemUtils.Tag.LoadError") == null) {
            DeckResetManager.getInstance().showLoadError(this, fragmentManager, 997, this);
        }
    }

    @Override
    public void onTrackLoaded(boolean result, final SSDeckController deckController) {
        // A loaded track puts the engine and the deck's spectrum view into standard spectrum mode,
        // then refreshes tablet cue states.
        deckController.setLargeSpectrumMode(SoundSystemDefine.LargeSpectrumModeStandard);
        this.spectrums[deckController.getDeckId()].setMode(SoundSystemDefine.LargeSpectrumModeStandard);
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PlatineActivity.this.isTablet) {
                    PlatineActivity.this.tabletHeaders[deckController.getDeckId()].cueMenu.refreshCueStates();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first window focus on a device that has not played the tutorial loads the two sample
        // tracks, at most once per instance.
        if (!this.defaultTracksLoaded && !TutorialView.wasPlayed(this, true)) {
            this.loadDefaultTracks();
            this.defaultTracksLoaded = true;
        }
    }

    // The tutorial starts once the second track has been loaded.
    private void maybeStartTuto() {
        if (this.firstTrackLoaded) {
            this.showPlatineTuto();
        } else {
            this.firstTrackLoaded = true;
        }
    }

    /**
     * Needs at least two sample tracks: index 0 goes to deck A and 1 to deck B, neither plays on
     * load, and the crossfader moves to 0.0.
     */
    private void loadDefaultTracks() {
        ArrayList<LocalTrack> localTracks = PlaybackState.getSampleTracks(this);
        TrackManager.getInstance(this).loadTrack(0, localTracks.get(0), false);
        TrackManager.getInstance(this).loadTrack(1, localTracks.get(1), false);
        this.crossfader.setCrossfaderValue(0.0F, true);
    }

    private void initPulseAnimators() {
        // The "addSongAlpha" property reaches the public setAddSongAlpha by name. The pulse goes
        // 80 to 255 and back to 80 every 1.25 s, without end.
        this.alphaPulseAnimator = ObjectAnimator.ofInt(this, "addSongAlpha", 80, 255, 80);
        this.alphaPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.alphaPulseAnimator.setDuration(1250L);
        this.alphaPulseAnimator.setInterpolator(new LinearInterpolator());
        this.blinkAnimators = new ValueAnimator[2];
        Resources resources = this.getResources();
        int orangeColor = resources.getColor(R.color.application_orange_color);
        int whiteColor = resources.getColor(R.color.platine_deck_b_white);
        int background = resources.getColor(R.color.container_header_background);

        // Each add-song button blinks its background from the header colour to its deck colour and
        // back every 1.25 s, orange for deck A and white for deck B.
        for (int i = 0; i < 2; ++i) {
            this.blinkAnimators[i] = new ValueAnimator();
            int color = i == 0 ? orangeColor : whiteColor;
            this.blinkAnimators[i].setIntValues(background, color, background);
            this.blinkAnimators[i].setEvaluator(new ArgbEvaluator());
            this.blinkAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
            this.blinkAnimators[i].setDuration(1250L);
            final int index = i;
            this.blinkAnimators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PlatineActivity.this.addSongButtons[index].setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
        }
    }

    private void openSettings() {
        // Request code 4856 is matched in onActivityResult to replay the tutorial.
        this.startActivityForResult(new Intent(this, ProSettingsActivity.class), 4856);
    }

    private void showSettingsTuto() {
        // Shown once: a single-step overlay on the options view that does not block touches,
        // closes after 6000 ms and saves under its own preference key.
        if (!TutorialView.wasPlayedWithKey(this, true, "pref_key_tuto_settings")) {
            TouchableView touchable = new TouchableView(R.id.optionsView, this);
            touchable.setListener(this);
            TutorialView.TutorialBuilder builder = new TutorialView.TutorialBuilder(this);
            builder.setTarget(touchable, this.getResources().getString(R.string.tuto_single_settings), 2, 4);
            builder.setCustomPrefKey("pref_key_tuto_settings");
            builder.setDrawCircles(false);
            builder.setNoNumber(true);
            builder.setTimer(6000);
            builder.setSavePreference(true);
            builder.setSimpleMode(true);
            builder.setTouchNotBlocked(true);
            this.settingsTutoOverlay = builder.showIfNeeded(this, "pref_key_tuto_settings", false);
            this.settingsTutoOverlay.setCloseTutoListener(this.tutoCloseListener);
            TutorialView.setPlayed(this, "pref_key_tuto_settings");
        }
    }

    private void showPlatineTuto() {
        // Starts the main tutorial on deck A's play button; touches on targets come back through
        // onViewTouched, which moves the overlay to the next target.
        if (!TutorialView.wasPlayed(this, true)) {
            TouchableView touchable =
                new TouchableView(R.id.platineLeftBandButtonPlayerDeckA, this);
            touchable.setListener(this);
            TutorialView.TutorialBuilder builder = new TutorialView.TutorialBuilder(this);
            builder.setTarget(touchable, this.getResources().getString(R.string.tuto_step_1), 2, 4);
            builder.setAutoIncrement(true);
            builder.setSavePreference(true);
            this.mainTutoOverlay = builder.show(this, false);
            this.mainTutoOverlay.setCloseTutoListener(this.tutoCloseListener);
            TutorialView.markAsPlayed(this);
            this.tutoPending = true;
        }
    }

    private void onPlayClicked(int deck) {
        // A deck without a track opens the library and keeps the button unchecked. A playing deck
        // is paused, but the button is forced back on while a cue is held or the spectrum is
        // frozen. A loaded, stopped deck plays and, during a recording, its track is added to the
        // recording.
        if (this.firstPlayingDeck[deck]) {
            this.openLibrary(deck);
            this.playButtons[deck].setChecked(false);
        } else if (this.deckControllers[deck].isPlaying()) {
            if (this.isCuePressed(deck)) {
                this.playButtons[deck].setChecked(true);
            }

            if (this.spectrums[deck].getMode() == SoundSystemDefine.LargeSpectrumModeFreeze) {
                this.playButtons[deck].setChecked(true);
            }

            this.deckControllers[deck].pause();
            PlaybackServiceApp.buildPlatineNotification(this.getApplicationContext());
        } else if (this.deckControllers[deck].isLoaded()) {
            this.deckControllers[deck].play();
            if (this.turntableController.isRecording()) {
                TrackManager.getInstance(this.getApplicationContext()).recordLoadedTrack(deck);
            }
        }
    }

    private void initControllers(int smallSpectrumWidth) {
        // Uses the first turntable controller and the first controller of each deck id, sets mono
        // precueing and a 0.35 brake-out duration, and registers this activity as observer on all
        // of them.
        this.turntableController =
            SSTurntable.getInstance().getTurntableControllers().get(0);
        this.turntableCallbacks = this.turntableController.getSSTurntableControllerCallbackManager();
        this.turntableCallbacks.addCrosFaderValueObserver(this);
        this.turntableCallbacks.addPrecueingStateObserver(this);
        this.turntableCallbacks.addContinuousSynchronisationObserver(this);
        this.turntableController.setPrecueingMode(SoundSystemDefine.SoundSystemPrecueingMono);
        this.turntableController.setBrakeOutDuration(0.35F);
        this.deckControllers = new SSDeckController[2];

        for (int i = 0; i < this.deckControllers.length; ++i) {
            this.deckControllers[i] = SSDeck.getInstance().getDeckControllersForId(i).get(0);
            SSDeckControllerCallbackManager cm =
                this.deckControllers[i].getSSDeckControllerCallbackManager();
            cm.addAnalyseObserver(this);
            cm.addPitchStateObserver(this);
            cm.addLoadTrackObserver(this);
            cm.addPlayingStatusObserver(this);
            this.deckControllers[i].setLittleSpectrumSize(smallSpectrumWidth);
        }
    }

    /**
     * Checks cue indices 0 and 1 of the deck; any held cue returns true.
     */
    private boolean isCuePressed(int deck) {
        for (int i = 0; i < 2; ++i) {
            if (this.deckControllers[deck].isCuePressForCueIndex(i)) {
                return true;
            }
        }

        return false;
    }

    private void openLibrary(int deck) {
        // PlaybackState records the target deck and that the library is open before the library
        // starts.
        PlaybackState.setPosition(deck);
        PlaybackState.setLibraryOpened(true);
        this.startActivityForResult(new Intent(this, ExpertLibraryActivity.class), ExpertLibraryActivity.REQUEST_CODE);
        this.overridePendingTransition(R.anim.slide_bottom_to_normal, 0);
    }

    /**
     * Marks the spectrum button selected and the other three page buttons of the deck unselected.
     */
    private void selectSpectrumMenu(int deckId) {
        this.spectrumButtonsSmartphone[deckId].setSelected(true);
        this.cueButtonsSmartphone[deckId].setSelected(false);
        this.tempoButtonsSmartphone[deckId].setSelected(false);
        this.loopButtonsSmartphone[deckId].setSelected(false);
    }

    /**
     * Runs on the main thread: resets the engine deck, disables its sync and play controls, hides
     * the tablet header or shows a loading smartphone header with the default page, and puts the
     * deck back to its default center view.
     */
    private void unloadDeck(final int deckId) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DeckResetManager.getInstance().resetDeck(PlatineActivity.this.deckControllers[deckId]);
                PlatineActivity.this.syncViews[deckId].setIsEnable(false);
                PlatineActivity.this.syncViews[deckId].setIsComputeBpm(false);
                PlatineActivity.this.playButtons[deckId].setEnabled(false);
                if (PlatineActivity.this.isTablet) {
                    PlatineActivity.this.tabletHeaders[deckId].setVisibility(View.GONE);
                } else {
                    PlatineActivity.this.smartphoneOpenMenuButtons[deckId].setIsActive(false);
                    PlatineActivity.this.smartphoneOpenMenuButtons[deckId].setEnabled(false);
                    PlatineActivity.this.smartphoneHeaders[deckId].showLoading();
                    PlatineActivity.this.menuPages[deckId].setPage(PlatineActivity.this.defaultMenuPages[deckId]);
                }

                PlatineActivity.this.centerContainer.showDefaultDeck(deckId);
            }
        });
    }

    /**
     * Public and named after the "addSongAlpha" property so ObjectAnimator can call it; the value
     * runs 0 to 255, with 255 fully opaque.
     */
    @SuppressLint("NewApi")
    public void setAddSongAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= 16) {
            this.addSongButtons[0].setImageAlpha(alpha);
            this.addSongButtons[1].setImageAlpha(alpha);
        } else {
            this.addSongButtons[0].setAlpha(alpha);
            this.addSongButtons[1].setAlpha(alpha);
        }
    }

    private void showPrecueingActive(int deck) {
        ((ImageView) this.precueingOptionLayouts[deck].getChildAt(0))
            .setImageResource(R.drawable.pro_precueing_icon_active);
        if (Build.VERSION.SDK_INT < 16) {
            this.precueingOptionLayouts[deck].setBackgroundDrawable(this.precueingSelectedDrawables[deck]);
        } else {
            this.precueingOptionLayouts[deck].setBackground(this.precueingSelectedDrawables[deck]);
        }
    }

    private void showPrecueingDialog(int deck) {
        // The deck is carried in the bundle to onPositiveClick, which handles request 1000 by
        // switching precueing on for that deck.
        Bundle b = new Bundle();
        b.putInt("Bundle.Key.DialogConfirmationExtraDeck", deck);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        ConfirmationDialogFragment.newInstance(1000, R.string.precueing_dialog_title,
            android.R.string.ok, R.string.cancel,
            this.getString(R.string.precueing_dialog_message), b, true).show(fragmentManager, null);
    }

    private void updateRecordTime(int seconds) {
        this.recordSeconds = seconds;
        // Seconds are turned into milliseconds for formatting. The smartphone icon alternates each
        // second: even seconds show the plain icon, odd ones the blink icon, so 7 shows blink.
        String timeStr = MiscUtils.formatDuration(this.recordSeconds * 1000);
        if (this.recordTextTablet != null) {
            this.recordTextTablet.setText(timeStr);
        }

        if (this.recordTimeSmartphone != null) {
            this.recordTimeSmartphone.setText(timeStr);
        }

        if (this.recordIconSmartphone != null) {
            this.recordIconSmartphone.setImageDrawable(seconds % 2 == 0 ? this.recordIcon : this.recordBlinkIcon);
        }
    }

    @SuppressLint("NewApi")
    public void resetDeckBackgrounds() {
        if (this.alphaPulseAnimator.isRunning()) {
            this.alphaPulseAnimator.cancel();
        }

        if (this.blinkAnimators[0].isRunning()) {
            this.blinkAnimators[0].cancel();
        }

        if (this.blinkAnimators[1].isRunning()) {
            this.blinkAnimators[1].cancel();
        }

        Resources resources = this.getResources();
        if (Build.VERSION.SDK_INT >= 16) {
            this.addSongButtons[0].setBackground(ContextCompat.getDrawable(
                this, R.drawable.background_add_music_deck_a_selector));
            this.addSongButtons[1].setBackground(ContextCompat.getDrawable(
                this, R.drawable.background_add_music_deck_b_selector));
        } else {
            this.addSongButtons[0].setBackgroundColor(
                resources.getColor(R.color.background_add_music_deck_a));
            this.addSongButtons[1].setBackgroundColor(
                resources.getColor(R.color.background_add_music_deck_b));
        }

        this.setAddSongAlpha(255);
    }

    public View getCenterContainer() {
        return this.centerContainer;
    }

    /**
     * Returns the pending flag and clears it, so only the first caller after a tutorial start sees
     * true.
     */
    public boolean consumeTutoPending() {
        boolean pending = this.tutoPending;
        this.tutoPending = false;
        return pending;
    }

    @Override
    public void onTouchTarget(int targetId) {
        switch (targetId) {
            case 456: {
                if (!this.optionsTutoShown) {
                    LinearLayout fxDeckA = (LinearLayout) this.findViewById(R.id.options_fx_deck_a);
                    int[] coo = new int[2];
                    this.optionBarSmartphone.getLocationInWindow(coo);
                    // The rectangle starts below the FX row of deck A and spans a quarter of the
                    // bar height: with the bar at y 1000, an FX row 40 high and a bar 200 high, it
                    // covers y 1040 to 1090.
                    RectF region = new RectF(coo[0], coo[1] + fxDeckA.getMeasuredHeight(),
                        coo[0] + this.optionBarSmartphone.getMeasuredWidth(),
                        coo[1] + fxDeckA.getMeasuredHeight() + this.optionBarSmartphone.getMeasuredHeight() / 4);
                    this.mainTutoOverlay.setRectTarget(456, region, this.getResources().getString(R.string.tuto_phone_step_3), 0, 4);
                    this.mainTutoOverlay.setOnTouchTargetArea(this);
                    this.optionsTutoShown = true;
                    break;
                }

                // Second touch of 456 moves the tutorial to deck A's open-menu button.
                TouchableView touchable =
                    new TouchableView(R.id.platineHeaderButtonOpenMenuA, this);
                touchable.setListener(this);
                this.mainTutoOverlay.setTarget(touchable, this.getResources().getString(R.string.tuto_phone_step_4), 0, 5);
                break;
            }
            case 457: {
                if (!this.optionsTutoShown) {
                    int[] coo = new int[2];
                    this.optionBarTablet.getLocationInWindow(coo);
                    // Covers one eighth to three eighths of the bar height: a 160 px bar gives a
                    // band from 20 to 60 px below its top.
                    RectF region = new RectF(coo[0], coo[1] + this.optionBarTablet.getMeasuredHeight() / 8,
                        coo[0] + this.optionBarTablet.getMeasuredWidth(),
                        coo[1] + this.optionBarTablet.getMeasuredHeight() * 3 / 8);
                    this.mainTutoOverlay.setRectTarget(457, region, this.getResources().getString(R.string.tuto_step_5), 0, 4);
                    this.mainTutoOverlay.setOnTouchTargetArea(this);
                    this.mainTutoOverlay.setTimer(6000);
                    this.optionsTutoShown = true;
                    break;
                }

                int[] coo = new int[2];
                this.optionBarTablet = (OptionBarTablet) this.findViewById(R.id.layoutOptionBarDeckA);
                this.optionBarTablet.getLocationInWindow(coo);
                // Second touch of 457 highlights five eighths to seven eighths of the bar and
                // re-targets as 458.
                RectF region = new RectF(coo[0], coo[1] + this.optionBarTablet.getMeasuredHeight() * 5 / 8,
                    coo[0] + this.optionBarTablet.getMeasuredWidth(),
                    coo[1] + this.optionBarTablet.getMeasuredHeight() * 7 / 8);
                this.mainTutoOverlay.setRectTarget(458, region, this.getResources().getString(R.string.tuto_tablet_step_3), 0, 4);
                this.mainTutoOverlay.setOnTouchTargetArea(this);
                this.mainTutoOverlay.setTimer(6000);
                break;
            }
            case 458: {
                // First touch of 458 shows the next text on the same band; the second moves on to
                // deck B's play button.
                if (!this.secondTutoShown) {
                    int[] coo = new int[2];
                    this.optionBarTablet.getLocationInWindow(coo);
                    RectF region = new RectF(coo[0], coo[1] + this.optionBarTablet.getMeasuredHeight() * 5 / 8,
                        coo[0] + this.optionBarTablet.getMeasuredWidth(),
                        coo[1] + this.optionBarTablet.getMeasuredHeight() * 7 / 8);
                    this.mainTutoOverlay.setRectTarget(458, region, this.getResources().getString(R.string.tuto_step_5), 0, 4);
                    this.mainTutoOverlay.setOnTouchTargetArea(this);
                    this.mainTutoOverlay.setTimer(6000);
                    this.secondTutoShown = true;
                    break;
                }

                TouchableView touchable =
                    new TouchableView(R.id.platineLeftBandButtonPlayerDeckB, this);
                touchable.setListener(this);
                this.mainTutoOverlay.setTarget(touchable, this.getResources().getString(R.string.tuto_step_6), 2, 4);
                break;
            }
            default:
                break;
        }
    }

    public boolean isMenuOpened(int deck) {
        return this.menuOpened[deck];
    }

    private void toggleRecording(boolean toStart) {
        Resources resources = this.getResources();
        // Starting flashes the tablet button, starts the engine recording, adds the tracks of
        // playing decks, resets the time to 0 and schedules the first tick one second later.
        if (toStart) {
            if (this.recordButton != null) {
                this.recordButton.setFlashingState(-1, true);
            }

            SSEncodingUtils.startRecord(this, this.turntableController, "renvoza");
            if (this.deckControllers[0].isPlaying()) {
                TrackManager.getInstance(this.getApplicationContext()).recordLoadedTrack(0);
            }

            if (this.deckControllers[1].isPlaying()) {
                TrackManager.getInstance(this.getApplicationContext()).recordLoadedTrack(1);
            }

            this.updateRecordTime(0);
            this.recordTimerHandler.postDelayed(this.recordTimerTask, 1000L);
            if (!this.isTablet) {
                this.recordContainerSmartphone.setVisibility(View.VISIBLE);
                this.optionsView.setIsRecording(true);
            } else {
                this.recordTextTablet.setTextColor(resources.getColor(R.color.topbar_active_recttext));
            }
        } else {
            if (this.recordButton != null) {
                this.recordButton.stopFlashing();
            }

            // Stopping only asks the engine for the file when it reports recording; a missing file
            // shows a toast, and the file is passed on for saving either way.
            if (this.turntableController.isRecording()) {
                File record = SSEncodingUtils.stopRecord();
                if (!record.exists()) {
                    Toast.makeText(this,
                        resources.getString(R.string.recorder_fail_toast), Toast.LENGTH_SHORT).show();
                }

                this.shareRecording(record);
            }

            // The ticker is removed and the time reset in every stop case, and the record views go
            // back to their idle look.
            this.recordTimerHandler.removeCallbacks(this.recordTimerTask);
            this.recordSeconds = 0;
            if (this.isTablet) {
                this.recordTextTablet.setText(resources.getString(R.string.platine_topbar_rec_text));
                this.recordTextTablet.setTextColor(resources.getColor(R.color.topbar_recttext));
            } else {
                this.recordContainerSmartphone.setVisibility(View.INVISIBLE);
                this.optionsView.setIsRecording(false);
            }
        }
    }

    // Slides back every menu from the given index down to the first one.
    private void closeMenuItems(int deck, int index) {
        if (deck == 0) {
            for (int i = index; i > -1; --i) {
                // A running button animation is cancelled before each item is sent back to
                // translation 0 together with its panel.
                if (this.topMenuAnimatorsA[i].isRunning()) {
                    this.topMenuAnimatorsA[i].cancel();
                }

                this.topMenuAnimatorsA[i].setFloatValues(0.0F);
                this.topMenuAnimatorsA[i].start();
                this.menuPanelAnimatorsA[i].setFloatValues(0.0F);
                this.menuPanelAnimatorsA[i].start();
            }
        } else {
            for (int i = index; i > -1; --i) {
                if (this.topMenuAnimatorsB[i].isRunning()) {
                    this.topMenuAnimatorsB[i].cancel();
                }

                this.topMenuAnimatorsB[i].setFloatValues(0.0F);
                this.topMenuAnimatorsB[i].start();
                this.menuPanelAnimatorsB[i].setFloatValues(0.0F);
                this.menuPanelAnimatorsB[i].start();
            }
        }
    }

    /**
     * Sends back every item above the given index: index 0 resets items 1 and 2, index 2 resets
     * none.
     */
    private void animateMenuItemsFrom(int deck, int index) {
        for (int i = index + 1; i <= 2; ++i) {
            this.animateMenuItem(deck, i);
        }
    }

    /**
     * The animator targets are the tablet header buttons; the one at the given index is checked
     * and the others unchecked, so -1 unchecks all three.
     */
    public void updateMenuChecked(int index, int deck) {
        if (deck == 0) {
            this.selectedMenuIndex[0] = index;
        } else {
            this.selectedMenuIndex[1] = index;
        }

        for (int i = 0; i <= 2; ++i) {
            if (deck == 0) {
                Object target = this.topMenuAnimatorsA[i].getTarget();
                if (target != null) {
                    ((RatioOpenMenuButtonView) target).setChecked(i == index);
                }
            } else {
                Object target = this.topMenuAnimatorsB[i].getTarget();
                if (target != null) {
                    ((RatioOpenMenuButtonView) target).setChecked(i == index);
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPositiveClick(int reqId, Bundle b) {
        // Dispatches on request code: 999 quits after resetting PlaybackState, 1000 turns
        // precueing on for the deck in the bundle and saves the split preference, 998 opens the
        // store with the popup source or "sourceError".
        if (reqId == 999) {
            PlaybackState.reset();
            super.onBackPressed();
        } else if (reqId == 1000) {
            if (!this.turntableController.isPrecueingRenderingOn()) {
                this.turntableController.setPrecueingRenderingOn(true);
            }

            this.saveSplitPreference(true);
            int deck = b.getInt("Bundle.Key.DialogConfirmationExtraDeck");
            this.turntableController.setPrecueingOnDeckWithDeckId(true, deck);
            this.showPrecueingActive(deck);
        } else if (reqId == 998) {
            NavigationHelper.openExpertMarket(this, b.getString("PlatineActivity.Popup.Achat.Source", "sourceError"));
        }
    }

    private void animateVinylPanel(boolean show) {
        // Showing makes the panel visible, slides it from its measured width to 0 and spins both
        // vinyls; on smartphone, a show during a running slide only changes the end value. Hiding
        // slides it to its measured width, and VinylSlideListener hides it at the end.
        if (show) {
            this.vinylContainer.setVisibility(View.VISIBLE);
            if (!this.isTablet && this.vinylSlideAnimator.isRunning()) {
                this.vinylSlideAnimator.setFloatValues(0.0F);
            } else {
                this.vinylSlideAnimator.setFloatValues(this.vinylContainer.getMeasuredWidth(), 0.0F);
            }

            this.vinyls[0].setSpinning(true);
            this.vinyls[1].setSpinning(true);
        } else {
            this.vinylSlideAnimator.setFloatValues(this.vinylContainer.getMeasuredWidth());
        }

        // A running slide is cancelled before the restart; VinylSlideListener counts the cancel so
        // its visibility flag stays matched to the new direction.
        if (this.vinylSlideAnimator.isRunning()) {
            this.vinylSlideAnimator.cancel();
        }

        this.vinylSlideAnimator.start();
    }

    private void runOnMainThread(Runnable action) {
        mainHandler.post(action);
    }

    /**
     * Builds a notification open intent with new-task and clear-top flags and the same action
     * onCreate forwards to LoadingActivity.
     */
    public static Intent buildOpenIntent(Context context, Intent notificationIntent) {
        Intent intent = new Intent(context, PlatineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("LocalNotificationBuilderExpert.ACTION_LOCAL_NOTIFICATION_OPEN");
        intent.putExtras(notificationIntent.getExtras());
        return intent;
    }

    private void showPurchasePopup(String source) {
        // Nothing is shown while the activity is stopped.
        if (this.isStarted) {
            NavigationHelper.showPurchasePopup(
                this.getApplicationContext(), this.getSupportFragmentManager(), 998, source, this, null);
        }
    }

    private void saveSplitPreference(boolean enabled) {
        // Stores the split state under the prefKeySplit preference key.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(this.getResources().getString(R.string.prefKeySplit), enabled);
        editor.apply();
    }

    private void updateTutoOverlay(TutorialView overlay, boolean dismissAnimated) {
        // The main tutorial is always dismissed with the flag true; only the settings tutorial
        // uses the given flag.
        if (this.mainTutoOverlay == overlay) {
            this.mainTutoOverlay.dismiss(true);
        } else if (this.settingsTutoOverlay == overlay) {
            this.settingsTutoOverlay.dismiss(dismissAnimated);
        }
    }

    private void shareRecording(File recordFile) {
        // Passes the file path on to saveRecordedMix.
        this.saveRecordedMix(recordFile.getAbsolutePath());
    }

    private void showQuitConfirmation(final TutorialView overlay) {
        // Request 58 has its own callback: only a positive answer dismisses the overlay.
        ConfirmationDialogFragment confirmDialog =
            ConfirmationDialogFragment.newInstance(58, R.string.splash_tuto_title_quit, android.R.string.yes,
                android.R.string.no, null);
        confirmDialog.setCallback(new ConfirmationDialogFragment.ConfirmationCallback() {
            @Override
            public void onPositiveClick(int requestCode, Bundle extras) {
                PlatineActivity.this.updateTutoOverlay(overlay, false);
            }

            @Override
            public void onNegativeClick(int requestCode, Bundle extras) {
            }

            @Override
            public void onNeutralClick(int requestCode, Bundle extras) {
            }
        });
        confirmDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void onViewTouched(View view, MotionEvent event) {
        if (this.mainTutoOverlay != null && this.mainTutoOverlay.isShown()) {
            Resources resources = this.getResources();
            switch (view.getId()) {
                case R.id.platineBpmDeckB: {
                    TouchableView touchable = new TouchableView(R.id.platineLeftBandCrossfader, this);
                    touchable.setListener(this);
                    this.mainTutoOverlay.setTarget(touchable, resources.getString(R.string.tuto_step_8), 2, 4);
                    this.mainTutoOverlay.setAutoIncrement(false);
                    // From the crossfader step on, steps are numbered explicitly instead of
                    // incremented.
                    this.mainTutoOverlay.setStep(6, 1);
                    break;
                }
                case R.id.platineHeaderButtonOpenMenuA: {
                    if (!this.menuTutoDone) {
                        TouchableView touchable = new TouchableView(R.id.platineHeaderButtonOpenMenuA, this);
                        touchable.setListener(this);
                        this.mainTutoOverlay.setTarget(touchable, resources.getString(R.string.tuto_step_5), 0, 4);
                        this.menuTutoDone = true;
                        break;
                    }

                    TouchableView touchable = new TouchableView(R.id.platineLeftBandButtonPlayerDeckB, this);
                    touchable.setListener(this);
                    this.mainTutoOverlay.setTarget(touchable, resources.getString(R.string.tuto_step_6), 2, 4);
                    break;
                }
                case R.id.platineLeftBandButtonPlayerDeckA: {
                    int[] coo = new int[2];
                    if (!this.isTablet) {
                        this.optionBarSmartphone = (OptionBarSmartphone) this.findViewById(R.id.optionBarSmartphone);
                        this.optionBarSmartphone.getLocationInWindow(coo);
                        RectF region = new RectF(coo[0], coo[1] + this.optionBarSmartphone.getMeasuredHeight() / 8,
                            coo[0] + this.optionBarSmartphone.getMeasuredWidth(),
                            coo[1] + this.optionBarSmartphone.getMeasuredHeight() * 3 / 8);
                        this.mainTutoOverlay.setRectTarget(456, region,
                            resources.getString(R.string.tuto_phone_step_2), 0, 4);
                        this.mainTutoOverlay.setOnTouchTargetArea(this);
                        break;
                    }

                    this.optionBarTablet = (OptionBarTablet) this.findViewById(R.id.layoutOptionBarDeckA);
                    this.optionBarTablet.getLocationInWindow(coo);
                    RectF region = new RectF(coo[0], coo[1] + this.optionBarTablet.getMeasuredHeight() / 8,
                        coo[0] + this.optionBarTablet.getMeasuredWidth(),
                        coo[1] + this.optionBarTablet.getMeasuredHeight() * 3 / 8);
                    this.mainTutoOverlay.setRectTarget(457, region, resources.getString(R.string.tuto_tablet_step_2),
                        0, 4);
                    this.mainTutoOverlay.setOnTouchTargetArea(this);
                    this.mainTutoOverlay.setTimer(6000);
                    break;
                }
                case R.id.platineLeftBandButtonPlayerDeckB: {
                    TouchableView touchable = new TouchableView(R.id.platineBpmDeckB, this);
                    touchable.setListener(this);
                    this.mainTutoOverlay.setTarget(touchable, resources.getString(R.string.tuto_step_7), 2, 4);
                    this.mainTutoOverlay.setInsideView(false);
                    break;
                }
                case R.id.platineLeftBandCrossfader: {
                    TouchableView secondTarget;
                    // The last step highlights both small covers; on tablet they are looked up
                    // inside each deck's spectrum menu header.
                    if (!this.isTablet) {
                        TouchableView firstTarget = new TouchableView(R.id.platineSpectrumSmallCoverDeckB, this);
                        firstTarget.setListener(this);
                        secondTarget = new TouchableView(R.id.platineSpectrumSmallCoverDeckA, this);
                        this.mainTutoOverlay.setTarget(firstTarget, resources.getString(R.string.tuto_step_9), 1, 4);
                    } else {
                        RelativeLayout spectrumMenuA = (SpectrumMenuView) this.findViewById(R.id.platineHeaderSpectrumMenuViewA);
                        RelativeLayout spectrumMenuB = (SpectrumMenuView) this.findViewById(R.id.platineHeaderSpectrumMenuViewB);
                        TouchableView firstTarget = new TouchableView(spectrumMenuA.findViewById(R.id.platineSpectrumSmallCover));
                        secondTarget = new TouchableView(spectrumMenuB.findViewById(R.id.platineSpectrumSmallCover));
                        firstTarget.setListener(this);
                        this.mainTutoOverlay.setTarget(firstTarget, resources.getString(R.string.tuto_step_9), 1, 4);
                        this.mainTutoOverlay.setInsideView(false);
                    }

                    this.mainTutoOverlay.setSecondViewTarget(secondTarget);
                    secondTarget.setListener(this);
                    this.mainTutoOverlay.setShowSecondTarget(true);
                    this.mainTutoOverlay.setStrokeWidth(resources.getDimensionPixelOffset(R.dimen.tuto_circle_large_stroke_width));
                    break;
                }
                case R.id.platineSpectrumSmallCover:
                case R.id.platineSpectrumSmallCoverDeckA:
                case R.id.platineSpectrumSmallCoverDeckB:
                    this.mainTutoOverlay.dismiss(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends one item and its panel back to translation 0, cancelling a running button animation
     * first.
     */
    private void animateMenuItem(int deck, int index) {
        if (deck == 0) {
            if (this.topMenuAnimatorsA[index].isRunning()) {
                this.topMenuAnimatorsA[index].cancel();
            }

            this.topMenuAnimatorsA[index].setFloatValues(0.0F);
            this.topMenuAnimatorsA[index].start();
            this.menuPanelAnimatorsA[index].setFloatValues(0.0F);
            this.menuPanelAnimatorsA[index].start();
        } else {
            if (this.topMenuAnimatorsB[index].isRunning()) {
                this.topMenuAnimatorsB[index].cancel();
            }

            this.topMenuAnimatorsB[index].setFloatValues(0.0F);
            this.topMenuAnimatorsB[index].start();
            this.menuPanelAnimatorsB[index].setFloatValues(0.0F);
            this.menuPanelAnimatorsB[index].start();
        }
    }

    private Page getMenuPageById(int deck, String id) {
        int pageIndex;
        // The id is first mapped to an index, then to the deck's page: "MenuPitch" gives 3 and the
        // pitch page. Unknown ids give -1 and null.
        switch (id) {
            case "MenuCue":
                pageIndex = 1;
                break;
            case "MenuLoop":
                pageIndex = 2;
                break;
            case "MenuDefault":
                pageIndex = 4;
                break;
            case "MenuPitch":
                pageIndex = 3;
                break;
            case "MenuSpectrum":
                pageIndex = 0;
                break;
            default:
                pageIndex = -1;
                break;
        }

        switch (pageIndex) {
            case 0:
                return this.spectrumMenuPages[deck];
            case 1:
                return this.cueMenuPages[deck];
            case 2:
                return this.loopMenuPages[deck];
            case 3:
                return this.pitchMenuPages[deck];
            case 4:
                return this.defaultMenuPages[deck];
            default:
                return null;
        }
    }

    /**
     * Slides items 0 up to index to x: index 2 moves all three, index 0 only the cue item.
     */
    private void animateMenuItemsTo(float x, int index, int deck) {
        if (deck == 0) {
            for (int i = 0; i <= index; ++i) {
                this.topMenuAnimatorsA[i].setFloatValues(x);
                this.topMenuAnimatorsA[i].start();
                this.menuPanelAnimatorsA[i].setFloatValues(x);
                this.menuPanelAnimatorsA[i].start();
            }
        } else {
            for (int i = 0; i <= index; ++i) {
                this.topMenuAnimatorsB[i].setFloatValues(x);
                this.topMenuAnimatorsB[i].start();
                this.menuPanelAnimatorsB[i].setFloatValues(x);
                this.menuPanelAnimatorsB[i].start();
            }
        }
    }

    /**
     * Cancels a running slide, returns the pull-down to 0 and marks the deck closed.
     */
    private void closeMenu(ObjectAnimator animator, int deck) {
        if (animator.isRunning()) {
            animator.cancel();
        }

        animator.setFloatValues(0.0F);
        animator.start();
        this.setMenuOpened(deck, false);
    }

    private void openMenu(ObjectAnimator animator, PullDownMenu menu, int deck) {
        // A negative measured width slides the menu left by its full width.
        animator.setFloatValues(-menu.getMeasuredWidth());
        animator.start();
        this.setMenuOpened(deck, true);
    }

    public void setMenuOpened(int deck, boolean opened) {
        this.menuOpened[deck] = opened;
    }

    public void saveRecordedMix(final String tmpFileUrl) {
        final Resources resources = this.getResources();
        // Runs off the main thread: copies the temporary record into a timestamped wav file, asks
        // the media scanner to index it, deletes the temporary file once the copy exists, and
        // builds a mix with source id 1.
        new AsyncTask<Void, Void, Void>() {
            private RenvozaMix mix;

            @Override
            protected Void doInBackground(Void... voids) {
                NotificationHelper.showRecordingNotification(PlatineActivity.this.getApplicationContext(),
                    resources.getString(R.string.title_record_notif),
                    resources.getString(R.string.content_record_notif),
                    R.drawable.ic_stat_icon_notifications, 56);
                // Names the file "mix_" plus year-month-day_hour-minute-second in local time.
                File mixFile = MiscUtils.createRecordFile("mix_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()), "wav");
                File tmpRecordedFile = new File(tmpFileUrl);
                try {
                    MiscUtils.copyFile(tmpRecordedFile, mixFile);
                    PlatineActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(mixFile)));
                } catch (Exception e) {
                    // A failed copy deletes the partial target, so the checks below skip deleting
                    // the temp file and building a mix.
                    Log.e("PlatineActivity", e.toString());
                    if (mixFile != null) {
                        mixFile.delete();
                    }
                }

                if (mixFile != null && mixFile.exists() && tmpRecordedFile.exists()) {
                    tmpRecordedFile.delete();
                }

                if (mixFile != null && mixFile.exists()) {
                    this.mix = TrackManager.getInstance(PlatineActivity.this.getApplicationContext()).buildMixFromFile(mixFile);
                    if (this.mix != null) {
                        this.mix.setSourceId(1);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                super.onPostExecute(nothing);
                // Only a built mix ends the recording notification and opens MixActivity.
                if (this.mix != null) {
                    NotificationHelper.showNotification(
                        PlatineActivity.this.getApplicationContext(),
                        resources.getString(R.string.title_ended_record_notif),
                        resources.getString(R.string.content_ended_record_notif),
                        R.drawable.ic_stat_icon_notifications, 56);
                    MixActivity.startWithMix(PlatineActivity.this, this.mix);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Deck A uses the orange variants of icons 1 to 4, deck B the plain ones; an index outside 0
     * to 3 leaves the resource at 0. Only the smartphone open-menu toggle receives the icon.
     */
    private void setMenuIcon(ToggleButton menu, int index, int deck) {
        int res = 0;
        if (deck == 0) {
            switch (index) {
                case 0:
                    res = R.drawable.pro_icon_menu1_orange;
                    break;
                case 1:
                    res = R.drawable.pro_icon_menu2_orange;
                    break;
                case 2:
                    res = R.drawable.pro_icon_menu3_orange;
                    break;
                case 3:
                    res = R.drawable.pro_icon_menu4_orange;
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    res = R.drawable.pro_icon_menu1;
                    break;
                case 1:
                    res = R.drawable.pro_icon_menu2;
                    break;
                case 2:
                    res = R.drawable.pro_icon_menu3;
                    break;
                case 3:
                    res = R.drawable.pro_icon_menu4;
                    break;
                default:
                    break;
            }
        }

        if (menu instanceof RatioOpenMenuButtonViewSmartphone) {
            ((RatioOpenMenuButtonViewSmartphone) menu).setBitmap(res);
        }
    }

    @Override
    public void onNegativeClick(int reqId, Bundle b) {
    }

    @Override
    public void onNeutralClick(int reqId, Bundle b) {
    }

    @Override
    public void onComputationStarted(SSDeckController deckController) {
    }

    @Override
    public void onPrecueingRenderingStatusForDeckChanged(
        boolean precueingEnabled, int deck, SSTurntableController controller) {
    }

    @Override
    public void onTimeChangedOnTrack(int deck, int[] times) {
    }

    @Override
    public void onTrackUnloaded(boolean result, SSDeckController deckController) {
    }

    /**
     * Supplies the step checks StepRunner calls: the primary check asks the presenter, the
     * one-time recovery holds while the tutorial has not been played, and the late recovery opens
     * the what's-new screen when features are unlocked and it should be shown. The remaining
     * checks always return false.
     */
    private class StartupFlow extends StepRunner {
        public StartupFlow() {
        }

        @Override
        protected void onFinished() {
            WhatsNewActivity.shouldShow(PlatineActivity.this);
        }

        @Override
        public boolean attempt() {
            return super.attempt();
        }

        @Override
        protected boolean checkPrimary() {
            return PlatineActivity.this.appStartupManager.isEnabled();
        }

        @Override
        protected boolean tryRecoverOnce() {
            return !TutorialView.wasPlayed(PlatineActivity.this, true);
        }

        @Override
        protected boolean tryRecoverLate() {
            if (!FeatureFlags.FEATURES_LOCKED && WhatsNewActivity.shouldShow(PlatineActivity.this)) {
                WhatsNewActivity.start(PlatineActivity.this);
                return true;
            }

            return false;
        }

        @Override
        protected boolean checkSecondary() {
            return false;
        }

        @Override
        protected boolean checkTertiary() {
            return false;
        }

        @Override
        protected boolean checkQuaternary() {
            return false;
        }
    }

    /**
     * Completes the deck view once a track file has been fetched; progress and file-creation
     * events are ignored.
     */
    class DeckDownloadListener implements FileDownloader.Listener {
        @Override
        public void onDownloadCompleted(File file, int deck) {
            // A completed download with no pending track for the deck is ignored. While dranera
            // runs, the file is not loaded here, but the views still update.
            Track track = TrackManager.getInstance(PlatineActivity.this.getApplicationContext()).getPendingTrack(deck);
            if (track == null) {
                return;
            }

            // Loads the file into the deck with the play request from the broadcast, unless
            // dranera is running.
            if (!DraneraManager.getInstance(PlatineActivity.this.getApplicationContext()).isDraneraStarted()) {
                TrackManager.getInstance(PlatineActivity.this.getApplicationContext())
                    .loadFile(track, file.getAbsolutePath(), deck, PlatineActivity.this.playAfterLoad[deck]);
            }

            // Hides the progress bar, shows the spectrum and cover, then fills the tablet header
            // or the smartphone spectrum page with the metadata stored by onAddTrackToDeck.
            PlatineActivity.this.loadingBars[deck].setVisibility(View.GONE);
            PlatineActivity.this.centerContainer.showSpectrum(deck);
            PlatineActivity.this.vinyls[deck].loadCover(PlatineActivity.this.trackInfos[deck]);
            if (PlatineActivity.this.isTablet) {
                PlatineActivity.this.tabletHeaders[deck].refresh();
                PlatineActivity.this.tabletHeaders[deck].spectrumMenu.setTrackInfo(PlatineActivity.this.trackTitles[deck], PlatineActivity.this.trackArtists[deck], PlatineActivity.this.trackInfos[deck]);
                PlatineActivity.this.tabletHeaders[deck].cueMenu.refreshCueStates();
                PlatineActivity.this.tabletHeaders[deck].setVisibility(View.VISIBLE);
                PlatineActivity.this.defaultHeaders[deck].setVisibility(View.GONE);
            } else {
                PlatineActivity.this.centerContainer.refreshFxPage(deck);
                PlatineActivity.this.menuPages[deck].setPage(PlatineActivity.this.spectrumMenuPages[deck]);
                PlatineActivity.this.spectrumMenuPages[deck].setTrackInfo(PlatineActivity.this.trackTitles[deck], PlatineActivity.this.trackArtists[deck], PlatineActivity.this.trackInfos[deck]);
                PlatineActivity.this.smartphoneHeaders[deck].setTrackInformation(PlatineActivity.this.trackInfos[deck]);
                PlatineActivity.this.spectrumMenuPages[deck].resume();
                PlatineActivity.this.selectSpectrumMenu(deck);
            }
        }

        @Override
        public void onDownloadFailed(int deck) {
            PlatineActivity.this.loadingBars[deck].setVisibility(View.GONE);
            // Failures hide the progress bar; the toast is suppressed while dranera runs.
            if (!DraneraManager.getInstance(PlatineActivity.this.getApplicationContext()).isDraneraStarted()) {
                Toast.makeText(PlatineActivity.this.loadingBars[deck].getContext(), PlatineActivity.this.getResources().getString(R.string.multisource_download_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDownloadProgress(long currentBytes, long totalBytes, int deck) {
        }

        @Override
        public void onFileCreated(File file, int deck) {
        }
    }

    /**
     * With features locked, opens the purchase popup. With global precueing off, asks for
     * confirmation first. Otherwise toggles the deck; switching the last active deck off also
     * turns global precueing and the split preference off.
     */
    @SuppressLint("NewApi")
    private class PrecueingClickListener implements View.OnClickListener {
        private int deckIndex;
        private int otherDeckIndex;

        PrecueingClickListener(int deck) {
            this.deckIndex = deck;
            this.otherDeckIndex = this.deckIndex == 0 ? 1 : 0;
        }

        @Override
        public void onClick(View v) {
            if (FeatureFlags.FEATURES_LOCKED) {
                PlatineActivity.this.showPurchasePopup("precueing");
                return;
            }

            if (!PlatineActivity.this.turntableController.isPrecueingRenderingOn()) {
                PlatineActivity.this.showPrecueingDialog(this.deckIndex);
                return;
            }

            if (!PlatineActivity.this.turntableController.isPrecueingForDeckRenderingOn(this.deckIndex)) {
                PlatineActivity.this.turntableController.setPrecueingOnDeckWithDeckId(true, this.deckIndex);
                PlatineActivity.this.showPrecueingActive(this.deckIndex);
            } else {
                PlatineActivity.this.turntableController.setPrecueingOnDeckWithDeckId(false, this.deckIndex);
                if (!PlatineActivity.this.turntableController.isPrecueingForDeckRenderingOn(this.otherDeckIndex)) {
                    PlatineActivity.this.turntableController.setPrecueingRenderingOn(false);
                    PlatineActivity.this.saveSplitPreference(false);
                }

                if (this.deckIndex == 0) {
                    ((ImageView) PlatineActivity.this.precueingOptionLayouts[this.deckIndex].getChildAt(0))
                        .setImageResource(R.drawable.pro_precueing_icon_a);
                } else {
                    ((ImageView) PlatineActivity.this.precueingOptionLayouts[this.deckIndex].getChildAt(0))
                        .setImageResource(R.drawable.pro_precueing_icon_b);
                }

                if (Build.VERSION.SDK_INT < 16) {
                    PlatineActivity.this.precueingOptionLayouts[this.deckIndex]
                        .setBackgroundDrawable(PlatineActivity.this.getResources()
                            .getDrawable(R.drawable.spectrum_options_selector));
                } else {
                    PlatineActivity.this.precueingOptionLayouts[this.deckIndex]
                        .setBackground(PlatineActivity.this.getResources()
                            .getDrawable(R.drawable.spectrum_options_selector));
                }
            }
        }
    }

    /**
     * visibleAfterAnimation flips at the end of each completed slide: false before the first show,
     * so its end pauses the center container, and true before a hide, whose end hides the panel,
     * resumes the container and stops the vinyls.
     */
    private class VinylSlideListener extends AnimatorListenerAdapter {
        private boolean visibleAfterAnimation = false;
        private boolean wasCancelled = false;

        /**
         * Android calls onAnimationEnd after a cancel, so the cancel flips the flag and marks
         * itself; the following end only clears the mark, and the restarted slide finds the flag
         * matching its new direction.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            this.visibleAfterAnimation ^= true;
            this.wasCancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!this.wasCancelled) {
                if (this.visibleAfterAnimation) {
                    PlatineActivity.this.vinylContainer.setVisibility(View.GONE);
                    PlatineActivity.this.centerContainer.resume();
                    if (PlatineActivity.this.isTablet) {
                        PlatineActivity.this.centerContainer.setVisibility(View.VISIBLE);
                    }

                    PlatineActivity.this.vinyls[0].setSpinning(false);
                    PlatineActivity.this.vinyls[1].setSpinning(false);
                } else {
                    PlatineActivity.this.centerContainer.pause();
                }

                this.visibleAfterAnimation ^= true;
            } else {
                this.wasCancelled = false;
            }
        }
    }

    class MenuButtonClickListener implements View.OnClickListener {
        private int menuIndex;
        private ContainerMenuPage menuContainer;
        private Button selectedButton;
        private Button otherButtonOne;
        private Button otherButtonTwo;
        private Button otherButtonThree;
        private ToggleButton openMenuToggle;
        private int deckIndex;
        private ObjectAnimator menuAnimator;
        private BaseMenuPage menuPage;

        public MenuButtonClickListener(int index, ContainerMenuPage container, Button button,
                                       Button one, Button two, Button three, ToggleButton toggle, BaseMenuPage page, int deck,
                                       ObjectAnimator animator) {
            this.menuIndex = index;
            this.menuContainer = container;
            this.selectedButton = button;
            this.otherButtonOne = one;
            this.otherButtonTwo = two;
            this.otherButtonThree = three;
            this.openMenuToggle = toggle;
            this.deckIndex = deck;
            this.menuAnimator = animator;
            this.menuPage = page;
        }

        /**
         * Closes the deck's pull-down menu if open, then, unless this button is already selected,
         * shows its page, selects it and sets the matching open-menu icon.
         */
        @Override
        public void onClick(View view) {
            this.otherButtonOne.setSelected(false);
            this.otherButtonTwo.setSelected(false);
            this.otherButtonThree.setSelected(false);
            if (this.openMenuToggle.isChecked()) {
                this.openMenuToggle.setChecked(false);
                PlatineActivity.this.closeMenu(this.menuAnimator, this.deckIndex);
                PlatineActivity.this.smartphoneHeaders[this.deckIndex].setMenuOpen(false);
            }

            if (!this.selectedButton.isSelected()) {
                this.menuContainer.setPage(this.menuPage);
                this.selectedButton.setSelected(true);
                PlatineActivity.this.setMenuIcon(this.openMenuToggle, this.menuIndex, this.deckIndex);
            }
        }
    }

    class PullDownMenuClickListener implements View.OnClickListener {
        private ObjectAnimator pullAnimator;
        private PullDownMenu pullDownMenu;
        private int deckIndex;

        public PullDownMenuClickListener(ObjectAnimator animator, PullDownMenu menu, int deck) {
            this.pullAnimator = animator;
            this.pullDownMenu = menu;
            this.deckIndex = deck;
        }

        @Override
        public void onClick(View view) {
            // Reads the current state first; the header gets the opposite state after the menu
            // opens or closes.
            boolean opened = PlatineActivity.this.isMenuOpened(this.deckIndex);
            if (opened) {
                if (this.pullAnimator.isRunning()) {
                    this.pullAnimator.cancel();
                }

                PlatineActivity.this.closeMenu(this.pullAnimator, this.deckIndex);
            } else {
                PlatineActivity.this.openMenu(this.pullAnimator, this.pullDownMenu, this.deckIndex);
            }

            if (!PlatineActivity.this.isTablet) {
                PlatineActivity.this.smartphoneHeaders[this.deckIndex].setMenuOpen(!opened);
            }
        }
    }

    private class SyncCheckedListener implements RatioSyncView.OnCheckedChangeListener {
        private int deckIndex;

        public SyncCheckedListener(int deck) {
            this.deckIndex = deck;
        }

        @Override
        public void onCheckedChanged(boolean isChecked) {
            // Compares the tempos of both decks after pitch and reads the allowed pitch interval
            // from preferences, 0.0 when unset.
            float bpmA = PlatineActivity.this.deckControllers[this.deckIndex].getBpm() * PlatineActivity.this.deckControllers[this.deckIndex].getPitch();
            int secondDeck = this.deckIndex == 0 ? 1 : 0;
            float bpmB = PlatineActivity.this.deckControllers[secondDeck].getBpm() * PlatineActivity.this.deckControllers[secondDeck].getPitch();
            float pitchInterval = PreferenceManager.getDefaultSharedPreferences(PlatineActivity.this)
                .getFloat(PlatineActivity.this.getResources().getString(R.string.prefKeyManagePitchInterval), 0.0F);
            // Synchronisation is only possible when the other deck's BPM is within the pitch interval.
            if ((1.0F - pitchInterval) * bpmA < bpmB && bpmA * (1.0F + pitchInterval) > bpmB) {
                SSTurntableController controller = SSTurntable.getInstance()
                    .getTurntableControllers().get(0);
                // The tapped deck and the other deck are passed with the same interval used for
                // the range check.
                controller.setContinuousSynchronisationActive(isChecked, this.deckIndex, this.deckIndex != 0 ? 0 : 1, pitchInterval);
            } else {
                PlatineActivity.this.syncViews[this.deckIndex].startBlinking();
            }
        }
    }

    private class CoverCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tablet cover toggle shows or hides the vinyl panel.
            PlatineActivity.this.animateVinylPanel(isChecked);
        }
    }

    class SpectrumMenuClickListener implements View.OnClickListener {
        private float xTo;
        private int deckIndex;
        private int menuIndex;

        public SpectrumMenuClickListener(float to, int deck, int menu) {
            this.xTo = to;
            this.deckIndex = deck;
            this.menuIndex = menu;
        }

        /**
         * Ignores clicks on an unloaded deck. With nothing open, slides items up to the clicked
         * one; clicking the open one closes it and those below; a higher index slides further; a
         * lower index sends back the items above it. For example, with 2 open, clicking 0 resets
         * items 1 and 2.
         */
        @Override
        public void onClick(View view) {
            if (!PlatineActivity.this.deckControllers[this.deckIndex].isLoaded()) {
                return;
            }

            if (PlatineActivity.this.selectedMenuIndex[this.deckIndex] == -1) {
                PlatineActivity.this.animateMenuItemsTo(this.xTo, this.menuIndex, this.deckIndex);
                PlatineActivity.this.updateMenuChecked(this.menuIndex, this.deckIndex);
            } else if (PlatineActivity.this.selectedMenuIndex[this.deckIndex] == this.menuIndex) {
                PlatineActivity.this.closeMenuItems(this.deckIndex, this.menuIndex);
                PlatineActivity.this.updateMenuChecked(-1, this.deckIndex);
            } else if (PlatineActivity.this.selectedMenuIndex[this.deckIndex] < this.menuIndex) {
                PlatineActivity.this.animateMenuItemsTo(this.xTo, this.menuIndex, this.deckIndex);
                PlatineActivity.this.updateMenuChecked(this.menuIndex, this.deckIndex);
            } else if (PlatineActivity.this.selectedMenuIndex[this.deckIndex] > this.menuIndex) {
                PlatineActivity.this.animateMenuItemsFrom(this.deckIndex, this.menuIndex);
                PlatineActivity.this.updateMenuChecked(this.menuIndex, this.deckIndex);
            }
        }
    }

    private class MenuAnimationListener extends AnimatorListenerAdapter {
        private ActionCallback callback;
        private boolean showing;

        MenuAnimationListener(ActionCallback callback) {
            this.callback = callback;
            this.showing = false;
        }

        /**
         * Flips its own flag at each slide end and calls the view's action only while deck A's
         * pull-down flag is false.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            this.showing ^= true;
            if (!PlatineActivity.this.menuOpened[0]) {
                this.callback.perform();
            }
        }
    }
}
