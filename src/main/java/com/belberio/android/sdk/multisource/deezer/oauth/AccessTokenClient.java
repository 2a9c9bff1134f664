package com.belberio.android.sdk.multisource.deezer.oauth;

import app.api.deezer.DeezerUrls;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Trades an OAuth code for an access token over HTTP.
 */
class AccessTokenClient
{

    /**
     * One client per instance, shared by every request made through it.
     */
    private final OkHttpClient client = new OkHttpClient();

    public AccessTokenClient()
    {
    }

    /**
     * Request an access_token.
     *
     * @param clientId The application id.
     * @param clientSecret The application secret.
     * @param oauthCode The oauth code.
     * @param callback Notifies the caller of response.
     */
    public void requestAccessToken(String clientId,
                                   String clientSecret,
                                   String oauthCode,
                                   Callback callback)
    {
        // addQueryParameter encodes the values, so ids and codes need no escaping first.
        HttpUrl.Builder builder = HttpUrl.parse(DeezerUrls.connectUrl + "oauth/access_token.php").newBuilder();
        HttpUrl url = builder.addQueryParameter("app_id", clientId)
                .addQueryParameter("secret", clientSecret)
                .addQueryParameter("code", oauthCode)
                .build();

        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and invokes the callback on a background thread, not the UI
        // thread.
        client.newCall(request).enqueue(callback);
    }
}
