/*
 * A track record filled from a cursor row or from Gson fields, carrying artist and album names and
 * ids so callers can reach the related records. fillFromCursor sets nearly every field, while bpm
 * arrives only through setBPM. The readable duration is computed on first request and then cached.
 * Transient fields such as format and streamable stay out of JSON.
 */
package app.music.model;

import android.database.Cursor;

import app.media.library2.MediaUtils;
import app.network.util.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

public class TrackEntity extends BaseEntity implements Track {
	
	private transient boolean streamable;
	private transient String format;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("artistName")
	private String artistName;
	
	@SerializedName("artistId")
	private long artistId;
	
	@SerializedName("albumName")
	private String albumName;
	
	@SerializedName("albumId")
	private long albumId;
	
	@SerializedName("duration")
	private long duration;
	
	private transient String readableDuration;
	
	@SerializedName("cover")
	private String cover;
	
	/**
	 * Has no SerializedName, so Gson uses the field name bpm; it is never read from the cursor.
	 */
	private float bpm;
	
	private static final Gson gson = new Gson();
	
	@Override
	public void fillFromCursor(Cursor cursor, boolean streamable, String networkId) {
		entityId = cursor.getLong(0);
		name = MediaUtils.toSortKey(cursor.getString(1), "Unknown music");
		format = cursor.getString(2);
		duration = cursor.getInt(3);
		artistName = cursor.getString(4);
		artistId = cursor.getLong(5);
		albumName = cursor.getString(6);
		albumId = cursor.getLong(7);
		cover = HttpUtils.buildPath(networkId, "/musicnetwork/v1/track/{id}/art", entityId);
		HttpUtils.buildPath(networkId, "/musicnetwork/v1/track/{id}/stream", entityId);
		this.streamable = streamable;
		sortName = cursor.getString(8);
		String type = HttpUtils.lastPathSegment(format);
		if (type != null) {
			type.equals("mp3");
		}
	}
	
	public long getAlbumId() {
		return albumId;
	}
	
	public long getArtistId() {
		return artistId;
	}
	
	public String getFormat() {
		return format;
	}
	
	public boolean isStreamable() {
		return streamable;
	}
	
	@Override
	public float getBPM() {
		return bpm;
	}
	
	@Override
	public String getCover(int width, int height) {
		return cover;
	}
	
	@Override
	public String getDataId() {
		return String.valueOf(entityId);
	}
	
	@Override
	public int getDataType() {
		return DataTypes.NETWORK_TRACK;
	}
	
	@Override
	public String getTrackAlbum() {
		return albumName;
	}
	
	@Override
	public String getTrackArtist() {
		return artistName;
	}
	
	@Override
	public long getTrackDuration() {
		return duration;
	}
	
	@Override
	public String getTrackName() {
		return name;
	}
	
	@Override
	public String getTrackReadableDuration() {
		if (readableDuration == null) {
			readableDuration = Tracks.buildReadableDuration((int) duration);
		}
		return readableDuration;
	}
	
	@Override
	public void setBPM(float bpm) {
		this.bpm = bpm;
	}
	
	@Override
	public String toString() {
		return "id : " + entityId + "\nname : " + name;
	}
	
	@Override
	public void fromJson(String json) {
	}
	
	@Override
	public void setTrackCount(int trackCount) {
	}
	
	@Override
	public String toJson() {
		return null;
	}
}
