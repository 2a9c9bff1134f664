package com.renvoza.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receiver used to control the platine. This allows to add track on each of the deck.
 *
 */
public class PlatineReceiver extends BroadcastReceiver {


    /**
     * Action strings are only used with LocalBroadcastManager, so they need to be unique within
     * the process only.
     */
    private final static String ACTION_ADD_TRACK_TO_DECK_A = "PlatineReceiver.ACTION_ADD_TRACK_TO_DECK_A";
    private final static String ACTION_ADD_TRACK_TO_DECK_B = "PlatineReceiver.ACTION_ADD_TRACK_TO_DECK_B";
    private final static String ACTION_DRANERA_STATE_CHANGED = "PlatineReceiver.ACTION_DRANERA_STATE_CHANGED";
    private final static String ACTION_TRACK_DOWNLOADING = "PlatineReceiver.ACTION_TRACK_DOWNLOADING";

    protected Context context;

    /**
     * Shared static filter with all four actions; every registered instance receives all of them.
     */
    private static final IntentFilter platineFilter = new IntentFilter();

    static {
        platineFilter.addAction(ACTION_ADD_TRACK_TO_DECK_A);
        platineFilter.addAction(ACTION_ADD_TRACK_TO_DECK_B);
        platineFilter.addAction(ACTION_DRANERA_STATE_CHANGED);
        platineFilter.addAction(ACTION_TRACK_DOWNLOADING);
    }

    /**
     * Simple constructor of the receiver.
     *
     * @param context Context used outside a fragment to start the receiver.
     */
    public PlatineReceiver(Context context) {
        this.context = context;
    }

    /**
     * Send a message to add a local track to the deck A of the platine. The action associated to
     * this request is {@link #ACTION_ADD_TRACK_TO_DECK_A}. This allows to add tracks into the
     * deck A.
     *
     * @param context      Context used to send the broadcast.
     * @param musicTitle   Title of the music to mix.
     * @param artistName   Name of the artist of the music to add on the deck A.
     * @param coverUri     Uri uses to get the cover to display on the deck A.
     * @param duration     Duration of the music to play.
     * @param trackId      Id of the local track.
     * @param playMusic    True if the receiver must play the music. False otherwise.
     * @param isLocalTrack True if the associated track is a local track.
     */
    public static void sendAddTrackToDeckA(@NonNull Context context,
                                           @Nullable String musicTitle,
                                           @Nullable String artistName,
                                           @Nullable String coverUri,
                                           double duration,
                                           @Nullable String trackId,
                                           boolean playMusic,
                                           boolean isLocalTrack,
                                           boolean isSoundCloudTrack) {
        Intent intent = new Intent(ACTION_ADD_TRACK_TO_DECK_A);
        // Extra keys use the "DeckReceiver.Data" prefix and must match the keys read in onReceive
        // exactly.
        intent.putExtra("DeckReceiver.Data.musicTitle", musicTitle);
        intent.putExtra("DeckReceiver.Data.artistName", artistName);
        intent.putExtra("DeckReceiver.Data.coverUri", coverUri);
        // Duration is stored as a double and must be read with getDouble; another getter yields
        // the default 0.0.
        intent.putExtra("DeckReceiver.Data.duration", duration);
        intent.putExtra("DeckReceiver.Data.trackID", trackId);
        intent.putExtra("DeckReceiver.Data.play", playMusic);
        intent.putExtra("DeckReceiver.Data.isLocal", isLocalTrack);
        intent.putExtra("DeckReceiver.Data.isSoundCloud", isSoundCloudTrack);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Send a message to add a local track to the deck B of the platine. The action associated to
     * this request is {@link #ACTION_ADD_TRACK_TO_DECK_B}. This allows to add tracks into the
     * deck B.
     *
     * @param context      Context used to send the broadcast.
     * @param musicTitle   Title of the music to mix.
     * @param artistName   Name of the artist of the music to add on the deck B.
     * @param coverUri     Uri uses to get the cover to display on the deck B.
     * @param duration     Duration of the music to play.
     * @param trackId      Id of the local track.
     * @param playMusic    True if the receiver must play the music. False otherwise.
     * @param isLocalTrack True if the associated track is a local track.
     */
    public static void sendAddTrackToDeckB(@NonNull Context context,
                                           @Nullable String musicTitle,
                                           @Nullable String artistName,
                                           @Nullable String coverUri, double duration,
                                           @Nullable String trackId, boolean playMusic,
                                           boolean isLocalTrack,
                                           boolean isSoundCloudTrack) {
        Intent intent = new Intent(ACTION_ADD_TRACK_TO_DECK_B);
        // Same keys as for deck A; only the action tells the decks apart on receipt.
        intent.putExtra("DeckReceiver.Data.musicTitle", musicTitle);
        intent.putExtra("DeckReceiver.Data.artistName", artistName);
        intent.putExtra("DeckReceiver.Data.coverUri", coverUri);
        intent.putExtra("DeckReceiver.Data.duration", duration);
        intent.putExtra("DeckReceiver.Data.trackID", trackId);
        intent.putExtra("DeckReceiver.Data.play", playMusic);
        intent.putExtra("DeckReceiver.Data.isLocal", isLocalTrack);
        intent.putExtra("DeckReceiver.Data.isSoundCloud", isSoundCloudTrack);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Send a message to state to the player if the dranera is running or not. True is the
     * dranera is running, false otherwise.
     *
     * @param context Context used to send the broadcast.
     * @param isActiveDranera True if the dranera is running. False otherwise
     */
    public static void sendDraneraStateChanged(Context context, boolean isActiveDranera) {
        Intent intent = new Intent(ACTION_DRANERA_STATE_CHANGED);
        // The key is public in Data so other code can read this extra without the private action
        // strings.
        intent.putExtra(Data.DRANERA, isActiveDranera);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Send a message to state that a track is downloading on the treating deck.
     *
     * @param context Context used to send the broadcast.
     * @param currentDownloadingDeck The current deck which is sending the broadcast.
     */
    public static void sendTrackDownloading(Context context, int currentDownloadingDeck) {
        Intent intent = new Intent(ACTION_TRACK_DOWNLOADING);
        // The deck id is sent as an int; when the extras bundle is missing the receiver falls back
        // to deck 0.
        intent.putExtra("DeckReceiver.Data.deck", currentDownloadingDeck);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Register a new platineReceiver.
     * <p/>
     * The platineReceiver can use the different methods provided by {@link PlatineReceiver} to
     * receive messages.
     *
     * @param platineReceiver receiver to register
     */
    public static void register(final PlatineReceiver platineReceiver) {
        LocalBroadcastManager.getInstance(platineReceiver.context).registerReceiver(platineReceiver,
                                                                                    platineFilter);
    }

    /**
     * Method to implement in all subclass to allow them to catch when a local track can be added
     * to the deck.
     *
     * @param idDeck           Id of the deck to add the track.
     * @param musicTitle       Title of the music to mix.
     * @param artistName       Name of the artist of the music to add on the deck A.
     * @param mediaIdentifier  Uri of the cover of the track.
     * @param duration         Duration of the music to play.
     * @param trackId          Id of the local track.
     * @param playMusic        True if the receiver must play the music. False otherwise.
     * @param isLocalTrack     True if the associated track is a local track.
     * @param isSoundCloudTrack True if the associated track is a soundclod track.
     */
    public void onAddTrackToDeck(int idDeck,
                                 @Nullable String musicTitle,
                                 @Nullable String artistName,
                                 @Nullable String mediaIdentifier,
                                 double duration,
                                 @Nullable String trackId,
                                 boolean playMusic,
                                 boolean isLocalTrack,
                                 boolean isSoundCloudTrack) {
        // Throws a NullPointerException unless a subclass overrides it, so any receiver taking
        // add-track broadcasts must override it.
        throw null;
    }

    /**
     * Method to implement in all subclass to allow them to catch when the dranera state
     * changed.
     *
     * @param draneraRunning True if the dranera is running (else False).
     */
    public void onDraneraStateChanged(boolean draneraRunning) {

    }

    /**
     * Method usable to know the deck Id of the current downloading deck.
     *
     * @param currentDownloadingDeck The current deck which is sending the broadcast.
     */
    public void onTrackDownloading(int currentDownloadingDeck) {

    }

    /**
     * Unregister a platineReceiver.
     *
     * @param platineReceiver receiver to unregister
     */
    public static void unregister(final PlatineReceiver platineReceiver) {
        LocalBroadcastManager.getInstance(platineReceiver.context)
                .unregisterReceiver(platineReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case ACTION_ADD_TRACK_TO_DECK_A:
            case ACTION_ADD_TRACK_TO_DECK_B: {
                Bundle bundle = intent.getExtras();
                String musicTitle = null;
                String artistName = null;
                String coverUri = null;
                // Defaults used when the intent has no extras; note isLocalTrack defaults to true.
                double duration = 0.0;
                String trackId = null;
                boolean playMusic = false;
                boolean isLocalTrack = true;
                boolean isSoundCloudTrack = false;

                if (bundle != null) {
                    musicTitle = bundle.getString("DeckReceiver.Data.musicTitle");
                    artistName = bundle.getString("DeckReceiver.Data.artistName");
                    coverUri = bundle.getString("DeckReceiver.Data.coverUri");
                    trackId = bundle.getString("DeckReceiver.Data.trackID");
                    // Missing keys come back as 0.0 or false from Bundle, so a partial bundle
                    // gives those values, not the defaults above.
                    duration = bundle.getDouble("DeckReceiver.Data.duration");
                    playMusic = bundle.getBoolean("DeckReceiver.Data.play");
                    // With a bundle present, a missing isLocal key reads as false, unlike the true
                    // default used when there is no bundle.
                    isLocalTrack = bundle.getBoolean("DeckReceiver.Data.isLocal");
                    isSoundCloudTrack = bundle.getBoolean("DeckReceiver.Data.isSoundCloud");
                }

                // Deck A maps to id 0 and deck B to id 1, the same numbering used by SSDeck
                // elsewhere.
                int idDeck = ACTION_ADD_TRACK_TO_DECK_A.equals(action) ? 0 : 1;
                onAddTrackToDeck(idDeck, musicTitle, artistName, coverUri, duration, trackId,
                                 playMusic, isLocalTrack, isSoundCloudTrack);
                break;
            }
            case ACTION_DRANERA_STATE_CHANGED: {
                Bundle bundle = intent.getExtras();
                boolean isActiveDranera = false;
                if (bundle != null) {
                    // An absent key reads as false, so a missing extra means dranera is not
                    // running.
                    isActiveDranera = bundle.getBoolean(Data.DRANERA);
                }
                onDraneraStateChanged(isActiveDranera);
                break;
            }
            case ACTION_TRACK_DOWNLOADING: {
                Bundle bundle = intent.getExtras();
                int currentDownloadingDeck = 0;
                if (bundle != null) {
                    // A missing key yields 0, the same as deck A's id.
                    currentDownloadingDeck = bundle.getInt("DeckReceiver.Data.deck");
                }
                onTrackDownloading(currentDownloadingDeck);
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported action found : " + action);
        }
    }

    public interface Data {

        String DRANERA = "PlatineReceiver.Data.DRANERA";
    }
}
