package com.savegame;

import android.app.Activity;

/**
 * Stand-in for a foreign hook injected at the start of the deck screen (not product code; it
 * can't be had). Does nothing.
 */
public final class SavesRestoringPortable {
    private SavesRestoringPortable() {
    }

    public static void DoSmth(Activity activity) {
    }
}
