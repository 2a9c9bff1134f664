package com.belberio.android.sdk.soundsystem.library.utils.preloaddata;

import android.util.Log;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemDefaultValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which manages the data useful for preloading a track, such as the beat list, the analysis
 * values and the cue points, and converts it to and from JSON.
 */
public class PreLoadDataUtils {

    private static final String TAG = "PreLoadDataUtils";

    private static final String KEY_CUE_POINTS_ARRAY = "cuePointsArray";
    private static final String KEY_PRELOAD_ANALYSE_DATA = "jsonPreloadAnalyseData";
    private static final String KEY_BPM = "bpm";

    private static final int NUMBER_STANDARD_CUES = 8;

    /**
     * Extract bpm from predetermined JSON.
     *
     * @param data JSON of necessary data to preload a song.
     * @return Extracted bpm. -1 if not found.
     */
    public static float extractBpm(String data) {

        // A null input is treated the same as unparsable JSON, so callers only need to test for
        // -1.
        if (data == null) {
            return -1.0f;
        }

        double bpm;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Both the wrapper key and the inner bpm key must be present; a missing one throws
            // JSONException and yields -1.
            JSONObject preLoadAnalyseData = jsonObject.getJSONObject(KEY_PRELOAD_ANALYSE_DATA);
            bpm = preLoadAnalyseData.getDouble(KEY_BPM);
        } catch (JSONException e) {
            Log.e(TAG, "ExtractBpm: error while parsing", e);
            return -1.0f;
        }

        return (float) bpm;
    }

    /**
     * Get the JSON corresponding to the object { Cue Array , SoundSystemPreloadAnalyseData }
     *
     * @param preloadData Object for which we want the JSON equivalent.
     * @return A string which corresponds to the given object.
     */
    public static String getJSONPreloadData(SoundSystemPreloadData preloadData) {

        SoundSystemPreloadData preloadDataToTransform = preloadData;
        JSONObject jsonObject = null;

        // The analyse data must be set; a null here throws before the try block and is not caught.
        SoundSystemPreloadAnalyseData preloadAnalyseData = preloadDataToTransform.getPreloadAnalyseData();

        try {

            // Create inside JSON Object containing fields from SoundSystemPreloadAnalyseData
            JSONObject jsonObjectInside = new JSONObject();

            // Non-finite values are left out of the array, so the stored array can be shorter than
            // beatListLength.
            JSONArray beatListArray = toJSONArray(preloadAnalyseData.getBeatList());
            jsonObjectInside.put("beatListArray", beatListArray);
            jsonObjectInside.put("beatListLength", preloadAnalyseData.getBeatListLength());
            jsonObjectInside.put("bpm", preloadAnalyseData.getBpm());
            JSONArray xCorr = toJSONArray(preloadAnalyseData.getXcorr());
            jsonObjectInside.put("xCorr", xCorr);
            jsonObjectInside.put("xCorrLength", preloadAnalyseData.getXcorrLength());
            jsonObjectInside.put("beatSequenceOffset", preloadAnalyseData.getBeatSequenceOffset());
            jsonObjectInside.put("version", preloadAnalyseData.getVersion());
            jsonObjectInside.put("loudness", preloadAnalyseData.getLoudness());

            // Create wrapper JSON Object for array of cues
            jsonObject = new JSONObject();

            JSONArray cuesArray = toJSONArray(preloadDataToTransform.getCuePoints());
            jsonObject.put(KEY_CUE_POINTS_ARRAY, cuesArray);
            jsonObject.put(KEY_PRELOAD_ANALYSE_DATA, jsonObjectInside);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return (jsonObject != null) ? jsonObject.toString() : null;
    }

    /**
     * Extract the necessary data to preload a song.
     *
     * @param soundSystemDeckController Controller of the deck from which all these data are
     *                                  extracted.
     * @return The preload data of the deck.
     */
    public static SoundSystemPreloadData getPreloadData(SSDeckController soundSystemDeckController) {

        // Create the SoundSystemPreloadData
        SoundSystemPreloadData preloadData = new SoundSystemPreloadData();

        // Fill the SoundSystemPreloadAnalyzeData
        SoundSystemPreloadAnalyseData preLoadAnalyseData = new SoundSystemPreloadAnalyseData();

        // Get data from the Track Controller and fill the cue array
        double[] cues = new double[SoundSystemDefaultValues.NB_CUES];

        preLoadAnalyseData.setBeatList((soundSystemDeckController.getAnalyseBeatList()));
        preLoadAnalyseData.setBeatListLength((soundSystemDeckController.getAnalyseBeatListLength()));
        preLoadAnalyseData.setBpm(soundSystemDeckController.getBpm());
        preLoadAnalyseData.setXcorr(soundSystemDeckController.getAnalyseXCorr());
        preLoadAnalyseData.setXcorrLength(soundSystemDeckController.getAnalyseXCorrLength());
        preLoadAnalyseData.setBeatSequenceOffset(soundSystemDeckController.getBeatSequenceOffset());
        preLoadAnalyseData.setVersion(soundSystemDeckController.getAnalyseVersion());
        preLoadAnalyseData.setLoudness(soundSystemDeckController.getLoudness());

        // Only the first NUMBER_STANDARD_CUES indices are read; if NB_CUES is larger the remaining
        // slots stay at 0.0, and if it is smaller this loop runs past the array end.
        for (int i = 0; i < NUMBER_STANDARD_CUES; i++) {
            cues[i] = soundSystemDeckController.getCuePointForCueIndex(i);
        }

        preloadData.setCuePoints(cues);
        preloadData.setPreloadAnalyseData(preLoadAnalyseData);

        return preloadData;
    }

    /**
     * Transform string containing JSON data to SoundSystemPreloadData.
     *
     * @param jsonData JSON data.
     * @return Parsed SoundSystemPreloadData. Null if any error occurred.
     */
    public static SoundSystemPreloadData toSoundSystemPreloadData(String jsonData) {

        // An empty object string counts as no data, so a stored "{}" gives null without a parse
        // error being logged.
        if (jsonData == null || jsonData.equals("{}") || jsonData.equals("") || jsonData.isEmpty()) {
            return null;
        }

        SoundSystemPreloadData soundSystemPreloadData = null;
        SoundSystemPreloadAnalyseData soundSystemPreloadAnalyseData = new SoundSystemPreloadAnalyseData();
        JSONObject jsonObject;

        try {

            jsonObject = new JSONObject(jsonData);
            JSONObject jsonObjectInside = jsonObject.getJSONObject(KEY_PRELOAD_ANALYSE_DATA);

            // Extract beatListArray[]
            JSONArray beatListArrayJSONArray = jsonObjectInside.getJSONArray("beatListArray");
            float[] beatListArray = floatArrayFromJSONArray(beatListArrayJSONArray);

            soundSystemPreloadAnalyseData.setBeatList(beatListArray);
            soundSystemPreloadAnalyseData.setBeatListLength(jsonObjectInside.getInt("beatListLength"));
            soundSystemPreloadAnalyseData.setBpm((float) (jsonObjectInside.getDouble("bpm")));

            // Extract xCorr[]
            JSONArray xCorrJSONArray = jsonObjectInside.getJSONArray("xCorr");
            float[] xCorr = floatArrayFromJSONArray(xCorrJSONArray);

            soundSystemPreloadAnalyseData.setXcorr(xCorr);
            soundSystemPreloadAnalyseData.setXcorrLength(jsonObjectInside.getInt("xCorrLength"));
            soundSystemPreloadAnalyseData.setBeatSequenceOffset(jsonObjectInside.getInt("beatSequenceOffset"));
            soundSystemPreloadAnalyseData.setVersion(jsonObjectInside.getInt("version"));
            // Loudness is optional on read, so JSON written before that field existed still
            // parses; the value then stays at 0.
            if (jsonObjectInside.has("loudness")) {
                soundSystemPreloadAnalyseData.setLoudness((float) jsonObjectInside.getDouble("loudness"));
            }

            // Extract double[] (cue array) and create the SoundSystemPreloadData itself
            JSONArray cuesArrayJSONArray = jsonObject.getJSONArray(KEY_CUE_POINTS_ARRAY);
            double[] cuesArray = doubleArrayFromJSONArray(cuesArrayJSONArray);

            soundSystemPreloadData = new SoundSystemPreloadData();
            soundSystemPreloadData.setCuePoints(cuesArray);
            soundSystemPreloadData.setPreloadAnalyseData(soundSystemPreloadAnalyseData);

        } catch (JSONException e) {
            // Any missing required key leaves soundSystemPreloadData null, because it is only
            // created after every field has been read.
            Log.e(TAG, e.getMessage());
        }

        return soundSystemPreloadData;
    }

    /**
     * Update the PreloadData cues data with new cues.
     *
     * @param preloadData   String where are stored de Data.
     * @param newCuesArray  Array of new cues to be stored.
     * @return The given preloadData with cues array updated.
     */
    public static String updatePreloadDataCues(String preloadData, double[] newCuesArray) {
        JSONObject jsonObject = null;

        try {
            // The rest of the stored JSON is kept as is; only the cue array is replaced. Invalid
            // or null input makes the method return null.
            jsonObject = new JSONObject(preloadData);
            JSONArray jsonArray = toJSONArray(newCuesArray);
            jsonObject.put(KEY_CUE_POINTS_ARRAY, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (jsonObject != null) ? jsonObject.toString() : null;
    }

    /**
     * Transformator from JSON to float array.
     */
    private static float[] floatArrayFromJSONArray(JSONArray json) {
        // An unreadable element is left at 0 and the loop goes on with the next one; the array
        // length always matches the JSON array.
        float[] array = new float[json.length()];
        for (int i = 0 ; i < array.length ; ++i) {
            try {
                array[i] = (float) json.getDouble(i);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
                continue;
            }
        }
        return array;
    }

    /**
     * Transformator from JSON to double array.
     */
    private static double[] doubleArrayFromJSONArray(JSONArray json) {
        // Same rule as floatArrayFromJSONArray: a bad element stays 0 and later entries are still
        // read.
        double[] array = new double[json.length()];
        for (int i = 0 ; i < array.length ; ++i) {
            try {
                array[i] = json.getDouble(i);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
                continue;
            }
        }
        return array;
    }

    /**
     * Transformator from double array to JSON, skipping NaN and infinite values.
     */
    private static JSONArray toJSONArray(double[] array) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0, n = array.length; i < n; ++i) {
                if (!Double.isNaN(array[i]) && !Double.isInfinite(array[i])) {
                    // The value is put at index i, not appended, so a skipped non-finite value
                    // leaves a JSON null hole and keeps later cues at their original index.
                    jsonArray.put(i, array[i]);
                }
            }
        } catch (Throwable e) {
            // JSONArray.put declares a checked JSONException; rethrowing it unchecked lets callers
            // avoid handling it while the original exception still propagates.
            throw sneakyThrow(e);
        }
        return jsonArray;
    }

    /**
     * Transformator from float array to JSON, skipping NaN and infinite values.
     */
    private static JSONArray toJSONArray(float[] array) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0, n = array.length; i < n; ++i) {
                if (!Double.isNaN(array[i]) && !Double.isInfinite(array[i])) {
                    // The float is widened to double before the checks, so NaN and infinity are
                    // caught the same way as in the double version.
                    jsonArray.put(i, array[i]);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return jsonArray;
    }

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Type erasure makes this cast unchecked, so any Throwable leaves the method without being
        // wrapped; the return type only lets callers write "throw".
        throw (T) throwable;
    }
}
