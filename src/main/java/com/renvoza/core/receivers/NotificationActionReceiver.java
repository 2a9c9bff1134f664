/*
 * Builds the pending intents behind the notification's buttons and handles them when they fire.
 * The target is a concrete subclass that is looked up by class name at run time. On delivery,
 * onReceive switches on the same private action strings. Play/pause actions act on the first
 * controller of deck 0 or deck 1, next asks the dranera manager for a transition, and the
 * remaining actions start activities whose intents the subclass supplies. Subclasses also get a
 * callback after each play or pause. Nothing is handled while deck 0 has no controller.
 */
package com.renvoza.core.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.resources.ResourceIds;
import app.dranera.DraneraManager;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

public abstract class NotificationActionReceiver extends BroadcastReceiver {

    private final static String ACTION_PLAY_PAUSE =
            "NotificationPlayerReceiver.Actions.ACTION_PLAY_PAUSE";

    private final static String ACTION_PLAY_PAUSE_DECK_A =
            "NotificationPlayerReceiver.Actions.ACTION_PLAY_PAUSE_DECK_A";

    private final static String ACTION_PLAY_PAUSE_DECK_B =
            "NotificationPlayerReceiver.Actions.ACTION_PLAY_PAUSE_DECK_B";

    private final static String ACTION_NEXT =
            "NotificationPlayerReceiver.Actions.ACTION_NEXT";

    private final static String ACTION_CLOSE =
            "NotificationPlayerReceiver.Actions.ACTION_CLOSE";

    private final static String ACTION_START_PLATINE_ACTIVITY =
            "NotificationPlayerReceiver.Actions.ACTION_START_PLATINE_ACTIVITY";

    private final static String ACTION_START_DRANERA_ACTIVITY =
            "NotificationPlayerReceiver.Actions.ACTION_START_DRANERA_ACTIVITY";

    /**
     * Resolves the receiver class from the running package name. A package starting with the free
     * prefix uses that prefix. A package starting with the pro prefix uses a separate default pro
     * package name instead, so every pro variant points at one receiver package.
     */
    private static PendingIntent createPendingIntent(Context context, String action) {
        Resources resources = context.getResources();
        String packFree = resources.getString(ResourceIds.pakage_name_free);
        String packPro = resources.getString(ResourceIds.pakage_name_pro);
        String build = null;
        Intent intentAction = null;
        // The free prefix is tested first, so a package name matching both prefixes is treated as
        // free.
        if (context.getPackageName().startsWith(packFree)) {
            build = packFree + ".receivers.NotificationPlayerReceiverApp";
        } else if (context.getPackageName().startsWith(packPro)) {
            String defaultPack = resources.getString(ResourceIds.default_pakage_name_pro);
            build = defaultPack + ".receivers.NotificationPlayerReceiverApp";
        }

        try {
            // Reflective load of the concrete receiver. If that class does not exist, the
            // ClassNotFoundException becomes an IllegalStateException that shows the computed
            // name.
            Class<?> classTmp = Class.forName(build);
            intentAction = new Intent(context, classTmp);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The Notification Receiver of Player " +
                                            "'NotificationPlayerReceiverApp' no exsist in " +
                                            "your application (The build way of reveiver is : " +
                                            build + " ).");
        }

        intentAction.setAction(action);
        // Every pending intent uses request code 0. Android still keeps them apart because their
        // actions differ, and intents that differ in action are not equal. FLAG_UPDATE_CURRENT
        // reuses an existing match, and FLAG_IMMUTABLE stops the holder from altering the intent.
        return PendingIntent.getBroadcast(context, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Each public getter pairs one action constant with createPendingIntent. Callers building the
     * notification use these getters instead of the private action strings.
     */
    public static PendingIntent getNextPendingIntent(Context context) {
        return createPendingIntent(context, ACTION_NEXT);
    }

    public static PendingIntent getPlayPauseDeckAPendingIntent(Context context) {
        return createPendingIntent(context, ACTION_PLAY_PAUSE_DECK_A);
    }

    public static PendingIntent getPlayPauseDeckBPendingIntent(Context context) {
        return createPendingIntent(context, ACTION_PLAY_PAUSE_DECK_B);
    }

    public static PendingIntent getPlayPausePendingIntent(Context context) {
        return createPendingIntent(context, ACTION_PLAY_PAUSE);
    }

    public static PendingIntent getStartDraneraPendingIntent(Context context) {
        return createPendingIntent(context, ACTION_START_DRANERA_ACTIVITY);
    }

    public static PendingIntent getStartPlatinePendingIntent(Context context) {
        return createPendingIntent(context, ACTION_START_PLATINE_ACTIVITY);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SSDeck deck = SSDeck.getInstance();
        // This guard drops every action, including the activity-launch ones, when no controller is
        // registered under deck id 0.
        int decksA = deck.getDeckControllersForId(0).size();
        if (decksA == 0) {
            return;
        }

        String actionIntent = intent.getAction();
        DraneraManager draneraManager = DraneraManager.getInstance(context);
        SSDeck ssdeck = SSDeck.getInstance();
        // Deck A and deck B are the first controller listed under ids 0 and 1. These are the
        // controllers the per-deck buttons toggle.
        SSDeckController deckA = ssdeck.getDeckControllersForId(0).get(0);
        SSDeckController deckB = ssdeck.getDeckControllersForId(1).get(0);

        switch (actionIntent) {
            case ACTION_PLAY_PAUSE: {
                int activeDeck = draneraManager.getActiveDeck();
                // Same fallback as for media keys: with no dranera deck (-1), deck 0 if it is
                // playing, else deck 1.
                if (activeDeck == -1) {
                    if (deckA.isPlaying()) {
                        activeDeck = 0;
                    } else {
                        activeDeck = 1;
                    }
                }
                // The chosen id, whether from dranera or the fallback, is looked up again so that
                // the subclass callbacks run through togglePlayback.
                togglePlayback(context, ssdeck.getDeckControllersForId(activeDeck).get(0));
            }
            break;
            case ACTION_PLAY_PAUSE_DECK_A:
                togglePlayback(context, deckA);
                break;
            case ACTION_PLAY_PAUSE_DECK_B:
                togglePlayback(context, deckB);
                break;
            case ACTION_NEXT:
                // Next does not skip within a deck; it asks the dranera manager to start a
                // transition.
                draneraManager.requestTransition();
                break;
            case ACTION_CLOSE:
                Intent intt = getAppIntent(context);
                // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP
                // brings an existing instance forward by removing the activities above it.
                intt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Close reuses the app intent and only changes its action, so the target activity
                // has to recognise this action to act on it.
                intt.setAction(
                        "NotificationPlayerReceiver.Actions.ACTION_CLOSE_APP");
                context.startActivity(intt);
                break;
            case ACTION_START_DRANERA_ACTIVITY:
                Intent intent_dranera = getDraneraIntent(context);
                intent_dranera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_dranera);
                break;
            case ACTION_START_PLATINE_ACTIVITY:
                Intent intent_player = getAppIntent(context);
                intent_player.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_player);
                break;
            default:
                // An action outside this set is rejected with an exception rather than ignored.
                throw new IllegalArgumentException("Action unsupported. Found : " + actionIntent);
        }
    }

    /**
     * Reads the deck state once, then either pauses it or starts it. The matching subclass
     * callback runs after the deck call, so the callback sees the new state.
     */
    private void togglePlayback(Context context, SSDeckController deck) {
        if (deck.isPlaying()) {
            deck.pause();
            onPlaybackPaused(context);
        } else {
            deck.play();
            onPlaybackStarted(context);
        }
    }

    /**
     * Return the Intent send by the ACTION_START_DRANERA_ACTIVITY.
     *
     * @param context Application context
     * @return Intent Intent to start Dranera activity.
     */
    protected abstract Intent getDraneraIntent(Context context);

    /**
     * Return the Intent send by the ACTION_START_PLATINE_ACTIVITY.
     *
     * @param context Application context
     * @return Intent Intent to start Platine activity.
     */
    protected abstract Intent getAppIntent(Context context);

    /**
     * Define action when the popup/notification do a play of a deck.
     *
     * @param context Application context
     */
    protected abstract void onPlaybackStarted(Context context);

    /**
     * Define action when the popup/notification do a pause of a deck.
     *
     * @param context Application context
     */
    protected abstract void onPlaybackPaused(Context context);
}
