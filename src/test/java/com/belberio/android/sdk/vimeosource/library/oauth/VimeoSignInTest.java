package com.belberio.android.sdk.vimeosource.library.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belberio.android.sdk.vimeosource.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import standin.vimeo.VimeoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VimeoSignInTest {

    private static final String REDIRECT = "renvoza-vimeo://auth";

    private ConnectionActivity open(String authorizationHeader) {
        VimeoServer vimeo = VimeoServer.getInstance();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectionActivity.start(caller, "client-1", vimeo.getUrl(), REDIRECT, authorizationHeader,
                vimeo.getUrl() + "/oauth/authorize?response_type=code&client_id=client-1&redirect_uri=" + REDIRECT + "&state=s1");
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        return Robolectric.buildActivity(ConnectionActivity.class, request.intent).setup().get();
    }

    /** Loads the sign-in page the screen opened and hands its redirect to the screen's browser. */
    private static void signIn(ConnectionActivity screen) throws Exception {
        WebView webView = screen.findViewById(R.id.webview);
        ShadowWebView browser = shadowOf(webView);
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
        await(screen::isFinishing);
    }

    @Test
    public void signingInHandsTheIssuedTokenBack() throws Exception {
        String basic = "basic " + Base64.getEncoder().encodeToString("client-1:secret".getBytes(StandardCharsets.UTF_8));
        ConnectionActivity screen = open(basic);

        signIn(screen);

        ShadowActivity shadowScreen = shadowOf(screen);
        assertEquals(2, shadowScreen.getResultCode());
        Intent result = shadowScreen.getResultIntent();
        assertTrue(VimeoServer.getInstance().isIssued(result.getStringExtra("accessToken")));
        assertEquals("bearer", result.getStringExtra("tokenType"));
    }

    @Test
    public void aRefusedTokenRequestEndsTheScreenWithFailure() throws Exception {
        String otherClient = "basic " + Base64.getEncoder().encodeToString("client-2:secret".getBytes(StandardCharsets.UTF_8));
        ConnectionActivity screen = open(otherClient);

        signIn(screen);

        assertEquals(1, shadowOf(screen).getResultCode());
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
