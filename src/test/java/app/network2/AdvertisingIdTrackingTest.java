package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvoza.edjingexpert.config.RenvozaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import playservices.AdvertisingIdService;
import playservices.ShadowGoogleApiAvailabilityLight;
import testing.TrackedEvents;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailabilityLight.class, application = AdvertisingIdTrackingTest.DeviceWithPlayServices.class)
public class AdvertisingIdTrackingTest {

    /** The program on a device where Play services are installed before it starts. */
    public static class DeviceWithPlayServices extends RenvozaApplication {
        AdvertisingIdService playServices;

        @Override
        public void onCreate() {
            playServices = AdvertisingIdService.install(this);
            super.onCreate();
        }
    }

    /** The first tracked event (the start) has the advertising id read from Play services (off the main thread, which the client requires) and sent as an event. */
    @Test
    public void theAdvertisingIdIsReadOffTheMainThreadAndTracked() throws Exception {
        DeviceWithPlayServices app = (DeviceWithPlayServices) RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        TrackedEvents.await(app, "advertising_id " + app.playServices.getAdvertisingId());
    }
}
