/*
 * An album record that Gson maps to and from JSON through its SerializedName keys, or that
 * fillFromCursor loads from a database row. The cover is a server path built from the network id
 * and album id with the album art route that MusicServer registers. The cached flag is transient,
 * so it stays out of JSON.
 */
package app.music.model;

import android.database.Cursor;

import app.media.library2.MediaUtils;
import app.network.util.HttpUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.DataTypes;

public class AlbumEntity extends BaseEntity implements Album {
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("artistName")
	private String artistName;
	
	@SerializedName("nbTrack")
	private int trackCount;
	
	@SerializedName("cover")
	private String cover;
	
	/**
	 * Copied from the cached argument of fillFromCursor and exposed through isCached.
	 */
	private transient boolean cached;
	
	@Override
	public void fillFromCursor(Cursor cursor, boolean cached, String networkId) {
		entityId = cursor.getLong(0);
		name = MediaUtils.toSortKey(cursor.getString(1), "Unknown album");
		artistName = cursor.getString(2);
		sortName = cursor.getString(3);
		cover = HttpUtils.buildPath(networkId, "/musicnetwork/v1/album/{id}/art", entityId);
		this.cached = cached;
	}
	
	public boolean isCached() {
		return cached;
	}
	
	@Override
	public String getAlbumArtist() {
		return artistName;
	}
	
	@Override
	public String getAlbumName() {
		return name;
	}
	
	@Override
	public int getAlbumNbTrack() {
		return trackCount;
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
	public String toString() {
		return "id : " + entityId + "\nname : " + name;
	}
	
	@Override
	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}
	
	@Override
	public int getDataType() {
		return DataTypes.NETWORK_ALBUM;
	}
}
