/*
 * Downloads cover images for local tracks, albums and artists into app storage, records each
 * result in the cover database, and prunes those records. startForDownload packs a Data item's
 * names, type and id into an intent; onHandleIntent unpacks it on the service's worker thread and
 * skips items already recorded. storeCover then looks up artwork URLs from the names, downloads a
 * 500x500 image and saves a row pointing at the file, or a row with no file when nothing was
 * fetched. Two other actions delete cached files with their rows, and the directory, database and
 * size limit all come from the CoverArtManager singleton.
 */
package com.belberio.android.sdk.coverart;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belberio.android.sdk.coverart.database.CoverArtDatabase;
import com.belberio.android.sdk.coverart.model.CoverArt;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.DataTypes;
import com.sdk.android.djit.datamodels.Track;
import app.coverart.util.ArtworkUrls;
import network.retrofit.ServiceRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * Cover downloader
 */
public class CoverArtIntentService extends IntentService {

    /**
     * Each action selects one branch of onHandleIntent; startForDownload builds only the download
     * action.
     */
    private static final String ACTION_DOWNLOAD_ART = "com.belberio.android.sdk.coverart.CoverArtIntentService.ACTION_DOWNLOAD_ART";
    private static final String ACTION_CLEAR_OLDEST_ART = "com.belberio.android.sdk.coverart.CoverArtIntentService.ACTION_CLEAR_OLDEST_ART";
    private static final String ACTION_CLEAR_ALL_ART = "com.belberio.android.sdk.coverart.CoverArtIntentService.ACTION_CLEAR_ALL_ART";

    /**
     * Keys written by startForDownload and read back in onHandleIntent; the data id travels as a
     * string and is parsed there.
     */
    private static final String EXTRA_TRACK_NAME = "CoverArtIntentService.ACTION_DOWNLOAD_ART.track_name";
    private static final String EXTRA_ARTIST_NAME = "CoverArtIntentService.ACTION_DOWNLOAD_ART.artist_name";
    private static final String EXTRA_ALBUM_NAME = "CoverArtIntentService.ACTION_DOWNLOAD_ART.album_name";
    private static final String EXTRA_CONTENT_URI = "CoverArtIntentService.ACTION_DOWNLOAD_ART.content_uri";
    private static final String EXTRA_DATA_TYPE = "CoverArtIntentService.ACTION_DOWNLOAD_ART.data_type";
    private static final String EXTRA_DATA_ID = "CoverArtIntentService.ACTION_DOWNLOAD_ART.data_id";

    /**
     * IntentService handles queued intents one at a time on a background thread, so downloads and
     * trims started here never run concurrently with each other.
     */
    public CoverArtIntentService() {
        super(CoverArtIntentService.class.getName());
    }

    /**
     * A row is saved even when the URL lookup or the download yields nothing, with mDataUri left
     * null; that row makes later download intents for the same item return early.
     */
    private void storeCover(int dataType, long dataId, String trackName, String artistName, String albumName, String imgUri) {
        ArtworkUrls urls = new ServiceRequest.RequestBuilder().build().fetch(trackName, artistName, albumName);
        String filename = null;
        if (urls != null) {
            File dir = CoverArtManager.getInstance(getApplicationContext()).getCoverDirectory(dataType);
            // The file name comes from buildCoverKey, so each item has one fixed path per type
            // directory.
            filename = downloadFile(urls.buildUrl(500, 500), dir.getAbsolutePath(), buildCoverKey(dataType, dataId));
        }
        CoverArt coverArt = new CoverArt();
        coverArt.mDataId = dataId;
        coverArt.mDataType = dataType;
        coverArt.mDataUri = filename;
        coverArt.mTimestampLastUsage = System.currentTimeMillis();
        CoverArtManager.getInstance(getApplicationContext()).getDatabase().saveCoverArt(coverArt);
    }

    /**
     * Rows come back oldest usage first, so the first size minus limit entries are the least
     * recently used; with 1003 rows and a limit of 1000, entries 0 to 2 are removed.
     */
    private void trimOldestArt() {
        CoverArtDatabase database = CoverArtManager.getInstance(getApplicationContext()).getDatabase();
        int maxCoverPopulation = CoverArtManager.getInstance(getApplicationContext()).getMaxCachedCovers();
        List<CoverArt> covers = database.getCoverArtsByLastUsage();
        int currentCoverPopulation = covers.size();
        if (currentCoverPopulation > maxCoverPopulation) {
            int delete = currentCoverPopulation - maxCoverPopulation;
            for (int i = 0; i < delete; ++i) {
                CoverArt cover = covers.get(i);
                // entries without a file only mark a lookup that found nothing
                if (cover.mDataUri == null) {
                    database.deleteCoverArt(cover._id);
                    continue;
                }
                File coverFile = toCoverFile(cover.mDataUri);
                // A row whose file cannot be deleted is kept, so the count can stay above the
                // limit until a later trim; a row whose file is already gone is dropped.
                if (coverFile.exists()) {
                    if (coverFile.delete()) {
                        database.deleteCoverArt(cover._id);
                    }
                } else {
                    database.deleteCoverArt(cover._id);
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may deliver a null intent, which is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(ACTION_DOWNLOAD_ART)) {
            // -1 marks a missing type extra, so an intent not built by startForDownload is
            // rejected here.
            int dataType = intent.getIntExtra(EXTRA_DATA_TYPE, -1);
            if (dataType == -1) {
                throw new IllegalArgumentException("use startForDownload method");
            }
            String dataIdString = intent.getStringExtra(EXTRA_DATA_ID);
            long dataId;
            try {
                // A missing id extra reaches parseLong as null and also throws
                // NumberFormatException, ending in the same IllegalArgumentException.
                dataId = Long.parseLong(dataIdString);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("use startForDownload method");
            }
            CoverArt coverArt = CoverArtManager.getInstance(getApplicationContext()).getDatabase().findCoverArt(dataType, String.valueOf(dataId));
            // Any existing row counts as done, including one with no file, so a failed lookup is
            // not retried until that row is trimmed.
            if (coverArt != null) {
                return;
            }
            String trackName = null;
            String artistName = null;
            String albumName = null;
            // The cases fall through on purpose: a track reads track, album and artist names, an
            // album reads album and artist, an artist reads only the artist name; the names not
            // read stay null.
            switch (dataType) {
                case DataTypes.LOCAL_TRACK:
                    trackName = intent.getStringExtra(EXTRA_TRACK_NAME);
                case DataTypes.LOCAL_ALBUM:
                    albumName = intent.getStringExtra(EXTRA_ALBUM_NAME);
                case DataTypes.LOCAL_ARTIST:
                    artistName = intent.getStringExtra(EXTRA_ARTIST_NAME);
                    break;
                default:
                    throw new IllegalArgumentException("use startForDownload method");
            }
            String imgUri = intent.getStringExtra(EXTRA_CONTENT_URI);
            storeCover(dataType, dataId, trackName, artistName, albumName, imgUri);
        } else if (action.equals(ACTION_CLEAR_OLDEST_ART)) {
            trimOldestArt();
        } else if (action.equals(ACTION_CLEAR_ALL_ART)) {
            clearAllArt();
        }
    }

    private File toCoverFile(final String dataUri) {
        String prefix = "file://";
        return new File(dataUri.startsWith(prefix) ? dataUri.substring(prefix.length()) : dataUri);
    }

    /**
     * For type 1 and id 42 the key is "1_42"; the type is in the key as well as in the directory.
     */
    private String buildCoverKey(final int dataType, final long dataId) {
        return dataType + "_" + dataId;
    }

    private String downloadFile(final String strUrl, final String dir, final String filename) {
        String fileNameWithPath = dir + File.separator + filename;
        File f = new File(fileNameWithPath);
        if (f.exists()) {
            return null;
        }
        int count;
        try {
            URL url = new URL(strUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            conection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream
            OutputStream output = new FileOutputStream(fileNameWithPath);

            byte data[] = new byte[1024];

            while ((count = input.read(data)) != -1) {
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            return "file://" + fileNameWithPath;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Unlike trimOldestArt, rows with no file are skipped and so survive; a row with a file is
     * removed only once its file is deleted or found missing.
     */
    private void clearAllArt() {
        CoverArtDatabase database = CoverArtManager.getInstance(getApplicationContext()).getDatabase();
        List<CoverArt> arts = database.getCoverArtsByLastUsage();
        for (CoverArt art : arts) {
            if (art.mDataUri != null) {
                File coverFile = toCoverFile(art.mDataUri);
                if (coverFile.exists()) {
                    if (coverFile.delete()) {
                        database.deleteCoverArt(art._id);
                    }
                } else {
                    database.deleteCoverArt(art._id);
                }
            }
        }
    }

    /**
     * The application context is used so the queued intent holds no reference to a short-lived
     * context; unsupported data types throw before any service is started.
     */
    public static void startForDownload(Context context, Data data) {
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_DOWNLOAD_ART, null, applicationContext, CoverArtIntentService.class);
        switch (data.getDataType()) {
            case DataTypes.LOCAL_TRACK:
                // The casts rely on getDataType matching the concrete class of data.
                Track track = (Track) data;
                intent.putExtra(EXTRA_TRACK_NAME, track.getTrackName());
                intent.putExtra(EXTRA_ARTIST_NAME, track.getTrackArtist());
                intent.putExtra(EXTRA_ALBUM_NAME, track.getTrackAlbum());
                break;
            case DataTypes.LOCAL_ALBUM:
                Album album = (Album) data;
                intent.putExtra(EXTRA_ARTIST_NAME, album.getAlbumArtist());
                intent.putExtra(EXTRA_ALBUM_NAME, album.getAlbumName());
                break;
            case DataTypes.LOCAL_ARTIST:
                Artist artist = (Artist) data;
                intent.putExtra(EXTRA_ARTIST_NAME, artist.getArtistName());
                break;
            default:
                throw new InvalidParameterException("data should be an instance of LocalTrack, LocalAlbum or LocalArtist");
        }
        // The item's own 500x500 cover URI is sent along with the names, type and id.
        intent.putExtra(EXTRA_CONTENT_URI, data.getCover(500, 500));
        intent.putExtra(EXTRA_DATA_TYPE, data.getDataType());
        intent.putExtra(EXTRA_DATA_ID, data.getDataId());
        applicationContext.startService(intent);
    }
}
