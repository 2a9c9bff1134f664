/*
 * Size-bounded LRU map from keys to downloaded files that also deletes a file from disk when its
 * entry leaves the cache.
 */
package app.mix.net;

import android.util.Log;

import java.io.File;

import androidx.collection.LruCache;

public class DownloadedFileCache extends LruCache<String, File> {

	public DownloadedFileCache(int maxSize) {
		super(maxSize);
	}

	@Override protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);

		// Called on eviction, removal and replacement alike; a missing file or failed delete is
		// only logged.
		if (!oldValue.exists() || !oldValue.delete()) {
			Log.d("DownloadedFileLruCache",
			    "entry not removed : " + key + " - " + oldValue.exists());
		} else {
			Log.d("DownloadedFileLruCache", "entryRemoved : " + key);
		}
	}
}
