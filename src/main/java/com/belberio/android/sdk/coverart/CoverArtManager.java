/*
 * Process-wide singleton that hands out cached cover URIs for local tracks, albums and artists.
 * getCoverUri returns a stored URI and refreshes its usage time, or on a miss queues a
 * DownloadTask on a five-thread pool and returns null, so callers see the cover on a later call.
 * The task records the item's own cover URI when the content resolver can open it, then asks
 * CoverArtIntentService to download, which returns early once that row exists. With useDirectCover
 * set, and for other data types, the item's own URI is returned and nothing is cached.
 */
package com.belberio.android.sdk.coverart;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.coverart.database.CoverArtDatabase;
import com.belberio.android.sdk.coverart.model.CoverArt;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.DataTypes;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoverArtManager {

    private static CoverArtManager instance;

    private Context context;
    private ContentResolver contentResolver;

    /**
     * Fixed at 1000 by the constructor; trimOldestArt reads it as the row limit.
     */
    private int maxCachedCovers;

    /**
     * False until setUseDirectCover is called, so caching is on by default.
     */
    private boolean useDirectCover;
    
    private CoverArtDatabase database;

    private ExecutorService executor;

    private class DownloadTask implements Runnable {

        private final Data data;
        private final int width;
        private final int height;

        public DownloadTask(final Data data, final int width, final int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        /**
         * Opening and closing the stream only checks that the URI is readable; any failure,
         * including a non-numeric data id, is swallowed and no row is saved.
         */
        @Override
        public void run() {
            String uri = data.getCover(width, height);
            if (uri != null) {
                Uri contentUri = Uri.parse(uri);
                try {
                    contentResolver.openInputStream(contentUri).close();
                    CoverArt coverArt = new CoverArt();
                    coverArt.mDataId = Long.parseLong(data.getDataId());
                    coverArt.mDataType = data.getDataType();
                    coverArt.mDataUri = uri;
                    coverArt.mTimestampLastUsage = System.currentTimeMillis();
                    database.saveCoverArt(coverArt);
                } catch (Exception e) {
                }
            }
            // Runs even after a row was saved, in which case the service finds the row and does
            // nothing.
            CoverArtIntentService.startForDownload(context, data);
        }
    }

    protected CoverArtManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
        this.contentResolver = this.context.getContentResolver();
        this.maxCachedCovers = 1000;
        this.database = new CoverArtDatabase(this.context);
        this.executor = Executors.newFixedThreadPool(5);
    }

    public static CoverArtManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverArtManager(context);
        }
        return instance;
    }

    public int getMaxCachedCovers() {
        return maxCachedCovers;
    }

    public void setUseDirectCover(boolean useDirectCover) {
        this.useDirectCover = useDirectCover;
    }

    public CoverArtDatabase getDatabase() {
        return database;
    }

    /**
     * Builds filesDir plus "/coverart/localalbum/" and the like, creating the directories when
     * absent; any other type throws.
     */
    public File getCoverDirectory(int dataType) {
        StringBuilder d = new StringBuilder();
        d.append(File.separator);
        d.append("coverart").append(File.separator);
        switch (dataType) {
            case DataTypes.LOCAL_TRACK:
                d.append("localtrack");
                break;
            case DataTypes.LOCAL_ALBUM:
                d.append("localalbum");
                break;
            case DataTypes.LOCAL_ARTIST:
                d.append("localartist");
                break;
            default:
                throw new InvalidParameterException("dataType should be LocalTrack, LocalAlbum or LocalArtist");
        }
        d.append(File.separator);
        String path = context.getFilesDir().getAbsolutePath() + d.toString();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // Returns the cached cover uri, or schedules a lookup and returns null.
    public String getCoverUri(Data data, int desiredWidth, int desiredHeight) {
        if (useDirectCover) {
            return data.getCover(desiredWidth, desiredHeight);
        }
        switch (data.getDataType()) {
            case DataTypes.LOCAL_TRACK:
            case DataTypes.LOCAL_ARTIST:
            case DataTypes.LOCAL_ALBUM:
                CoverArt coverArt = database.findCoverArt(data.getDataType(), data.getDataId());
                if (coverArt != null) {
                    // May be null for a row recording a failed lookup; null is returned then, and
                    // no new lookup is queued because the row exists.
                    String uri = coverArt.mDataUri;
                    coverArt.mTimestampLastUsage = System.currentTimeMillis();
                    database.updateCoverArt(coverArt);
                    return uri;
                }
                executor.execute(new DownloadTask(data, desiredWidth, desiredHeight));
                return null;
            default:
                return data.getCover(desiredWidth, desiredHeight);
        }
    }
}
