/*
 * Hosts a WebView that shows a SoundCloud login page and returns the outcome to the launching
 * activity as a result code. The launch intent's launchType picks the mode. Type 1 installs an
 * OAuthWebViewClient, built from the intent's client id, secret, redirect URI and host, which
 * reports back through an AuthCallback. Type 2 loads the page with no custom client. In every
 * path, result code 2 means success and 1 means failure, and the activity finishes right after
 * setting it.
 */
package com.belberio.android.sdk.multisource.soundcloud.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.sdk.media.library.source.soundcloud.LayoutIdConstants;
import app.soundcloud.auth.ViewIdConstants;
import app.soundcloud.client.SoundcloudClient;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.OAuthCredential;

import retrofit.RestAdapter;

public class ConnectionActivity extends AppCompatActivity {

    /**
     * The callback turns a credential into result extras named accessToken and refreshToken under
     * code 2, or a bare code 1 on failure, and closes the activity either way.
     */
    private AuthCallback createAuthCallback() {
        return new AuthCallback() {
            @Override
            public void onAuthSucceeded(OAuthCredential credential) {
                final Intent result = new Intent();
                result.putExtra("accessToken", credential.getAccessToken());
                result.putExtra("refreshToken", credential.getRefreshToken());
                setResult(2, result);
                finish();
            }

            @Override
            public void onAuthFailed() {
                setResult(1);
                finish();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIdConstants.sndcld_activity_connection_soundcloud);

        final Intent launchIntent = getIntent();
        // A missing extra yields -1, which falls to the default branch and throws, so every launch
        // must set launchType to 1 or 2.
        final int launchType = launchIntent.getIntExtra("launchType", -1);
        final String webUri = launchIntent.getStringExtra("webUri");

        WebViewClient webViewClient = null;

        switch (launchType) {
            case 1:
                webViewClient = buildWebViewClient(launchIntent);
                break;
            case 2:
                // loaded without a custom WebViewClient
                break;
            default:
                throw new IllegalStateException("This Launch type isn't managed : " + launchType);
        }

        WebView webView = (WebView) findViewById(ViewIdConstants.sndcld_activity_connection_webview);
        // For type 2 webViewClient is still null here, so nothing in this activity intercepts the
        // login redirect.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(webUri);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private WebViewClient buildWebViewClient(Intent launchIntent) {
        final String clientId = launchIntent.getStringExtra("clientId");
        final String clientSecret = launchIntent.getStringExtra("clientSecret");
        final String redirectUrl = launchIntent.getStringExtra("redirectUri");
        final String soundcloudHost = launchIntent.getStringExtra("soundcloudHost");

        final AuthCallback callback = createAuthCallback();
        final SoundcloudClient apiService = new SoundcloudClient(RestAdapter.LogLevel.NONE);
        // Each of the four extras read above is passed through checkNotNull in the constructor, so
        // a type-1 launch must supply all of them.
        return new OAuthWebViewClient(apiService, clientId,
                clientSecret, redirectUrl, soundcloudHost, callback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String action = intent.getAction();
        final String data = intent.getDataString();
        // A VIEW intent that carries a data URI counts as success and becomes the result data
        // under code 2. Any other intent returns code 1 with the same intent attached.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            setResult(2, intent);
            finish();
        } else {
            setResult(1, intent);
            finish();
        }
    }
}
