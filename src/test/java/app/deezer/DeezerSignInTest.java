package app.deezer;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belberio.android.sdk.multisource.deezer.oauth.ConnectionActivity;
import com.sdk.android.djit.datamodels.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.deezer.auth.DeezerAuth;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import static app.deezer.DeezerCatalogueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deezer sign-in through its web flow (the stand-in's sign-in pages), then the user's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerSignInTest {

    @Test
    public void signInAndSeeTheUsersFavourites() throws Exception {
        DeezerProvider source = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        DeezerAuth auth = (DeezerAuth) source.getAuthProvider();
        assertFalse(auth.isLoggedIn());

        Activity host = signIn(auth);

        List<MusicSource.MusicSourceSearchCallback<Track>> pages = new ArrayList<>();
        source.register(new MusicSourceListener() {
            @Override
            public void onFavoritedTracksForMeResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                pages.add(results);
            }
        });
        source.getFavoritedTracksForMe(0);
        await(() -> !pages.isEmpty());
        assertEquals(2, pages.get(0).getResultCode());
        List<String> ids = new ArrayList<>();
        for (Track track : pages.get(0).getResultList()) {
            ids.add(track.getDataId());
        }
        assertEquals(List.of("101", "104", "113"), ids);

        auth.logout(host);
        assertFalse(auth.isLoggedIn());
    }

    @Test
    public void userListsNeedASignIn() throws Exception {
        DeezerProvider source = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        List<MusicSource.MusicSourceSearchCallback<Track>> pages = new ArrayList<>();
        source.register(new MusicSourceListener() {
            @Override
            public void onFavoritedTracksForMeResult(MusicSource.MusicSourceSearchCallback<Track> results) {
                pages.add(results);
            }
        });
        source.getFavoritedTracksForMe(0);
        await(() -> !pages.isEmpty());
        assertEquals(42, pages.get(0).getResultCode());
        assertTrue(pages.get(0).getResultList().isEmpty());
    }

    /** Signs in through the web flow, as the library screen does; returns the host activity. */
    static Activity signIn(DeezerAuth auth) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        auth.login(host);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);

        ActivityController<ConnectionActivity> controller =
                Robolectric.buildActivity(ConnectionActivity.class, request.intent).setup();
        ConnectionActivity connection = controller.get();
        WebView webView = connection.findViewById(app.deezer.auth.ViewIds.connection_webview);
        // The test is the browser: it opens the sign-in page and hands the redirect to the view.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String redirect = page.getHeaderField("Location");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        await(connection::isFinishing);

        assertEquals(2, shadowOf(connection).getResultCode());
        Intent result = shadowOf(connection).getResultIntent();
        assertTrue(auth.onActivityResult(12, 2, result));
        assertTrue(auth.isLoggedIn());
        return host;
    }
}
