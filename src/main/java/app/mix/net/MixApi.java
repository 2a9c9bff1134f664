package app.mix.net;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.RenvozaMixDist;
import com.belberio.android.sdk.multisource.edjingmix.model.dist.ResultMixes;
import com.belberio.android.sdk.multisource.edjingmix.model.dist.ResultUpload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * REST API definition.
 */
public interface MixApi {

	/**
	 * Upload the mix to the server.
	 *
	 * @param deviceId unique identifier of the device.
	 * @param mix      mix to upload.
	 * @param cb       callback.
	 */
	@POST("/devices/{deviceid}/mixes/")
	void uploadMix(@Path("deviceid") String deviceId, @Body RenvozaMixDist mix,
	               Callback<ResultUpload> cb);

	/**
	 * Fetch all the mixes that have been uploaded on this device.
	 *
	 * @param deviceId unique identifier of the device.
	 * @param cb       callback.
	 */
	@GET("/devices/{deviceid}/mixes/") void fetchMixes(@Path("deviceid") String deviceId,
	                                                   Callback<ResultMixes> cb);
}
