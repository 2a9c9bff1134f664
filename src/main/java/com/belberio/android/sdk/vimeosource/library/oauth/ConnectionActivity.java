/*
 * Runs the OAuth sign-in inside a WebView and returns the outcome to the activity that started it.
 * start packs the settings into intent extras, and onCreate reads them back under the same keys.
 * onCreate then hands them to an OAuthWebViewClient, which reports back through the two listener
 * callbacks. Each callback sets a result and finishes the activity.
 */
package com.belberio.android.sdk.vimeosource.library.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.belberio.android.sdk.vimeosource.library.R;
import com.belberio.android.sdk.vimeosource.library.model.vimeo.oauth.OAuthToken;

import retrofit.RestAdapter;

public class ConnectionActivity extends Activity implements OAuthListener {
    private WebView webView;

    /**
     * The vimeoAuth argument travels under the "oauthUri" key and becomes the first page loaded.
     * The caller receives the outcome in onActivityResult with request code 12.
     */
    public static void start(Activity activity, String clientId, String vimeoHost, String redirectUrl, String authorizationHeader, String vimeoAuth) {
        Intent intent = new Intent(activity, ConnectionActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("vimeoHost", vimeoHost);
        intent.putExtra("oauthUri", vimeoAuth);
        intent.putExtra("redirectUri", redirectUrl);
        intent.putExtra("authorizationHeader", authorizationHeader);
        activity.startActivityForResult(intent, 12);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connection_vimeo);

        Intent intent = getIntent();
        String clientId = intent.getStringExtra("clientId");
        String redirectUri = intent.getStringExtra("redirectUri");
        String vimeoHost = intent.getStringExtra("vimeoHost");
        String oauthUri = intent.getStringExtra("oauthUri");
        String authorizationHeader = intent.getStringExtra("authorizationHeader");

        webView = (WebView) findViewById(R.id.webview);
        // This activity is passed as the listener, so the client's outcome arrives in the two
        // callbacks below; request logging is set to full.
        webView.setWebViewClient(new OAuthWebViewClient(clientId, redirectUri, vimeoHost,
                authorizationHeader, this, RestAdapter.LogLevel.FULL));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(oauthUri);
    }

    @Override
    public void onAuthConnectionFailure() {
        Log.d("ConnectionActivity", "onAuthConnectionFailure");
        // On failure, result code 1 is returned with no data intent.
        setResult(1);
        finish();
    }

    @Override
    public void onAuthConnectionSuccess(OAuthToken token) {
        Log.d("ConnectionActivity", "onAuthConnectionSuccess");
        Intent i = new Intent();
        i.putExtra("accessToken", token.getAccessToken());
        i.putExtra("tokenType", token.getTokenType());
        i.putExtra("scope", token.getScope());
        // On success, result code 2 is returned with the token's access token, type and scope as
        // string extras.
        setResult(2, i);
        finish();
    }
}
