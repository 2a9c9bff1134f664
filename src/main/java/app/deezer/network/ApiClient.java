package app.deezer.network;

import app.api.deezer.DeezerApi;
import app.api.deezer.MusicStreamApi;
import app.api.deezer.DeezerUrls;
import app.api.stream.ApiUrls;
import app.api.stream.TrackStreamApi;
import app.media.library.Preconditions;

import com.belberio.android.sdk.multisource.deezer.oauth.SessionStore;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * All three APIs share one OkHttpClient, so they share its connection pool and settings.
 */
public class ApiClient {

    private final OkHttpClient httpClient;
    private final DeezerApi deezerApi;
    private final TrackStreamApi downloadApi;
    private final MutableEndpoint endpoint;
    private final MusicStreamApi sessionApi;

    public ApiClient (RestAdapter.LogLevel logLevel) {

        Preconditions.checkNotNull(logLevel);

        httpClient = new OkHttpClient();

        deezerApi = createDeezerApi(logLevel);
        downloadApi = createDownloadApi(logLevel);
        // Created before createSessionApi runs, because that adapter keeps this endpoint object
        // and reads its URL.
        endpoint = new MutableEndpoint();
        sessionApi = createSessionApi(logLevel);
    }

    private MusicStreamApi createSessionApi(RestAdapter.LogLevel logLevel) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(endpoint)
                .setClient(new OkClient(httpClient))
                .build();

        return adapter.create(MusicStreamApi.class);
    }

    public DeezerApi getDeezerApi(){
        return deezerApi;
    }

    public TrackStreamApi getDownloadApi(){
        return downloadApi;
    }

    private TrackStreamApi createDownloadApi(RestAdapter.LogLevel logLevel) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(ApiUrls.baseUrl)
                .setClient(new OkClient(httpClient))
                .build();

        return adapter.create(TrackStreamApi.class);
    }

    /**
     * The URL changes for every later call through the returned API, because the adapter reads the
     * endpoint on each request.
     */
    public MusicStreamApi setEndpointUrl(String url){
        endpoint.setUrl(url);
        return sessionApi;
    }

    private DeezerApi createDeezerApi(RestAdapter.LogLevel logLevel) {

        // Reads the token again on each request, so login and logout take effect without
        // rebuilding the adapter.
        RequestInterceptor accessTokenInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                String accessToken = SessionStore.getInstance().getAccessToken();
                // With no token, the request is still sent but carries no access_token parameter.
                if (accessToken != null){
                    request.addQueryParam("access_token", accessToken);
                }
            }
        };

        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(DeezerUrls.apiUrl)
                .setRequestInterceptor(accessTokenInterceptor)
                .setClient(new OkClient(httpClient))
                .build();

        return adapter.create(DeezerApi.class);
    }

    public static class MutableEndpoint implements Endpoint {

        /**
         * Stays empty until setEndpointUrl is called, so session calls made before that have no
         * base URL.
         */
        private String url = "";

        public void setUrl(String url){
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName() {
            return "default";
        }
    }
}
