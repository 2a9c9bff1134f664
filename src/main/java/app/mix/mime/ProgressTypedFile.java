package app.mix.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.multisource.upload.ProgressListener;

import retrofit.mime.TypedFile;

/**
 * A {@link retrofit.mime.TypedFile} which supports progress reporting.
 */
public class ProgressTypedFile extends TypedFile {

	private ProgressListener progressListener;

	/**
	 * Constructs a new typed file.
	 *
	 * @param mimeType mime type of the uploaded file.
	 * @param file     file to upload
	 * @param listener listener for progress.
	 */
	public ProgressTypedFile(String mimeType, File file, ProgressListener listener) {
		super(mimeType, file);
		this.progressListener = listener;
	}

	@Override public void writeTo(OutputStream out) {
		try {
			// The full length is read once, before streaming starts, and serves as the progress
			// total.
			long total = file().length();
			byte[] data = new byte[4096];
			FileInputStream in = new FileInputStream(super.file());

			long total_written = 0;
			int nread;
			int sinceLastUpdate = 0;
			try {
				for (nread = in.read(data); nread != -1; nread = in.read(data)) {
					total_written += nread;
					out.write(data, 0, nread);

					// The listener fires on the first chunk and on every tenth one after it, so
					// the last chunk may go unreported; the listener must not be null.
					if (sinceLastUpdate == 0) {
						progressListener.onUploadProgress(total_written, total);
					}
					sinceLastUpdate++;
					sinceLastUpdate %= 10;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Rethrows the checked IOException unchanged, without wrapping it, even though writeTo
			// declares no exceptions.
			throw sneakyRethrow(e);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}
}
