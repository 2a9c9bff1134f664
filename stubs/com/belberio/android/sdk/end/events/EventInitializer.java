// Stand-in for the event SDK's initializer (not part of this tree): makes the EventManager
// singleton on first use.
package com.belberio.android.sdk.end.events;

import android.content.Context;

public final class EventInitializer {

    private EventInitializer() {
    }

    public static void initialize(Context context) {
        EventManager.init(context.getApplicationContext());
    }
}
