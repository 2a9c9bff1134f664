package app.media.library;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base list entry with id, comparison text and count; the loaders do nothing until a subclass
 * overrides them.
 */
public class CustomListItem implements ListItem {

	//	Logging support
	private static final String TAG = "CustomListItem";

	public static final String
			SERIAL_KEY_ID             =   "id",
			SERIAL_KEY_COMPARABLE     =   "comparable",
			SERIAL_KEY_COUNT          =   "count";

	//	Section/item ID
	@SerializedName(SERIAL_KEY_ID)
	protected Long id = null;

	//	Text information for comparison operations
	@SerializedName(SERIAL_KEY_COMPARABLE)
	protected String comparable = "";

	//	Item count
	@SerializedName(SERIAL_KEY_COUNT)
	protected int count = -1;

	//	Source identifier, not serialized
	protected transient int mSourceId;


	/**
	 * Create a new empty list item.
	 *
	 */
	public CustomListItem() {  super();  }

	//	Loaders; they do nothing by default
	public void loadFrom(Cursor cursor, boolean openingDirectory) { }
	public void loadFrom(Object object) { }
	public void loadFrom(final JSONObject json_object, final int db_source) { }

	//	Case-insensitive ordering on the comparable text; false when either text is null
	public boolean before(CustomListItem compBy) {
		// Two equal texts, ignoring case, also count as before, so a.before(b) and b.before(a) can
		// both be true.
		if (this.comparable != null && compBy.comparable != null) {
			if (this.comparable.compareToIgnoreCase(compBy.comparable) <= 0)
				return true;
		}
		return false;
	}

	/**
	 * Standard JSONObject serialization wrapper.
	 *
	 * @return JSONObject holding the id, comparable text and count.
	 */
	public JSONObject serialize() {
		JSONObject output = new JSONObject();
		try {
			// A null id is stored by JSONObject.put as no entry at all, so the key is left out of
			// the output.
			output.put(CustomListItem.SERIAL_KEY_ID,
					this.id);
			output.put(CustomListItem.SERIAL_KEY_COMPARABLE,
					this.comparable);
			output.put(CustomListItem.SERIAL_KEY_COUNT,
					this.count);
		}
		catch (JSONException e) {  e.printStackTrace();  }
		return output;
	}

	/**
	 * Read the fields present in a JSONObject.
	 * @return true if successful, false if parsing failed
	 */
	public boolean unserialize(JSONObject input) {
		// Only keys that are present overwrite fields, so missing keys keep the current values. A
		// type mismatch returns false after the earlier fields may already be changed.
		try {
			if (input.has(CustomListItem.SERIAL_KEY_ID))
				this.id = input.getLong(CustomListItem.SERIAL_KEY_ID);
			if (input.has(CustomListItem.SERIAL_KEY_COMPARABLE))
				this.comparable = input.getString(CustomListItem.SERIAL_KEY_COMPARABLE);
			if (input.has(CustomListItem.SERIAL_KEY_COUNT))
				this.count = input.getInt(CustomListItem.SERIAL_KEY_COUNT);
			return true;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Accessor function for section/item ID.
	 * @return The section/item's ID.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Accessor function for the source ID.
	 *  @return The source ID.
	 */
	public int getSourceId() {
		// Source id is transient and never serialized, so it reads 0 after deserialization until
		// it is set.
		return mSourceId;
	}

	public void setId(Long id) {  this.id = id;  }
	public void setCount(int count) {  this.count = count;  }
	public void setSourceId(int id)  {  this.mSourceId = id;  }
}
