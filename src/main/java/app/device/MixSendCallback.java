/*
 * Handles the result of sending a mix's file after MixUploadCallback created the server record,
 * and reads that callback's source, mix and listener. Both outcomes refresh the mix list with
 * getMixes(0). Failure first strips the mix's server info and saves it, so the stored row no
 * longer points at a server mix.
 */
package app.device;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MixSendCallback implements Callback<Response> {

	final MixUploadCallback uploadCallback;

	MixSendCallback(MixUploadCallback callback) {
		uploadCallback = callback;
	}

	@Override
	public void success(Response response, Response rawResponse) {
		Log.d(MixTrackSource.TAG, "mix success : " + response.getStatus());

		uploadCallback.source.getMixes(0);
		if (uploadCallback.listener != null) {
			uploadCallback.listener.onUploadCompleted();
		}
	}

	@Override
	public void failure(RetrofitError error) {
		Log.d(MixTrackSource.TAG, "mix failure : " + error.getLocalizedMessage());
		uploadCallback.mix.removeServerInfo();
		uploadCallback.source.saveMix(uploadCallback.mix);
		uploadCallback.source.getMixes(0);

		if (uploadCallback.listener != null) {
			uploadCallback.listener.onUploadFailed(new MixErrorNotice(this, error));
		}
	}
}
