package app.network2;

import java.util.UUID;

/**
 * Vendor id sent with every event; AnalyticsSdk loads it once and keeps it.
 */
final class VendorIds {

    private VendorIds() {
    }

    static String load() {
        return UUID.randomUUID().toString();
    }
}
