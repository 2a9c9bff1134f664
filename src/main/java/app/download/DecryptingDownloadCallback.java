package app.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.crypto.cipher.CipherMode;
import app.crypto.cipher.CipherOperation;
import app.crypto.cipher.CipherStreamFactory;
import app.crypto.cipher.Padding;
import app.media.library.Preconditions;
import music.provider.DownloadListener;
import app.security.CipherKeyManager;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class DecryptingDownloadCallback implements Callback {
	private final String key;
	private final DownloadListener listener;
	private final File cacheDir;
	private final DownloadedFileLruCache keySize;
	private final Handler handler;
	private final CipherKeyManager keyProvider;

	public DecryptingDownloadCallback(String key, File cacheDir, DownloadListener listener, DownloadedFileLruCache keySize, CipherKeyManager keyProvider) {
		Preconditions.checkNotNull(key);
		Preconditions.checkNotNull(cacheDir);
		Preconditions.checkNotNull(keySize);
		Preconditions.checkNotNull(keyProvider);
		this.key = key;
		this.cacheDir = cacheDir;
		this.listener = listener;
		this.keySize = keySize;
		this.keyProvider = keyProvider;
		handler = new Handler();
	}

	@Override
	public void onFailure(Request request, IOException e) {
		Log.e("DownloadCallback", "SoundcloudDownload Failed to parse the response!" + e.getLocalizedMessage());

		if (listener != null) {
			listener.notifyComplete();
		}
	}

	@Override
	public void onResponse(Response response) {
		if (!response.isSuccessful()) {
			Log.e("DownloadCallback", "SoundcloudDownload Failed request, http status code : " + response.code());

			if (listener != null) {
				listener.notifyComplete();
			}
			return;
		}

		try {
			ResponseBody responseBody = response.body();
			long contentLength = responseBody.contentLength();
			InputStream inputStream = responseBody.byteStream();
			DecryptDownloadTask decryptTask = new DecryptDownloadTask(key, contentLength, cacheDir, handler, listener, keySize, keyProvider);
			decryptTask.execute(inputStream);
		} catch (IOException e) {
			Log.e("DownloadCallback", "SoundcloudDownload Failed to parse the response!", e);

			if (listener != null) {
				listener.notifyComplete();
			}
		}
	}

	private static class DecryptDownloadTask extends AsyncTask<InputStream, Long, File> {
		private final String keyPrefix;
		private final long contentLength;
		private final File cacheDir;
		private final Handler handler;
		private final DownloadListener listener;
		private final DownloadedFileLruCache keySize;
		private final CipherKeyManager keyProvider;

		DecryptDownloadTask(String keyPrefix, long contentLength, File cacheDir, Handler handler, DownloadListener listener, DownloadedFileLruCache keySize, CipherKeyManager keyProvider) {
			Preconditions.checkNotNull(keyPrefix);
			Preconditions.checkNotNull(cacheDir);
			Preconditions.checkNotNull(handler);
			Preconditions.checkNotNull(keySize);
			Preconditions.checkNotNull(keyProvider);
			this.keyPrefix = keyPrefix;
			this.contentLength = contentLength;
			this.cacheDir = cacheDir;
			this.handler = handler;
			this.listener = listener;
			this.keySize = keySize;
			this.keyProvider = keyProvider;
		}

		@Override
		protected File doInBackground(InputStream... inputStreams) {
			CipherStreamFactory decrypter = null;
			byte[] key = keyProvider.getKey();

			if (key != null) {
				try {
					decrypter = keyProvider.process(CipherOperation.CRYPT, CipherMode.ECB, Padding.NO, key);
				} catch (NoSuchPaddingException e) {
					Log.e("DownloadCallback", "Prepare AES crypter failed", e);
					return null;
				} catch (NoSuchAlgorithmException e) {
					Log.e("DownloadCallback", "Prepare AES crypter failed", e);
					return null;
				} catch (InvalidKeyException e) {
					Log.e("DownloadCallback", "Prepare AES crypter failed", e);
					return null;
				}
			}

			InputStream inputStream = inputStreams[0];

			// Make sure the cache directory exists
			if (!cacheDir.exists() && !cacheDir.mkdirs()) {
				Log.e("DownloadCallback", "The cache folder couldn't be created.");
				return null;
			}

			OutputStream outputStream = null;
			FileOutputStream fileOutputStream = null;
			File file = null;
			try {
				file = File.createTempFile("tmp-" + keyPrefix + "-", ".mp3", cacheDir);
				file.deleteOnExit();

				if (listener != null) {
					handler.post(new FileReadyRunnable(file, listener));
				}

				byte[] buf = new byte[4096];
				int n;
				long transferred = 0;
				int k = 0;

				fileOutputStream = new FileOutputStream(file);

				if (decrypter == null)
					outputStream = fileOutputStream;
				else {
					outputStream = decrypter.wrap(fileOutputStream);
				}

				while ((n = inputStream.read(buf)) != -1) {
					if (n > 0) {
						outputStream.write(buf, 0, n);
						transferred += n;

						// Report progress once every 10 reads
						if (k == 0) {
							publishProgress(transferred);
						}
					}

					k = (k + 1) % 10;
				}

			} catch (IOException e) {
				Log.e("DownloadCallback", "Download of crypt failed", e);
				file = null;
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
					}
				}

				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}

			return file;
		}

		@Override
		protected void onCancelled() {
			if (listener != null) {
				listener.notifyComplete();
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			if (listener != null) {
				listener.notifyProgress(values[0], contentLength);
			}
		}

		@Override
		protected void onPostExecute(File file) {
			if (file == null) {
				if (listener != null) {
					listener.notifyComplete();
				}

			} else {
				keySize.put(keyPrefix, file);

				if (listener != null) {
					listener.notifyFileRemoved(file);
				}
			}
		}

		private static class FileReadyRunnable implements Runnable {
			private File file;
			private DownloadListener listener;

			FileReadyRunnable(File file, DownloadListener listener) {
				Preconditions.checkNotNull(file);
				Preconditions.checkNotNull(listener);
				this.file = file;
				this.listener = listener;
			}

			@Override
			public void run() {
				listener.notifyFileAdded(file);
			}
		}
	}
}
