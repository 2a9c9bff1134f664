/*
 * Keeps an LRU map from key to downloaded File and deletes the file from disk whenever an entry
 * leaves the map through eviction, replacement or removal. Size is counted in entries, because
 * sizeOf is not overridden.
 */
package app.deezer.download;

import androidx.collection.LruCache;

import android.util.Log;

import java.io.File;

public class DownloadedFileCache extends LruCache<String, File> {

    public DownloadedFileCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

        // Deletion is attempted only when the file still exists; the log records whether it
        // succeeded.
        if (oldValue.exists() && oldValue.delete()){
            Log.d("DownloadedFileLruCache", "entryRemoved : " + key);
        }
        else {
            Log.d("DownloadedFileLruCache", "entry not removed : "
                    + key + " - " + oldValue.exists());
        }
    }
}
