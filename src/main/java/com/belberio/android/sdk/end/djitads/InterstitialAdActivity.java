/*
 * Shows a full-screen interstitial ad for the placement id passed in the launching intent's
 * extras. onCreate binds the presenter to this activity, takes the ad from AdManager, locks the
 * orientation, sets up back-key handling and then calls showAd. showAd asks the presenter for
 * content that matches the orientation and puts an image or video view, with the presenter as its
 * listener, into the root FrameLayout. Each failure goes through showError, which turns on the
 * back button and reports a code to the presenter; closeAd and onDestroy clear the presenter's
 * view.
 */
package com.belberio.android.sdk.end.djitads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class InterstitialAdActivity extends Activity implements AdContract.View {

    /*
        Attributs
     */
    private final AdContract.Presenter presenter = PresenterFactory.create();
    private RotationHelper rotationHelper;
    private InterstitialAd ad;
    private int orientation;
    /**
     * Starts false, and only showError sets it, so the back button does nothing while an ad is
     * displayed and works only after an error.
     */
    private boolean backPressAllowed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.setView(this);

        // GET THE BUNDLE ARGUMENTS AND CHECK IF ALL COMPONENT IS INITIALIZE
        Bundle args = getIntent().getExtras();
        // Missing extras and extras without the placement id key both throw here, before any
        // layout is set.
        if (args == null || !args.containsKey("InterstitialAdActivity.Extra.EXTRA_INTERSTITIAL_PLACEMENT_ID")) {
            throw new IllegalStateException("Missing args. You should use the startForAd() function");
        }

        String placementId = args.getString("InterstitialAdActivity.Extra.EXTRA_INTERSTITIAL_PLACEMENT_ID");
        Checks.checkNotNull(placementId, "Can't get the InterstitialAd placement id: null");
        ad = AdManager.getInstance().getAd(placementId);
        Checks.checkNotNull(ad, "Can't get the InterstitialAd object with the placement id: " + placementId);

        // INITIALIZE THE ACTIVITY
        setContentView(R.layout.activity_interstitial_ad);

        // DETERMINE THE ORIENTATION
        if (args.containsKey("InterstitialAdActivity.Extra.EXTRA_INTERSTITIAL_ORIENTATION")) {
            // The stored value is passed later to presenter.getContent even when it matches
            // neither landscape nor portrait; in that case the requested orientation is left
            // unchanged.
            orientation = args.getInt("InterstitialAdActivity.Extra.EXTRA_INTERSTITIAL_ORIENTATION");
            applyOrientation(orientation);
        } else {
            // Without an orientation extra, the current configuration's orientation is locked in
            // and kept for the content lookup.
            orientation = applyCurrentOrientation();
        }

        // REGISTER THE BACK CALLBACK
        setupBackKeyHandling();

        // LOAD THE AD
        if (ad == null) {
            showError("AD_ERROR_FILL_NOT_VALID", 0);
        } else {
            showAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter's link to this activity and the rotation helper; the listener in
        // setupBackKeyHandling checks the helper for null because of this.
        presenter.setView(null);
        rotationHelper = null;

        super.onDestroy();
    }

    @Override
    public void closeAd() {
        // Unbinds the presenter before finishing, so the view is cleared even before onDestroy
        // runs.
        presenter.setView(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (backPressAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The helper is restarted only if it exists, which is only on devices without a back key,
        // and only while its sensor is active; the fullscreen flag is then set again.
        if (rotationHelper != null && rotationHelper.isSensorActive()) {
            rotationHelper.start();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showAd() {
        AdContent content;

        // A null result means the ad has no content for this orientation and ends in an error
        // instead of a view.
        content = presenter.getContent(ad, orientation);
        if (content == null) {
            showError("AD_ERROR_DISPLAY_CANNOT_FIND_ORIENTATION_CONTENT", 0);
        } else {
            Image imageAd;
            MediaPlayable media = null;
            String contentType = content.getType();

            // Only a non-null url with type "image" or "video", in any letter case, passes. For
            // example, "VIDEO" is shown as a video, while "gif" or a null type reports
            // AD_ERROR_FILL_NOT_VALID.
            if (contentType == null || content.getUrl() == null
                    || !("image".equalsIgnoreCase(contentType)
                    || "video".equalsIgnoreCase(contentType))) {
                showError("AD_ERROR_FILL_NOT_VALID", 0);
            } else {
                // The bitmap is loaded by ad id and url for both content types; the video view
                // also receives it through setImage.
                imageAd = ImageLoader.from(this).load(ad.getId(), content.getUrl());

                // Media is optional; when it is absent, both views get null for the media url and
                // the cover url.
                if (content.getMedia() != null) {
                    media = content.getMedia();
                }


                if ("image".equalsIgnoreCase(contentType)) {
                    ImageAdView imageAdView = new ImageAdView(this);

                    imageAdView.setContent(
                            content.getDelay(),
                            content.getDuration(),
                            content.getTitle(),
                            media == null ? null : media.getUrl(),
                            media == null ? null : media.getCoverUrl(),
                            content.getSize(),
                            content.getExtra()
                    );
                    // The presenter must implement ImageAdView.Listener (and VideoAdView.Listener
                    // below), or these casts throw ClassCastException.
                    imageAdView.setListener((ImageAdView.Listener) presenter);
                    imageAdView.setImage(imageAd.getBitmap());
                    imageAdView.setVisibility(View.VISIBLE);

                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_interstitial_ad_root);
                    // Clearing the root first leaves exactly one ad view in it if showAd runs
                    // again.
                    frameLayout.removeAllViews();
                    frameLayout.addView(imageAdView);

                } else if ("video".equalsIgnoreCase(contentType)) {
                    VideoAdView videoAdView = new VideoAdView(this);

                    videoAdView.setContent(
                            content.getDelay(),
                            content.getDuration(),
                            content.getTitle(),
                            media == null ? null : media.getUrl(),
                            media == null ? null : media.getCoverUrl(),
                            content.getSize(),
                            content.getExtra()
                    );
                    videoAdView.setListener((VideoAdView.Listener) presenter);
                    videoAdView.setImage(imageAd.getBitmap());
                    videoAdView.setVisibility(View.VISIBLE);

                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_interstitial_ad_root);
                    frameLayout.removeAllViews();
                    frameLayout.addView(videoAdView);
                }
            }
        }
    }

    private int applyCurrentOrientation() {
        int orientation;

        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Sensor landscape lets the device turn the screen 180 degrees but never switch to
            // portrait; portrait below works the same way.
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        return orientation;
    }

    /**
     * Returns its argument unchanged and applies the same mapping as applyCurrentOrientation.
     */
    private int applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        return orientation;
    }

    private void setupBackKeyHandling() {
        if (!KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
            // Only on devices without a physical back key: the helper is started
            // again each time its listener reports true.
            rotationHelper = new RotationHelper(this, 3, 2, new RotationHelper.Listener() {
                @Override
                public void onOrientationChanged(boolean reverse) {
                    // The null check covers callbacks that arrive after onDestroy has cleared the
                    // field.
                    if (reverse && rotationHelper != null) {
                        rotationHelper.start();
                    }
                }
            });
            if (rotationHelper.isSensorActive()) {
                rotationHelper.start();
            }
        }

        // Fullscreen is set on every device, whether or not a rotation helper was created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showError(String errorCode, int statusCode) {
        // The back button is turned on before the error is reported, so the user can still leave
        // the activity whatever the presenter does; every caller in this class passes 0 as the
        // status code.
        backPressAllowed = true;
        presenter.onError(errorCode, statusCode);
    }
}
