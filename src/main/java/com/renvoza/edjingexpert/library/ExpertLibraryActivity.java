package com.renvoza.edjingexpert.library;

import android.app.Activity;
import android.content.Intent;

import com.renvoza.core.activities.library.LibraryActivity;

/**
 * The program's library screen. The deck screen opens it for result 4242 on the deck it set as the
 * target; picking a track loads it there and closes the library.
 */
public class ExpertLibraryActivity extends LibraryActivity {
    public static final int REQUEST_CODE = 4242;
    public static final String EXTRA_DISPLAY_TUTO = "ExpertLibraryActivity.Extra.EXTRA_DISPLAY_TUTO";

    /**
     * Opens the library on the device's source.
     */
    public static void startFromSource(Activity activity, boolean displayTuto) {
        Intent intent = new Intent(activity, ExpertLibraryActivity.class);
        intent.putExtra(EXTRA_DISPLAY_TUTO, displayTuto);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Opens the library on the given source.
     */
    public static void startFromSource(Activity activity, int sourceId) {
        Intent intent = new Intent(activity, ExpertLibraryActivity.class);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startWithTuto(Activity activity, boolean displayTuto) {
        startFromSource(activity, displayTuto);
    }
}
