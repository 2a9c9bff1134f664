/*
 * Holds one analytics event as three typed maps (string, boolean, long) and converts lists of
 * events to and from JSON text for sending and storage. Builder collects values, and build copies
 * them into a new Event. Event's constructor throws IllegalStateException unless each required key
 * is found in one of the maps. Serialization flattens all three maps into one JSON object, and
 * parsing sorts values back into the maps by their runtime type.
 */
package app.network2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event {
	public static class Builder {
		/**
		 * A key put under two types lands in two maps; in JSON the later loop wins, so long beats
		 * boolean and boolean beats string.
		 */
		private final Map<String, String> stringValues = new HashMap<>();
		private final Map<String, Boolean> booleanValues = new HashMap<>();
		private final Map<String, Long> longValues = new HashMap<>();

		public Builder put(String key, String value) {
			stringValues.put(key, value);
			return this;
		}

		public Builder put(String key, boolean value) {
			booleanValues.put(key, value);
			return this;
		}

		public Builder put(String key, long value) {
			longValues.put(key, value);
			return this;
		}

		/**
		 * The Event copies the maps, so the builder can still be used after build.
		 */
		public Event build() {
			return new Event(stringValues, booleanValues, longValues);
		}
	}

	private static final Set<String> REQUIRED_KEYS = createRequiredKeys();

	private final Map<String, String> stringValues;
	private final Map<String, Boolean> booleanValues;
	private final Map<String, Long> longValues;

	static String toJsonArray(List<Event> events) throws JSONException {
		// Assembled by hand: two events give [{...},{...}] with commas only between items, and an
		// empty list gives [].
		StringBuilder array = new StringBuilder("[");
		int length = events.size();
		for (int i = 0; i < length; i++) {
			Event e = events.get(i);
			array.append(toJson(e));
			if (i < length - 1) { array.append(','); }
		}
		array.append(']');
		return array.toString();
	}

	static String toJson(Event event) throws JSONException {
		JSONObject object = new JSONObject();
		for (String key : event.stringValues.keySet()) {
			object.put(key, event.stringValues.get(key));
		}
		for (String key : event.booleanValues.keySet()) {
			object.put(key, event.booleanValues.get(key));
		}
		for (String key : event.longValues.keySet()) {
			object.put(key, event.longValues.get(key));
		}
		return object.toString();
	}

	private Event(Map<String, String> stringValues, Map<String, Boolean> booleanValues, Map<String, Long> longValues) {
		this.stringValues = new HashMap<>(stringValues);
		this.booleanValues = new HashMap<>(booleanValues);
		this.longValues = new HashMap<>(longValues);
		// Validation also runs for events parsed from stored JSON, so a stored item that lacks a
		// required key makes parseJsonArray throw IllegalStateException rather than JSONException.
		validateRequiredKeys(this);
	}

	static List<Event> parseJsonArray(String json) throws JSONException {
		// Throws JSONException if the text is not an array or an item is not an object.
		JSONArray jsonArray = new JSONArray(json);
		int length = jsonArray.length();
		List<Event> events = new ArrayList<>(length);
		for (int i = 0; i < length; i++) {
			JSONObject eventJson = jsonArray.getJSONObject(i);
			Event event = fromJson(eventJson);
			events.add(event);
		}
		return events;
	}

	private static void validateRequiredKeys(Event event) {
		for (String requiredKey : REQUIRED_KEYS) {
			boolean available =
					event.stringValues.containsKey(requiredKey)
							|| event.booleanValues.containsKey(requiredKey)
							|| event.longValues.containsKey(requiredKey);
			if (!available) {
				throw new IllegalStateException("Required key missing: " + requiredKey);
			}
		}
	}

	private static Event fromJson(JSONObject object) {
		return fromMap(JsonUtils.toMap(object));
	}

	private static Set<String> createRequiredKeys() {
		// Seven keys each event must carry; vendor_id and apps_flyer_id come only from the
		// enrichers AnalyticsSdk registers.
		Set<String> keys = new HashSet<>();
		keys.add("installation_id");
		keys.add("event_type");
		keys.add("value");
		keys.add("local_ts_millis");
		keys.add("online");
		keys.add("vendor_id");
		keys.add("apps_flyer_id");
		return keys;
	}

	private static Event fromMap(Map<String, Object> objectMap) {
		Map<String, String> stringValues = new HashMap<>();
		Map<String, Boolean> booleanValues = new HashMap<>();
		Map<String, Long> longValues = new HashMap<>();
		// String, Boolean and Long values are kept, and Integer is widened, so a stored value of
		// 1500 read back as Integer still lands in the long map. Values of any other type are
		// skipped.
		for (String key: objectMap.keySet()) {
			Object value = objectMap.get(key);
			if (value instanceof String) {
				stringValues.put(key, (String) value);
			} else if (value instanceof Boolean) {
				booleanValues.put(key, (Boolean) value);
			} else if (value instanceof Long) {
				longValues.put(key, (Long) value);
			} else if (value instanceof Integer) {
				longValues.put(key, ((Integer) value).longValue());
			}
		}
		return new Event(stringValues, booleanValues, longValues);
	}

}
