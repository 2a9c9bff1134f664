/*
 * Keeps app-wide flags and a saved search order in one private SharedPreferences file, each value
 * behind a static getter and setter pair. Some keys are constants here and others come from string
 * resources at call time, so a pair agrees only while both use the same resource id. Writes use
 * apply(), which updates memory at once and saves in the background. The search order is stored as
 * JSON array text and read back as an integer list, and text that cannot be read gives an empty
 * list.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.resources.ResourceIds;

public class CorePreferences {

    private static final String LOG_TAG = "SPCoreHelper";

    /**
     * File name shared by every accessor; changing it leaves all values already stored under the
     * old name unreachable.
     */
    private static final String SHARED_PREFERENCES_CORE = "com.renvoza.core.utils.SharedPreferenceHelper.core";

    private static final String SP_ADD_TO_QUEUE_POPUP = "SharedPreferenceHelper.SP_ADD_TO_QUEUE_POPUP";
    private static final boolean defValueSpAddToQueuePopup = true;

    private static final String SP_SAVE_SEARCH_ORDER = "SharedPreferenceHelper.SP_SAVE_SEARCH_ORDER";

    public static final String SP_CLEAR_CACHE = "SharedPreferencesCoreHelper.SP_CLEAR_CACHE";
    private static final boolean defValueClearCache = false;

    private static final String SP_LOW_END_DEVICE_LONG_MUSIC = "SharedPreferencesCoreHelper.SP-LOW-END-DEVICE-LONG-MUSIC";
    private static final boolean defValueLowEndDeviceLongMusic = true;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_CORE, Context.MODE_PRIVATE);
    }

    public static boolean getLowEndDeviceLongMusic(Context context) {
        return getPreferences(context).getBoolean(SP_LOW_END_DEVICE_LONG_MUSIC, defValueLowEndDeviceLongMusic);
    }

    /**
     * One-way switch: it can only store false, so once called the getter returns false for good,
     * where it returned its default true before.
     */
    public static void setLowEndDeviceLongMusic(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(SP_LOW_END_DEVICE_LONG_MUSIC, false);
        editor.apply();
    }

    public static boolean getClearCache(Context context) {
        return getPreferences(context).getBoolean(SP_CLEAR_CACHE, defValueClearCache);
    }

    /**
     * One-way switch the other way: it only ever stores true, turning the getter's default false
     * into true.
     */
    public static void setClearCache(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(SP_CLEAR_CACHE, true);
        editor.apply();
    }

    public static void setAddToQueuePopup(Context context, boolean isDisplayed) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(SP_ADD_TO_QUEUE_POPUP, isDisplayed);
        editor.apply();
    }

    public static boolean getAddToQueuePopup(Context context) {
        return getPreferences(context).getBoolean(SP_ADD_TO_QUEUE_POPUP, defValueSpAddToQueuePopup);
    }

    /**
     * The key comes from a string resource, so it is looked up through the context on each call;
     * an absent key reads as false.
     */
    public static boolean getDownloadMp3AndVideoDraneraDialog(Context context) {
        return getPreferences(context).getBoolean(context.getString(ResourceIds.prefKeyDLMp3AndVideoDraneraDialog), false);
    }

    public static void setDownloadMp3AndVideoDraneraDialog(Context context, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(context.getString(ResourceIds.prefKeyDLMp3AndVideoDraneraDialog), value);
        editor.apply();
    }

    /**
     * With nothing stored, the 3G flag defaults to true, so a fresh install reports wifi-only as
     * false.
     */
    public static boolean isDownloadMp3WifiOnly(Context context) {
        // The stored flag is the inverse: downloading allowed on 3G.
        return !getPreferences(context).getBoolean(context.getString(ResourceIds.prefKeyDLMp3In3g), true);
    }

    public static void setDownloadMp3WifiOnly(Context context, boolean wifiOnly) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Writes the negation so that isDownloadMp3WifiOnly, which negates again, reads back the
        // same value: setting true stores false.
        editor.putBoolean(context.getString(ResourceIds.prefKeyDLMp3In3g), !wifiOnly);
        editor.apply();
    }

    public static boolean getDownloadMp3WifiOnlyDisplayPopup(Context context) {
        return getPreferences(context).getBoolean(context.getString(ResourceIds.prefKeyDLMp3WifiOnlyDisplayPopup), true);
    }

    public static void setDownloadMp3WifiOnlyDisplayPopup(Context context, boolean display) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(context.getString(ResourceIds.prefKeyDLMp3WifiOnlyDisplayPopup), display);
        editor.apply();
    }

    /**
     * Returns an empty list, never null, when no order was ever saved or the stored text cannot be
     * parsed.
     */
    public static ArrayList<Integer> getSearchOrder(Context context) {
        String json = getPreferences(context).getString(SP_SAVE_SEARCH_ORDER, null);
        return parseSearchOrder(json);
    }

    public static void setSearchOrder(Context context, ArrayList<Integer> newOrder) {
        String json = toJson(newOrder);
        if (json == null) {
            // If the json is null, it means that we failed to convert the list into json
            throw new IllegalArgumentException("Could not convert the search order list into json");
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(SP_SAVE_SEARCH_ORDER, json);
        editor.apply();
    }

    private static String toJson(List<Integer> integers) {
        // Serialises the list as a plain JSON array; for example the list 2, 0, 3 becomes the text
        // [2,0,3].
        final JSONArray jsonArray = new JSONArray(integers);
        return jsonArray.toString();
    }

    private static ArrayList<Integer> parseSearchOrder(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        final JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            final int length = jsonArray.length();

            final ArrayList<Integer> integers = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // getInt throws JSONException for an element it cannot read as a number, which
                // sends the whole list to the catch below.
                integers.add(jsonArray.getInt(i));
            }
            return integers;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "integersFromJson: error while parsing integers.", e);
            return new ArrayList<>();
        }
    }
}
