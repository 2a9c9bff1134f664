package lib.core.utils;

import java.io.File;

/**
 * Download of a deck's track file (remote sources): its listener, registered per deck on
 * {@link app.dranera.TrackManager#registerDownloadListener}.
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    /**
     * Events of the download of the track pending on a deck.
     */
    public interface Listener {

        /**
         * The track file is ready to be loaded on the deck.
         */
        void onDownloadCompleted(File file, int deck);

        /**
         * The download ended without a file.
         */
        void onDownloadFailed(int deck);

        void onDownloadProgress(long currentBytes, long totalBytes, int deck);

        /**
         * The file that receives the download was created.
         */
        void onFileCreated(File file, int deck);
    }
}
