/*
 * Rewrites JSONObjects from older stored layouts into the key names the current code reads. The
 * two strip methods edit the object they are given and return that same object. upgradeTrackJson
 * and expandCompactJson build a new object and copy only the keys they list, so any other key is
 * dropped. expandCompactJson produces the id, comparable and count keys that
 * CustomListItem.unserialize reads, so its output can be fed there. When the same compact object
 * is both expanded and stripped, expand first: stripCompactFields deletes "a", which is the only
 * source of the id.
 */
package app.media.library;

import org.json.JSONObject;

import lombok.SneakyThrows;

public final class LegacyJsonConverter {

    /**
     * Removes legacy fields from the JSONObject, in place.
     *
     * @param attribute JSONObject representing the object.
     * @return The same JSONObject without the legacy fields.
     */
    public static JSONObject stripLegacyFields(JSONObject attribute) {
        // Each key is removed only if present, so an object without the old keys comes back
        // unchanged. The method returns the argument itself, not a copy, so the caller's object is
        // already modified.
        if (attribute.has("mBPM"))
            attribute.remove("mBPM");
        if (attribute.has("mSourceId"))
            attribute.remove("mSourceId");
        // The key is matched as this exact text, dots included.
        if (attribute.has("SharedPreferencesCoreHelper.SP_DATATYPE"))
            attribute.remove("SharedPreferencesCoreHelper.SP_DATATYPE");
        return attribute;
    }

    /**
     * Translate a legacy track json object to the current key names.
     *
     * @param jsonObject legacy json object.
     * @return new JSONObject with the renamed keys.
     */
    @SneakyThrows
    public static JSONObject upgradeTrackJson(final JSONObject jsonObject) {
        // Reads from jsonObject and writes only to newObject, so the input is left untouched. A
        // legacy key that is not listed below does not reach the result.
        JSONObject newObject = new JSONObject();

        // getLong and the other getters throw JSONException when a value cannot be read as the
        // asked type. @SneakyThrows rethrows it unchecked, so one bad field aborts the whole
        // conversion and the caller sees the exception rather than a partial object.
        if (jsonObject.has("_id")) newObject.put("id", jsonObject.getLong("_id"));
        if (jsonObject.has("mName"))
            newObject.put("name", jsonObject.getString("mName"));
        if (jsonObject.has("mDuration"))
            newObject.put("duration", jsonObject.getLong("mDuration"));
        if (jsonObject.has("mAudioFormat"))
            newObject.put("audioFormat", jsonObject.getString("mAudioFormat"));
        if (jsonObject.has("mDataUri"))
            newObject.put("dataUri", jsonObject.getString("mDataUri"));
        if (jsonObject.has("mCoverUri"))
            newObject.put("coverUri", jsonObject.getString("mCoverUri"));
        if (jsonObject.has("mMetadata"))
            newObject.put("metadata", jsonObject.getString("mMetadata"));
        if (jsonObject.has("mServerMixId"))
            newObject.put("serverMixId", jsonObject.getString("mServerMixId"));
        if (jsonObject.has("mTags")) newObject.put("tags", jsonObject.getString("mTags"));

        return newObject;
    }

    /**
     * Maps one-letter keys onto full names, for example {"a":5,"b":"Abba","x":1} becomes
     * {"id":5,"comparable":"Abba"}. Keys that are not mapped, such as "c", "h" and "n", are
     * dropped. Read failures propagate unchecked, as in upgradeTrackJson.
     */
    @SneakyThrows
    public static JSONObject expandCompactJson(final JSONObject jsonObject) {
        JSONObject newObject = new JSONObject();

        // "id", "comparable" and "count" match the SERIAL_KEY_ constants of CustomListItem, with
        // "a" read as a long and "d" as an int, the same types unserialize reads back.
        if (jsonObject.has("a")) newObject.put("id", jsonObject.getLong("a"));
        if (jsonObject.has("b"))
            newObject.put("comparable", jsonObject.getString("b"));
        if (jsonObject.has("d")) newObject.put("count", jsonObject.getInt("d"));
        if (jsonObject.has("e"))
            newObject.put("title", jsonObject.getString("e"));
        if (jsonObject.has("f"))
            newObject.put("musicUrl", jsonObject.getString("f"));
        if (jsonObject.has("g"))
            newObject.put("duration", jsonObject.getInt("g"));
        if (jsonObject.has("i"))
            newObject.put("artistId", jsonObject.getLong("i"));
        if (jsonObject.has("j"))
            newObject.put("artist", jsonObject.getString("j"));
        if (jsonObject.has("k"))
            newObject.put("albumId", jsonObject.getLong("k"));
        if (jsonObject.has("l"))
            newObject.put("album", jsonObject.getString("l"));
        if (jsonObject.has("m"))
            newObject.put("albumArt", jsonObject.getString("m"));

        return newObject;
    }

    /**
     * Removes the compact-format fields that are not kept, in place.
     *
     * @param jsonObject compact json object.
     * @return The same JSONObject without those fields.
     */
    public static JSONObject stripCompactFields(final JSONObject jsonObject) {
        // Works in place, unlike expandCompactJson. After this call "a" is gone, so expanding the
        // same object afterwards yields no "id".
        if (jsonObject.has("a")) jsonObject.remove("a");
        if (jsonObject.has("n")) jsonObject.remove("n");
        if (jsonObject.has("SharedPreferencesCoreHelper.SP_DATATYPE"))
            jsonObject.remove("SharedPreferencesCoreHelper.SP_DATATYPE");
        return jsonObject;
    }
}
