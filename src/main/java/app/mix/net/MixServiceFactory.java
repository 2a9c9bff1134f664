package app.mix.net;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Factory to create services for accessing to the backend API.
 */
public class MixServiceFactory {
	/**
	 * Base URL of the mix metadata API; a setting, read when a factory is made.
	 */
	public static String baseUrl = "http://api.mixes.example/v1/";

	private MixApi mixApi;

	private RestAdapter.LogLevel logLevel;

	/**
	 * Create factory with a specific log level.
	 *
	 * @param logLevel log level of the REST adapters.
	 */
	public MixServiceFactory(RestAdapter.LogLevel logLevel) {
		this.logLevel = logLevel;
		// The mix metadata API uses a fixed base URL, while each file transfer gets a service bound
		// to its own URL.
		mixApi = new RestAdapter.Builder().setLogLevel(logLevel)
		    .setEndpoint(baseUrl).setClient(new OkClient(new OkHttpClient()))
		    .build()
		    .create(MixApi.class);

		SecondaryApi secondaryApi = new RestAdapter.Builder().setLogLevel(logLevel)
				.setEndpoint("https://api.studio.example/")
				.setClient(new OkClient(new OkHttpClient()))
				.build()
				.create(SecondaryApi.class);
	}

	/**
	 * Get the service to update and fetch mix data.
	 *
	 * @return mix data service.
	 */
	public MixApi getMixApi() {
		return mixApi;
	}


	/**
	 * Get service for the given endpoint.
	 *
	 * @param url base URL of the endpoint.
	 * @return service bound to that URL.
	 */
	public MixService coverUploadServiceFor(String url) {
		return downloadServiceFor(url);
	}


	/**
	 * Get service for the given endpoint.
	 *
	 * @param url base URL of the endpoint.
	 * @return service bound to that URL.
	 */
	public MixService mixUploadServiceFor(String url) {
		return downloadServiceFor(url);
	}

	/**
	 * Get service for the given endpoint.
	 *
	 * @param url base URL of the endpoint.
	 * @return service bound to that URL.
	 */
	public MixService downloadServiceFor(String url) {
		return new RestAdapter.Builder().setLogLevel(logLevel)
		    .setEndpoint(url).setClient(new OkClient(new OkHttpClient()))
		    .build()
		    .create(MixService.class);
	}
}
