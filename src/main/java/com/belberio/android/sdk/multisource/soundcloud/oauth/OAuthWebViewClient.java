/*
 * Watches navigation inside the login WebView for the OAuth redirect, takes the authorization code
 * from it and exchanges that code for tokens through the SoundCloud auth service.
 * shouldOverrideUrlLoading filters the URLs and hands a found code to requestAccessToken. That
 * method sends the client id, redirect URI, secret, the authorization_code grant and the code in
 * one asynchronous request. Every outcome, whether a missing code, a null response body or a
 * failed request, ends in a call to the single AuthCallback given at construction.
 */
package com.belberio.android.sdk.multisource.soundcloud.oauth;

import static app.media.library.Preconditions.checkNotNull;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.soundcloud.client.SoundcloudClient;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.OAuthCredential;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OAuthWebViewClient extends WebViewClient {

    private final AuthCallback callback;
    private final String redirectUri;
    private final SoundcloudClient apiService;
    private final String clientId;
    private final String clientSecret;
    private final String soundcloudHost;

    OAuthWebViewClient(SoundcloudClient soundcloudClient, String clientId,
                       String clientSecret, String redirectUri,
                       String soundcloudHost, AuthCallback callback) {
        checkNotNull(soundcloudClient);
        checkNotNull(clientId);
        checkNotNull(clientSecret);
        checkNotNull(redirectUri);
        checkNotNull(soundcloudHost);
        checkNotNull(callback);
        // initialize all variables.
        this.apiService = soundcloudClient;
        this.callback = callback;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.soundcloudHost = soundcloudHost;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {

        // A URL counts as the redirect only if it contains the redirect URI and does not contain
        // the SoundCloud host. For example, a host page whose query merely echoes the redirect URI
        // still loads normally.
        if (!url.contains(redirectUri) || url.contains(soundcloudHost)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // get the userCode in the redirectUrl
        final Uri redirectUrl = Uri.parse(url);
        // Only the code query parameter is read, so redirectUri?code=abc yields abc. A redirect
        // with no code parameter fails the login.
        final String userCode = redirectUrl.getQueryParameter("code");
        if (userCode != null) {
            // request the userToken
            requestAccessToken(userCode);
        } else {
            Log.e("SoundcloudOAuthWVC", "Error during retrieve the UserCode in params of redirect URI " +
                    "(found : '" + url + "')");
            callback.onAuthFailed();
        }
        // Returning true keeps the WebView from loading the redirect page itself, whether or not a
        // code was found.
        return true;
    }

    private void requestAccessToken(final String userCode) {
        String grantType = "authorization_code";
        apiService.getAuthService()
                .requestToken(clientId, redirectUri, clientSecret, grantType, userCode, new Callback<OAuthCredential>() {
                    @Override
                    public void success(OAuthCredential oAuthCredential, Response response) {
                        // A successful HTTP call with a null body is still reported as a failed
                        // login.
                        if (oAuthCredential != null) {
                            callback.onAuthSucceeded(oAuthCredential);
                        } else {
                            Log.e("SoundcloudOAuthWVC", "Error during requesting the UserToken from UserCode" +
                                    "error -> object response is null");
                            callback.onAuthFailed();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("SoundcloudOAuthWVC", "Error during requesting the UserToken from UserCode" +
                                "error -> " + error);
                        callback.onAuthFailed();
                    }
                });
    }





}
