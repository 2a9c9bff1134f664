/*
 * Shows an authorization page in a WebView and returns the outcome to the activity that started
 * it. onCreate reads the page URL and client values from intent extras, then attaches an
 * OAuthWebViewClient built from them. onNewIntent takes a later intent delivered to this activity,
 * sets the result from it and finishes.
 */
package com.ralvalor.sdk.android.multisource.tidal.internal.oauth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.ralvalor.sdk.android.multisource.tidal.R
import com.ralvalor.sdk.android.multisource.tidal.network.oauth.OAuthClients

class ConnectionActivity : AppCompatActivity() {

    companion object

    /**
     * Each call pairs a fresh OAuthClients.create() instance with the extras passed through
     * unchanged.
     */
    private fun createWebViewClient(
        clientId: String,
        clientSecret: String,
        codeVerifier: String,
        redirectUri: String
    ): WebViewClient = OAuthWebViewClient(
        OAuthClients.create(),
        clientId = clientId,
        clientSecret = clientSecret,
        codeVerifier = codeVerifier,
        redirectUri = redirectUri,
    )

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection)
        val intent = intent
        val webUri = intent.getStringExtra("webUri")
        val redirectUri = intent.getStringExtra("redirectUri")
        val clientSecret = intent.getStringExtra("clientSecret")
        val codeVerifier = intent.getStringExtra("codeVerifier")
        val clientId = intent.getStringExtra("clientId")
        val client = createWebViewClient(clientId, clientSecret, codeVerifier, redirectUri)
        val webview = findViewById<WebView>(R.id.webview)
        // The client is attached before loadUrl so that it also receives the first page load.
        webview.webViewClient = client
        webview.loadUrl(webUri)
        val settings = webview.settings
        settings.javaScriptEnabled = true
    }

    /**
     * Both branches finish the activity and return the received intent as the result data, so the
     * caller can read its data string.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        val dataString = intent.dataString
        // A VIEW intent that carries data is treated as a successful redirect.
        if (Intent.ACTION_VIEW == action && dataString != null) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }
}
