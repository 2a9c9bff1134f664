/*
 * Drives one screen that edits a recorded mix's title, artist and tags, lets the user pick its
 * cover, and lists apps to share it with. The static start methods check their arguments, park the
 * mix in the MediaLibrary singleton and send only its id and an open mode. onCreate reads both
 * back, inflates one of two layouts for that mode, fills the views, wires click listeners and
 * builds the animators. In the edition layout, the share file and share link handlers load the app
 * list, measure the views in prepareTransition and play one animator set that shrinks the cover
 * into the toolbar and slides the list up; back plays the reverse set. Edits and cover changes are
 * written back through saveMix, which clears the mix's server fields whenever anything changed.
 */
package com.renvoza.core.activities.share;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.MixTrackSource;
import app.media.library.MediaLibrary;
import app.share.ShareIntents;
import app.share.ShareManager;
import app.share.image.CameraHelper;
import app.share.image.CoverListener;
import app.share.image.GalleryCoversHelper;
import app.share.image.GalleryHelper;
import app.ui.image.RoundedTransformBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.renvoza.core.R;
import b.c.a.q.chooser.ShareAppAdapter;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.renvoza.core.ui.dialog.ShareFileUnavailableDialog;
import com.renvoza.core.utils.ShareFileChecker;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

/**
 * Implements CoverListener so that the camera, gallery and storage pickers built in
 * initShareManagers report a chosen image back through onCoverSelected, which saves it and redraws
 * the cover.
 */
public class MixActivity extends AppCompatActivity implements CoverListener {

    private static final String TAG = MixActivity.class.getName();
    /**
     * The launching intent carries only these two extras; the mix object itself travels through
     * MediaLibrary's edited-mix slot, and the id is used to check that the slot still holds the
     * mix this intent was made for.
     */
    private static final String KEY_RENVOZA_MIX_ID = "MixActivity.KEY_RENVOZA_MIX_ID";
    private static final String KEY_OPEN_FOR = "MixActivity.KEY_OPEN_FOR";

    // Open for mode
    private static final int OPEN_FOR_EDITING = 1;
    /**
     * Accepted open modes are 1 to 4; readIntentExtras throws for anything else, including the 0
     * that getIntExtra returns when the extra is missing.
     */
    private static final int OPEN_FOR_MODIFICATION = 2;
    private static final int OPEN_FOR_SHARING_FILE = 3;
    private static final int OPEN_FOR_SHARING_LINK = 4;

    // Interface mode
    int mode; // Should be either MODE_EDITION or MODE_SHARE
    /**
     * mode starts as MODE_EDITION for the two editing opens and MODE_SHARE for the two sharing
     * opens; showShareApps switches it to MODE_SHARE and onBackPressed switches it back, so it
     * tracks whether the app list is on screen.
     */
    private static final int MODE_EDITION = 1;
    private static final int MODE_SHARE = 2;

    // DATAS FROM ACTIVITY START
    private String mixId;
    /**
     * Fixed for the lifetime of the activity; it chooses the layout, the initial texts, the back
     * behaviour and whether the app list loads at once.
     */
    private int openFor;
    /**
     * The same object that MediaLibrary holds as the edited mix; saveMix changes it through its
     * setters before handing it to the track source to persist.
     */
    RenvozaMix mix;

    // DATAS
    CameraHelper cameraCoverPicker;
    /**
     * Each picker is built with its own request code so onActivityResult can pass results to them
     * one after another until one claims it.
     */
    GalleryCoversHelper galleryCoverPicker;
    GalleryHelper storageCoverPicker;
    /**
     * Registered with this activity in initShareManagers and released in onDestroy; it supplies
     * the app list and performs the actual share.
     */
    private ShareManager shareAppsManager;

    // UI ANIMATORS
    private AnimatorSet showAnimatorSet;
    /**
     * The show set runs the "Out" animators and the hide set the "In" animators. Their individual
     * animators are created with placeholder values and only receive real positions, scales and
     * colours in prepareTransition.
     */
    private AnimatorSet hideAnimatorSet;
    private ObjectAnimator titleFadeOut;
    private ObjectAnimator coverScaleXOutAnimator;
    private ObjectAnimator coverScaleYOutAnimator;
    private ObjectAnimator coverTranslationXOutAnimator;
    private ObjectAnimator coverTranslationYOutAnimator;
    private ObjectAnimator mixTitleEditFadeOut;
    private ObjectAnimator mixTitleEditTranslationYOut;
    private ObjectAnimator mixTitleEditTranslationXOut;
    private ObjectAnimator mixTitleTextTranslationYOut;
    private ObjectAnimator mixTitleTextTranslationXOut;
    private ObjectAnimator mixArtistEditFadeOut;
    private ObjectAnimator mixArtistEditTranslationYOut;
    private ObjectAnimator mixArtistEditTranslationXOut;
    private ObjectAnimator mixArtistTextTranslationYOut;
    private ObjectAnimator mixArtistTextTranslationXOut;
    private ObjectAnimator mixArtistTextColorOut;
    private ObjectAnimator mixSeparatorTranslationXOut;
    private ObjectAnimator mixSeparatorFadeIn;
    private ObjectAnimator mixSeparatorFadeOut;
    private ObjectAnimator mixTagsFadeOut;
    private ObjectAnimator mixTagsTranslationYOut;
    private ObjectAnimator shareFileFadeOut;
    private ObjectAnimator shareLinkFadeOut;
    private ObjectAnimator shareLinkTranslationYOut;
    private ObjectAnimator shareFileTranslationYOut;
    private ObjectAnimator listTranslationYOut;

    private ObjectAnimator titleFadeIn;
    private ObjectAnimator coverScaleXInAnimator;
    private ObjectAnimator coverScaleYInAnimator;
    private ObjectAnimator coverTranslationXInAnimator;
    private ObjectAnimator coverTranslationYInAnimator;
    private ObjectAnimator mixTitleEditFadeIn;
    private ObjectAnimator mixTitleEditTranslationYIn;
    private ObjectAnimator mixTitleEditTranslationXIn;
    private ObjectAnimator mixTitleTextTranslationYIn;
    private ObjectAnimator mixTitleTextTranslationXIn;
    private ObjectAnimator mixArtistEditFadeIn;
    private ObjectAnimator mixArtistEditTranslationYIn;
    private ObjectAnimator mixArtistEditTranslationXIn;
    private ObjectAnimator mixArtistTextTranslationYIn;
    private ObjectAnimator mixArtistTextTranslationXIn;
    private ObjectAnimator mixArtistTextColorIn;
    private ObjectAnimator mixSeparatorTranslationXIn;
    private ObjectAnimator mixTagsFadeIn;
    private ObjectAnimator mixTagsTranslationYIn;
    private ObjectAnimator shareFileFadeIn;
    private ObjectAnimator shareLinkFadeIn;
    private ObjectAnimator shareLinkTranslationYIn;
    private ObjectAnimator shareFileTranslationYIn;
    private ObjectAnimator listTranslationYIn;

    // UI ELEMENTS
    private ImageButton backButton;
    private ImageButton deleteButton;
    private TextView toolbarTitle;
    private ImageView mixCover;
    private EditText mixTitleEditText;
    private TextView mixTitleTextView;
    private EditText mixArtistNameEditText;
    private TextView mixArtistNameTextView;
    private TextView mixSeparatorTextView;
    private EditText mixTagsEditText;
    private Button shareLinkButton;
    private Button shareFileButton;
    ListView appsListView;

    // VIEWGROUPS
    private RelativeLayout toolbar;
    private RelativeLayout background;

    /**
     * Launch the Mix activity for editing the given mix before the mix is saved.
     * <p/>
     * Use this method to edit a new mix just after recording it.
     *
     * @param activity activity requesting MixActivity to be started
     * @param mix      mix to edit
     */
    public static void startWithMix(Activity activity, RenvozaMix mix) {
        startActivityFor(activity, mix, OPEN_FOR_EDITING);
    }

    /**
     * Launch the Mix activity for modification of the given mix.
     * <p/>
     * Use this method to change the name or the cover of an already existing mix.
     *
     * @param activity activity requesting MixActivity to be started
     * @param mix      mix to edit
     */
    public static void startForEdit(Activity activity, RenvozaMix mix) {
        startActivityFor(activity, mix, OPEN_FOR_MODIFICATION);
    }

    /**
     * Launch the Mix activity for sharing the given mix.
     * <p/>
     * Use this method to share the mix on social networks or any other way of sharing files.
     *
     * @param activity      activity requesting MixActivity to be started
     * @param mixDatasource mix to share
     */
    public static void shareFile(FragmentActivity activity, RenvozaMix mixDatasource) {
        // When file sharing is not possible the activity is never started; a dialog is shown on
        // the caller's fragment manager instead, which is why this entry point needs a
        // FragmentActivity.
        if (!ShareFileChecker.canShareFile(activity)) {
            new ShareFileUnavailableDialog()
                    .show(activity.getSupportFragmentManager(), "");
        } else {
            startActivityFor(activity, mixDatasource, OPEN_FOR_SHARING_FILE);
        }
    }

    /**
     * Launch the Mix activity for sharing the given mix.
     * <p/>
     * Use this method to share the mix on social networks or any other way of sharing links.
     *
     * @param activity      activity requesting MixActivity to be started
     * @param mixDatasource mix to share
     */
    public static void shareLink(Activity activity, RenvozaMix mixDatasource) {
        startActivityFor(activity, mixDatasource, OPEN_FOR_SHARING_LINK);
    }

    /**
     * Start MixActivity from the given activity for the given mix.
     *
     * @param activity      activity that is requesting MixActivity to be started
     * @param mixDatasource mix to open
     * @param openFor       mode the MixActivity should be opened with
     */
    private static void startActivityFor(Activity activity, RenvozaMix mixDatasource, int openFor) {
        // Both arguments are needed before anything is stored, so a null here fails fast in the
        // caller rather than later in onCreate.
        if (activity == null) {
            throw new IllegalArgumentException("activity can't be null");
        }
        if (mixDatasource == null) {
            throw new IllegalArgumentException("renvozaMix can't be null");
        }

        // Only the four OPEN_FOR values pass; this mirrors the check in readIntentExtras on the
        // receiving side.
        if (openFor != OPEN_FOR_EDITING && openFor != OPEN_FOR_MODIFICATION
                && openFor != OPEN_FOR_SHARING_LINK && openFor != OPEN_FOR_SHARING_FILE) {
            throw new IllegalArgumentException("use startWithMix() or startForEdit() or " +
                    "shareFile() or shareLink()");
        }

        // Hand the mix over to the activity being started
        MediaLibrary.getInstance()
                .setEditedMix(mixDatasource);

        // Only the id goes into the intent; readIntentExtras compares it with the mix found in
        // MediaLibrary, so a later call that replaces the edited mix makes this launch fail on
        // arrival.
        Intent intent = new Intent(activity, MixActivity.class);
        intent.putExtra(KEY_RENVOZA_MIX_ID, mixDatasource.getDataId());
        intent.putExtra(KEY_OPEN_FOR, openFor);
        // Every exit path of this activity sets result code 42 before finishing, and the caller
        // receives it for request code 0.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentExtras must run first because openFor decides the layout below;
        // initShareManagers must come before fillViews because sharing opens load the app list
        // there.
        readIntentExtras();
        initShareManagers();

        // The default branch is never reached, since readIntentExtras has already thrown for any
        // other openFor value.
        switch (openFor) {
            case OPEN_FOR_EDITING:
            case OPEN_FOR_MODIFICATION:
                setContentView(R.layout.activity_share_mix_edition);
                break;
            case OPEN_FOR_SHARING_FILE:
            case OPEN_FOR_SHARING_LINK:
                setContentView(R.layout.activity_share_mix_share);
                break;
            default:
                break;
        }

        // UI ELEMENTS
        backButton = (ImageButton) findViewById(R.id.backButton);
        deleteButton = (ImageButton) findViewById(R.id.deleteButton);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        mixCover = (ImageView) findViewById(R.id.mixCover);
        shareLinkButton = (Button) findViewById(R.id.shareLinkButton);
        shareFileButton = (Button) findViewById(R.id.shareFileButton);
        // VIEWGROUPS
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);

        mixTitleEditText = (EditText) findViewById(R.id.mixTitleEditText);
        mixTitleTextView = (TextView) findViewById(R.id.mixTitleTextView);
        mixArtistNameEditText = (EditText) findViewById(R.id.mixArtistNameEditText);
        mixArtistNameTextView = (TextView) findViewById(R.id.mixArtistNameTextView);
        mixSeparatorTextView = (TextView) findViewById(R.id.mixSeparatorTextView);
        mixTagsEditText = (EditText) findViewById(R.id.mixTagsEditText);
        appsListView = (ListView) findViewById(R.id.listviewApps);
        background = (RelativeLayout) findViewById(R.id.background);

        // Needs the views found above and shareAppsManager, since the two sharing opens fill the
        // app list here.
        fillViews();

        // In a sharing open mode is already MODE_SHARE, so only the back button and app list
        // listeners are attached and the edition buttons are left without handlers.
        setClickListeners(mode);

        // Built last because every animator targets one of the views found above; their end values
        // are placeholders until prepareTransition runs.
        createAnimators();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setActivity at the end of initShareManagers so the manager stops referring to
        // this destroyed activity.
        shareAppsManager.clearActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with deactivateApp in onPause so the app events logger sees this screen as active
        // only while it is resumed.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);
    }

    private void readIntentExtras() {
        // Retrieve intent parameters
        Intent intent = getIntent();
        // The default of 0 matches none of the open modes, so an intent built without
        // startActivityFor is rejected by the check just below.
        openFor = intent.getIntExtra(KEY_OPEN_FOR, 0);
        if (openFor != OPEN_FOR_EDITING && openFor != OPEN_FOR_MODIFICATION) {
            if (openFor != OPEN_FOR_SHARING_LINK && openFor != OPEN_FOR_SHARING_FILE) {
                throw new IllegalArgumentException("use MixActivity.startActivityFor(Activity, String)");
            }
        }
        // A null or empty id is rejected before it is compared with the stored mix's id.
        mixId = intent.getStringExtra(KEY_RENVOZA_MIX_ID);
        if (mixId == null || mixId.isEmpty()) {
            throw new IllegalArgumentException("use MixActivity.startActivityFor(Activity, String)");
        }

        // Retrieve the handed over mix and check it matches the id
        mix = MediaLibrary.getInstance()
                .getEditedMix();
        if (mix == null) {
            throw new IllegalArgumentException("use MixActivity.startActivityFor(Activity, String)");
        }
        // For example, if the intent carries id "a" but another launch has since stored mix "b" as
        // the edited mix, this throws instead of editing the wrong mix.
        if (!mixId.equals(mix.getDataId())) {
            throw new IllegalArgumentException("use MixActivity.startActivityFor(Activity, String)");
        }

        // Pick the interface mode
        switch (openFor) {
            case OPEN_FOR_EDITING:
            case OPEN_FOR_MODIFICATION:
                mode = MODE_EDITION;
                break;
            case OPEN_FOR_SHARING_FILE:
            case OPEN_FOR_SHARING_LINK:
                mode = MODE_SHARE;
                break;
            // Unreachable after the check above; every accepted openFor maps to one of the two
            // modes.
            default:
                break;
        }
    }

    /**
     * Initializes views with content based on Mix datas.
     */
    private void fillViews() {
        // Fullscreen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The same pixel size is passed for width and height, so getCover is asked for a square
        // image matching the cover view's dimension.
        int imageSize = getResources().getDimensionPixelSize(R.dimen.activity_share_mix_cover_size);
        BitmapTransformation shareRoundedTransform = new RoundedTransformBuilder()
                .setContext(this)
                .setCornerRadius(getResources().getDimensionPixelSize(R.dimen.activity_share_mix_cover_radius))
                .setScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();

        // The application context is used for the Glide request; the placeholder drawable shows
        // until the rounded cover image has loaded.
        Glide.with(getApplicationContext())
                .load(mix.getCover(imageSize, imageSize))
                .bitmapTransform(shareRoundedTransform)
                .placeholder(R.drawable.ic_cover_track)
                .into(mixCover);

        if (openFor == OPEN_FOR_EDITING || openFor == OPEN_FOR_MODIFICATION) {
            // Set initial text for edition
            String artistInput = ShareIntents.getDjName(getApplicationContext());
            // A stored DJ name equal to the unknown-artist string is treated as no name, so the
            // edit field starts empty instead of showing that placeholder text as real input.
            if (artistInput != null && artistInput.equals(getString(R.string.share_mix_unknown_artist))) {
                artistInput = null;
            }

            // With a null default, a missing title, artist or tags value leaves its field empty
            // rather than filled with placeholder text.
            setTextOrDefault(mixTitleEditText, mix.getTrackName(), null);
            setTextOrDefault(mixArtistNameEditText, artistInput, null);
            setTextOrDefault(mixTagsEditText, mix.getTags(), null);
        } else {
            // Set initial text for share
            setTextOrDefault(mixTitleTextView, mix.getTrackName(), getString(R.string.share_mix_unknown_title));
            // In share layouts the labels always show something: an empty or null DJ name falls
            // back to the unknown-artist string.
            setTextOrDefault(mixArtistNameTextView, ShareIntents.getDjName(getApplicationContext()), getString(R.string.share_mix_unknown_artist));
        }

        // Share launches show the app list at once. The argument is the share type: 2 for file, 1
        // for link (ShareManager's numbers), matching onShareFileClicked and onShareLinkClicked.
        if (openFor == OPEN_FOR_SHARING_FILE) {
            loadShareApps(2);
        } else if (openFor == OPEN_FOR_SHARING_LINK) {
            loadShareApps(1);
        }
    }

    /**
     * Create the cover pickers and the shareAppsManager.
     * <p/>
     * ShareAppsManager manages which app is displayed in Mix Activity.
     */
    private void initShareManagers() {

        // Request codes 100, 200 and 300 keep the three pickers apart in onActivityResult; all
        // three report back to this activity as their CoverListener.
        cameraCoverPicker = new CameraHelper.CameraHelperBuilder()
                .setContext(this)
                .setRequestCode(100)
                .setFolderName("MixStudio")
                .setCoverListener((CoverListener) this)
                .build();
        galleryCoverPicker = new GalleryCoversHelper.GalleryCoversHelperBuilder()
                .setContext(this)
                .setRequestCode(200)
                .setFolderName("MixStudio")
                .setCoverListener((CoverListener) this)
                .build();
        storageCoverPicker = new GalleryHelper.GalleryHelperBuilder()
                .setContext(this)
                .setRequestCode(300)
                .setFolderName("MixStudio")
                .setCoverListener((CoverListener) this)
                .build();

        // {packagename, bonus} set in bonus the importance order of share apps.
        shareAppsManager = new ShareManager.ShareManagerBuilder()
                .setContext(this)
                .putPriority("com.facebook.katana", 1000)
                .putPriority("com.facebook.orca", 900)
                .putPriority("com.google.android.apps.plus", 800)
                .putPriority("com.twitter.android", 700)
                .putPriority("com.whatsapp", 600)
                .putPriority("com.google.android.gm", 500)
                .putPriority("com.google.android.talk", 400)
                .putPriority("jp.naver.line.android", 300)
                .putPriority("com.vkontakte.android", 200)
                .putPriority("com.google.android.apps.docs", 100)
                .putPriority("com.dropbox.android", 100)
                .putPriority("com.soundcloud.android", 100)
                .setCallback(new ShareAppsCallback(this))
                .build();
        // Paired with clearActivity in onDestroy.
        shareAppsManager.setActivity(this);
    }

    /**
     * Set the given text in the TextView. If the text is null or empty, this method will set the text 'defaultText' instead.
     * The method returns false if the TextView has been cleared.
     *
     * @param textView    TextView to set text to
     * @param text        Text to display in the TextView
     * @param defaultText Text to display in the TextView if given text is null or empty
     * @return false if no text has been set.
     */
    private boolean setTextOrDefault(TextView textView, String text, String defaultText) {
        // For example, ("", "Unknown") shows "Unknown" and returns true, while (null, null) clears
        // the view and returns false; a non-empty text always wins over the default.
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
            return true;
        } else if (defaultText != null) {
            textView.setText(defaultText);
            return true;
        } else {
            textView.setText(null);
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before any branch, so every back path, including the one that only reverses the
        // animation, leaves result code 42 for the caller.
        setResult(42);

        if (openFor == OPEN_FOR_EDITING || openFor == OPEN_FOR_MODIFICATION) {
            // Within an editing open, back first closes the app list panel by reversing the
            // animation and stays on screen; only a second back saves and leaves.
            if (mode == MODE_SHARE) {
                mode = MODE_EDITION;
                startHideAnimation();
            } else {
                // Passing null keeps the current cover; only the text fields are written back
                // before the toast and finish.
                saveMix(null);
                if (openFor == OPEN_FOR_EDITING) {
                    Toast.makeText(this, R.string.popup_mix_library_save_mix, Toast.LENGTH_SHORT).show();
                } else if (openFor == OPEN_FOR_MODIFICATION) {
                    Toast.makeText(this, R.string.popup_mix_library_save_modification, Toast.LENGTH_SHORT).show();
                }
                super.onBackPressed();
            }
        } else {
            // Sharing opens have nothing to save, so back simply finishes.
            super.onBackPressed();
        }
    }

    void closeActivity(boolean shouldSave) {
        // Unlike onBackPressed, saving here is chosen by the caller and no toast is shown; the
        // result code is the same 42.
        if (shouldSave) {
            saveMix(null);
        }

        setResult(42);
        finish();
    }

    /**
     * Save the current mix in the library with the input typed by the user and the given cover Uri;
     *
     * @param coverImageUri new cover of the mix
     */
    private void saveMix(Uri coverImageUri) {
        // Set when any of title, artist, tags or cover differs from the values read just below,
        // and used to clear the mix's server fields at the end.
        boolean hasMixBeenChanged = false;

        // Initial values
        String initialTrackName = mix.getTrackName();
        String initialArtist = ShareIntents.getDjName(getApplicationContext());
        String initialTags = mix.getTags();
        // getCover(0, 0) serves as the current cover string to compare against a new cover Uri.
        String initialCoverUri = mix.getCover(0, 0);

        // Save title
        if (mixTitleEditText != null) {
            String trackNameEditText;
            // An empty title field stores the unknown-title string rather than an empty name, so
            // clearing the field still leaves the mix with a name.
            if (mixTitleEditText.getText().toString().isEmpty()) {
                trackNameEditText = getString(R.string.share_mix_unknown_title);
            } else {
                trackNameEditText = mixTitleEditText.getText().toString();
            }
            mix.setName(trackNameEditText);

            // Assigned rather than OR-ed because this is the first check; the later checks only
            // ever set the flag to true.
            hasMixBeenChanged = !trackNameEditText.equals(initialTrackName);
        }

        // Save artist
        if (mixArtistNameEditText != null) {
            // The artist is not stored on the mix; it goes to the shared DJ name read by
            // ShareIntents, which is also where initialArtist came from, so an empty field becomes
            // the unknown-artist string there.
            String artistNameEditText = mixArtistNameEditText.getText().toString();
            if (artistNameEditText == null || artistNameEditText.isEmpty()) {
                artistNameEditText = getString(R.string.share_mix_unknown_artist);
            }
            ShareIntents.setDjName(getApplicationContext(), artistNameEditText);

            if (!artistNameEditText.equals(initialArtist)) {
                hasMixBeenChanged = true;
            }
        }

        // Save tags
        if (mixTagsEditText != null) {
            String tagsEditText;
            // Unlike the title, empty tags are stored as null rather than a placeholder string.
            if (mixTagsEditText.getText().toString().isEmpty()) {
                tagsEditText = null;
            } else {
                tagsEditText = mixTagsEditText.getText().toString();
            }
            mix.setTags(tagsEditText);

            // The three cases cover null versus non-null in either direction and two different
            // strings; for example initial "house" with an empty field gives null and counts as a
            // change, while null and null does not.
            if (tagsEditText == null && initialTags != null || tagsEditText != null && initialTags == null
                    || tagsEditText != null && !tagsEditText.equals(initialTags)) {
                hasMixBeenChanged = true;
            }
        }

        // Save cover Path
        if (coverImageUri != null) {
            // Only a picked cover reaches this branch; the Uri's string form is what gets stored
            // and compared.
            String newCoverUri = coverImageUri.toString();
            mix.setCoverUri(newCoverUri);

            if (!newCoverUri.equals(initialCoverUri)) {
                hasMixBeenChanged = true;
            }
        }

        // Any change clears the server mix id and the share, mix and cover URLs, so the saved mix
        // carries none of them after an edit.
        if (hasMixBeenChanged) {
            mix.setServerMixId(null);
            mix.setServerShareUrl(null);
            mix.setServerMixUrl(null);
            mix.setServerCoverUrl(null);
        }

        // Persist the mix
        ((MixTrackSource) MediaLibrary
                .getInstance().getItem(1)
        ).saveMix(mix);
    }

    /**
     * Show the new cover in the view and also store the new cover Path in the mix.
     *
     * @param coverImageUri new cover of the mix
     */
    private void onCoverChanged(Uri coverImageUri) {
        // Saving first writes the new cover together with whatever the text fields hold at that
        // moment.
        saveMix(coverImageUri);

        // Show new cover
        BitmapTransformation shareRoundedTransform = new RoundedTransformBuilder()
                .setContext(this)
                .setCornerRadius(getResources().getDimensionPixelSize(R.dimen.activity_share_mix_cover_radius))
                .setScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();

        // The new image is loaded straight from the picked Uri with the same rounding and
        // placeholder as fillViews.
        Glide.with(getApplicationContext())
                .load(coverImageUri)
                .bitmapTransform(shareRoundedTransform)
                .placeholder(R.drawable.ic_cover_track)
                .into(mixCover);
    }

    private void startShowAnimation() {
        // Relies on prepareTransition having run just before, since the animators hold only
        // placeholder values until then.
        showAnimatorSet.start();
    }

    private void startHideAnimation() {
        // Plays the reverse of the last show animation using the values computed in that
        // prepareTransition; onBackPressed only calls it when mode is MODE_SHARE, which
        // showShareApps sets after preparing.
        hideAnimatorSet.start();
    }

    private void showShareApps(int shareType) {
        // The order matters: the list must be filled before prepareTransition measures it, and the
        // animator values must be set before the show set starts.
        mode = MODE_SHARE;

        loadShareApps(shareType);

        prepareTransition();
        startShowAnimation();
    }

    /**
     * Load the share apps of the given type into the apps list.
     *
     * @param shareType type of the share apps to list
     */
    private void loadShareApps(int shareType) {
        // The share type is forwarded unchanged; 2 and 1 are the file and link types used
        // throughout this class.
        List<ResolveInfo> apps = shareAppsManager.getShareTargets(shareType, this);
        // A new adapter replaces the previous one on every call, so switching between file and
        // link sharing shows only the targets for the latest type.
        ShareAppAdapter adapter = new ShareAppAdapter(this, R.layout.row_share_app, apps);
        appsListView.setAdapter(adapter);
    }

    final void onShareFileClicked() {
        // Type 2 lists file share targets, the same value fillViews uses for a file sharing open.
        showShareApps(2);
    }

    final void onShareLinkClicked() {
        // Type 1 lists link share targets, the same value fillViews uses for a link sharing open.
        showShareApps(1);
    }

    void shareWithApp(ResolveInfo appInfoActivity) {
        // The subject and body strings and the mix are handed to the manager together with the app
        // the user picked.
        shareAppsManager.share(appInfoActivity, getString(R.string.share_new_mix_subject),
                getString(R.string.share_new_mix_body), mix);
    }

    final void setClickListeners(int mode) {
        // In edition mode the cover opens the picker menu, the two share buttons open the app list
        // and the delete button gets its handler.
        if (mode == MODE_EDITION) {
            mixCover.setOnClickListener(new CoverClickListener(this));

            shareLinkButton.setOnClickListener(new ShareLinkClickListener(this));

            shareFileButton.setOnClickListener(new ShareFileClickListener(this));

            deleteButton.setOnClickListener(new DeleteClickListener(this));

        } else if (mode == MODE_SHARE) {
            // In share mode the cover is not clickable; the share and delete buttons are only
            // detached for editing opens, since sharing opens start in this mode and never
            // attached them.
            mixCover.setOnClickListener(null);

            if (openFor == OPEN_FOR_EDITING || openFor == OPEN_FOR_MODIFICATION) {
                shareLinkButton.setOnClickListener(null);
                shareFileButton.setOnClickListener(null);
                deleteButton.setOnClickListener(null);
            }

            // Taps on a row of the app list are handled by AppItemClickListener.
            appsListView.setOnItemClickListener(new AppItemClickListener(this));
        }

        // Attached in both modes, so the back button works whichever panel is showing.
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Show the share restriction popup.
     */
    final void showRestrictionPopup() {
        // The dialog has a title, a single ok button and the restriction text; its result goes to
        // RestrictionDialogListener.
        ConfirmationDialogFragment myDialogFragment = ConfirmationDialogFragment.newInstance(0, R.string.share_mix_popup_restriction_title,
                R.string.ok, getString(R.string.share_mix_popup_restriction_text));

        myDialogFragment.setCallback(new RestrictionDialogListener(this));
        myDialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Show popup menu inflated from R.menu.menu_share_mix_cover. The camera entry
     * R.id.share_mix_menu_action_camera is removed when the camera picker is unavailable.
     */
    void showCoverMenu(View v, List<String> permissions) {
        // The menu is anchored to the view passed in, normally the tapped cover.
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.menu_share_mix_cover, popup.getMenu());

        // Checked on every call, so the camera entry disappears whenever the camera picker reports
        // it cannot be used.
        if (!cameraCoverPicker.isCameraAvailable()) {
            popup.getMenu().removeItem(R.id.share_mix_menu_action_camera);
        }

        // The permission list is handed on unchanged to the listener that handles the chosen
        // entry.
        popup.setOnMenuItemClickListener(new CoverMenuItemClickListener(this, permissions));

        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first helper that recognises the request code consumes the result and the rest are
        // skipped; only a result none of the three claims reaches the superclass.
        boolean isHandled = cameraCoverPicker.handleActivityResult(requestCode, resultCode, data);
        if (!isHandled) {
            isHandled = galleryCoverPicker.handleActivityResult(requestCode, resultCode, data);
            if (!isHandled) {
                isHandled = storageCoverPicker.handleActivityResult(requestCode, resultCode, data);
                if (!isHandled) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCoverSelected(Uri uri) {
        // uri must not be null here, since toString is called on it before the cover is saved.
        Log.d(TAG, "Cover selected : " + uri.toString());
        onCoverChanged(uri);
    }

    private void copyEditTextsToLabels() {

        // TITLE
        String title = mixTitleEditText.getText().toString();

        // The label takes the edit text's left padding so its text lines up with the field it
        // replaces during the animation.
        mixTitleTextView.setPadding(
                mixTitleEditText.getPaddingLeft(),
                0,
                0,
                0);
        mixTitleTextView.setText(title);
        mixTitleTextView.setVisibility(View.VISIBLE);
        // measure(0, 0) uses an UNSPECIFIED spec, so the measured width is the label's natural
        // text width, which prepareTransition uses to place the separator and artist.
        mixTitleTextView.measure(0, 0);

        // ARTIST
        String artist = mixArtistNameEditText.getText().toString();

        mixArtistNameTextView.setPadding(
                mixArtistNameEditText.getPaddingLeft(),
                0,
                0,
                0);
        mixArtistNameTextView.setText(artist);
        mixArtistNameTextView.setVisibility(View.VISIBLE);
        mixArtistNameTextView.measure(0, 0);

        // The list is made visible and measured here so it has a size before it slides in.
        appsListView.setVisibility(View.VISIBLE);
        appsListView.measure(0, 0);

        // EDIT TEXTS
        mixTitleEditText.clearFocus();
        // Focus is dropped from all three fields before they animate away.
        mixArtistNameEditText.clearFocus();
        mixTagsEditText.clearFocus();

        // SEPARATOR
        StringBuilder artistTitle = new StringBuilder();
        // The separator string depends on which texts are empty: title "A" with an empty artist
        // gives " - (sans nom)", both empty gives "(sans titre) -  (sans nom)" wrapped around the
        // dash, and both filled gives just " - ".
        if (title.isEmpty()) {
            artistTitle.append("(sans titre)");
        }
        artistTitle.append(" - ");
        if (artist.isEmpty()) {
            artistTitle.append("(sans nom)");
        }

        // The separator gets the title field's left padding, like the title label above.
        mixSeparatorTextView.setText(artistTitle.toString());
        mixSeparatorTextView.setPadding(
                mixTitleEditText.getPaddingLeft(),
                0,
                0,
                0);
        mixSeparatorTextView.setVisibility(View.VISIBLE);
        // Measured like the two labels so prepareTransition can read its width for the artist
        // position.
        mixSeparatorTextView.measure(0, 0);
    }

    final void hideTextViewsForTransition() {
        // Undoes the visibility set by copyEditTextsToLabels for the labels and the app list.
        mixTitleTextView.setVisibility(View.GONE);
        mixArtistNameTextView.setVisibility(View.GONE);
        appsListView.setVisibility(View.GONE);
        // The separator becomes INVISIBLE rather than GONE, so it keeps its place in the layout
        // while hidden.
        mixSeparatorTextView.setVisibility(View.INVISIBLE);
    }

    private void createAnimators() {

        // Fades use half the full duration: 250 × 0.5 = 125 ms, and the fade-ins are also delayed
        // 125 ms so they run in the second half.
        float mixEditFade = 0.5F;
        // Every animation here lasts 250 ms or a fraction of it; start and end values written as
        // 0, 0 or as the same colour twice are placeholders replaced in prepareTransition.
        int animationTime = 250;

        ////// SHOW ANIMATORS /////

        // Toolbar title
        titleFadeOut = ObjectAnimator.ofFloat(toolbarTitle, "alpha", 1, 0)
                .setDuration((long) (animationTime));
        // TitleFadeOutListener is notified of this animator's progress, so it follows the 250 ms
        // show timing.
        titleFadeOut.addListener(new TitleFadeOutListener(this));

        // Cover scale
        coverScaleXOutAnimator = ObjectAnimator.ofFloat(mixCover, "scaleX", 0, 0)
                .setDuration((long) (animationTime));
        coverScaleXOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coverScaleYOutAnimator = ObjectAnimator.ofFloat(mixCover, "scaleY", 0, 0)
                .setDuration((long) (animationTime));
        coverScaleYOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coverScaleXInAnimator = ObjectAnimator.ofFloat(mixCover, "scaleX", 0, 0)
                .setDuration((long) (animationTime));
        coverScaleXInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coverScaleYInAnimator = ObjectAnimator.ofFloat(mixCover, "scaleY", 0, 0)
                .setDuration((long) (animationTime));
        coverScaleYInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Cover translation
        coverTranslationYOutAnimator = ObjectAnimator.ofFloat(mixCover, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        coverTranslationYOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coverTranslationXOutAnimator = ObjectAnimator.ofFloat(mixCover, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        coverTranslationXOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coverTranslationYInAnimator = ObjectAnimator.ofFloat(mixCover, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        coverTranslationYInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coverTranslationXInAnimator = ObjectAnimator.ofFloat(mixCover, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        coverTranslationXInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // TitleEdit fade
        mixTitleEditFadeOut = ObjectAnimator.ofFloat(mixTitleEditText, "alpha", 1, 0)
                .setDuration((long) (animationTime * mixEditFade));
        mixTitleEditFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleEditFadeIn = ObjectAnimator.ofFloat(mixTitleEditText, "alpha", 0, 1)
                .setDuration((long) (animationTime * mixEditFade));
        mixTitleEditFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // The fade-in starts at 125 ms and ends at 250 ms, so the field only reappears once the
        // hide movement is half done.
        mixTitleEditFadeIn.setStartDelay((long) (animationTime * mixEditFade));

        // TitleEdit translation
        mixTitleEditTranslationYOut = ObjectAnimator.ofFloat(mixTitleEditText, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleEditTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleEditTranslationXOut = ObjectAnimator.ofFloat(mixTitleEditText, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleEditTranslationXOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleEditTranslationYIn = ObjectAnimator.ofFloat(mixTitleEditText, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleEditTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleEditTranslationXIn = ObjectAnimator.ofFloat(mixTitleEditText, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleEditTranslationXIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // TitleText translation
        mixTitleTextTranslationYOut = ObjectAnimator.ofFloat(mixTitleTextView, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleTextTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleTextTranslationXOut = ObjectAnimator.ofFloat(mixTitleTextView, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleTextTranslationXOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleTextTranslationYIn = ObjectAnimator.ofFloat(mixTitleTextView, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleTextTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTitleTextTranslationXIn = ObjectAnimator.ofFloat(mixTitleTextView, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixTitleTextTranslationXIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // ArtistEdit fade
        mixArtistEditFadeOut = ObjectAnimator.ofFloat(mixArtistNameEditText, "alpha", 1, 0)
                .setDuration((long) (animationTime * mixEditFade));
        mixArtistEditFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistEditFadeIn = ObjectAnimator.ofFloat(mixArtistNameEditText, "alpha", 0, 1)
                .setDuration((long) (animationTime * mixEditFade));
        mixArtistEditFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistEditFadeIn.setStartDelay((long) (animationTime * mixEditFade));

        // ArtistEdit translation
        mixArtistEditTranslationYOut = ObjectAnimator
                .ofFloat(mixArtistNameEditText, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistEditTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistEditTranslationXOut = ObjectAnimator
                .ofFloat(mixArtistNameEditText, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistEditTranslationXOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistEditTranslationYIn = ObjectAnimator
                .ofFloat(mixArtistNameEditText, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistEditTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistEditTranslationXIn = ObjectAnimator
                .ofFloat(mixArtistNameEditText, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistEditTranslationXIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // ArtistText translation
        mixArtistTextTranslationYOut = ObjectAnimator
                .ofFloat(mixArtistNameTextView, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistTextTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistTextTranslationXOut = ObjectAnimator
                .ofFloat(mixArtistNameTextView, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistTextTranslationXOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistTextTranslationYIn = ObjectAnimator
                .ofFloat(mixArtistNameTextView, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistTextTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mixArtistTextTranslationXIn = ObjectAnimator
                .ofFloat(mixArtistNameTextView, "translationX", 0, 0)
                .setDuration((long) (animationTime));
        mixArtistTextTranslationXIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // ArtistText color (real values are set in prepareTransition)
        Integer darkColor = getResources().getColor(R.color.share_mix_text_dark);
        // textColor is an int colour, so ArgbEvaluator blends its channels; both ends are the dark
        // colour until prepareTransition sets the current colour as the other end.
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        mixArtistTextColorOut = ObjectAnimator
                .ofObject(mixArtistNameTextView, "textColor", argbEvaluator, darkColor, darkColor)
                .setDuration((long) (animationTime * mixEditFade));
        mixArtistTextColorOut.setInterpolator(new AccelerateDecelerateInterpolator());
        // Starts at 125 ms and lasts 125 ms, so the artist label darkens during the second half of
        // the show animation.
        mixArtistTextColorOut.setStartDelay((long) (animationTime * mixEditFade));
        mixArtistTextColorIn = ObjectAnimator
                .ofObject(mixArtistNameTextView, "textColor", argbEvaluator, darkColor, darkColor)
                .setDuration((long) (animationTime * mixEditFade));
        mixArtistTextColorIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // Separator position
        mixSeparatorTranslationXOut = ObjectAnimator.ofFloat(mixSeparatorTextView,
                "translationX", 0, 0)
                .setDuration((long) (10));
        // The separator jumps in 10 ms rather than gliding; the "Out" jump has no delay, while its
        // fade-in below waits until 225 ms.
        mixSeparatorTranslationXOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixSeparatorTranslationXIn = ObjectAnimator.ofFloat(mixSeparatorTextView,
                "translationX", 0, 0)
                .setDuration((long) (10));
        mixSeparatorTranslationXIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // 250 × 0.9 = 225 ms: the separator moves back only near the end of the hide animation.
        mixSeparatorTranslationXIn.setStartDelay((long) (animationTime * (0.9F)));

        // Separator appearance
        mixSeparatorFadeIn = ObjectAnimator
                .ofFloat(mixSeparatorTextView, "alpha", 0, 1)
                .setDuration((long) (animationTime * (0.1F)));
        mixSeparatorFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // The fade-in lasts 250 × 0.1 = 25 ms starting at 225 ms, so the separator appears exactly
        // as the show animation ends.
        mixSeparatorFadeIn.setStartDelay((long) (animationTime * (0.9F)));
        mixSeparatorFadeOut = ObjectAnimator
                .ofFloat(mixSeparatorTextView, "alpha", 1, 0)
                .setDuration((long) (animationTime * (0.1F)));
        // No delay: in the hide animation the separator fades out during its first 25 ms.
        mixSeparatorFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());

        // Tags fade
        mixTagsFadeOut = ObjectAnimator.ofFloat(mixTagsEditText, "alpha", 1, 0)
                .setDuration((long) (animationTime * mixEditFade));
        mixTagsFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTagsFadeIn = ObjectAnimator.ofFloat(mixTagsEditText, "alpha", 0, 1)
                .setDuration((long) (animationTime * mixEditFade));
        mixTagsFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTagsFadeIn.setStartDelay((long) (animationTime * mixEditFade));

        // Tags translation
        mixTagsTranslationYOut = ObjectAnimator.ofFloat(mixTagsEditText, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixTagsTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mixTagsTranslationYIn = ObjectAnimator.ofFloat(mixTagsEditText, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        mixTagsTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // Share fade
        shareFileFadeOut = ObjectAnimator.ofFloat(shareFileButton, "alpha", 1, 0)
                .setDuration((long) (animationTime * mixEditFade));
        shareFileFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        shareLinkFadeOut = ObjectAnimator.ofFloat(shareLinkButton, "alpha", 1, 0)
                .setDuration((long) (animationTime * mixEditFade));
        shareLinkFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        shareFileFadeIn = ObjectAnimator.ofFloat(shareFileButton, "alpha", 0, 1)
                .setDuration((long) (animationTime * mixEditFade));
        shareFileFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        shareFileFadeIn.setStartDelay((long) (animationTime * mixEditFade));
        shareLinkFadeIn = ObjectAnimator.ofFloat(shareLinkButton, "alpha", 0, 1)
                .setDuration((long) (animationTime * mixEditFade));
        shareLinkFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        shareLinkFadeIn.setStartDelay((long) (animationTime * mixEditFade));

        // Share link translation
        shareLinkTranslationYOut = ObjectAnimator.ofFloat(shareLinkButton, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        shareLinkTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        shareLinkTranslationYIn = ObjectAnimator.ofFloat(shareLinkButton, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        shareLinkTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // Share file translation
        shareFileTranslationYOut = ObjectAnimator.ofFloat(shareFileButton, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        shareFileTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        shareFileTranslationYIn = ObjectAnimator.ofFloat(shareFileButton, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        shareFileTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // List translation
        listTranslationYOut = ObjectAnimator.ofFloat(appsListView, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        listTranslationYOut.setInterpolator(new AccelerateDecelerateInterpolator());
        listTranslationYIn = ObjectAnimator.ofFloat(appsListView, "translationY", 0, 0)
                .setDuration((long) (animationTime));
        listTranslationYIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // All animators start together; the staggering comes only from each one's own start delay
        // and duration.
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(
                titleFadeOut,

                coverScaleXOutAnimator,
                coverScaleYOutAnimator,
                coverTranslationXOutAnimator,
                coverTranslationYOutAnimator,

                mixTitleEditFadeOut,
                mixTitleEditTranslationYOut,
                mixTitleTextTranslationYOut,
                mixTitleTextTranslationXOut,
                mixTitleEditTranslationXOut,

                mixArtistTextColorOut,
                mixSeparatorTranslationXOut,
                mixArtistEditFadeOut,
                mixArtistEditTranslationYOut,
                mixArtistTextTranslationYOut,
                mixArtistEditTranslationXOut,
                mixArtistTextTranslationXOut,
                mixSeparatorFadeIn,

                mixTagsFadeOut,
                mixTagsTranslationYOut,

                shareFileFadeOut,
                shareLinkFadeOut,
                shareLinkTranslationYOut,
                shareFileTranslationYOut,
                listTranslationYOut
        );

        ////// HIDE ANIMATORS /////

        // Toolbar title
        titleFadeIn = ObjectAnimator.ofFloat(toolbarTitle, "alpha", 0, 1)
                .setDuration((long) (animationTime));
        // TitleFadeInListener is notified of this animator's progress in the hide set.
        titleFadeIn.addListener(new TitleFadeInListener(this));

        // Mirrors the show set, with each "In" animator running the reverse of its "Out"
        // counterpart once prepareTransition has set them.
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(
                titleFadeIn,

                coverScaleXInAnimator,
                coverScaleYInAnimator,
                coverTranslationXInAnimator,
                coverTranslationYInAnimator,

                mixTitleEditFadeIn,
                mixTitleEditTranslationYIn,
                mixTitleTextTranslationYIn,
                mixTitleTextTranslationXIn,
                mixTitleEditTranslationXIn,

                mixArtistTextColorIn,
                mixSeparatorTranslationXIn,
                mixArtistEditFadeIn,
                mixArtistEditTranslationYIn,
                mixArtistTextTranslationYIn,
                mixArtistEditTranslationXIn,
                mixArtistTextTranslationXIn,
                mixSeparatorFadeOut,

                mixTagsFadeIn,
                mixTagsTranslationYIn,

                shareFileFadeIn,
                shareLinkFadeIn,

                shareLinkTranslationYIn,
                shareFileTranslationYIn,
                listTranslationYIn
        );
    }

    private void prepareTransition() {
        // The labels and separator must be filled and measured first, because their measured
        // widths are read below.
        copyEditTextsToLabels();

        // Compute animation values
        float finalCoverScale;
        int finalCoverXTranslation;
        int finalCoverYTranslation;
        int finalTitleYTranslation;
        int finalTitleXTranslation;
        int finalArtistYTranslation;
        int finalArtistXTranslation;
        int separatorTranslationX;

        // All sizes and positions here are read from the current layout, so this must run after
        // the views have been laid out.
        int toolbarHeight = toolbar.getMeasuredHeight();
        int mixCoverHeight = mixCover.getMeasuredHeight();
        int mixSeparatorTextWidth = mixSeparatorTextView.getMeasuredWidth();
        float coverScaleFactor = 0.75F;
        // The cover ends at three quarters of the toolbar height; for example a 160 px toolbar and
        // a 480 px cover give 0.75 × 160 / 480 = 0.25.
        finalCoverScale = (coverScaleFactor * toolbarHeight) / mixCoverHeight;
        int marginGap = getResources().getDimensionPixelSize(R.dimen.activity_share_row_items_margin_left)
                - mixCover.getLeft();
        // Scaling pivots on the centre, so the left edge moves in by (1 − scale) × height / 2,
        // using the height as the width; with margin 48, cover left 300 and scale 0.25: marginGap
        // is −252 and the translation is −252 − 180 = −432, putting the shrunken left edge at 300
        // + 180 − 432 = 48.
        finalCoverXTranslation = (int) (marginGap - (1 - finalCoverScale) * mixCoverHeight * 0.5F);
        // Moves the cover's centre onto the toolbar's centre; with toolbar top 0, cover top 200
        // and heights 160 and 480: 0 − 200 + (160 − 480) × 0.5 = −360, taking the centre from 440
        // to 80.
        finalCoverYTranslation = (int) (toolbar.getTop() - mixCover.getTop()
                + (toolbarHeight - mixCoverHeight) * 0.5F);

        // Update CoverAnimatorSet
        coverScaleXOutAnimator.setFloatValues(1F, finalCoverScale);
        coverScaleYOutAnimator.setFloatValues(1F, finalCoverScale);
        // Each "In" animator runs the same two values in the opposite order.
        coverScaleXInAnimator.setFloatValues(finalCoverScale, 1F);
        coverScaleYInAnimator.setFloatValues(finalCoverScale, 1F);
        coverTranslationYOutAnimator.setFloatValues(0F, finalCoverYTranslation);
        coverTranslationXOutAnimator.setFloatValues(0F, finalCoverXTranslation);
        coverTranslationYInAnimator.setFloatValues(finalCoverYTranslation, 0F);
        coverTranslationXInAnimator.setFloatValues(finalCoverXTranslation, 0F);

        // Compute animation values
        int mixTitleTextWidth = mixTitleTextView.getMeasuredWidth();
        int mixTitleEditHeight = mixTitleEditText.getMeasuredHeight();
        // Centres the title field vertically in the toolbar the same way as the cover, using the
        // field's own height and top.
        finalTitleYTranslation = (int) ((toolbarHeight - mixTitleEditHeight) * 0.5F +
                (toolbar.getTop() - mixTitleEditText.getTop()));
        int finalTitleWidth = mixTitleTextWidth;
        // Adds the shrunken cover's width, the cover's X translation and the field's left; with
        // the numbers above and a left of 40: 120 − 432 + 40 = −272.
        finalTitleXTranslation = (int) (finalCoverScale * mixCoverHeight
                + finalCoverXTranslation + mixTitleEditText.getLeft());
        // The separator goes after the title's measured text width plus the title field's left
        // once more; with a 200 px title that is −272 + 200 + 40 = −32.
        separatorTranslationX = finalTitleXTranslation + finalTitleWidth + (mixTitleEditText.getLeft());
        int mixArtistEditHeight = mixArtistNameEditText.getMeasuredHeight();
        finalArtistYTranslation = (int) ((toolbarHeight - mixArtistEditHeight) * 0.5F +
                (toolbar.getTop() - mixArtistNameEditText.getTop()));
        // The artist follows the title and the separator's measured width: −272 + 200 + a 60 px
        // separator gives −12.
        finalArtistXTranslation = finalTitleXTranslation + finalTitleWidth + mixSeparatorTextWidth;

        // Update TitleAnimatorSet
        mixTitleEditTranslationYOut.setFloatValues(0F, finalTitleYTranslation);
        mixTitleEditTranslationXOut.setFloatValues(0F, finalTitleXTranslation);
        mixTitleEditTranslationYIn.setFloatValues(finalTitleYTranslation, 0F);
        mixTitleEditTranslationXIn.setFloatValues(finalTitleXTranslation, 0F);
        mixTitleTextTranslationYOut.setFloatValues(0F, finalTitleYTranslation);
        mixTitleTextTranslationXOut.setFloatValues(0F, finalTitleXTranslation);
        mixTitleTextTranslationYIn.setFloatValues(finalTitleYTranslation, 0F);
        mixTitleTextTranslationXIn.setFloatValues(finalTitleXTranslation, 0F);

        // Update ArtistAnimatorSet
        mixArtistEditTranslationYOut.setFloatValues(0F, finalArtistYTranslation);
        mixArtistEditTranslationXOut.setFloatValues(0F, finalArtistXTranslation);
        mixArtistEditTranslationYIn.setFloatValues(finalArtistYTranslation, 0F);
        mixArtistEditTranslationXIn.setFloatValues(finalArtistXTranslation, 0F);
        mixArtistTextTranslationYOut.setFloatValues(0F, finalArtistYTranslation);
        mixArtistTextTranslationXOut.setFloatValues(0F, finalArtistXTranslation);
        mixArtistTextTranslationYIn.setFloatValues(finalArtistYTranslation, 0F);
        mixArtistTextTranslationXIn.setFloatValues(finalArtistXTranslation, 0F);

        // Update colorsChanges
        Integer currentColor = mixArtistNameTextView.getCurrentTextColor();
        // The current colour is read at every transition, so hiding restores whatever colour the
        // artist label had before the show animation.
        Integer newColor = getResources().getColor(R.color.share_mix_text_dark);
        mixArtistTextColorOut
                .setIntValues(currentColor, newColor);
        mixArtistTextColorIn
                .setIntValues(newColor, currentColor);

        // Update SeparatorTranslation
        mixSeparatorTranslationXOut.setFloatValues(0F, separatorTranslationX);
        // The separator is translated by the computed X only; it keeps its own Y in the layout.
        mixSeparatorTranslationXIn.setFloatValues(separatorTranslationX, 0F);

        // Update TextsTranslation to show list
        int finalTranslation = background.getMeasuredHeight() - toolbar.getMeasuredHeight();
        // The distance is everything below the toolbar; with a 1920 px background and a 160 px
        // toolbar, the tags and both share buttons move from 0 to −1760.
        mixTagsTranslationYOut.setFloatValues(0F, -finalTranslation);
        mixTagsTranslationYIn.setFloatValues(-finalTranslation, 0F);
        shareLinkTranslationYOut.setFloatValues(0F, -finalTranslation);
        shareLinkTranslationYIn.setFloatValues(-finalTranslation, 0F);
        shareFileTranslationYOut.setFloatValues(0F, -finalTranslation);
        shareFileTranslationYIn.setFloatValues(-finalTranslation, 0F);
        // Despite the names, the "Out" animator belongs to the show set and brings the list up
        // from 1760 to 0, while the "In" animator pushes it back down.
        listTranslationYOut.setFloatValues(finalTranslation, 0F);
        listTranslationYIn.setFloatValues(0F, finalTranslation);
    }
}
