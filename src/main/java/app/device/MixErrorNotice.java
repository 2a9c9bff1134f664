package app.device;

import app.multisource.upload.UploadError;

import retrofit.RetrofitError;

/**
 * Simple implementation of {@link UploadError} for RenvozaMix
 */
class MixErrorNotice implements UploadError {


	/**
	 * Both arguments are ignored; no error details are kept.
	 */
	MixErrorNotice(MixSendCallback mixSendCallback, RetrofitError retrofitError) {
	}
}
