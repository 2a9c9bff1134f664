/*
 * Runs the calibration of one device that the injected manager looks up by a string key. onCreate
 * resolves the device, registers this screen for its button, position and state callbacks, and
 * builds the start, progress and end pages; onDestroy removes the same callbacks. Pressing start
 * initializes calibration at once if the device is connected. Otherwise a flag lets onState start
 * it two seconds after the device reports state 1. Button codes then move the pager and change the
 * prompt, position values move the fader drawing on the UI thread, and back or home hands a
 * still-connected device to the manager with addSeldeNor.
 */
package com.belberio.android.seldenor.library.calibration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.Layouts;
import app.SettingStrings;
import app.ViewIds;
import app.di.AppHolder;
import app.seldenor.SeldeNorManager;
import app.seldenor.Seldenor;
import app.util.Preconditions;

/**
 * Screen that calibrates one SeldeNor: a three-page pager (start, progress, end) driven by the
 * device's button, position and state callbacks.
 */
public class CalibrationActivity extends AppCompatActivity implements StartCalibrationView.StartCalibrationListener, Seldenor.ButtonListener, EndCalibrationView.EndCalibrationListener, Seldenor.PositionListener, Seldenor.StateListener {

    /**
     * Bundle key for the device address saved in onSaveInstanceState; onCreate reads it only when
     * savedInstanceState is non-null.
     */
    private static final String SAVED_MIX_FADER_SERIAL_NUMBER = "CalibrationActivity.Saved.SAVED_MIX_FADER_SERIAL_NUMBER";

    /**
     * Intent extra filled by start() and read by onCreate only on a first launch, when there is no
     * saved state.
     */
    private static final String ARG_MIX_FADER_SERIAL_NUMBER = "CalibrationActivity.Args.ARG_MIX_FADER_SERIAL_NUMBER";

    private TextView nameView;
    private SeldeNorCrossFaderView crossFaderView;
    private ViewPager viewPager;
    private CalibrationPagerAdapter pagerAdapter;

    private CalibrationProgressView progressView;

    /**
     * Package-visible rather than private so CalibrationActivityMembersInjector can assign it; it
     * stays null until the inject call in onCreate.
     */
    SeldeNorManager calibrationManager;
    /**
     * One reusable Runnable for position updates: onPosition stores the latest value and posts
     * this same object to the UI thread, so run() draws whatever value was stored last and no
     * object is allocated per update.
     */
    private final ProgressListener progressUpdater = new ProgressListener() {

        private float progress;

        @Override
        public void setProgress(final float progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            // crossFaderView is assigned only in initViews, so an update that runs before then is
            // dropped.
            if (crossFaderView != null) {
                crossFaderView.setProgress(progress);
            }
        }
    };
    /**
     * Set when start is pressed while the device is disconnected; onState reads it to begin
     * calibration once the device reports state 1.
     */
    private boolean hasLaunchCalibration;

    /**
     * A Runnable that also takes a value, so the value can be stored before the object is posted.
     */
    public interface ProgressListener extends Runnable {
        void setProgress(final float progress);
    }

    private Seldenor seldeNor;

    private void initViews() {
        nameView = findViewById(ViewIds.activity_mix_fader_calibration_name);

        crossFaderView = findViewById(ViewIds.activity_mix_fader_calibration_slider);

        viewPager = findViewById(ViewIds.activity_mix_fader_calibration_view_pager);
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.activity_mix_fader_calibration_toolbar);
        setSupportActionBar(toolbar);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Needs seldeNor and the views found by initViews, so onCreate calls it last. The order of
     * addPage fixes the page indexes that onButton relies on: 0 is start, 1 is progress, the last
     * is end.
     */
    private void setupViewPager() {
        nameView.setText(seldeNor.getDeviceName());

        pagerAdapter = new CalibrationPagerAdapter();

        final StartCalibrationView startCalibrationView = new StartCalibrationView(this);
        startCalibrationView.setStartCalibrationButtonCallback(this);

        progressView = new CalibrationProgressView(this);

        final EndCalibrationView endCalibrationView = new EndCalibrationView(this);
        endCalibrationView.setEndCalibrationCallback(this);

        pagerAdapter.addPage(startCalibrationView);
        pagerAdapter.addPage(progressView);
        pagerAdapter.addPage(endCalibrationView);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        // A connected device goes back to the manager before the screen closes; a disconnected one
        // does not.
        if (calibrationManager.isConnected(seldeNor)) {
            calibrationManager.addSeldeNor(seldeNor);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_mix_fader_calibration);

        // Must run before the lookups below, because they call calibrationManager.
        AppHolder.getInstance().getAppComponent().inject(this);

        final Bundle extras = getIntent().getExtras();
        // On a first launch the key comes from the intent; on recreation the saved address is used
        // and the intent is ignored.
        if (savedInstanceState == null && extras != null && extras.containsKey(ARG_MIX_FADER_SERIAL_NUMBER)) {
            seldeNor = calibrationManager.findSeldeNor(extras.getString(ARG_MIX_FADER_SERIAL_NUMBER));
        } else if (savedInstanceState != null) {
            seldeNor = calibrationManager.findSeldeNor(savedInstanceState.getString(SAVED_MIX_FADER_SERIAL_NUMBER));
        }
        // Either lookup can come back null, including when no key was given at all. The message
        // then shows both keys, with empty text for any that is absent.
        if (seldeNor == null) {
            throw new IllegalStateException("mSeldeNor is null: "
                    + (savedInstanceState != null ? savedInstanceState.getString(SAVED_MIX_FADER_SERIAL_NUMBER) : "")
                    + " "
                    + (extras != null && extras.containsKey(ARG_MIX_FADER_SERIAL_NUMBER) ? extras.getString(ARG_MIX_FADER_SERIAL_NUMBER) : "")
            );
        }

        // The listeners are added only once seldeNor is known to be non-null.
        seldeNor.addButtonListener(this);
        seldeNor.addPositionListener(this);
        seldeNor.addStateListener(this);

        initViews();
        setupToolbar();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        seldeNor.removeButtonListener(this);
        seldeNor.removePositionListener(this);
        seldeNor.removeStateListener(this);

        super.onDestroy();
    }

    @Override
    public void onEndCalibrationClicked(final View v) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the device address, not the string from the intent, so after recreation
        // findSeldeNor receives the address.
        outState.putString(SAVED_MIX_FADER_SERIAL_NUMBER, seldeNor.getDeviceAddress());
    }

    @Override
    public void onStartCalibrationButtonClicked(final View v) {
        Preconditions.checkNotNull(v);

        Log.d("AAAAAAAAAAAAAAA", "onStartCalibrationButtonClicked : isConnected : " + seldeNor.isConnected());

        // If connected, the manager initializes calibration now. If not, the flag defers it until
        // onState sees the device connect.
        if (seldeNor.isConnected()) {
            Log.d("AAAAAAAAAAAAAAA", "onStartCalibrationButtonClicked : AAAAAAAAAAAAAA ");
            calibrationManager.initialize(seldeNor);
        } else {
            Log.d("AAAAAAAAAAAAAAA", "onStartCalibrationButtonClicked : BBBBBBBBBBBBBB ");
            hasLaunchCalibration = true;
        }
    }

    public static void start(final Context context, final String seldeNorSerialNumber) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(seldeNorSerialNumber);

        final Intent intent = new Intent(context, CalibrationActivity.class);
        // A non-activity context has no task of its own to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added; from an activity, the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(ARG_MIX_FADER_SERIAL_NUMBER, seldeNorSerialNumber);

        context.startActivity(intent);
    }

    @Override
    public void onButton(final Seldenor seldeNor, final int button) {
        // The callback can arrive on another thread. It is then reposted to the UI thread with the
        // same arguments and this call returns, so the switch below touches views only on the main
        // thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onButton(seldeNor, button);
                }
            });
            return;
        }

        // Codes 0 and 5 only log, and values outside 0 to 6 do nothing.
        switch (button) {
            case 4:
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_FAIL");
                // Shows the failure message and closes the screen. onDestroy then removes the
                // listeners.
                Toast.makeText(this, SettingStrings.activity_mix_fader_calibration_in_progress_failed, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 6:
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_END");
                // Jumps to the last page, index count - 1 (2 with three pages), unless it is
                // already showing.
                if (viewPager.getCurrentItem() != pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
                break;
            case 1: //this is when calibration starts, so the user is asked to move to the right
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_START");
                // Index 1 is progressView, the second page added in setupViewPager.
                viewPager.setCurrentItem(1);
                progressView.setTextProgress(SettingStrings.activity_mix_fader_calibration_in_progress_move_right);
                break;
            // Codes 2 and 3 both set the move-left prompt on the progress page.
            case 2:
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_LEFT_DONE");
                progressView.setTextProgress(SettingStrings.activity_mix_fader_calibration_in_progress_move_left);
                break;
            case 3:
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_RIGHT_DONE");
                progressView.setTextProgress(SettingStrings.activity_mix_fader_calibration_in_progress_move_left);
                break;
            case 0:
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_IDLE");
                break;
            case 5:
                Log.d("AAAAAAAAAAAAAAA", "CALIBRATION_CANCELLED");
                break;
        }
    }

    @Override
    public void onPosition(final Seldenor seldeNor, final float position) {
        // Position updates that arrive before onCreate assigns seldeNor are ignored.
        if (this.seldeNor == null) {
            return;
        }

        // Only updates from the device being calibrated are shown, matched by device address.
        if (!seldeNor.getDeviceAddress().equals(this.seldeNor.getDeviceAddress())) {
            return;
        }

        // The value ends up in SeldeNorCrossFaderView.setProgress, which accepts only the range
        // [0,1].
        progressUpdater.setProgress(position);
        runOnUiThread(progressUpdater);
    }

    @Override
    public void onState(Seldenor seldeNor, int state) {
        Log.d("AAAAAAAAAAAAAAA", "onSeldeNorConnectionStateChanged : connectionState : " + state + " mHasLaunchCalibration : " + hasLaunchCalibration);
        // 1: connected
        if (state == 1 && hasLaunchCalibration) {
            Log.d("AAAAAAAAAAAAAAA", "mHasLaunchCalibration : " + hasLaunchCalibration);
            // Waits 2000 ms after the connected report, then initializes through progressView's
            // handler. The runnable uses the activity's own seldeNor, not the callback argument.
            progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calibrationManager.initialize(CalibrationActivity.this.seldeNor);
                }
            }, 2000);
        }
    }
}
