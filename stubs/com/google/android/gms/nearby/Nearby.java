package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.messages.MessagesClient;

/**
 * Stand-in for Google Play services Nearby (the Nearby Messages device/network service, not served
 * on Maven Central): the member the program calls. Each client is one device; see MessagesClient.
 */
public final class Nearby {

    private Nearby() {}

    public static MessagesClient getMessagesClient(Context context) {
        return new MessagesClient();
    }
}
