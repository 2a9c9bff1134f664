package com.belberio.android.sdk.vimeosource.library.oauth;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belberio.android.sdk.vimeosource.library.model.vimeo.oauth.OAuthToken;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Watches page loads for the redirect URI, takes the "code" query parameter from it and exchanges
 * it for a token at the Vimeo host, sending the app's authorization header.
 */
class OAuthWebViewClient extends WebViewClient {

    interface AuthService {
        @FormUrlEncoded
        @POST("/oauth/access_token")
        void requestToken(@Field("grant_type") String grantType,
                          @Field("code") String code,
                          @Field("redirect_uri") String redirectUri,
                          Callback<OAuthToken> cb);
    }

    private final String clientId;
    private final String redirectUri;
    private final String vimeoHost;
    private final OAuthListener listener;
    private final AuthService authService;

    OAuthWebViewClient(String clientId, String redirectUri, String vimeoHost,
                       final String authorizationHeader, OAuthListener listener,
                       RestAdapter.LogLevel logLevel) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.vimeoHost = vimeoHost;
        this.listener = listener;
        this.authService = new RestAdapter.Builder()
                .setEndpoint(vimeoHost)
                .setLogLevel(logLevel)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Authorization", authorizationHeader);
                    }
                })
                .build()
                .create(AuthService.class);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages of the Vimeo host (the sign-in page names the redirect URI in its query) load as
        // usual.
        if (!url.startsWith(redirectUri) || url.startsWith(vimeoHost)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        String code = Uri.parse(url).getQueryParameter("code");
        if (code == null) {
            Log.e("VimeoOAuthWVC", "No code in the redirect URI of client " + clientId + " (found : '" + url + "')");
            listener.onAuthConnectionFailure();
        } else {
            authService.requestToken("authorization_code", code, redirectUri, new Callback<OAuthToken>() {
                @Override
                public void success(OAuthToken token, Response response) {
                    if (token != null && token.getAccessToken() != null) {
                        listener.onAuthConnectionSuccess(token);
                    } else {
                        listener.onAuthConnectionFailure();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("VimeoOAuthWVC", "Error during requesting the token -> " + error);
                    listener.onAuthConnectionFailure();
                }
            });
        }
        return true;
    }
}
