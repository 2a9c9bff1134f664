/*
 * Passes a start and end position pair between components over a local broadcast. sendOrderChanged
 * writes both under the public ARG keys. A registered instance reads them back and hands them to
 * onOrderChanged, which a subclass overrides.
 */
package com.renvoza.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SearchOrderReceiver extends BroadcastReceiver {

    /**
     * These keys are public, but onReceive expects them inside the ACTION_ORDER_CHANGED broadcast
     * that sendOrderChanged builds.
     */
    public final static String ARG_START_POS = "SearchOrderReceiverReceiver.ARG_START_POS";
    public final static String ARG_END_POS = "SearchOrderReceiverReceiver.ARG_END_POS";

    private final static String ACTION_ORDER_CHANGED =
            "SearchOrderReceiverReceiver.ACTION_ORDER_CHANGED";

    protected Context context;

    private static final IntentFilter orderFilter = new IntentFilter();

    static {
        orderFilter.addAction(ACTION_ORDER_CHANGED);
    }

    public SearchOrderReceiver(Context context) {
        this.context = context;
    }

    public static void register(final SearchOrderReceiver searchOrderReceiver) {
        LocalBroadcastManager.getInstance(searchOrderReceiver.context)
                .registerReceiver(searchOrderReceiver, orderFilter);
    }

    /**
     * Both positions go into one intent, so a receiver always gets them as a pair.
     */
    public static void sendOrderChanged(final Context context, int startPosition, int endPosition) {
        Intent intent = new Intent(ACTION_ORDER_CHANGED);
        intent.putExtra(ARG_START_POS, startPosition);
        intent.putExtra(ARG_END_POS, endPosition);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void unregister(final SearchOrderReceiver searchOrderReceiver) {
        LocalBroadcastManager.getInstance(searchOrderReceiver.context)
                .unregisterReceiver(searchOrderReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        switch (action) {
            case ACTION_ORDER_CHANGED:
                // A broadcast with no extras at all is rejected. With extras present, a missing
                // key reads as 0 through Bundle.getInt.
                if (intent.getExtras() != null) {
                    onOrderChanged(intent.getExtras().getInt(ARG_START_POS),
                                   intent.getExtras().getInt(ARG_END_POS));
                } else {
                    throw new IllegalArgumentException(
                            "Missings ARG_START_POS or ARG_END_POS, please use sendOrderChanged");
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported action found : " + action);
        }
    }

    // Subclasses override this to handle the order change.
    protected void onOrderChanged(int startPos, int endPos) {
        // Without an override, this throw raises a NullPointerException on every order change.
        throw null;
    }
}
