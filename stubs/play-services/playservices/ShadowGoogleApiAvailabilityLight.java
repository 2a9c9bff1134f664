package playservices;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services' availability check (a signature check against Google's
 * certificates, which no package here can pass): Play services count as available when the device
 * has the Play services package installed (see {@link AdvertisingIdService#install}).
 */
@Implements(GoogleApiAvailabilityLight.class)
public class ShadowGoogleApiAvailabilityLight {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            context.getPackageManager().getPackageInfo(AdvertisingIdService.PLAY_SERVICES, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
