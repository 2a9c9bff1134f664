/*
 * Common state of the network entities: an id that goes into JSON, plus a sort name and source id
 * that are transient and set only by loaders and callers.
 */
package app.music.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public abstract class BaseEntity {
	@SerializedName("id")
	protected long entityId;
	protected transient String sortName;
	protected transient int sourceId;
	
	public long getEntityId() {
		return entityId;
	}
	
	public int getSourceId() {
		return sourceId;
	}
	
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	
	public abstract void fillFromCursor(Cursor cursor, boolean available, String networkId);
	
	public abstract void setTrackCount(int trackCount);
	
	/**
	 * False when either sortName is null; otherwise String.compareTo, so equal names count as
	 * before and "abba" is before "beatles".
	 */
	public boolean isBefore(BaseEntity other) {
		return (sortName == null) || (other.sortName == null) ? false : (sortName.compareTo(other.sortName) <= 0);
	}
	
}
