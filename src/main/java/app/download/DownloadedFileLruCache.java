package app.download;

import androidx.collection.LruCache;

import android.util.Log;

import java.io.File;

public class DownloadedFileLruCache extends LruCache<String, File> {
	public DownloadedFileLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, File oldFile, File newFile) {
		super.entryRemoved(evicted, key, oldFile, newFile);

		if (oldFile.equals(newFile) || !oldFile.exists() || !oldFile.delete()) {
			Log.d("DownloadedFileLruCache", "entry not removed : " + key + " - " + oldFile.exists());

		} else {
			Log.d("DownloadedFileLruCache", "entryRemoved : " + key);
		}
	}
}
