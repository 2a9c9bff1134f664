/*
 * One page of results: the items in data, the overall total and this page's offset, serialized by
 * Gson under the keys data, total and offset.
 */
package app.music.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedResult<T> {
	
	public PagedResult(List<T> _data, int _total, int _offset) {
		data = _data;
		total = _total;
		offset = _offset;
	}
	
	@SerializedName("data")
	private List<T> data;
	
	@SerializedName("total")
	private int total;
	
	@SerializedName("offset")
	private int offset;
	
	public String toString() {
		return "data size : " + data.size() + "\n" + "total : " + total + "\n" + "offset : " + offset;
	}
}
