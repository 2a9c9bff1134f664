/*
 * A network user identified by a string id and a name, ordered by id, with a transient source id
 * that Gson leaves out. Unlike the other entities it has no cursor loader and no cover.
 */
package app.music.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.User;

public class UserEntity implements Comparable<UserEntity>, User {
	
	@SerializedName("id")
	private String userId;
	
	@SerializedName("name")
	private String userName;
	
	private transient int sourceId;
	
	public UserEntity() {}
	
	
	public UserEntity(final String idP, final String nameP, final String cover) {
		this.userId = idP;
		this.userName = nameP;
	}
	
	@Override
	public int compareTo(UserEntity another) {
		return this.userId.compareTo(another.getDataId());
	}
	
	@Override
	public String getCover(int width, int height) {
		return null;
	}
	
	@Override
	public String getDataId() {
		return this.userId;
	}

	@Override
	public int getDataType() {
		return DataTypes.NETWORK_USER;
	}

	@Override
	public String getName() {
		return this.userName;
	}

	@Override
	public int getSourceId() {
		return sourceId;
	}

	@Override
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}


}
