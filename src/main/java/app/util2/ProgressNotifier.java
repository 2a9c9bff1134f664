/*
 * Fans download events out to registered scan listeners, tagging each call with the integer code
 * fixed at construction so a listener shared by several notifiers can tell them apart. Listeners
 * are called in the order they were added, and a listener added twice is called twice.
 */
package app.util2;

import music.provider.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProgressNotifier implements DownloadListener
{
    /**
     * The value is passed unchanged as the last argument of every listener call.
     */
    private int code;

    private List<ScanListener> listeners;

    public ProgressNotifier(int code) {
        this.listeners = new ArrayList<>();
        this.code = code;
    }

    public void addListener(ScanListener listener)
    {
        // A null listener is silently ignored, so the loops never meet a null entry.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ScanListener listener)
    {
        if (listener == null) {
            return;
        }
        // This removes only the first matching entry, so a listener added twice stays registered
        // once.
        listeners.remove(listener);
    }

    @Override
    public void notifyComplete()
    {
        // A listener must not add or remove listeners during a callback, because changing the
        // ArrayList inside this for-each loop throws ConcurrentModificationException.
        for(ScanListener listener : listeners) {
            listener.onComplete(code);
        }
    }

    @Override
    public void notifyProgress(long done, long total)
    {
        for(ScanListener l : listeners) {
            l.onProgress(done,total, code);
        }
    }

    @Override
    public void notifyFileAdded(File file)
    {
        for(ScanListener l : listeners) {
            l.onFileAdded(file, code);
        }
    }

    @Override
    public void notifyFileRemoved(File file)
    {
        for(ScanListener l : listeners) {
            l.onFileRemoved(file, code);
        }
    }

    public void notifyFileScanned(File file)
    {
        for(ScanListener l : listeners) {
            l.onFileRemoved(file, code);
        }
    }

    public interface ScanListener
    {
        void onComplete(int code);

        void onProgress(long count, long total, int code);

        void onFileRemoved(File file, int code);

        void onFileAdded(File file, int code);
    }
}
