// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk 5.x), which only talks to its own
// servers. It keeps the dev key and customer user id it is given and hands out a device id that
// it makes once and stores in the app's preferences. Nothing is sent; no attribution arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private AppsFlyerConversionListener conversionListener;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
    }

    public void startTracking(Application application) {
        tracking = devKey != null;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
