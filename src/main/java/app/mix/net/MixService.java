package app.mix.net;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Streaming;
import retrofit.mime.TypedFile;

/**
 * REST API definition used to download and upload mix to a specific endpoint.
 */
public interface MixService {

	/**
	 * Upload the mix to the server.
	 *
	 * @param endpoint path of the file to upload.
	 * @param file     mix to upload.
	 * @param cb       callback.
	 */
	@Multipart
	@POST("/{id}") void uploadFile(@Path("id") String endpoint, @Part("file") TypedFile file,
	                               Callback<Response> cb);

	/**
	 * Download the mix from the server.
	 *
	 * @param endpoint unique identifier of the mix to download.
	 * @param cb       callback.
	 */
	@GET("/{id}")
	@Streaming
	void downloadFile(@Path("id") String endpoint, Callback<Response> cb);
}
