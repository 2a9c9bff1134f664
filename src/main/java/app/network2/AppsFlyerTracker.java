/*
 * Starts the AppsFlyer library for the application with the installation id as customer user id,
 * and returns the AppsFlyer device UID. The caller attaches that UID to every event. The
 * conversion listener passed to init has empty callbacks.
 */
package app.network2;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import sdk.config.Preconditions;

class AppsFlyerTracker {

    static String start(Application application, String customerUserId) {
        Preconditions.checkNotNull(application);
        String devKey = getDevKey();
        AppsFlyerConversionListener apf = createConversionListener();
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        lib.init(devKey, apf, application);
        // Set before startTracking, so the id is in place when tracking begins.
        lib.setCustomerUserId(customerUserId);
        lib.startTracking(application);
        // Read after startTracking and returned to AnalyticsSdk as the apps_flyer_id value.
        return lib.getAppsFlyerUID(application);
    }

    static String getDevKey() {
        return XorCodec.decodeXor("UFMEC2RwLgpFYhQNXnxxREYRVHBnew==", "<decode-key>");
    }

    /**
     * Every callback is empty, so conversion and attribution results are received but not used.
     */
    private static AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };
    }
}
