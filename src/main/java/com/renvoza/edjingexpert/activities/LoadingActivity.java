/*
 * Splash screen built on a base loading activity, which calls back into it through the overridden
 * hooks. onCreate fades out the launcher logo, swaps in a second logo and starts a content manager
 * whose change reports trigger delayed refreshes. When the base class reports that initialization
 * is finished, the activity either opens PlatineActivity once at least 2.5 seconds have passed
 * since startTime, or, if the tutorial has not been played yet, cross-fades to a tutorial choice
 * screen whose buttons open it instead. It also maps stored shared preferences onto a
 * SoundSystemConfig and back, and overlays a MissingPermissionView while permissions are missing.
 */
package com.renvoza.edjingexpert.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.flags2.FeatureFlags;
import app.ui.loading.LoadingActivity2;
import app.permission.MissingPermissionView;
import app.settings.SoundSystemConfig;

import com.belberio.android.sdk.dynamictuto.library.TutorialView;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.content.ContentManager;

public class LoadingActivity extends LoadingActivity2
{
	private ImageView logoImage;
	private Animator.AnimatorListener logoAnimationListener;

	private ObjectAnimator tutorialAnimator;
	/**
	 * Shared by the content refresh and the delayed launch, so onDestroy can cancel both with one
	 * removeCallbacksAndMessages call.
	 */
	private Handler handler = new Handler();

	private ContentManager contentManager;

	/**
	 * Null while no permission overlay is shown; the null check doubles as the "already added"
	 * flag.
	 */
	private MissingPermissionView loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		logoImage = (ImageView)findViewById(R.id.splash_logo_renvoza);
		logoImage.setImageResource( R.drawable.mwm_launcher );

		logoAnimationListener = createLogoAnimationListener();

		// The logo stays fully visible for 800 ms, then fades to alpha 0 over 400 ms; the listener
		// swaps the image once the fade ends.
		logoImage.animate()
			.setStartDelay(800L)
			.alpha(0f)
			.setDuration(400L)
			.setInterpolator( new AccelerateDecelerateInterpolator() )
			.setListener(logoAnimationListener)
			.start();

		// Each time the listener reports a change, one more refresh is scheduled a second later on
		// the shared handler; a report of no change schedules nothing.
		contentManager = new ContentManager(this, 3, 2, new ContentManager.StateListener() {
			@Override
			public void onStateChanged(boolean changed) {
				if(changed)
				{
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							contentManager.refresh();
						}
					}, 1000);
				}
			}
		});

	}

	/**
	 * Builds the end-of-fade callback: it resets alpha to 1, because the fade left the view
	 * invisible, and grows the new image by 0.075 in each axis, e.g. from scale 1.0 to 1.075 over
	 * 1.3 s.
	 */
	private Animator.AnimatorListener createLogoAnimationListener() {
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				logoImage.clearAnimation();
				// Posting defers the image swap until after the current animation callback has
				// returned.
				logoImage.post(new Runnable() {
					@Override
					public void run() {
						logoImage.setImageResource( R.drawable.renvoza_pro );
						logoImage.setAlpha( 1f );

						// setListener(null) matters because a view's property animator keeps its
						// listener; without it, this scale animation would call the same end
						// callback again and restart the swap.
						logoImage.animate().scaleXBy( 0.075f )
								.scaleYBy( 0.075f )
								.setListener( null )
								.setDuration( 1300L )
								.setInterpolator(new AccelerateDecelerateInterpolator())
								.start();

						if (FeatureFlags.ENABLED) {
							ImageView liteEdition = (ImageView) findViewById( R.id.splash_lite_edition );
							liteEdition.setVisibility( View.VISIBLE );
						}
					}
				});
			}
		};
	}

    @Override
    protected void onInitializationFinished() {

        // Tops up the wait so the splash lasts at least 2500 ms from startTime; for example, 1800
        // ms elapsed gives a 700 ms delay, and 3000 ms elapsed gives -500, clamped to 0.
        long delayMillis = 2500 - (System.currentTimeMillis() - startTime);
        if (delayMillis < 0)
        {
            delayMillis = 0;
        }




        //Lancement de platine activity si le tuto a déja été lu.
        if (TutorialView.wasPlayed(this, true))
        {
            Handler mHandler = handler;
            // Posted on the shared handler so that onDestroy cancels the launch if the activity is
            // destroyed first.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startInitialization(false);
                }
            }, delayMillis);
        }
        else //Lancement du tuto
        {
            final ImageView logo = (ImageView) findViewById( R.id.splash_logo_renvoza );
            // The tutorial path waits a fixed 2500 ms regardless of elapsed time. The duration set
            // here applies to every animation in the set, so the logo and badge fades both last
            // 800 ms.
            AnimatorSet loadingAnimatorSet = new AnimatorSet();
            loadingAnimatorSet.setStartDelay( 2500 );
            loadingAnimatorSet.setDuration( 800 );
            loadingAnimatorSet.setInterpolator(new LinearInterpolator());


            ObjectAnimator logoFadeOut = ObjectAnimator.ofFloat(logo, "alpha", 1f, 0f);
            logoFadeOut.addListener( new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    final RelativeLayout container = (RelativeLayout) findViewById(R.id.container_splash_tuto);

                    // Stored in a field, but only started here; the container fades in over 800 ms
                    // only after the logo fade has finished.
                    tutorialAnimator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);

                    tutorialAnimator.setDuration( 800 );
                    tutorialAnimator.setInterpolator( new LinearInterpolator() );
                    tutorialAnimator.start();

                    // The logo is removed from layout and the container is shown right after its
                    // fade-in starts from alpha 0, so it appears gradually rather than popping in.
                    logo.setVisibility( View.GONE );
                    container.setVisibility( View.VISIBLE );
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            } );


            // When the flag is on, the lite badge made visible in the logo callback fades out
            // together with the logo.
            if (FeatureFlags.ENABLED) {
                ImageView splash_lite_edition = (ImageView) findViewById( R.id.splash_lite_edition );
                ObjectAnimator liteEditionFadeOut = ObjectAnimator.ofFloat( splash_lite_edition, "alpha", 1f, 0f );
                loadingAnimatorSet.playTogether( logoFadeOut, liteEditionFadeOut );
            } else {
                loadingAnimatorSet.play( logoFadeOut );
            }

            loadingAnimatorSet.start();

            // "Mix right now" marks the tutorial as played, so later launches take the direct
            // branch above; both buttons pass true as the first-opening flag.
            findViewById( R.id.btn_mix_right_now ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TutorialView.markAsPlayed(LoadingActivity.this);
                    startInitialization( true );
                }
            } );

            // Unlike the other button, this one does not mark the tutorial as played here.
            findViewById( R.id.btn_start_tuto ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startInitialization( true );
                }
            } );

        }

        // Runs right away in both branches, before any delayed launch or button press.
        SoundSystem soundSystem = SoundSystem.getInstance();
        soundSystem.resume();
    }

    @Override
    protected String[] getRequiredPermissions() {
        // READ_EXTERNAL_STORAGE is only requested from API 16 (Jelly Bean) up; older devices get
        // write access alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            return new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    @Override
    protected SoundSystemConfig createDefaultValues() {
        Resources r = getResources();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SoundSystemConfig
                audioEngineConfig = createPreferencesDefaults();

        String key = r.getString(R.string.prefKeyCrossfaderCurves);
        if (prefs.contains(key)) {
            audioEngineConfig.setCrossfaderMode(prefs.getInt(key, 1));
        }

        key = r.getString(R.string.prefKeySlip);
        if (prefs.contains(key)) {
            audioEngineConfig.setScratchEnabled(prefs.getBoolean(key, false));
        }

        key = r.getString(R.string.prefKeyPitchLockDefault);
        if(prefs.contains(key)) {
            audioEngineConfig.setPitchSolaActive( prefs.getBoolean( key, false ) );
        }

        key = r.getString(R.string.prefKeyManagePitchInterval);
        if (prefs.contains(key)) {
            audioEngineConfig.setJumpThreshold(prefs.getFloat(key, 0.3f));
        }

        key = r.getString(R.string.prefKeyLoopOnBeat);
        if (prefs.contains(key)) {
            audioEngineConfig.setLoopJumpEnabled(prefs.getBoolean(key, false));
        }

        key = r.getString(R.string.prefKeyCueOnBeat);
        if (prefs.contains(key)) {
            audioEngineConfig.setCueJumpEnabled(prefs.getBoolean(key, false));
        }

        key = r.getString(R.string.prefKeySeekOnBeat);
        if (prefs.contains(key)) {
            audioEngineConfig.setSeekEnabled(prefs.getBoolean(key, false));
        }

        key = r.getString(R.string.prefKeyFreezeBeatScale);
        if (prefs.contains(key)) {
            audioEngineConfig.setFreezeJumpEnabled(prefs.getBoolean(key, false));
        }

        key = r.getString(R.string.prefKeySplit);
        if (prefs.contains(key)) {
            audioEngineConfig.setPrecueingEnabled(prefs.getBoolean(key, false));
        }

        key = r.getString(R.string.prefKeyManagePrecueingVolume);
        if (prefs.contains(key)) {
            audioEngineConfig.setPrecueGain(prefs.getFloat(key, 1.0f));
        }

        return audioEngineConfig;
    }

    @Override
    protected void saveFirstLaunchPreferences(SharedPreferences.Editor writer, SoundSystemConfig preferencesValues) {
        Resources r = getResources();

        String key = r.getString(R.string.prefKeyCrossfaderCurves);

        writer.putInt(key, preferencesValues.getCrossfaderMode());

        key = r.getString(R.string.prefKeySlip);

        writer.putBoolean(key, preferencesValues.isScratchEnabled());

        key = r.getString(R.string.prefKeyPitchLockDefault);

        writer.putBoolean(key, preferencesValues.isPitchSolaActive());

        key = r.getString(R.string.prefKeyManagePitchInterval);

        writer.putFloat(key, preferencesValues.getJumpThreshold());

        key = r.getString(R.string.prefKeyLoopOnBeat);

        writer.putBoolean(key, preferencesValues.isLoopJumpEnabled());

        key = r.getString(R.string.prefKeyCueOnBeat);

        writer.putBoolean(key, preferencesValues.isCueJumpEnabled());

        key = r.getString(R.string.prefKeySeekOnBeat);

        writer.putBoolean(key, preferencesValues.isSeekEnabled());

        key = r.getString(R.string.prefKeyFreezeBeatScale);

        writer.putBoolean(key, preferencesValues.isFreezeJumpEnabled());

        key = r.getString(R.string.prefKeySplit);

        writer.putBoolean(key, preferencesValues.isPrecueingEnabled());

        key = r.getString(R.string.prefKeyManagePrecueingVolume);

        writer.putFloat(key, preferencesValues.getPrecueGain());


        key = r.getString(R.string.prefKeyDurationTransitionDranera);
        writer.putFloat(key, preferencesValues.getScratchSpeed());

        key = r.getString(R.string.prefKeyStartDranera);
        writer.putFloat(key, preferencesValues.getSeekSpeed());

        key = r.getString(R.string.prefKeyActiveAutosync);
        writer.putBoolean(key, preferencesValues.isEnabled());

        key = r.getString(R.string.prefKeyActiveShuffle);
        writer.putBoolean(key, preferencesValues.isExtraFlag());
    }


    @Override
    protected void onDestroy() {
        // Stops the logo animation and drops every pending runnable before the base teardown, so
        // no refresh or launch touches a destroyed activity.
        logoImage.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loading;
    }

    @Override
    protected SoundSystemConfig createPreferencesDefaults() {
        return SoundSystemConfig.createDefault();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes on every resume, in addition to the delayed refreshes triggered by the change
        // listener.
        contentManager.refresh();
    }


    /**
     * Replaces this task with PlatineActivity: NEW_TASK together with CLEAR_TASK means back
     * navigation cannot return to the splash screen.
     */
    private void startInitialization(boolean isFirstOpening)
    {
        Intent intent = new Intent().setClass(getApplicationContext(), PlatineActivity.class) ;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final String action = getIntent().getAction();
        // When opened from a local notification, the action and all extras are forwarded so the
        // next activity can handle the notification.
        if ("LocalNotificationBuilderExpert.ACTION_LOCAL_NOTIFICATION_OPEN".equals(action))
        {
            // Transfers informations into the retrieving activity.
            intent.setAction("LocalNotificationBuilderExpert.ACTION_LOCAL_NOTIFICATION_OPEN");
            intent.putExtras(getIntent().getExtras());
        }

        intent.putExtra("Bundle.BUNDLE_KEY_FIRST_OPENING", isFirstOpening);
        startActivity(intent);
        // overridePendingTransition is called right after startActivity and finish so that the
        // fade animations replace the default transition.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void startLoadingActivity(Context context) {
        final Intent loadingIntent = new Intent(context, LoadingActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            loadingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(loadingIntent);
    }

    @Override
    public void onPermissionsNeeded(String[] permissions, int requestCode) {
        if(loadingView == null) {
            loadingView = new MissingPermissionView(this, this.permissionHelper);
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(loadingView, layout);
        }
    }

    @Override
    public void onPermissionsReady() {
        // The overlay is removed and forgotten only when it is attached to a ViewGroup parent;
        // otherwise the reference is kept, so a later permission request adds no new overlay.
        if(loadingView != null) {
            ViewParent parent = loadingView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(loadingView);
                loadingView = null;
            }
        }
    }
}
