/*
 * Carries deck play time, recording time and dranera start notices between components in one
 * process over local broadcasts. Static send methods put ints into extras under the Data keys. A
 * registered instance reads them back in onReceive and calls the matching hook. register and
 * unregister use the context saved at construction, so both should be called on the same instance.
 */
package com.renvoza.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Relays deck time, record time and dranera start updates within the process; subclasses override
 * the empty callbacks they need.
 */
public class NotificationTimerReceiver extends BroadcastReceiver {

    private final static String ACTION_UPDATE_TIME_DECK =
            "NotificationTimerObs.updateTimeDeck";
    private final static String ACTION_DRANERA_START =
            "NotificationTimerObs.draneraStart";
    private final static String ACTION_UPDATE_TIME_RECORD =
            "NotificationTimerObs.updateTimeRecord";

    /**
     * Used only to reach the LocalBroadcastManager in register and unregister. onReceive receives
     * its own context parameter, which hides this field.
     */
    protected Context context;

    /**
     * Built once in the static block and shared by every instance, so all registrations listen for
     * the same three actions.
     */
    private static final IntentFilter timerFilter = new IntentFilter();

    static {
        timerFilter.addAction(ACTION_UPDATE_TIME_DECK);
        timerFilter.addAction(ACTION_DRANERA_START);
        timerFilter.addAction(ACTION_UPDATE_TIME_RECORD);
    }

    public NotificationTimerReceiver(Context context) {
        this.context = context;
    }

    public static void register(final NotificationTimerReceiver timerReceiver) {
        // The hooks fire only after this call. Registering the same instance twice adds it twice.
        LocalBroadcastManager.getInstance(timerReceiver.context).registerReceiver(timerReceiver,
                                                                                  timerFilter);
    }

    public static void sendTimeRecordUpdate(final Context context, int time) {
        Intent intent = new Intent(ACTION_UPDATE_TIME_RECORD);
        intent.putExtra(Data.TIME_RECORD, time);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendTimeDeckUpdate(final Context context, int time, int deckId) {
        Intent intent = new Intent(ACTION_UPDATE_TIME_DECK);
        intent.putExtra(Data.TIME, time);
        intent.putExtra(Data.DECK, deckId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The next deck id travels under the same DECK key that deck time updates use.
     */
    public static void sendDraneraStart(final Context context, int timeToTheEnd, int nextDeck) {
        Intent intent = new Intent(ACTION_DRANERA_START);
        intent.putExtra(Data.TIME_TO_END, timeToTheEnd);
        intent.putExtra(Data.DECK, nextDeck);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void unregister(final NotificationTimerReceiver timerReceiver) {
        LocalBroadcastManager.getInstance(timerReceiver.context)
                .unregisterReceiver(timerReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        switch (action) {
            case ACTION_UPDATE_TIME_DECK: {
                Bundle bundle = intent.getExtras();
                // Defaults apply when there are no extras. Bundle.getInt also returns 0 for a
                // missing key, so an absent value reads the same as time 0 on deck 0.
                int time = 0;
                int idDeck = 0;
                if (bundle != null) {
                    time = bundle.getInt(Data.TIME);
                    idDeck = bundle.getInt(Data.DECK);
                }

                onTimeDeckUpdated(time, idDeck);
                break;
            }
            case ACTION_DRANERA_START: {
                Bundle bundle = intent.getExtras();
                int timeDeckToEnd = 0;
                int idDeck = 0;
                if (bundle != null) {
                    timeDeckToEnd = bundle.getInt(Data.TIME_TO_END);
                    idDeck = bundle.getInt(Data.DECK);
                }

                onDraneraStart(timeDeckToEnd, idDeck);
                break;
            }
            case ACTION_UPDATE_TIME_RECORD: {
                Bundle bundle = intent.getExtras();
                int time = 0;
                if (bundle != null) {
                    time = bundle.getInt(Data.TIME_RECORD);
                }

                onTimeRecordUpdated(time);
                break;
            }
            default:
                // Reached only by an action missing from the switch; the filter lets through only
                // the three handled ones.
                throw new IllegalArgumentException("Unsupported action found : " + action);
        }
    }

    /**
     * The three hooks do nothing by default, so a subclass overrides just the events it needs.
     */
    public void onTimeDeckUpdated(int time, int idDeck) {

    }

    public void onTimeRecordUpdated(int time) {

    }

    public void onDraneraStart(int timeToDeckEnd, int nextDeckId) {

    }

    /**
     * These keys are shared by the senders and onReceive. TIME_RECORD is kept apart from TIME so
     * that a record update is never read as a deck time.
     */
    public static interface Data {

        public static final String TIME_TO_END = "TimeObs.Data.timeToEnd";
        public static final String TIME = "TimeObs.Data.time";
        public static final String TIME_RECORD = "TimeObs.Data.time.record";
        public static final String DECK = "TimeObs.Data.deck";
    }
}
