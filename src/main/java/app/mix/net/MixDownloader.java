package app.mix.net;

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

/**
 * Callback for mix download, used to save the downloaded file in a temp file.
 */
public class MixDownloader implements Callback<Response> {

	private String key;
	private DownloadListener listener;
	private DownloadedFileCache cache;
	private Handler handler;

	/**
	 * Create downloader.
	 *
	 * @param key      identifier of the file.
	 * @param listener listener for downloading progress.
	 * @param cache    download cache.
	 */
	public MixDownloader(String key, DownloadListener listener, DownloadedFileCache cache) {
		this.key = key;
		this.listener = listener;
		this.cache = cache;
		// A Handler made with no arguments binds to the looper of the thread that builds this
		// object, so the downloader must be created on a thread that has a looper.
		this.handler = new Handler();
	}

	@Override
	public void failure(RetrofitError error) {
		if (listener != null) {
			listener.notifyComplete();
		}
	}

	@Override
	public void success(Response response, Response rawResponse) {
		try {
			DownloadTask dldTask;
			// The length is read before the stream is opened so progress can be reported against
			// the full size.
			long length = response.getBody().length();
			InputStream is = response.getBody().in();
			dldTask = new DownloadTask(length);
			// Reading and copying run off the calling thread, so the network stream is consumed in
			// the background.
			dldTask.execute(is);
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.notifyComplete();
			}
		}
	}

	/**
	 * Download task, streaming the downloaded data into a temp file.
	 */
	private class DownloadTask extends AsyncTask<InputStream, Long, File> {

		private long totalLength;

		public DownloadTask(long totalLength) {
			this.totalLength = totalLength;
		}

		@Override protected File doInBackground(InputStream... inputStreams) {
			InputStream is = inputStreams[0];
			File tmpFile = null;
			try {
				// The key becomes part of the temp file name, so it must be a legal file name
				// fragment.
				tmpFile = File.createTempFile("tmp" + key, ".mp3");
				tmpFile.deleteOnExit();

				// notify that the temp file has just been created
				handler.post(new DeliverFileRunnable(tmpFile));

				byte data[] = new byte[4096];
				OutputStream output = new FileOutputStream(tmpFile);
				long total = 0;
				int count;
				int sinceLastUpdate = 0;
				while ((count = is.read(data)) != -1) {
					if (count > 0) {
						output.write(data, 0, count);
						total += count;
						// Progress is published on every tenth read, starting with the first one;
						// a read of zero bytes still advances the counter.
						if (sinceLastUpdate == 0) {
							publishProgress(total);
						}
					}
					sinceLastUpdate++;
					sinceLastUpdate %= 10;
				}

				output.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (tmpFile != null) {
					tmpFile.delete();
				}
				tmpFile = null;
			}

			// After an IOException the partial file is discarded, null is returned and the stream is
			// left open.
			return tmpFile;
		}

		@Override protected void onCancelled() {
			if (listener != null) {
				listener.notifyComplete();
			}
		}

		@Override protected void onProgressUpdate(Long... values) {
			if (listener != null) {
				listener.notifyProgress(values[0], totalLength);
			}
		}

		@Override protected void onPostExecute(File tmpFile) {
			// The cache is filled only when tmpFile is not null.
			if (tmpFile != null) {
				cache.put(key, tmpFile);
			}
			if (listener != null) {
				if (tmpFile == null) {
					listener.notifyComplete();
				} else {
					listener.notifyFileAdded(tmpFile);
				}
			}
		}
	}

	/**
	 * Callback executed when the file is created.
	 */
	private class DeliverFileRunnable implements Runnable {

		private File file;

		public DeliverFileRunnable(File file) {
			this.file = file;
		}

		@Override public void run() {
			if (listener != null) {
				listener.notifyFileAdded(file);
			}
		}
	}
}
