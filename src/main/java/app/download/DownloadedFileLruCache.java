package app.download;

import a.e.e_2;

import android.util.Log;

import java.io.File;

public class DownloadedFileLruCache extends e_2<String, File> {
	public DownloadedFileLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, File oldFile, File newFile) {
		super.entryRemoved(evicted, key, oldFile, newFile);

		if (!oldFile.exists() || !oldFile.delete()) {
			Log.d("DownloadedFileLruCache", "entry not removed : " + key + " - " + oldFile.exists());

		} else {
			Log.d("DownloadedFileLruCache", "entryRemoved : " + key);
		}
	}
}
