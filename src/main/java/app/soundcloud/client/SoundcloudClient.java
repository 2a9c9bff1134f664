/*
 * Builds the SoundCloud-side Retrofit services once, all sharing one OkHttpClient, and hands them
 * out through getters. The API service adds an OAuth Authorization header from the session store's
 * current token on each request; the token and explore services send no such header. Each static
 * base URL is read when its service is built, so changing one after construction affects only
 * clients made later.
 */
package app.soundcloud.client;

import app.media.library.Preconditions;
import app.soundcloud.api.ExploreService;
import app.soundcloud.api.OAuthService;
import app.soundcloud.api.PlaceholderService;
import app.soundcloud.api.SoundcloudService;

import com.belberio.android.sdk.multisource.soundcloud.oauth.SessionStore;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;


public class SoundcloudClient {

    /**
     * Base URLs of the backends (mutable and static, like app.api.stream.ApiUrls.baseUrl): the
     * SoundCloud API proxy, the token endpoint, the explore config, the play beacons.
     */
    public static String apiUrl = "https://proxy-backend.example";
    public static String authUrl = "https://api.soundcloud.com/";
    public static String exploreUrl = "https://api.music-backend.example/";
    public static String beaconUrl = "https://api-partners.soundcloud.com/";

    /**
     * One instance sits under every adapter here and is also returned by getHttpClient, so its
     * settings apply to all three services.
     */
    private final OkHttpClient httpClient;
    private final OAuthService authService;
    private final SoundcloudService apiService;
    private final ExploreService exploreService;

    public SoundcloudClient(RestAdapter.LogLevel logLevel) {
        Preconditions.checkNotNull(logLevel);

        // Must be assigned before the create calls, since each one wraps it in an OkClient; moving
        // it later would hand them a null client.
        httpClient = new OkHttpClient();
        authService = createAuthService(logLevel);
        apiService = createApiService(logLevel);
        exploreService = createExploreService(logLevel);
    }
    public void probeEndpoint(String url, RestAdapter.LogLevel logLevel) {
        // The created service is not kept.
        PlaceholderService service = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(url)
                .setClient(new OkClient(httpClient))
                .build()
                .create(PlaceholderService.class);
    }


    public SoundcloudService getApiService() {
        return apiService;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public OAuthService getAuthService() {
        return authService;
    }

    private SoundcloudService createApiService(RestAdapter.LogLevel logLevel) {

        // Reads the token at request time, so signing in or out after construction applies to
        // later requests; with no token the request goes out unauthenticated.
        RequestInterceptor ri = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                if (SessionStore.getInstance().getAccessToken() == null) {
                    return;
                }
                // Header format example: token abc gives Authorization: OAuth abc.
                requestFacade.addHeader("Authorization", "OAuth " + SessionStore.getInstance().getAccessToken());
            }
        };
        return new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(

                        apiUrl)
                .setRequestInterceptor(ri)
                .setClient(new OkClient(httpClient))
                .build()
                .create(SoundcloudService.class);
    }

    /**
     * No interceptor: token requests carry no Authorization header, and the credentials travel as
     * form fields instead.
     */
    private OAuthService createAuthService(RestAdapter.LogLevel logLevel) {
        return new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(authUrl)
                .setClient(new OkClient(httpClient))
                .build()
                .create(OAuthService.class);
    }

    public ExploreService getExploreService() {
        return exploreService;
    }

    /**
     * Plain adapter on exploreUrl with no interceptor, so explore requests carry no token either.
     */
    private ExploreService createExploreService(RestAdapter.LogLevel logLevel) {
        return new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(exploreUrl)
                .setClient(new OkClient(httpClient))
                .build()
                .create(ExploreService.class);
    }
}
