/*
 * Shows every registered Seldenor with controls and routes each control to the repository, the
 * device or another screen. The list starts from seldenorRepository.getMixFaders(). Connecting
 * goes through SeldenorConnectionActivity on request 123, after the Bluetooth prompt on 234 when
 * needed, and the serials it returns are added to the list. Job changes go through
 * SeldenorChooseJobActivity on request 97 and are written back to the repository. The adapter
 * loses rows only in unregisterSeldenor; the disconnect button just calls removeSeldeNor. An item
 * decoration spaces the rows and draws gray separators.
 */
package com.belberio.android.seldenor.library.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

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
import app.util.Preconditions;

import lib.audio.controller.sdk.core.R;
import lib.audio.controller.sdk.core.SettingStrings;

import com.belberio.android.seldenor.library.calibration.CalibrationActivity;
import com.google.android.material.snackbar.Snackbar;

public class SeldenorSettingsActivity extends BaseInjectActivity implements SeldenorRegistry {

    @Inject
    SeldeNorManager seldenorRepository;
    @Inject
    SeldenorConnectManager seldenorScanner;

    private RecyclerView settingsList;
    /**
     * Pixel gap above every row but the first; read from resources in onCreate and used when rows
     * are laid out.
     */
    private int itemSpacing;
    private SeldenorSettingsAdapter settingsAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Once Bluetooth is enabled, the connection screen opens just as the connect button
            // would open it.
            if (requestCode == 234) {
                SeldenorConnectionActivity.startForConnect(this, 123);
            } else if (requestCode == 123) {
                if (data != null) {
                    final String[] serialsSelected = data.getStringArrayExtra(SeldenorConnectionActivity.INTENT_EXTRA_SERIAL_ID_SELDENOR_SELECTED);
                    // returnSelectedSerials puts the array, which may be empty; serials not found
                    // in the repository are skipped.
                    for (final String serial : serialsSelected) {
                        final Seldenor seldenor = seldenorRepository.findSeldeNor(serial);
                        if (seldenor != null) {
                            settingsAdapter.addSeldenor(seldenor);
                        }
                    }
                }
            } else if (requestCode == 97) {
                final String serialNumber = data.getStringExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_SERIAL_NUMBER);
                // Missing ints default to -1, matching the defaults used by the connection screen.
                final int newJob = data.getIntExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_NEW_JOB, -1);
                final int deckId = data.getIntExtra(SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_DECK, -1);
                final SeldeNorAssignment job = new SeldeNorAssignment(newJob, deckId, this);

                Seldenor selectedSeldenor = seldenorRepository.findSeldeNor(serialNumber);
                if (selectedSeldenor != null) {
                    // re-adding to update the value in storage
                    selectedSeldenor.setJob(job);
                    seldenorRepository.addSeldeNor(selectedSeldenor);
                    // notifyDataSetChanged redraws every row so the new job shows.
                    settingsAdapter.notifyDataSetChanged();
                } else {
                    // A serial no longer in the repository drops the chosen job and only shows a
                    // snackbar.
                    Snackbar.make(settingsList, getApplicationContext().getString(SettingStrings.settings_seldenor_disconnected_during_job_update), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seldenor_settings);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        settingsList = (RecyclerView) findViewById(R.id.seldenor_settings_list);
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        settingsList.setLayoutManager(lm);

        // creating adapter
        settingsAdapter = new SeldenorSettingsAdapter(this, seldenorRepository.getMixFaders(), settingsListener);
        settingsList.setAdapter(settingsAdapter);

        // adding the item decoration
        settingsList.addItemDecoration(itemDecoration);
        // Assigned after the decoration is attached; getItemOffsets reads the field at layout
        // time, which comes after onCreate.
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.padding_default_half);
    }

    @Override
    protected void onDestroy() {
        seldenorRepository.removeRegistryListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on every start and removed only in onDestroy.
        seldenorRepository.addRegistryListener(this);
    }

    public static void start(Context ctx) {
        Preconditions.checkNotNull(ctx);
        Intent intent = new Intent(ctx, SeldenorSettingsActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void registerSeldenor(Seldenor seldenor) {

    }

    @Override
    public void unregisterSeldenor(final Seldenor seldenor) {
        // Registry callbacks may come from another thread, so the adapter change is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingsAdapter.removeSeldenor(seldenor);
            }
        });
    }

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }

    private SeldenorSettingsAdapter.SettingsListener settingsListener = new SeldenorSettingsAdapter.SettingsListener() {

        @Override
        public void onConnectClicked() {
            final boolean isBluetoothEnabled = BluetoothChecks.isBluetoothEnabled();
            // With Bluetooth off the user is asked first, and onActivityResult opens the
            // connection screen on request 234.
            if (!isBluetoothEnabled) {
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 234);
            } else {
                SeldenorConnectionActivity.startForConnect(SeldenorSettingsActivity.this, 123);
            }
        }

        @Override
        public void onAssociationClicked(Seldenor seldenor) {
            SeldenorChooseJobActivity.start(SeldenorSettingsActivity.this, seldenor.getDeviceAddress(), 97);
        }

        @Override
        public void onDisconnectClicked(Seldenor seldenor) {
            // The row is not removed here; the list drops it in unregisterSeldenor.
            seldenorRepository.removeSeldeNor(seldenor);
        }

        @Override
        public void onCalibrateClicked(Seldenor seldenor) {
            CalibrationActivity.start(SeldenorSettingsActivity.this, seldenor.getDeviceAddress());
        }

        @Override
        public void onCutPointChanged(Seldenor seldenor, float percentage) {
            // Scales percentage by 63, floors it at 1 and truncates: 0.5 gives 31.5, then 31; 0
            // gives 1; 1.0 gives 63. The same value is passed as both arguments.
            int value = (int) Math.max(1.0F, (percentage * 63.0F));
            seldenor.setDeviceValue(value, value);
        }

        @Override
        public void onDirectionChanged(Seldenor seldenor, boolean direction) {
            // The direction flag becomes the Seldenor's enabled state in the repository.
            seldenorRepository.setSeldeNorEnabled(seldenor, direction);
        }
    };

    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        private Paint paint = new Paint();

        {
            paint.setColor(Color.GRAY);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            long position = parent.getChildAdapterPosition(view);
            // Every row except adapter position 0 gets itemSpacing above it, so the first row sits
            // flush with the top.
            if (position != 0) {
                outRect.set(0, itemSpacing, 0, 0);
            }
        }

        // draws a separator line below every child but the last
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View view = parent.getChildAt(i);

                // The line runs along the child's bottom edge from x 0 to its measured width; with
                // zero or one child nothing is drawn.
                final float bottom = view.getBottom();
                final float left = 0;
                final float right = view.getMeasuredWidth();
                final float top = bottom;

                c.drawLine(left, top, right, top, paint);
            }
        }
    };
}
