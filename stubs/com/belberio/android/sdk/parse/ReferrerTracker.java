// Stand-in for the SDK's install-referrer tracker (not part of this tree), which reported the
// campaign to an attribution server: it keeps the last referrer handed to it.
package com.belberio.android.sdk.parse;

import java.util.HashMap;
import java.util.Map;

public final class ReferrerTracker {
    private static Map<String, String> referrer;

    private ReferrerTracker() {
    }

    public static synchronized void trackReferrer(String campaign, String medium, String source) {
        Map<String, String> values = new HashMap<>();
        values.put("utm_campaign", campaign);
        values.put("utm_medium", medium);
        values.put("utm_source", source);
        referrer = values;
    }

    /**
     * The last referrer tracked (utm_campaign, utm_medium, utm_source), or null.
     */
    public static synchronized Map<String, String> getReferrer() {
        return referrer == null ? null : new HashMap<>(referrer);
    }
}
