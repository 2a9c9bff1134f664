package com.renvoza.edjingexpert.config;

import android.content.Context;

import com.belberio.android.sdk.soundsystem.library.soundsystem.SSInitializationException;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;

import app.core.CoreApplication;

/**
 * The program's Application: the core graph of CoreApplication, then what no other part starts.
 */
public class RenvozaApplication extends CoreApplication {
    /**
     * -1 while the device can run the program; else the reason shown by the not-compatible screen.
     */
    private int notCompatibleReason = -1;

    public static RenvozaApplication from(Context context) {
        return (RenvozaApplication) context.getApplicationContext();
    }

    public int getNotCompatibleReason() {
        return notCompatibleReason;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SoundSystem.getInstance().loadLibraries(false);
        } catch (SSInitializationException e) {
            notCompatibleReason = e.getErrorId();
        }
    }
}
