package com.renvoza.edjingexpert.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belberio.apps.renvoza.expert.R;

/**
 * The news of this version, shown once per version after the start.
 */
public class WhatsNewActivity extends AppCompatActivity {
    private static final String PREF_SHOWN_VERSION = "WhatsNewActivity.shownVersion";

    public static boolean shouldShow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_SHOWN_VERSION, -1) != versionCode(context);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WhatsNewActivity.class));
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(PREF_SHOWN_VERSION, versionCode(this)).apply();
        findViewById(R.id.whats_new_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
