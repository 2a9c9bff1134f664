package com.renvoza.edjingexpert.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.dranera.DraneraManager;
import app.session.TrackUtils;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntableInterface;
import com.renvoza.core.activities.dranera.DraneraActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;
import com.renvoza.edjingexpert.services.PlaybackServiceApp;

/**
 * The activity to set and run the dranera session
 */
public class DraneraActivityApp extends DraneraActivity {

    /**
     * Checks recording and dranera readiness before launching the dranera screen with request code
     * 4768.
     */
    /**
     * Same as {@link #showNoLocalTrackDialog(AppCompatActivity)}: the deck screen's automix button.
     */
    public static void start(AppCompatActivity context) {
        showNoLocalTrackDialog(context);
    }

    public static void showNoLocalTrackDialog(final AppCompatActivity context) {
        // Reads the first turntable controller; a null controller is treated as not recording, but
        // an empty list throws.
        SSTurntableInterface t = (SSTurntableInterface) SSTurntable.getInstance().getTurntableControllers().get(0);
        boolean isRecording = t != null && t.isRecording();

        // Returns without launching when an dranera recording may not be started.
        if(!TrackUtils.canStartDraneraRecording(context.getApplicationContext(), isRecording)) return;

        // When checkDraneraReady returns false, the activity is launched only from onSuccess,
        // which also allows offline playback first.
        if(DraneraActivity.checkDraneraAvailability(context, new DraneraActivity.DraneraStartCallback() {
            @Override
            public void onSuccess() {
                DraneraManager.mayPlayOffline = true;
                Intent draneraActivityIntent = new Intent(context, com.renvoza.edjingexpert.activities.DraneraActivityApp.class);
                context.startActivityForResult(draneraActivityIntent, 4768);
            }

            @Override
            public void onCancel() {
            }
        })) {
            Intent draneraActivityIntent = new Intent(context, com.renvoza.edjingexpert.activities.DraneraActivityApp.class);
            context.startActivityForResult(draneraActivityIntent, 4768);
        }
    }
    @Override
    protected void refreshPlayState() {
        super.refreshPlayState();
        // The notification is rebuilt after every play state refresh so it stays in step with
        // playback.
        PlaybackServiceApp.buildPlatineNotification(getApplicationContext());
    }

    @Override
    protected Class getLibraryActivityClass() {
        return ExpertLibraryActivity.class;
    }

    @Override
    protected void onPlayPauseChanged(boolean playing) {

    }

    @Override
    protected Intent getSoundSystemSetupIntent() {
        return new Intent(this,LoadingActivity.class);
    }

	@Override
	protected void onAuthenticationRequested(int authType) {
		super.onAuthenticationRequested(authType);

        // The base handling runs first, then the library opens on the requested source.
        ExpertLibraryActivity.startFromSource(this, authType);
	}

}
