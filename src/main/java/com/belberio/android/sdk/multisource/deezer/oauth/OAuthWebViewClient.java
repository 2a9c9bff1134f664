package com.belberio.android.sdk.multisource.deezer.oauth;

import static app.media.library.Preconditions.checkNotNull;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Watches page loads for the redirect URI, takes the "code" query parameter from it and trades it
 * for an access token ("access_token=...&expires=..." answer of the token endpoint).
 */
class OAuthWebViewClient extends WebViewClient {

    private final AccessTokenClient client;
    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final String deezerHost;
    private final AuthCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    OAuthWebViewClient(AccessTokenClient client, String clientId, String clientSecret,
                       String redirectUri, String deezerHost, AuthCallback callback) {
        checkNotNull(client);
        checkNotNull(clientId);
        checkNotNull(clientSecret);
        checkNotNull(redirectUri);
        checkNotNull(deezerHost);
        checkNotNull(callback);
        this.client = client;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.deezerHost = deezerHost;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The sign-in pages carry the redirect URI in their query: only a URL off the host is
        // the redirect.
        if (!url.startsWith(redirectUri) || url.contains(deezerHost)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        String code = Uri.parse(url).getQueryParameter("code");
        if (code == null) {
            callback.onFailure();
        } else {
            client.requestAccessToken(clientId, clientSecret, code, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handler.post(callback::onFailure);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    Uri answer = Uri.parse("?" + response.body().string());
                    String token = answer.getQueryParameter("access_token");
                    String expires = answer.getQueryParameter("expires");
                    handler.post(() -> {
                        if (response.isSuccessful() && token != null) {
                            callback.onSuccess(new AccessToken(token,
                                    expires == null ? 0 : Integer.parseInt(expires)));
                        } else {
                            callback.onFailure();
                        }
                    });
                }
            });
        }
        return true;
    }
}
