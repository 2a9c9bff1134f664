/*
 * Builds Retrofit REST interfaces that all share one OkHttpClient. The DeezerApi targets
 * DeezerUrls.apiUrl and adds the current session token to each request. The TrackStreamApi targets
 * ApiUrls.baseUrl, and MusicStreamApi instances are built on demand for any URL. The first two are
 * created once in the constructor, and each setEndpointUrl call builds a new adapter.
 */
package app.deezer.network;

import app.api.deezer.DeezerApi;
import app.api.deezer.MusicStreamApi;
import app.api.deezer.DeezerUrls;
import app.api.stream.ApiUrls;
import app.api.stream.TrackStreamApi;
import app.media.library.Preconditions;

import com.belberio.android.sdk.multisource.deezer.oauth.SessionStore;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiClient {

    /**
     * Shared by every adapter built here rather than one client per adapter.
     */
    private final OkHttpClient httpClient;
    private final DeezerApi deezerApi;
    private final TrackStreamApi downloadApi;
    private final RestAdapter.LogLevel logLevel;

    public ApiClient (RestAdapter.LogLevel logLevel) {

        Preconditions.checkNotNull(logLevel);

        httpClient = new OkHttpClient();

        deezerApi = createDeezerApi(logLevel);
        downloadApi = createDownloadApi(logLevel);
        // Assigned last: the create methods above take logLevel as a parameter because this field
        // is still unset while they run, whereas createSessionApi reads the field and is only
        // reachable after construction.
        this.logLevel = logLevel;
    }

    private MusicStreamApi createSessionApi(String url) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(url)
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
     * Each call gets an API bound to its own URL, so a later call never redirects a request that is
     * still pending.
     */
    public MusicStreamApi setEndpointUrl(String url){
        return createSessionApi(url);
    }

    private DeezerApi createDeezerApi(RestAdapter.LogLevel logLevel) {

        RequestInterceptor accessTokenInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The token is read on every request, so login and logout take effect without
                // rebuilding the API; with no token the parameter is omitted.
                String accessToken = SessionStore.getInstance().getAccessToken();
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
}
