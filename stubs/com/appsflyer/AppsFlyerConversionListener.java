// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk 5.x), which only talks to its own
// servers: the attribution callbacks interface, as AppsFlyerTracker implements it.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
