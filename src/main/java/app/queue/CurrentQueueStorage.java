/*
 * Saves the play queue to SharedPreferences as JSON and reads it back as Track objects. Saving
 * turns each supported track into its own JSON and wraps it with its data type. The resulting
 * array is stored under SAVED_TRACKS in a dedicated preference file, and the legacy key in the
 * core file is then removed. Loading prefers the legacy key: if it is present, the legacy array is
 * converted to the wrapped format, written to the new file and parsed; otherwise the new file is
 * read. Bad or unknown entries are skipped and reported through Log and the CoreComponent logger,
 * so CoreApplication must already be created.
 */
package app.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.core.CoreApplication;
import app.logging.Logger2;
import app.media.library.LegacyJsonConverter;
import app.util2.Preconditions;

import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Stores and restores the current queue of tracks.</p>
 */
public final class CurrentQueueStorage {
    private static final String TAG = "CurrentQueueStorage";
    /**
     * Key under which the wrapped track array is stored in the new preference file.
     */
    private static final String SAVED_TRACKS = "SAVED_TRACKS";
    /**
     * Name of the preference file for the new queue format, separate from the legacy core file.
     */
    private static final String SHARED_PREFERENCE_HELPER_NEW_QUEUE = "Renvoza.CurrentQueueStorage";

    // DATA
    /**
     * Key for legacy save queue
     */
    private static final String SP_SAVE_QUEUE = "SharedPreferenceHelper.SP_SAVE_QUEUE";


    // PUBLIC
    public static void saveCurrentQueue(Context context, List<Track> trackList) {
        // Both arguments are required; an empty list is allowed and stores "[]".
        Preconditions.requireNonNull(context);
        Preconditions.requireNonNull(trackList);

        final JSONArray serializedTracks = new JSONArray();
        for (Track track : trackList) {
            // Only these four track classes are saved; any other track in the list is dropped
            // without a report.
            if (track instanceof LocalTrack ||
                    track instanceof SoundcloudTrack ||
                    track instanceof DeezerTrack ||
                    track instanceof RenvozaMix) {
                try {
                    // A JSONException here, from toJson text that is not an object, skips just
                    // this track, and the loop goes on with the rest.
                    final JSONObject trackJson = new JSONObject(track.toJson());
                    final JSONObject jsonTrack
                            = createTrackJson(trackJson, track.getDataType(), CoreApplication.getCoreComponent().getLogger());
                    // createTrackJson returns null when wrapping fails, and such tracks are left
                    // out.
                    if (jsonTrack != null) {
                        serializedTracks.put(jsonTrack);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "saveCurrentQueue: Error during parsing of Track.", e);
                    CoreApplication.getCoreComponent()
                                   .getLogger()
                                   .recordException(new IllegalStateException("saveCurrentQueue: Error during parsing of Track.", e));
                }
            }
        }

        // Replaces the whole stored queue rather than merging with it.
        storeQueue(serializedTracks, getQueueSharedPreferences(context));

        // if legacy queue is set, reset it
        SharedPreferences sharedPreferenceCore = getCoreSharedPreferences(context);
        // The legacy key is removed after the new write; otherwise the next load would prefer the
        // older legacy queue over the one just saved.
        if (hasLegacyQueue(sharedPreferenceCore)) {
            clearLegacyQueue(sharedPreferenceCore);
        }
    }

    /**
     * This method returns core shared preferences.
     *
     * @param context the context
     * @return the core shared preferences
     */
    private static SharedPreferences getCoreSharedPreferences(Context context) {
        // The core file can hold other keys; this class only reads and removes SP_SAVE_QUEUE
        // there.
        return context.getSharedPreferences("com.renvoza.core.utils.SharedPreferenceHelper.core", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getQueueSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCE_HELPER_NEW_QUEUE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when neither format holds a queue. The legacy key is not cleared here, so
     * migration repeats on each load until the next save removes it.
     */
    private static String getSerializedQueue(Context context) {
        String serializedQueue = null;
        SharedPreferences legacySharedPrefs = getCoreSharedPreferences(context);
        SharedPreferences queueSharedPrefs = getQueueSharedPreferences(context);

        if (hasLegacyQueue(legacySharedPrefs)) { // Managing legacy queue
            JSONArray queue = migrateLegacyTracks(readLegacyQueue(legacySharedPrefs), CoreApplication.getCoreComponent().getLogger());

            if (queue != null) {
                serializedQueue = queue.toString();
                storeQueue(queue, queueSharedPrefs);
            }
        } else { // Managing new queue
            // null when nothing has been saved yet, which getCurrentQueue turns into an empty
            // list.
            serializedQueue = queueSharedPrefs.getString(SAVED_TRACKS, null);
        }

        return serializedQueue;
    }

    private static boolean hasLegacyQueue(SharedPreferences legacySharedPreferences) {
        // Presence alone decides: a legacy entry with unparseable text still takes precedence, and
        // migrates to an empty array.
        return legacySharedPreferences.contains(SP_SAVE_QUEUE);
    }

    private static void clearLegacyQueue(SharedPreferences legacySharedPreferences) {
        final SharedPreferences.Editor editor = legacySharedPreferences.edit();
        editor.remove(SP_SAVE_QUEUE);
        // apply writes asynchronously, but later reads in this process already see the removal.
        editor.apply();
    }

    /**
     * Never returns null; missing or broken data gives an empty or partial list.
     */
    public static List<Track> getCurrentQueue(Context context) {
        Preconditions.requireNonNull(context);
        List<Track> trackList = new ArrayList<>();
        final String serializedTracks = getSerializedQueue(context);
        if (serializedTracks == null) {
            return trackList;
        }

        try {
            // A malformed array or a non-object element throws out of the loop; tracks parsed
            // before that point are still returned.
            final JSONArray tracks = new JSONArray(serializedTracks);
            for (int index = 0, length = tracks.length(); index < length; ++index) {
                JSONObject trackJson = tracks.getJSONObject(index);
                // parseTrack gives null for entries with missing keys or an unknown data type, and
                // those are skipped.
                Track track = parseTrack(trackJson);
                if (track != null) {
                    trackList.add(track);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "getCurrentQueue : Error during parsing of Current Queue", e);
            CoreApplication.getCoreComponent()
                           .getLogger()
                           .recordException(new IllegalStateException("getCurrentQueue : Error during parsing of Current Queue", e));
        }

        return trackList;
    }
    // PRIVATE

    private static void storeQueue(JSONArray tracks, SharedPreferences sharedPreferences) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SAVED_TRACKS, tracks.toString());
        // apply saves in the background; the new value is visible to readers in this process at
        // once.
        editor.apply();
    }

    /**
     * This method transform a JSONObject into a JSONObject Track with a data type.
     *
     * @param jsonTrack the track json
     * @param datType   data type of the track
     * @param logger    used to report errors
     * @return JSONObject representing JSONObject Track
     */
    private static JSONObject createTrackJson(JSONObject jsonTrack, int datType, Logger2 logger) {
        // Wraps a track as {"track": {...}, "dataType": n}; parseTrack reads these same two keys,
        // so the names must stay in step. Returns null and reports the error when a put fails.
        try {
            final JSONObject json = new JSONObject();
            json.put("track", jsonTrack);
            json.put("dataType", datType);
            return json;
        } catch (JSONException e) {
            Log.e(TAG,
                  "createJsonTrackFromJson: error while parsing track (datatype : '" + datType + "').",
                  e);
            logger.recordException(new IllegalStateException("createJsonTrackFromJson: error while parsing track (datatype : '"
                                                                     + datType + "').",
                                                             e));
        }

        return null;
    }

    /**
     * Create a track from a JSON Object
     */
    private static Track parseTrack(JSONObject json) {
        // Missing or mistyped "track" or "dataType" fields are reported and turned into null
        // rather than stopping the whole load.
        try {
            final JSONObject jsonTrack = json.getJSONObject("track");
            final int dataType = json.getInt("dataType");
            return createTrack(dataType, jsonTrack);
        } catch (JSONException e) {
            Log.e(TAG, "getTrackFromJson: error while parsing track.", e);
            CoreApplication.getCoreComponent()
                           .getLogger()
                           .recordException(new IllegalStateException("getTrackFromJson: error while parsing track.", e));
            return null;
        }
    }

    /**
     * Creates the track in the right data type from a json.
     *
     * @param dataType  is the data type
     * @param jsonTrack the json to inject in the track
     * @return the track of the given data type
     */
    private static Track createTrack(int dataType, JSONObject jsonTrack) {
        // The stored dataType picks the class to build, and a fresh instance is filled from the
        // track's JSON text. These constants must match the getDataType values written at save
        // time; any other value yields null.
        switch (dataType) {
            case DataTypes.LOCAL_TRACK:
                LocalTrack localTrack = new LocalTrack();
                localTrack.fromJson(jsonTrack.toString());
                return localTrack;

            case DataTypes.DEEZER_TRACK:
                DeezerTrack deezerTrack = new DeezerTrack();
                deezerTrack.fromJson(jsonTrack.toString());
                return deezerTrack;

            case DataTypes.SOUNDCLOUD_TRACK:
                SoundcloudTrack soundcloudTrack = new SoundcloudTrack();
                soundcloudTrack.fromJson(jsonTrack.toString());
                return soundcloudTrack;

            case DataTypes.EDJINGMIX_MIX:
                RenvozaMix renvozaMix = new RenvozaMix();
                renvozaMix.fromJson(jsonTrack.toString());
                return renvozaMix;

            default:
                return null;
        }
    }

    /**
     * This method returns queue saved by the user. This works only for legacy queue.
     *
     * @param sharedPreferenceCore shared preferences
     * @return the serialized legacy queue, or null if none is saved
     */
    private static String readLegacyQueue(SharedPreferences sharedPreferenceCore) {
        // null when no legacy queue is stored.
        return sharedPreferenceCore.getString(SP_SAVE_QUEUE, null);
    }

    /**
     * Return the new queue format composed of JSON track array (+ datatype).
     *
     * @param logger in case we need to report errors.
     * @return JSONArray of JSONObject
     */
    static JSONArray migrateLegacyTracks(String serializedLegacyTracks, Logger2 logger) {
        // Each legacy element is a string holding a JSON object. Entries without the legacy
        // data-type key, or with an unknown type, are skipped. A JSONException affects only its
        // own entry. Every known type goes through its own LegacyJsonConverter call and is then
        // wrapped with createTrackJson.
        JSONArray tracks = new JSONArray();

        List<String> trackStrings = parseLegacyTracks(logger, serializedLegacyTracks);

        for (String trackString : trackStrings) {
            try {
                JSONObject jsonObject = new JSONObject(trackString);
                // Entries without a data type cannot be mapped to a track class, so they are left
                // out.
                if (!jsonObject.has("SharedPreferencesCoreHelper.SP_DATATYPE")) {
                    continue;
                }
                final int type = jsonObject.getInt("SharedPreferencesCoreHelper.SP_DATATYPE");
                switch (type) {
                    case DataTypes.LOCAL_TRACK:
                        // For local tracks and mixes the converter returns a new object that
                        // replaces jsonObject; the Deezer and SoundCloud calls below ignore any
                        // return value and rely on changes to jsonObject itself.
                        jsonObject = LegacyJsonConverter.expandCompactJson(jsonObject);
                        tracks.put(createTrackJson(jsonObject, DataTypes.LOCAL_TRACK, logger));
                        break;
                    case DataTypes.DEEZER_TRACK:
                        LegacyJsonConverter.stripLegacyFields(jsonObject);
                        tracks.put(createTrackJson(jsonObject, DataTypes.DEEZER_TRACK, logger));
                        break;
                    case DataTypes.SOUNDCLOUD_TRACK:
                        LegacyJsonConverter.stripCompactFields(jsonObject);
                        tracks.put(createTrackJson(jsonObject, DataTypes.SOUNDCLOUD_TRACK, logger));
                        break;
                    case DataTypes.EDJINGMIX_MIX:
                        jsonObject = LegacyJsonConverter.upgradeTrackJson(jsonObject);
                        tracks.put(createTrackJson(jsonObject, DataTypes.EDJINGMIX_MIX, logger));
                        break;
                    default:
                        // Nothing to do
                }
            } catch (JSONException e) {
                Log.e(TAG, "getNewFormatOfCurrentQueueFromLegacyData: Error during track migration from legacy queue storage: ", e);
                logger.recordException(new IllegalStateException("Error during track migration from legacy queue storage: ", e));
            }
        }

        return tracks;
    }

    private static List<String> parseLegacyTracks(Logger2 logger, String serializedLegacyTracks) {
        // No legacy text gives an empty list, so the migration yields an empty array.
        if (serializedLegacyTracks == null) {
            return new ArrayList<>();
        }

        try {
            // Example: a two-element array of strings gives a list of those two strings. If the
            // whole text fails to parse, an empty list comes back and nothing migrates.
            final JSONArray serializedTracks = new JSONArray(serializedLegacyTracks);
            final int count = serializedTracks.length();
            final List<String> trackStrings = new ArrayList<>(count);
            for (int index = 0; index < count; ++index) {
                trackStrings.add(serializedTracks.getString(index));
            }
            return trackStrings;
        } catch (JSONException e) {
            Log.e(TAG, "parseLegacySerializedTracks: error while parsing strings.", e);
            logger.recordException(new IllegalStateException("parseLegacySerializedTracks: error while parsing strings.", e));
            return new ArrayList<>();
        }
    }
}
