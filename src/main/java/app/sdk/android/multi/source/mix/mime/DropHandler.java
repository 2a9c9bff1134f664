package app.sdk.android.multi.source.mix.mime;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions a mix keeps its server data in: the tag list as one string, the track list as JSON.
 */
public final class DropHandler {
    private static final String TAG_SEPARATOR = ",";
    private static final Gson GSON = new Gson();

    private DropHandler() {
    }

    public static List<String> splitTags(String tags) {
        List<String> list = new ArrayList<>();
        for (String tag : tags.split(TAG_SEPARATOR)) {
            if (!tag.trim().isEmpty()) {
                list.add(tag.trim());
            }
        }
        return list;
    }

    public static String joinTags(List<String> tags) {
        return tags == null ? null : String.join(TAG_SEPARATOR, tags);
    }

    public static JSONArray musicsToJson(List<Music> musics) {
        try {
            return new JSONArray(GSON.toJson(musics == null ? new ArrayList<Music>() : musics));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Music> parseMusics(JSONArray array) throws JSONException {
        List<Music> musics = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            musics.add(GSON.fromJson(array.getJSONObject(i).toString(), Music.class));
        }
        return musics;
    }
}
