/*
 * Handles the server's answer to the create-mix request sent by MixTrackSource.uploadMix. On
 * success it stores the returned mix id and share URL on the mix, saves it, refreshes the list,
 * and sends the mix file with progress reporting to the returned upload URL, with MixSendCallback
 * taking the outcome. When the mix has a cover it is sent as JPEG to a second URL, and either
 * outcome there is only logged. On failure the listener, if any, gets an empty UploadError and the
 * mix is left unchanged.
 */
package app.device;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import app.mix.mime.MixUrls;
import app.mix.mime.ProgressTypedFile;
import app.mix.mime.MimeTypes;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.ResultUpload;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;

import app.multisource.upload.ProgressListener;
import app.multisource.upload.UploadError;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

class MixUploadCallback implements Callback<ResultUpload> {

	/**
	 * These fields are read by MixSendCallback once the file transfer ends.
	 */
	final MixTrackSource source;

	final RenvozaMix mix;

	final ProgressListener listener;

	MixUploadCallback(MixTrackSource source, RenvozaMix mix, ProgressListener listener) {
		this.source = source;
		this.mix = mix;
		this.listener = listener;
	}

	@Override
	public void success(ResultUpload resultUpload, Response response) {
		Log.d(MixTrackSource.TAG, "createMix success : " + response.getStatus());
		Log.d(MixTrackSource.TAG, "path : " + Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MUSIC
		)
		                                                 .getAbsolutePath()
		     );
		mix.setServerMixId(resultUpload.getMixId());
		mix.setServerShareUrl(resultUpload.getShareUrl());

		// Saved before the file transfer, so the stored row already holds the server id;
		// MixSendCallback's failure path clears and saves it again.
		source.saveMix(mix);
		source.getMixes(0);

		// The mix must have a data URI here; the path of the parsed URI names the local file that
		// is sent.
		File mixFile = new File(Uri.parse(mix.getDataUri()).getPath());
		File coverFile = null;

		// Cover requested with both sizes 0; a null cover means only the mix file is uploaded.
		if (mix.getCover(0, 0) != null) {
			coverFile = new File(Uri.parse(mix.getCover(0, 0)).getPath());
		}

		if (listener  != null) {
			listener.onUploadStarted();
		}

		// The MIME type is looked up from the file name with spaces turned into underscores, e.g.
		// "my mix.mp3" becomes "my_mix.mp3"; the file itself is sent unchanged.
		ProgressTypedFile file = new ProgressTypedFile(
				MimeTypes.getMimeType(mixFile.getName()
				                             .replaceAll(" ", "_")),
				mixFile,
				listener
		);

		source.apiClient.mixUploadServiceFor(MixUrls.baseUrl(resultUpload.getMixUploadUrl()))
		                .uploadFile(MixUrls.path(resultUpload.getMixUploadUrl()), file,
		                           new MixSendCallback(this)
		                          );
		// The cover upload starts right after the file upload, without waiting for it, and its
		// result never reaches the listener.
		if (coverFile != null) {

			TypedFile coverTypedFile = new TypedFile("image/jpeg", coverFile);
			source.apiClient.coverUploadServiceFor(MixUrls.baseUrl(resultUpload.getCoverUploadUrl()))
			                .uploadFile(
					                MixUrls.path(resultUpload.getCoverUploadUrl()),
					                coverTypedFile, new Callback<Response>() {

				                @Override
				                public void success(Response response, Response rawResponse) {
					                Log.d(MixTrackSource.TAG,
					                      "cover success : " + response.getStatus()
					                     );
				                }

				                @Override
				                public void failure(RetrofitError error) {
					                Log.d(MixTrackSource.TAG,
					                      "cover failure : " + error.getLocalizedMessage()
					                     );
				                }
			                }
			                               );
		}
	}

	@Override
	public void failure(RetrofitError error) {
		Log.d(MixTrackSource.TAG, "createMix failure : " + error.getLocalizedMessage());
		if (listener  != null) {
			// The listener receives an anonymous UploadError carrying no details of the
			// RetrofitError.
			listener.onUploadFailed(new UploadError() {});
		}
	}
}
