/*
 * A playlist record read from JSON or from a cursor row, exposing name, track count and a cover
 * path built from the network id and the playlist art route.
 */
package app.music.model;

import android.database.Cursor;

import app.media.library2.MediaUtils;
import app.network.util.HttpUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Playlist;

public class PlaylistEntity extends BaseEntity implements Playlist {
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("nbTrack")
	private int trackCount;
	
	@SerializedName("cover")
	private String cover;
	
	@Override
	public void fillFromCursor(Cursor cursor, boolean cached, String networkId) {
		entityId = cursor.getLong(0);
		name = MediaUtils.toSortKey(cursor.getString(1), "Unknown playlist");
		sortName = name;
		cover = HttpUtils.buildPath(networkId, "/musicnetwork/v1/playlist/{id}/art", entityId);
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
		return DataTypes.NETWORK_PLAYLIST;
	}
	
	@Override
	public String getPlaylistName() {
		return name;
	}
	
	@Override
	public int getPlaylistNbTrack() {
		return trackCount;
	}
	
	@Override
	public String toString() {
		return "id : " + entityId + "\nname : " + name;
	}
	
	@Override
	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}
}
