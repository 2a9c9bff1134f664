package com.renvoza.edjingexpert.config;

import android.content.Context;

import app.cache.LocalSource;
import app.cache.impl.CacheSingleton;
import app.core.CoreApplication;
import app.media.library.MediaLibrary;

import java.util.ArrayList;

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
        // The store of the tracks' pre-load data (PreLoadDataDatabase.getInstance()).
        CacheSingleton.getInstance(this);
        // The music sources in the build: 0 the device's library.
        MediaLibrary.builder(this)
                .addItem(new LocalSource(new ArrayList<>()))
                .build();
    }
}
