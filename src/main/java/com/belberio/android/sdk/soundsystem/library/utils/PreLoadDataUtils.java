/*
 * Moves one deck's beat analysis and cue points between the native sound system, a
 * SoundSystemPreloadData object and a JSON string. getPreloadData reads every value from the
 * native side by deck id. getJSONPreloadData writes the object out, and toSoundSystemPreloadData
 * reads it back with the same key names, so a key renamed in one must be renamed in the other. The
 * private array helpers carry arrays both ways: the writers skip NaN and infinite entries, and the
 * readers turn any entry they cannot read into zero.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreLoadDataUtils {
    public static SoundSystemPreloadData getPreloadData(int mDeckId) {
        SoundSystemPreloadData soundSystemPreloadData;

        SoundSystemPreloadAnalyseData soundSystemPreloadAnalyseData;
        soundSystemPreloadAnalyseData = new SoundSystemPreloadAnalyseData();

        soundSystemPreloadAnalyseData.setBeatList(JNISoundSystemInterface.getAnalyseBeatList(mDeckId));
        soundSystemPreloadAnalyseData.setBeatListLength(JNISoundSystemInterface.getAnalyseBeatListLength(mDeckId));
        soundSystemPreloadAnalyseData.setBpm(JNISoundSystemInterface.getAnalyseBpm(mDeckId));
        soundSystemPreloadAnalyseData.setXcorr(JNISoundSystemInterface.getAnalyseXCorr(mDeckId));
        soundSystemPreloadAnalyseData.setXcorrLength(JNISoundSystemInterface.getAnalyseXCorrLength(mDeckId));
        soundSystemPreloadAnalyseData.setBeatSequenceOffset(JNISoundSystemInterface.getBeatSequenceOffset(mDeckId));
        soundSystemPreloadAnalyseData.setVersion(JNISoundSystemInterface.getAnalyseVersion(mDeckId));

        soundSystemPreloadData = new SoundSystemPreloadData();

        // Only slots 0 to 7 are filled from the native cue points. Slots 8 to 63 stay 0.0 but are
        // still stored and serialized, so a cue array built here gives 64 JSON entries.
        double[] dArTab = new double[64];

        dArTab[0] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 0);
        dArTab[1] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 1);
        dArTab[2] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 2);
        dArTab[3] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 3);
        dArTab[4] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 4);
        dArTab[5] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 5);
        dArTab[6] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 6);
        dArTab[7] = JNISoundSystemInterface.getCuePointForCueIndex(mDeckId, 7);

        soundSystemPreloadData.setCuePoints(dArTab);
        soundSystemPreloadData.setPreloadAnalyseData(soundSystemPreloadAnalyseData);
        return soundSystemPreloadData;
    }

    /**
     * The beat list, xcorr and cue arrays must be non-null, because the helpers read their
     * lengths.
     */
    public static String getJSONPreloadData(SoundSystemPreloadData soundSystemPreloadData) {
        JSONObject jsonPreloadData = new JSONObject();
        SoundSystemPreloadAnalyseData soundSystemPreloadAnalyseData = soundSystemPreloadData.getPreloadAnalyseData();


        try {
            JSONObject jsonSoundSystemPreloadAnalyseData = new JSONObject();


            jsonSoundSystemPreloadAnalyseData.put("beatListArray", toJSONArray(soundSystemPreloadAnalyseData.getBeatList()));
            jsonSoundSystemPreloadAnalyseData.put("beatListLength", soundSystemPreloadAnalyseData.getBeatListLength());
            jsonSoundSystemPreloadAnalyseData.put("bpm", soundSystemPreloadAnalyseData.getBpm());
            jsonSoundSystemPreloadAnalyseData.put("xCorr", toJSONArray(soundSystemPreloadAnalyseData.getXcorr()));
            jsonSoundSystemPreloadAnalyseData.put("xCorrLength", soundSystemPreloadAnalyseData.getXcorrLength());
            jsonSoundSystemPreloadAnalyseData.put("beatSequenceOffset", soundSystemPreloadAnalyseData.getBeatSequenceOffset());
            jsonSoundSystemPreloadAnalyseData.put("version", soundSystemPreloadAnalyseData.getVersion());

            jsonPreloadData.put("cuePointsArray", toJSONArray(soundSystemPreloadData.getCuePoints()));

            // The analysis object is attached only after every analysis field has been written. If
            // bpm is NaN or infinite, JSONObject.put throws before anything reaches the outer
            // object, and the result is "{}", which toSoundSystemPreloadData treats as no data.
            jsonPreloadData.put("jsonPreloadAnalyseData", jsonSoundSystemPreloadAnalyseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonPreloadData.toString();
    }

    public static SoundSystemPreloadData toSoundSystemPreloadData(String preloadDataStr) {
        SoundSystemPreloadData soundSystemPreloadData = null;
        // Returns null for null, the empty string and "{}". Any other text is parsed. A syntax
        // error, a missing key or a top-level value that is not a number throws JSONException and
        // also yields null, while unreadable entries inside the arrays only become zeros.
        if (preloadDataStr != null && !preloadDataStr.equals("{}") && !preloadDataStr.equals("") && !preloadDataStr.isEmpty()) {
            soundSystemPreloadData = new SoundSystemPreloadData();
            SoundSystemPreloadAnalyseData preloadAnalyseData = new SoundSystemPreloadAnalyseData();
            try {
                JSONObject jsonPreloadData = new JSONObject(preloadDataStr);
                JSONObject jsonPreloadAnalyseData = jsonPreloadData.getJSONObject("jsonPreloadAnalyseData");

                preloadAnalyseData.setBeatList(floatArrayFromJSONArray(jsonPreloadAnalyseData.getJSONArray("beatListArray")));
                preloadAnalyseData.setBeatListLength(jsonPreloadAnalyseData.getInt("beatListLength"));
                // JSON holds bpm as a double, and it is narrowed back to float here. A float
                // written by getJSONPreloadData comes back as the same value, because the widening
                // was exact.
                preloadAnalyseData.setBpm((float) jsonPreloadAnalyseData.getDouble("bpm"));
                preloadAnalyseData.setXcorr(floatArrayFromJSONArray(jsonPreloadAnalyseData.getJSONArray("xCorr")));
                preloadAnalyseData.setXcorrLength(jsonPreloadAnalyseData.getInt("xCorrLength"));
                preloadAnalyseData.setBeatSequenceOffset(jsonPreloadAnalyseData.getInt("beatSequenceOffset"));
                preloadAnalyseData.setVersion(jsonPreloadAnalyseData.getInt("version"));

                soundSystemPreloadData.setCuePoints(doubleArrayFromJSONArray(jsonPreloadData.getJSONArray("cuePointsArray")));
                soundSystemPreloadData.setPreloadAnalyseData(preloadAnalyseData);
            } catch (JSONException e) {
                e.printStackTrace();
                soundSystemPreloadData = null;
            }
        }
        return soundSystemPreloadData;
    }

    /**
     * Each float is widened to double before it is stored, so 0.1f appears as 0.10000000149011612
     * and casts back to exactly 0.1f when read. A skipped entry leaves a null gap only if a later
     * entry is written: {1, NaN, 3} gives [1,null,3], but {1, NaN} gives [1], so the array read
     * back can be shorter.
     */
    private static JSONArray toJSONArray(float[] floats) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0, length = floats.length; i < length; i++) {
            if (!Double.isNaN(floats[i]) && !Double.isInfinite(floats[i])) {
                result.put(i, floats[i]);
            }
        }

        return result;
    }

    /**
     * Same skipping rule as the float version, with values stored unchanged. An empty input gives
     * [].
     */
    private static JSONArray toJSONArray(double[] values) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0, length = values.length; i < length; i++) {
            if (!Double.isNaN(values[i]) && !Double.isInfinite(values[i])) {
                result.put(i, values[i]);
            }
        }

        return result;
    }

    /**
     * An entry that is not a number, such as a null left by toJSONArray, stays 0.0 and the later
     * entries are still read; the array keeps the full JSON length.
     */
    private static double[] doubleArrayFromJSONArray(JSONArray jsonArray) {
        double[] result = new double[jsonArray.length()];
        for (int i = 0; i < result.length; i++) {
            try {
                result[i] = jsonArray.getDouble(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        return result;
    }

    /**
     * Same rule as doubleArrayFromJSONArray. Values are narrowed to float, and an unreadable
     * entry stays 0.
     */
    private static float[] floatArrayFromJSONArray(JSONArray jsonArray) {
        float[] result = new float[jsonArray.length()];
        for (int i = 0; i < result.length; i++) {
            try {
                result[i] = (float) jsonArray.getDouble(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        return result;
    }
}
