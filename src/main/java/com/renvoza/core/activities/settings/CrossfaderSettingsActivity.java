package com.renvoza.core.activities.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belberio.android.sdk.soundsystem.library.turntable.SSTurntable;
import com.belberio.android.sdk.soundsystem.library.utils.SoundSystemCrossfaderMode;
import com.belberio.apps.renvoza.expert.R;

/**
 * Lets the user pick the crossfader curve (opened by the settings with request 42). The chosen
 * mode is applied to the turntable and stored under prefKeyCrossfaderCurves, which the splash
 * applies again at the next start.
 */
public class CrossfaderSettingsActivity extends AppCompatActivity {

    private static final int[] CURVES = {
            R.drawable.crossfader_curve_standard, R.drawable.crossfader_curve_transition,
            R.drawable.crossfader_curve_dipped, R.drawable.crossfader_curve_constantpower,
            R.drawable.crossfader_curve_slowfade, R.drawable.crossfader_curve_slowcut,
            R.drawable.crossfader_curve_fastcut, R.drawable.crossfader_curve_scratchcut};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossfader_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_crossfader_curves);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SoundSystemCrossfaderMode[] modes = SoundSystemCrossfaderMode.values();
        final String[] labels = getResources().getStringArray(R.array.crossfader_curve_labels);
        ListView list = findViewById(R.id.crossfader_settings_list);
        list.setAdapter(new ArrayAdapter<SoundSystemCrossfaderMode>(this, android.R.layout.simple_list_item_1, modes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(labels[position]);
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, CURVES[position], 0);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(CrossfaderSettingsActivity.this, modes[position]);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private static void select(Context context, SoundSystemCrossfaderMode mode) {
        SSTurntable.getInstance().getTurntableControllers().get(0).setCrossfaderMode(mode.getValue());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.prefKeyCrossfaderCurves), mode.getValue())
                .apply();
    }
}
