/*
 * Receives a Retrofit response and streams its body to a temporary .mp3 file on a background
 * AsyncTask, reporting to a DownloadListener as it goes. The file is announced on the handler
 * thread as soon as it is created, before any bytes are written. Progress is then published every
 * tenth read, and a finished file is put into DownloadedFileCache under tempPrefix. Any failure of
 * the request, the body access or the write ends with notifyComplete.
 */
package app.deezer.download;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import music.provider.DownloadListener;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DownloadRequestCallback implements Callback<Response> {

    /**
     * Used both inside the temporary file name and as the cache key for the finished file.
     */
    private String tempPrefix;

    private Handler handler;

    private DownloadedFileCache cache;

    private DownloadListener listener;

    public DownloadRequestCallback(String tempPrefix, DownloadListener listener, DownloadedFileCache cache) {
        this.tempPrefix = tempPrefix;
        this.listener = listener;
        this.cache = cache;
        // Handler() binds to the constructing thread's Looper, so this object must be built on a
        // looper thread, and the file-added callbacks run there.
        handler = new Handler();
    }

    @Override
    public void failure(RetrofitError error) {
        // Request failure is reported only as completion; no error detail reaches the listener.
        if (listener != null){
            listener.notifyComplete();
        }
    }

    @Override
    public void success(Response response, Response rawResponse) {
        try {
            long contentLength = response.getBody().length();
            InputStream contentStream = response.getBody().in();

            // A new task is created for each response, since an AsyncTask can be executed only
            // once.
            new DownloadTask(contentLength).execute(contentStream);

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null){
                listener.notifyComplete();
            }
        }
    }

    private class DeliverFileRunnable implements Runnable {
        private File file;

        public DeliverFileRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.notifyFileAdded(file);
            }
        }
    }

    /**
     * Progress values are cumulative byte counts, and a null result marks a failed write.
     */
    private class DownloadTask extends AsyncTask<InputStream, Long, File> {

        private long contentLength;

        public DownloadTask(long contentLength) {
            this.contentLength = contentLength;
        }

        @Override
        protected File doInBackground(InputStream... inputStreams) {

            File file = null;

            InputStream inputStream = inputStreams[0];
            try {
                // The "tmp" prefix guarantees the three-character minimum that File.createTempFile
                // requires, even when tempPrefix is empty.
                file = File.createTempFile("tmp" + tempPrefix, ".mp3");
                // The file is deleted at VM exit at the latest; eviction from the cache can delete
                // it sooner.
                file.deleteOnExit();

                // Posted before writing starts, so the listener receives a file that is still
                // growing.
                handler.post(new DeliverFileRunnable(file));

                byte data[] = new byte[4096];
                int count;
                long totalBytesRead = 0;
                OutputStream output = new FileOutputStream(file);

                // i cycles through 0 to 9, and progress is published when it is 0, on reads 1, 11,
                // 21 and so on. With 4096-byte reads the totals are 4096, 45056 and 86016; a
                // zero-byte read still advances the cycle.
                int i = 0;
                while ((count = inputStream.read(data)) != -1) {

                    if (count > 0) {

                        output.write(data, 0, count);
                        totalBytesRead += count;

                        // Publish loading progress every 10 reads

                        if (i == 0) {
                            publishProgress(totalBytesRead);
                        }
                    }
                    i++;
                    i %= 10;
                }

                output.close();

            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes onPostExecute skip the cache and report completion.
                file = null;
            }

            return file;
        }

        @Override
        protected void onCancelled() {
            if (listener != null){
                listener.notifyComplete();
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {

            if (listener != null) {
                // contentLength comes from the response body and serves as the total against which
                // progress is measured.
                listener.notifyProgress(values[0], contentLength);
            }
        }

        @Override
        protected void onPostExecute(File file) {

            if (file != null) {
                // Putting to an existing key replaces the entry, and the cache's removal hook
                // deletes the previous file.
                cache.put(tempPrefix, file);
            }

            if (listener != null) {

                // Failure yields notifyComplete, while success yields notifyFileRemoved with the
                // finished file.
                if (file == null){
                    listener.notifyComplete();
                }
                else {
                    listener.notifyFileRemoved(file);
                }
            }
        }
    }
}
