package com.ralvalor.sdk.eventkit.gms;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import app.network2.IdProvider;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Retrieve the AAID (Advertising ID) of the device through Google Play services.
 * Returns null when it can't be retrieved.
 */
@Keep
public class GmsDeviceIdentifierProvider implements IdProvider {

    private static final String TAG = "GoogleEventLoggerDelegate";


    @Override
    public String getId(Context context) {
        try {
            // Blocks on Google Play services. The library refuses calls from the main thread, so
            // this must run on a background thread.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            Log.e(TAG, "Retrieve GAID failed", e);
        }
        // Null is returned only for the three caught failures. Any other exception reaches the
        // caller.
        return null;
    }
}
