package playservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

import java.util.UUID;

/**
 * Stands in for Google Play services' advertising id service on Robolectric: installs the Play
 * services and Play Store packages and answers the service's bind intent with a binder that hands
 * out this device's advertising id (made once, at random), ad tracking not limited.
 * Use with {@link ShadowGoogleApiAvailabilityLight}.
 */
public class AdvertisingIdService extends Binder {

    static final String PLAY_SERVICES = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int GET_ID = 1;
    private static final int IS_LIMIT_AD_TRACKING_ENABLED = 2;

    private final String advertisingId = UUID.randomUUID().toString();

    public static AdvertisingIdService install(Application application) {
        for (String name : new String[]{PLAY_SERVICES, "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(application.getPackageManager()).installPackage(info);
        }
        AdvertisingIdService service = new AdvertisingIdService();
        Intent bind = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(PLAY_SERVICES);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PLAY_SERVICES, "AdvertisingIdService"), service);
        return service;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        if (code == GET_ID) {
            reply.writeNoException();
            reply.writeString(advertisingId);
            return true;
        }
        if (code == IS_LIMIT_AD_TRACKING_ENABLED) {
            reply.writeNoException();
            reply.writeInt(0);
            return true;
        }
        return false;
    }
}
