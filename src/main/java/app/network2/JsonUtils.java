package app.network2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON helpers for stored events.
 */
final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Top-level keys of the object with their values as org.json gives them.
     */
    static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }
}
