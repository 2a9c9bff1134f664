package app.mix.net;

import com.squareup.okhttp.OkHttpClient;

import retrofit.Endpoint;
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

	private MixService serviceOne;
	private MixService serviceTwo;
	private MixService serviceThree;

	private MutableEndpoint endpointOne;
	private MutableEndpoint endpointTwo;
	private MutableEndpoint endpointThree;

	private MixApi mixApi;

	/**
	 * Create factory with a specific log level.
	 *
	 * @param logLevel log level of the REST adapters.
	 */
	public MixServiceFactory(RestAdapter.LogLevel logLevel) {
		// The mix metadata API uses a fixed base URL, while file transfers go through the mutable
		// endpoints.
		mixApi = new RestAdapter.Builder().setLogLevel(logLevel)
		    .setEndpoint(baseUrl).setClient(new OkClient(new OkHttpClient()))
		    .build()
		    .create(MixApi.class);

		SecondaryApi secondaryApi = new RestAdapter.Builder().setLogLevel(logLevel)
				.setEndpoint("https://api.studio.example/")
				.setClient(new OkClient(new OkHttpClient()))
				.build()
				.create(SecondaryApi.class);

		// Each service owns its own endpoint, so setting one base URL never changes another
		// service.
		endpointOne = new MutableEndpoint();
		endpointTwo = new MutableEndpoint();
		endpointThree = new MutableEndpoint();

		serviceOne = new RestAdapter.Builder().setLogLevel(logLevel)
		    .setEndpoint(endpointOne).setClient(new OkClient(new OkHttpClient()))
		    .build()
		    .create(MixService.class);
		serviceTwo = new RestAdapter.Builder().setLogLevel(logLevel)
		    .setEndpoint(endpointTwo).setClient(new OkClient(new OkHttpClient()))
		    .build()
		    .create(MixService.class);
		serviceThree = new RestAdapter.Builder().setLogLevel(logLevel)
		    .setEndpoint(endpointThree).setClient(new OkClient(new OkHttpClient()))
		    .build()
		    .create(MixService.class);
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
	public MixService serviceThreeFor(String url) {
		// The URL is shared state; a later call overwrites it for every holder of serviceThree,
		// including requests still pending.
		endpointThree.setUrl(url);
		return serviceThree;
	}


	/**
	 * Get service for the given endpoint.
	 *
	 * @param url base URL of the endpoint.
	 * @return service bound to that URL.
	 */
	public MixService serviceTwoFor(String url) {
		endpointTwo.setUrl(url);
		return serviceTwo;
	}

	/**
	 * Get service for the given endpoint.
	 *
	 * @param url base URL of the endpoint.
	 * @return service bound to that URL.
	 */
	public MixService serviceOneFor(String url) {
		endpointOne.setUrl(url);
		return serviceOne;
	}

	/**
	 * Endpoint which can change its URL.
	 */
	public class MutableEndpoint implements Endpoint {

		/**
		 * The empty default means a request sent before setUrl has no base URL.
		 */
		private String url = "";

		public MutableEndpoint() {
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override public String getUrl() {
			return url;
		}

		@Override public String getName() {
			return "default";
		}
	}
}
