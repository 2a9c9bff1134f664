package app.mix.mime;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions of a mix's fields between their stored and their sent forms: the tags typed as one
 * text and the list the mix server takes, the musics played and their JSON.
 */
public final class DropHandler {

    private DropHandler() {
    }

    /**
     * "house, deep  live" gives [house, deep, live].
     */
    public static List<String> splitTags(String tags) {
        List<String> list = new ArrayList<>();
        if (tags == null) {
            return list;
        }
        for (String tag : tags.split("[,\\s]+")) {
            if (!tag.isEmpty()) {
                list.add(tag);
            }
        }
        return list;
    }

    public static String joinTags(List<String> tags) {
        return tags == null ? null : String.join(" ", tags);
    }

    /**
     * The musics as a JSON array of {title, artist, cover}.
     */
    public static JSONArray musicsToJson(List<Music> musics) {
        try {
            return new JSONArray(new Gson().toJson(musics != null ? musics : new ArrayList<Music>()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Music> parseMusics(JSONArray json) {
        return new Gson().fromJson(json.toString(), new TypeToken<List<Music>>() {
        }.getType());
    }
}
