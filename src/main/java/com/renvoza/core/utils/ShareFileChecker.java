package com.renvoza.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Tells whether a mix file can be shared: some installed app must take an audio file sent to it.
 */
public class ShareFileChecker {

    private ShareFileChecker() {
    }

    public static boolean canShareFile(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
