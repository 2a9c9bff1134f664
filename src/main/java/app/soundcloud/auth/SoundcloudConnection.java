package app.soundcloud.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.media.library.Preconditions;
import app.soundcloud.client.SoundcloudClient;

import music.provider.AuthProvider;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.OAuthCredential;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudFeatures;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudMeFeatures;
import com.belberio.android.sdk.multisource.soundcloud.oauth.ConnectionActivity;
import com.belberio.android.sdk.multisource.soundcloud.oauth.SessionStore;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handle SoundCloud authentication, identity and Payment.
 */
public class SoundcloudConnection implements AuthProvider {

    /**
     * Base URLs of the sign-in and checkout pages (mutable and static, like
     * app.api.stream.ApiUrls.baseUrl).
     */
    public static String connectUrl = "https://soundcloud.com/";
    public static String checkoutUrl = "https://checkout.soundcloud.com/";

    /**
     * Callbacks fire from network responses and activity results. Exactly one of the go-user,
     * non-go-user or failure callbacks follows each feature fetch.
     */
    public interface SoundcloudListener {
        void onNonGoUser();

        void onGoUser();

        void onLogout();

        void onFailure();
    }

    /**
     * Android context.
     */
    private final Context context;

    /**
     * SoundCloud listeners.
     */
    private final List<SoundcloudListener> listeners;

    /**
     * The SoundCloud client id.
     */
    private final String clientId;

    /**
     * The SoundCloud client secret.
     */
    private final String clientSecret;

    /**
     * The SoundCloud redirect uri.
     */
    private final String redirectUri;

    /**
     * The SoundCloud host passed to the connection activity.
     */
    private final String soundcloudHost;

    /**
     * The SoundCloud api service.
     */
    private final SoundcloudClient apiService;

    /**
     * The SoundCloud session manager.
     */
    private final SessionStore oauthManager;

    /**
     * The user me urn.
     */
    private String meUrn;

    /**
     * A flag to indicate if the user is SoundCloud Go user or not.
     */
    private boolean goUser = false;

    /**
     * Create a new instance.
     *
     * @param context        the android context.
     * @param clientId       the SoundCloud client id.
     * @param clientSecret   the SoundCloud client secret.
     * @param redirectUri    the SoundCloud redirect uri.
     * @param soundcloudHost the SoundCloud host passed to the connection activity.
     * @param logLevel       the log level of the rest adapter.
     */
    public SoundcloudConnection(Context context, String clientId, String clientSecret, String redirectUri,
                                String soundcloudHost, RestAdapter.LogLevel logLevel) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(clientId);
        Preconditions.checkNotNull(clientSecret);
        Preconditions.checkNotNull(redirectUri);
        Preconditions.checkNotNull(soundcloudHost);
        Preconditions.checkNotNull(logLevel);

        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.soundcloudHost = soundcloudHost;
        this.listeners = new ArrayList<>();

        // The session store is shared process-wide. Loading preferences here restores tokens saved
        // by an earlier run, but this does not restore meUrn or the go flag.
        this.oauthManager = SessionStore.getInstance();
        this.oauthManager.loadFromPreferences(context);
        this.apiService = new SoundcloudClient(logLevel);
    }

    /**
     * Clear the SoundCloud session.
     */
    private void resetSession() {
        // Passing null for both tokens erases the stored credentials. The cached identity and go
        // flag are cleared with them so nothing from the old account lingers.
        this.oauthManager.saveCredentials(context, null, null);
        this.meUrn = null;
        this.goUser = false;
    }

    /**
     * Notify when the identity of the user is non SoundCloudGO.
     */
    private void notifyNonGoUser() {
        // Listeners are called in the order they were added. Adding or removing a listener from
        // inside a callback would alter the list during iteration and throw
        // ConcurrentModificationException.
        for (SoundcloudListener listener : listeners) {
            listener.onNonGoUser();
        }
    }

    /**
     * Notify when the identity of the user is SoundCloudGO.
     */
    private void notifyGoUser() {
        for (SoundcloudListener listener : listeners) {
            listener.onGoUser();
        }
    }

    /**
     * Notify logout event.
     */
    private void notifyLogout() {
        for (SoundcloudListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * Notify failure event.
     */
    private void notifyFailure() {
        for (SoundcloudListener listener : listeners) {
            listener.onFailure();
        }
    }

    /**
     * @return the OAuth Connection URL.
     */
    private String buildAuthUrl() {
        // The redirect uri is appended without URL encoding, so it must already be safe to place
        // in a query string.
        return connectUrl + "connect?client_id=" + clientId
                + "&display=popup&response_type=code"
                + "&redirect_uri=" + redirectUri;
    }

    /**
     * @return the checkout URL.
     */
    private String buildCheckoutUrl() {
        return checkoutUrl + "go/buy/go-plus?client_id=" + clientId;
    }

    /**
     * Fetch the MeFeatures after access token response.
     */
    private void fetchMeFeatures() {
        apiService.getApiService().getMeFeatures(clientId, new Callback<SoundcloudMeFeatures>() {
            @Override
            public void success(SoundcloudMeFeatures features, Response response) {
                // A null body, a missing urn and a network failure are all handled the same way.
                // The session is wiped and listeners get onFailure, so callers never see a
                // half-filled identity.
                if (features == null) {
                    Log.e("SoundcloudConnection",
                            "Error during requesting the MeFeature from AccessToken error -> json object response is null");
                    resetSession();
                    notifyFailure();
                    return;
                }

                final String meUrn = features.getMeUrn();
                final SoundcloudFeatures soundcloudFeatures = features.getFeatures();
                if (meUrn == null || soundcloudFeatures == null) {
                    Log.e("SoundcloudConnection", "Error during requesting the MeFeature from AccessToken error -> object in json response is null : meUrn -> " + meUrn + " features -> " + soundcloudFeatures);
                    resetSession();
                    notifyFailure();
                } else {
                    // Assigning through the outer instance is required because the local meUrn
                    // shadows the field.
                    final SoundcloudConnection parent = SoundcloudConnection.this;
                    parent.meUrn = meUrn;
                    parent.goUser = soundcloudFeatures.isSoundcloudGoUser();
                    if (!parent.goUser) {
                        parent.notifyNonGoUser();
                    } else {
                        parent.notifyGoUser();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("SoundcloudConnection", "Error during requesting the MeFeature from AccessToken error -> " + error);
                resetSession();
                notifyFailure();
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        return oauthManager.getAccessToken() != null;
    }

    @Override
    public void logout(final Activity activity) {
        resetSession();
        notifyLogout();
    }

    public boolean isGoUser() {
        return goUser;
    }

    @Override
    public void login(final Activity activity) {
        final Intent intent = new Intent(activity, ConnectionActivity.class);
        // Launch type 1 marks the login flow and type 2 the checkout flow. Request codes 12 and 13
        // must match the branches in onActivityResult.
        intent.putExtra("launchType", 1);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        intent.putExtra("soundcloudHost", soundcloudHost);
        intent.putExtra("webUri", buildAuthUrl());
        intent.putExtra("redirectUri", redirectUri);
        activity.startActivityForResult(intent, 12);
    }

    public void startCheckout(final Activity activity) {
        final Intent intent = new Intent(activity, ConnectionActivity.class);
        intent.putExtra("launchType", 2);
        intent.putExtra("webUri", buildCheckoutUrl());
        activity.startActivityForResult(intent, 13);
    }

    /**
     * @return the SoundCloud client id.
     */
    String getClientId() {
        return clientId;
    }

    /**
     * @return the SoundCloud Api service.
     */
    SoundcloudClient getApiService() {
        return apiService;
    }

    /**
     * @return the user me urn.
     */
    String getMeUrn() {
        return meUrn;
    }

    /**
     * Renew the session from the stored refresh token, if there is one.
     */
    void refreshSession() {
        final String refreshToken = oauthManager.getRefreshToken();
        if (refreshToken != null) {
            // The session is cleared before the refresh request is sent. Until the response
            // arrives, meUrn is null and isGoUser returns false.
            resetSession();
            refreshAccessToken(refreshToken);
        }
    }

    /**
     * @param requestCode request code.
     * @param resultCode  result code.
     * @param data        the intent data.
     * @return True if the requestCode match, False otherwise.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            // Only result code 2 counts as success. Any other code, including a cancel, wipes the
            // session.
            if (resultCode == 2) {
                final String accessToken = data.getStringExtra("accessToken");
                final String refreshToken = data.getStringExtra("refreshToken");
                oauthManager.saveCredentials(context, accessToken, refreshToken);
                fetchMeFeatures();
            } else {
                resetSession();
                notifyFailure();
            }
            return true;
        } else if (requestCode == 13) {
            if (data != null) {
                // The go flag parsed from the checkout redirect is used only as a completion
                // signal and is then rolled back. The real flag comes from the follow-up feature
                // fetch.
                final boolean previousGoUser = goUser;
                parseLoginResult(data);
                final boolean checkoutCompleted = goUser;
                goUser = previousGoUser;
                if (checkoutCompleted) {
                    fetchMeFeatures();
                    return true;
                }
            }
            // A checkout without data, or one that did not report completion, logs the user out
            // entirely, not only the purchase.
            resetSession();
            notifyFailure();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Parse the checkout result Uri and read the SoundCloud Go flag from its query.
     *
     * @param data Intent with the checkout result Uri.
     */
    private void parseLoginResult(Intent data) {
        if (data.getDataString() == null) return;
        // The checkout result is expected to have exactly one '?' and a single key=value query.
        // For example "x?go=true" gives true, while "x?a=1&go=true" splits into three parts and
        // leaves the flag unchanged.
        String[] uri = data.getDataString().split("\\?");
        if (uri.length != 2) return;
        String[] query = uri[1].split("=");
        if (query.length != 2) return;

        goUser = query[1].equals("true");
    }

    /**
     * Add a SoundCloud listener to the listeners list.
     *
     * @param listener the SoundCloud listener.
     */
    public void addListener(SoundcloudListener listener) {
        // Duplicates are ignored, so a listener registered twice is notified once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Remove a SoundCloud listener from the listeners list.
     *
     * @param listener the SoundCloud listener.
     */
    public void removeListener(SoundcloudListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Refresh the access token.
     *
     * @param refreshToken a refresh token.
     */
    private void refreshAccessToken(String refreshToken) {
        apiService.getAuthService().refreshToken(clientId, clientSecret, "refresh_token", refreshToken, new Callback<OAuthCredential>() {
            @Override
            public void success(OAuthCredential oAuthCredential, Response response) {
                // The refresh token from the response is saved even if it is null, which replaces
                // the old one.
                if (oAuthCredential == null || oAuthCredential.getAccessToken() == null) {
                    resetSession();
                    notifyFailure();
                } else {
                    oauthManager.saveCredentials(context, oAuthCredential.getAccessToken(), oAuthCredential.getRefreshToken());
                    fetchMeFeatures();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                resetSession();
                notifyFailure();
            }
        });
    }
}
