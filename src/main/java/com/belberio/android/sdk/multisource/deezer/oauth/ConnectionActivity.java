/*
 * Runs the OAuth sign-in inside a WebView and reports the outcome through the activity result.
 * onCreate reads the launch intent's extras, builds an OAuthWebViewClient wired to an
 * AccessTokenClient and an AuthCallback, then loads webUri. The callback finishes with result 2
 * plus an accessToken extra, or with 1 on failure. onNewIntent gives a second exit, for an intent
 * delivered back to this running activity.
 */
package com.belberio.android.sdk.multisource.deezer.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.deezer.auth.LayoutIds;
import app.deezer.auth.ViewIds;

public class ConnectionActivity extends AppCompatActivity
{
    /**
     * Both branches end the activity, so whichever of onSuccess or onFailure fires first decides
     * the result.
     */
    private AuthCallback createAuthCallback()
    {
        return new AuthCallback()
        {
            @Override
            public void onSuccess(AccessToken accessToken)
            {
                Intent intent = new Intent();
                intent.putExtra("accessToken", accessToken.getAccessToken());

                setResult(2, intent);

                finish();
            }

            @Override
            public void onFailure()
            {
                setResult(1);

                finish();
            }
        };
    }

    private WebViewClient createWebViewClient(Intent intent)
    {
        // These keys must match the extras the launcher put in the intent; a missing one arrives
        // as null and is passed on unchanged.
        String clientId      = intent.getStringExtra("clientId");
        String clientSecret  = intent.getStringExtra("clientSecret");
        String redirectUri   = intent.getStringExtra("redirectUri");
        String host          = intent.getStringExtra("deezerHost");

        AccessTokenClient client = new AccessTokenClient();
        return new OAuthWebViewClient(client, clientId, clientSecret, redirectUri, host, createAuthCallback());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_connection_deezer);

        Intent intent = getIntent();
        String webUri = intent.getStringExtra("webUri");
        WebViewClient client = createWebViewClient(intent);

        WebView webView = findViewById(ViewIds.connection_webview);
        // The client is set before loadUrl so that the very first page load already goes through
        // it.
        webView.setWebViewClient(client);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Replaces the WebView's default user agent with the literal string Android for every
        // request from this view.
        settings.setUserAgentString("Android");

        webView.loadUrl(webUri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String intentAction = intent.getAction();
        String intentData = intent.getDataString();
        // A VIEW action carrying a data URI counts as success, and the incoming intent itself
        // becomes the result data, so the caller reads the URI from it. Any other intent ends with
        // result 1.
        if ("android.intent.action.VIEW".equals(intentAction) && intentData != null)
        {
            setResult(2, intent);
            finish();
        }
        else
        {
            setResult(1, intent);
            finish();
        }
    }
}
