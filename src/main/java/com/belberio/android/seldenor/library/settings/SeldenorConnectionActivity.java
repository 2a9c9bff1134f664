/*
 * Lists the Seldenor devices found by a Bluetooth LE scan or registered in the repository, and
 * lets the user give each one a job through SeldenorChooseJobActivity. onResume makes sure
 * Bluetooth is on and the scanner is initialized, then starts a scan. A timeout on that scan
 * offers a no-device dialog if the list is still empty. Scanner and registry callbacks are moved
 * to the UI thread before they touch the adapter. A job result on request 97 updates or creates
 * the Seldenor in the repository. connectionMode then decides whether the activity returns the new
 * serials, opens the settings screen, or stays open.
 */
package com.belberio.android.seldenor.library.settings;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import app.di.AppComponent;
import app.di.BaseInjectActivity;
import app.listener.SeldenorRegistry;
import app.seldenor.SeldeNorManager;
import app.seldenor.Seldenor;
import app.seldenor.SeldenorConnectManager;
import app.seldenor.model.SeldeNorAssignment;
import lib.audio.controller.sdk.core.util.BluetoothChecks;
import app.util.ValueChecks;

import lib.audio.controller.sdk.core.R;
import lib.audio.controller.sdk.core.SettingStrings;
import ble.device.callback.BleDevice;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * This {@link android.app.Activity} allows the user to choose which {@link Seldenor} to connect to
 */
public class SeldenorConnectionActivity extends BaseInjectActivity implements
        SeldenorConnectionAdapter.ConnectionListener,
        SeldenorConnectManager.ScanListener,
        SeldenorRegistry {

    /**
     * Key to set the connection mode
     *
     * @see #startForAddSeldenor(Activity, int)
     * @see #startForConnect(Activity, int)
     */
    final static String EXTRA_CONNECTION_MODE = "SeldenorConnectionActivity.key.EXTRA_CONNECTION_MODE";
    /**
     * serial number of the {@link Seldenor} selected for connection
     */
    public final static String INTENT_EXTRA_SERIAL_ID_SELDENOR_SELECTED = "SeldenorConnectionActivity.INTENT_EXTRA_SERIAL_ID_SELDENOR_SELECTED";

    /**
     * Reports found and lost devices from onCreate to onDestroy, and resolves a serial to a
     * scanned device when a new Seldenor is added.
     */
    @Inject
    protected SeldenorConnectManager seldenorScanner;

    /**
     * Holds the registered Seldenors; this activity listens to it as a SeldenorRegistry between
     * onCreate and onDestroy.
     */
    @Inject
    protected SeldeNorManager seldenorRepository;

    private SeldenorConnectionAdapter seldenorListAdapter;
    /**
     * Placeholder shown while nothing is listed; showConnectedSeldenor and showFoundSeldenor swap
     * it with seldenorList.
     */
    private LinearLayout lookingForContainer;
    private RecyclerView seldenorList;

    // 0: return the selection to the caller, 1: register Mixfaders, 2: add a Seldenor then open the settings
    private int connectionMode = 0;
    /**
     * Addresses of Seldenors created during this visit; the array returned from it can be empty
     * even after a job was chosen.
     */
    private List<String> selectedSerials = new ArrayList<>();

    /**
     * Returns true only when BLE is supported, a Bluetooth adapter exists, Bluetooth is on and the
     * scanner initializes with code 0. Every false path either shows a snackbar or launches the
     * enable request, and onResume finishes the activity on false.
     */
    private boolean isBluetoothReady() {
        Context ctx = getApplicationContext();
        boolean retVal;
        if (!BluetoothChecks.isBleSupported(ctx)) {
            Snackbar.make(seldenorList, SettingStrings.error_no_device_support_bluetooth_le, Snackbar.LENGTH_LONG).show();
            retVal = false;
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                retVal = true;
                boolean isBluetoothEnabled = BluetoothChecks.isBluetoothEnabled();
                if (!isBluetoothEnabled) {
                    retVal = false;
                    final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 234 is the one onActivityResult treats as the enable prompt;
                    // declining it finishes the activity.
                    startActivityForResult(enableBtIntent, 234);
                } else {
                    // 0: success, 1: null context, 3: invalid bluetooth manager
                    final int scannerInitialized = seldenorScanner.initialize(ctx);
                    if (scannerInitialized == 1) {
                        throw new IllegalStateException("The context in parameter initialization of Scanner is null");
                    } else if (scannerInitialized == 3) {
                        retVal = false;
                        Log.e("MFConnectActivity", "Invalid manager in initialization of Scanner");
                        Snackbar.make(seldenorList, SettingStrings.error_occur_try_again, Snackbar.LENGTH_LONG).show();
                    } else {
                        // Any code other than 0, 1 or 3 gives false with no message.
                        retVal = scannerInitialized == 0;
                    }
                }
            } else {
                retVal = false;
                Snackbar.make(seldenorList, SettingStrings.error_no_device_support_bluetooth_le, Snackbar.LENGTH_LONG).show();
            }
        }
        return retVal;
    }

    /**
     * Milliseconds to wait before checking whether any Seldenor showed up: 5000 means 5 s.
     */
    private final int SCAN_PERIOD = 5000;
    /**
     * Bound to the main looper, so scanTimeoutTask runs on the UI thread and can show a dialog
     * directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * With Bluetooth off this only asks the user to enable it and schedules no timeout. Each call
     * that scans posts another timeout, and onDestroy removes any still pending.
     */
    private void startScan() {
        final boolean isBluetoothEnabled = BluetoothChecks.isBluetoothEnabled();
        if (!isBluetoothEnabled) {
            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 234);
        } else {
            seldenorScanner.startScan();
            handler.postDelayed(scanTimeoutTask, SCAN_PERIOD);
        }
    }

    /**
     * Fires SCAN_PERIOD after a scan starts and does nothing if the adapter already has at least
     * one row.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (seldenorListAdapter.getItemCount() == 0) {
                seldenorScanner.getDevices();
                final NoSeldenorDialogs.NoSeldenorListener listener = new NoSeldenorDialogs.NoSeldenorListener() {
                    @Override
                    public void onLeave() {
                        finish();
                    }

                    @Override
                    public void onBuy() {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(SettingStrings.dialog_no_seldenor_found_shop_url)));
                        startActivity(browserIntent);
                        finish();
                    }

                    @Override
                    public void onRefresh() {
                        // Refreshing restarts the scan, which schedules this check again after
                        // another SCAN_PERIOD.
                        startScan();
                    }
                };
                final Dialog noSeldenorDialog = NoSeldenorDialogs.createNoSeldenorDialog(SeldenorConnectionActivity.this, listener);
                // Cancelling the dialog is treated like onLeave and finishes the activity.
                noSeldenorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                noSeldenorDialog.show();
            }
        }
    };

    /**
     * Throws unless the serial is not empty, the job is valid and the deck is valid. Deck -1
     * passes only together with job 0, the pairing SeldenorChooseJobActivity returns for a job
     * without a deck.
     */
    private void validateResultIntent(final Intent data) {
        final String deviceId = data.getStringExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_SERIAL_NUMBER);
        // Missing ints default to -1, the same value a crossfader result carries as its deck.
        final int newJob = data.getIntExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_NEW_JOB, -1);
        final int deckId = data.getIntExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_DECK, -1);
        if (deviceId == null || deviceId.isEmpty()) {
            throw new IllegalStateException("The serial number is corrupted -> found : " + deviceId);
        }
        if (!SeldeNorAssignment.isValidJob(newJob)) {
            throw new IllegalStateException("The JobType is corrupted -> found : " + newJob);
        }
        // Example: TYPE_CROSSFADER with deck -1 passes; any other job with deck -1 throws, and so
        // does any other deck that isZeroOrOne rejects.
        if (!ValueChecks.isZeroOrOne(deckId) &&
                (deckId != -1 || newJob != SeldeNorAssignment.TYPE_CROSSFADER)) {
            throw new IllegalStateException("The deckId is corrupted -> found : " + deckId);
        }
    }

    /**
     * Makes sure that the data from {@link SeldenorChooseJobActivity} which need to be returned is present
     */
    private void checkResultExtras(final Intent data) {
        // Runs before validateResultIntent, so a missing extra fails here instead of hiding behind
        // the -1 defaults.
        if (!data.hasExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_SERIAL_NUMBER) ||
                !data.hasExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_NEW_JOB) ||
                !data.hasExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_DECK)) {
            throw new IllegalStateException("all expected data was not returned");
        }
    }

    /**
     * Returns the selected serial numbers to the class starting this {@link Activity} and finishes
     */
    public void returnSelectedSerials() {
        final Intent intent = getIntent();
        // The array is sized to the list so toArray fills it; with no new serials the caller gets
        // an empty array, not null.
        final String[] serialsSelected = new String[selectedSerials.size()];
        // The launch intent is reused, so the connection-mode extra travels back alongside the
        // serials.
        intent.putExtra(INTENT_EXTRA_SERIAL_ID_SELDENOR_SELECTED, selectedSerials.toArray(serialsSelected));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 97 comes from onSeldenorClicked; request 234 is the Bluetooth enable prompt.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 97:
                        // A request 97 result with missing or out-of-range extras throws
                        // IllegalStateException out of onActivityResult instead of being ignored.
                        checkResultExtras(data);
                        validateResultIntent(data);
                        final String serialNumber = data.getStringExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_SERIAL_NUMBER);
                        final int newJob = data.getIntExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_NEW_JOB, -1);
                        final int deckId = data.getIntExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_DECK, -1);
                        // Built from the validated values, so deck -1 appears here only with
                        // TYPE_CROSSFADER.
                        final SeldeNorAssignment job = new SeldeNorAssignment(newJob, deckId, getApplicationContext());
                        BleDevice selectedDevice = null;

                        // find if the Seldenor with the desired serial number is already part of the registry
                        Seldenor seldenor = seldenorRepository.findSeldeNor(serialNumber);
                        // A known Seldenor is stored again so the new job is persisted; it is not
                        // added to selectedSerials.
                        if (seldenor != null) {
                            selectedDevice = seldenor.getDevice();
                            seldenor.setJob(job);
                            seldenorRepository.addSeldeNor(seldenor);
                        } else {
                            // the desired seldenor was not in the registry -> need adding it
                            selectedDevice = seldenorScanner.findDeviceByAddress(serialNumber);
                            // Null means the scanner cannot resolve the address, so nothing is
                            // stored and only a snackbar tells the user.
                            if (selectedDevice != null) {
                                seldenor = new Seldenor(selectedDevice, job);
                                seldenorRepository.addSeldeNor(seldenor);
                                selectedSerials.add(seldenor.getDeviceAddress());
                            } else {
                                Snackbar.make(seldenorList, getApplicationContext().getString(SettingStrings.settings_seldenor_disconnected_during_job_update), Snackbar.LENGTH_LONG).show();
                            }
                        }

                        // Mode 0 returns at once, even when nothing was added. Mode 2 opens
                        // settings only if a device was resolved. Mode 1 stays open so more
                        // Seldenors can be assigned before the validate item returns them.
                        if (connectionMode == 0) {
                            returnSelectedSerials();
                        } else if (connectionMode == 2 &&
                                selectedDevice != null) {
                            // finish only schedules the close, so starting the settings screen
                            // from this activity afterwards still works.
                            finish();
                            SeldenorSettingsActivity.start(this);
                        }
                        break;
                }
                break;
            case RESULT_CANCELED:
                // Declining the Bluetooth prompt leaves nothing to scan with, so the activity
                // closes; a cancelled job choice (97) keeps it open.
                if (requestCode == 234) {
                    finish();
                }
                break;
        }
    }

    /**
     * In mode 1, backing out clears every registered Seldenor instead of keeping the edits.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        switch (connectionMode) {
            case 1:
                seldenorRepository.removeAll();
                break;
            case 0:
                break;
        }
    }

    /**
     * Starts this {@link Activity} for a result (which is the {@link Seldenor#getDeviceAddress()}
     * to connect to)
     */
    public static void startForConnect(Activity caller, int requestCode) {
        final Intent intent = new Intent(caller, SeldenorConnectionActivity.class);
        // Mode 0: the first job chosen ends the activity with the serials array as its result.
        intent.putExtra(SeldenorConnectionActivity.EXTRA_CONNECTION_MODE, 0);
        caller.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts this {@link Activity} for registering a {@link Seldenor}
     */
    public static void startForAddSeldenor(Activity caller, int requestCode) {
        final Intent intent = new Intent(caller, SeldenorConnectionActivity.class);
        // Mode 2: once a job is chosen for a device, the activity closes and opens
        // SeldenorSettingsActivity.
        intent.putExtra(SeldenorConnectionActivity.EXTRA_CONNECTION_MODE, 2);
        caller.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seldenor_connection);

        // getting intent data
        final Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the mode stays at its default of 0.
            if (intent.hasExtra(EXTRA_CONNECTION_MODE)) {
                connectionMode = intent.getIntExtra(EXTRA_CONNECTION_MODE, 0);
            }
        }

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        seldenorList = (RecyclerView) findViewById(R.id.seldenor_list);
        seldenorList.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        seldenorList.setLayoutManager(layoutManager);

        seldenorListAdapter = new SeldenorConnectionAdapter(this);
        seldenorList.setAdapter(seldenorListAdapter);

        // In mode 1 the list starts with every registered Seldenor and its job, before any scan
        // result arrives.
        if (connectionMode == 1) {
            for (final Seldenor seldenor : seldenorRepository.getMixFaders()) {
                seldenorListAdapter.addOrUpdateDevice(seldenor.getDevice(), seldenor.getJob());
            }
        }

        // Paired with the removals in onDestroy.
        seldenorScanner.addListener(this);
        seldenorRepository.addRegistryListener(this);

        lookingForContainer = (LinearLayout) findViewById(R.id.container_look_for_seldenor);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The validate item exists only in mode 1, the one mode that does not return after the
        // first choice.
        if (connectionMode == 1) {
            getMenuInflater().inflate(R.menu.menu_seldenor_connection, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        seldenorScanner.removeListener(this);
        seldenorRepository.removeRegistryListener(this);
        // Drops any pending timeout so the no-Seldenor dialog cannot open after destruction.
        handler.removeCallbacks(scanTimeoutTask);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retVal = false;

        final int itemId = item.getItemId();
        if (itemId == R.id.edit_proposal_validate) {
            returnSelectedSerials();
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            retVal = true;
        }
        return retVal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getDevices is called only once onResume has initialized the scanner.
        if (seldenorScanner.isInitialized()) {
            seldenorScanner.getDevices();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after the enable prompt closes, so the scan starts then if Bluetooth
        // was turned on.
        if (!BluetoothChecks.isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 234);
        } else {
            // Initialization happens once; later resumes go straight to startScan.
            if (!seldenorScanner.isInitialized()) {
                final boolean bluetoothReady = isBluetoothReady();
                if (bluetoothReady) {
                    startScan();
                } else {
                    finish();
                }
            } else {
                startScan();
            }
        }
    }

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }

    @Override
    public void onSeldenorClicked(final BleDevice device) {
        final String deviceAddress = device.getAddress();
        // Request 97 brings the chosen job back to onActivityResult.
        SeldenorChooseJobActivity.start(this, deviceAddress, 97);
    }

    @Override
    public void onSeldenorFound(final BleDevice device) {
        // Scanner callbacks may arrive off the UI thread, so each is posted with runOnUiThread
        // before the adapter is touched; a found device is shown with no job.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectedSeldenor(device, null);
            }
        });
    }

    @Override
    public void onSeldenorLost(final BleDevice device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFoundSeldenor(device, null);
            }
        });
    }

    @Override
    public void registerSeldenor(final Seldenor seldenor) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registry additions show the device together with its stored job.
                showConnectedSeldenor(seldenor.getDevice(), seldenor.getJob());
            }
        });
    }

    @Override
    public void unregisterSeldenor(final Seldenor seldenor) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On unregister the adapter replaces this Seldenor's row instead of removing it.
                seldenorListAdapter.replaceDevice(seldenor);
            }
        });
    }

    private void showConnectedSeldenor(final BleDevice device, final SeldeNorAssignment job) {
        // The placeholder is hidden the first time a row is shown; after that only the adapter
        // changes.
        if (lookingForContainer.getVisibility() == View.VISIBLE) {
            lookingForContainer.setVisibility(View.GONE);
            seldenorList.setVisibility(View.VISIBLE);
        }
        seldenorListAdapter.addOrUpdateDevice(device, job);
    }

    private void showFoundSeldenor(final BleDevice device, final SeldeNorAssignment job) {
        // The placeholder comes back only when the list is visible and already empty before this
        // removal.
        if (seldenorList.getVisibility() == View.VISIBLE) {
            if (seldenorListAdapter.getItemCount() == 0) {
                seldenorList.setVisibility(View.GONE);
                lookingForContainer.setVisibility(View.VISIBLE);
            }
        }
        seldenorListAdapter.removeDevice(device, job);
    }
}
