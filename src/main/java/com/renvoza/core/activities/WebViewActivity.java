/*
 * Shows one web page in a full-screen WebView with JavaScript enabled. The URL comes from the
 * launching intent's extras under the key "Build_Key.URL"; an intent with no extras at all makes
 * onCreate throw IllegalStateException before anything loads. Resume and pause report app
 * activation and deactivation to AppEventsLogger.
 */
package com.renvoza.core.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.belberio.apps.renvoza.expert.R;
import com.facebook.appevents.AppEventsLogger;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            throw new IllegalStateException("You must pass the url of the webpage to show"
                    + " with the key 'BUNDLE_KEY_URL' in the intent");
        }
        String url = bundle.getString("Build_Key.URL");

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
