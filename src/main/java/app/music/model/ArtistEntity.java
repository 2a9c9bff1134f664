/*
 * An artist record that Gson serializes under its SerializedName keys, or that fillFromCursor
 * loads from a row. getCover hands back the art path built at load time, whatever width and height
 * are asked for.
 */
package app.music.model;

import android.database.Cursor;

import app.media.library2.MediaUtils;
import app.network.util.HttpUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.DataTypes;

public class ArtistEntity extends BaseEntity implements Artist {
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("nbTrack")
	private int trackCount;
	
	@SerializedName("cover")
	private String cover;
	
	@Override
	public void fillFromCursor(Cursor cursor, boolean cached, String networkId) {
		entityId = cursor.getLong(0);
		name = MediaUtils.toSortKey(cursor.getString(1), "Unknown artist");
		sortName = cursor.getString(2);
		cover = HttpUtils.buildPath(networkId, "/musicnetwork/v1/artist/{id}/art", entityId);
	}
	
	@Override
	public String getArtistName() {
		return name;
	}
	
	
	@Override
	public int getArtistNbTrack() {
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
		return DataTypes.NETWORK_ARTIST;
	}
}
