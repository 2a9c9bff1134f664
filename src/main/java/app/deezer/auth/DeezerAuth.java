/*
 * Runs the OAuth-style login for the Deezer source and keeps its access token. login() starts
 * ConnectionActivity with the client credentials and an authorization URL built from the app id,
 * redirect URI and perms. The host activity must pass its onActivityResult through to this class,
 * which stores the returned token in the SessionStore singleton and notifies every registered
 * LoginListener. isLoggedIn() reads that same store, and the ApiClient interceptor also reads it.
 * logout() clears the token, notifies listeners and wipes WebView cookies.
 */
package app.deezer.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.api.deezer.DeezerUrls;
import app.deezer.network.ApiClient;
import app.media.library.Preconditions;
import music.provider.AuthProvider;

import com.belberio.android.sdk.multisource.deezer.oauth.ConnectionActivity;
import com.belberio.android.sdk.multisource.deezer.oauth.SessionStore;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class DeezerAuth implements AuthProvider {

    private final Context context;
    private final String clientId;
    /**
     * Process-wide singleton; a null access token here is the only logged-out state this class
     * recognises.
     */
    private final SessionStore session;
    private final String clientSecret;
    private final String redirectUri;
    private final String deezerHost;
    private final String perms;

    /**
     * Listeners are notified in registration order; addListener keeps each listener at most once.
     */
    private final List<LoginListener> listeners;
    private final String userAgent;

    public DeezerAuth(Context context,
                      String appId,
                      String secret,
                      String redirectUri,
                      String deezerHost,
                      String perms,
                      String userAgent,
                      RestAdapter.LogLevel logLevel){

        // Every argument is required, so a missing one fails at construction rather than later
        // during login.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(secret);
        Preconditions.checkNotNull(redirectUri);
        Preconditions.checkNotNull(deezerHost);
        Preconditions.checkNotNull(perms);
        Preconditions.checkNotNull(logLevel);
        Preconditions.checkNotNull(userAgent);

        this.context = context;
        clientId = appId;
        clientSecret = secret;
        this.redirectUri = redirectUri;
        this.deezerHost = deezerHost;
        this.perms = perms;
        this.userAgent =  userAgent;
        listeners = new ArrayList<>();
        session = SessionStore.getInstance();
        // Loads the persisted token so that isLoggedIn() reflects a login from an earlier run
        // before any new login.
        session.load(context);

        new ApiClient(logLevel);
    }

    @Override
    public boolean isLoggedIn() {
        // Only checks that a token is present; nothing here checks its expiry or validity.
        return session.getAccessToken() != null;
    }

    @Override
    public void logout(Activity activity) {
        // Clears the token before notifying, so listeners that call isLoggedIn() during onLogout
        // already see false; cookies are cleared last so the next web login page starts without
        // stored cookies.
        clearSession();
        notifyLogout();
        clearCookies(activity);
    }

    public String getUserAgent(){
        return userAgent;
    }

    @Override
    public void login(Activity activity) {
        Intent intent = new Intent(activity, ConnectionActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret",clientSecret);
        intent.putExtra("deezerHost", deezerHost);
        intent.putExtra("webUri", buildAuthUrl());
        intent.putExtra("redirectUri", redirectUri);

        // Request code 12 must match the check in onActivityResult, or the result is never
        // consumed here.
        activity.startActivityForResult(intent, 12);
    }

    public void removeListener(LoginListener listener){
        listeners.remove(listener);
    }

    String getAccessToken(){
        return session.getAccessToken();
    }

    /**
     * With app id 42 and perms basic_access this yields connectUrl +
     * "oauth/auth.php/?app_id=42&redirect_uri=" + redirectUri +
     * "&perms=basic_access&response_type=token"; the values are concatenated as given.
     */
    private String buildAuthUrl(){
        return DeezerUrls.connectUrl + "oauth/auth.php/"
                + "?app_id=" + clientId
                + "&redirect_uri=" +  redirectUri
                + "&perms=" + perms
                + "&response_type=token";
    }

    /**
     * Must be called from the underlying activity onActivityResult method
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12 is the request code used in login()
        if (requestCode == 12) {
            // 2: the connection activity returned an access token
            if (resultCode == 2) {
                // Result code 2 requires a non-null data intent carrying the token.
                String accessToken = data.getStringExtra("accessToken");
                session.setAccessToken(context, accessToken);
                notifyLoginSucceeded();
            } else {
                // Any other result code, including a cancelled activity, drops the stored token
                // and reports failure.
                clearSession();
                notifyLoginFailed();
            }
            // True tells the caller the result was consumed; other request codes return false for
            // the caller to handle.
            return true;
        }
        return false;
    }

    public void addListener(LoginListener loginListener) {
        // Duplicates are judged by equals, so registering the same listener twice still yields a
        // single callback.
        if (! listeners.contains(loginListener)) {
            listeners.add(loginListener);
        }
    }

    private void clearSession() {
        // Writing null through the store with the context persists the logged-out state, not just
        // the in-memory value.
        session.setAccessToken(context, null);
    }

    private void notifyLoginFailed(){
        for (LoginListener listener : listeners){
            listener.onLoginFailed();
        }
    }

    private void notifyLoginSucceeded(){
        for (LoginListener listener : listeners){
            listener.onLoginSucceeded();
        }
    }

    private void notifyLogout() {
        for (LoginListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * Static so cookies can be cleared without an instance; the branch is on API level 22.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and later the removal runs asynchronously with no callback, and flush
            // writes the cleared state to storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Below API 22 a CookieSyncManager must exist before CookieManager is used, and sync
            // pushes the deletions to storage.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    /**
     * Callback that can be registered to know login success
     */
    public interface LoginListener {
        /**
         * Called when the login activity returns any result code other than 2.
         */
        public void onLoginFailed();
        /**
         * Called after the token has already been cleared.
         */
        public void onLogout();
        /**
         * Called after the new token has been stored, so isLoggedIn() is already true.
         */
        public void onLoginSucceeded();
    }

}
