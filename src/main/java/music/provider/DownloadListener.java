package music.provider;

import java.io.File;

/**
 * Progress of a track download (app.util2.ProgressNotifier forwards it to its listeners).
 */
public interface DownloadListener {

    void notifyProgress(long done, long total);

    void notifyFileAdded(File file);

    void notifyFileRemoved(File file);

    void notifyComplete();
}
