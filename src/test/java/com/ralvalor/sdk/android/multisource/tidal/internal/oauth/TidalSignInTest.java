package com.ralvalor.sdk.android.multisource.tidal.internal.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralvalor.sdk.android.multisource.tidal.R;
import com.ralvalor.sdk.android.multisource.tidal.network.oauth.OAuthClients;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.tidal.TidalAuthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TidalSignInTest {

    private static final String REDIRECT = "renvoza-tidal://auth";
    private static final String VERIFIER = "a-pkce-code-verifier-of-the-caller-0123456789abcdefghijk";

    /** Opens the sign-in screen, follows its page to the redirect and returns the screen's result. */
    private static ShadowActivity signIn(String codeVerifier) throws Exception {
        TidalAuthServer tidal = TidalAuthServer.getInstance();
        OAuthClients.endpoint = tidal.getUrl() + "/v1";
        Intent start = new Intent()
                .putExtra("webUri", tidal.getUrl() + "/authorize?response_type=code&client_id=client-1&redirect_uri="
                        + REDIRECT + "&code_challenge_method=S256&code_challenge=" + TidalAuthServer.challenge(VERIFIER))
                .putExtra("redirectUri", REDIRECT)
                .putExtra("clientId", "client-1")
                .putExtra("clientSecret", "secret")
                .putExtra("codeVerifier", codeVerifier);
        ActivityController<ConnectionActivity> controller = Robolectric.buildActivity(ConnectionActivity.class, start).setup();
        ConnectionActivity screen = controller.get();

        WebView webView = screen.findViewById(R.id.webview);
        ShadowWebView browser = shadowOf(webView);
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));

        Intent outcome = null;
        for (int i = 0; i < 500 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            outcome = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(outcome);
        assertEquals(ConnectionActivity.class.getName(), outcome.getComponent().getClassName());
        controller.newIntent(outcome);
        assertTrue(screen.isFinishing());
        return shadowOf(screen);
    }

    @Test
    public void signingInHandsTheIssuedTokenBack() throws Exception {
        ShadowActivity screen = signIn(VERIFIER);

        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertTrue(TidalAuthServer.getInstance().isIssued(screen.getResultIntent().getStringExtra("accessToken")));
    }

    @Test
    public void aCodeVerifierThatDoesNotMatchCancelsTheSignIn() throws Exception {
        ShadowActivity screen = signIn("another-verifier-than-the-one-the-challenge-was-made-from-000");

        assertEquals(Activity.RESULT_CANCELED, screen.getResultCode());
    }
}
