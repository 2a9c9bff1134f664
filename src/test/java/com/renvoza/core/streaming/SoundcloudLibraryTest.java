package com.renvoza.core.streaming;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.belberio.android.sdk.multisource.soundcloud.oauth.SessionStore;
import com.renvoza.core.activities.library.PlaylistActivity;
import com.renvoza.core.activities.library.soundcloud.SoundcloudUserActivity;
import com.renvoza.core.fragments.streaming.soundcloud.SoundcloudConnectionLibraryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.core.common.StringIds;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.soundcloud.auth.SoundcloudSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SoundCloud page of the library: sign-in from the connection page, the signed-in tabs, a user's page, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SoundcloudLibraryTest extends StreamingScreens {

    @After
    public void signOut() {
        // the session store outlives the test's application
        ((SoundcloudSource) MediaLibrary.getInstance().getItem(3)).getConnection().logout(library);
    }

    private ViewPager signIn() throws Exception {
        openLibrary(3);
        return signInToSoundcloud(library);
    }

    @Test
    public void signInFromTheConnectionPageShowsTheTabs() throws Exception {
        ViewPager tabs = signIn();
        assertEquals(6, tabs.getAdapter().getCount());
    }

    @Test
    public void likesTabListsMyLikes() throws Exception {
        ListView likes = tab(signIn(), 1);
        await(() -> titles(likes, Ids.row_track_library_title).size() == 3);
        assertEquals(Arrays.asList("Golden Hour", "Deep Groove", "Owl Call"), titles(likes, Ids.row_track_library_title));
    }

    @Test
    public void aFollowedUserOpensTheUsersPage() throws Exception {
        ListView followings = tab(signIn(), 2);
        row(followings, Ids.row_user_name, "Sunrise Collective").performClick();
        SoundcloudUserActivity user = open(SoundcloudUserActivity.class, next(library));
        ListView tracks = tab(user.findViewById(Ids.fragment_music_source_view_pager), 0);
        await(() -> titles(tracks, Ids.row_track_library_title).size() == 3);
        assertEquals(Arrays.asList("Morning Haze", "Golden Hour", "Sunrise Dub"), titles(tracks, Ids.row_track_library_title));
    }

    @Test
    public void aUsersTracksAndPlaylistsTabsScrollUnderAFinger() throws Exception {
        ListView followings = tab(signIn(), 2);
        row(followings, Ids.row_user_name, "Sunrise Collective").performClick();
        SoundcloudUserActivity user = open(SoundcloudUserActivity.class, next(library));
        // on each tab a finger on a row drags the list down and lets go
        ListView tracks = tab(user.findViewById(Ids.fragment_music_source_view_pager), 0);
        await(() -> titles(tracks, Ids.row_track_library_title).size() == 3);
        dragDown(row(tracks, Ids.row_track_library_title, "Golden Hour"));
        ListView playlists = tab(user.findViewById(Ids.fragment_music_source_view_pager), 1);
        await(() -> titles(playlists, Ids.transition_playlist_name).size() == 1);
        dragDown(row(playlists, Ids.transition_playlist_name, "Sunrise Sets"));
        assertEquals(Arrays.asList("Morning Haze", "Golden Hour", "Sunrise Dub"), titles(tracks, Ids.row_track_library_title));
        assertEquals(Arrays.asList("Sunrise Sets"), titles(playlists, Ids.transition_playlist_name));
    }

    private static void dragDown(View row) {
        touch(row, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(row, MotionEvent.ACTION_MOVE, 0.5f, 2f);
        touch(row, MotionEvent.ACTION_UP, 0.5f, 2f);
    }

    @Test
    public void aPlaylistOfMyPlaylistsTabOpensWithItsTracks() throws Exception {
        row(tab(signIn(), 0), Ids.transition_playlist_name, "Warm-up").performClick();
        ListView tracks = open(PlaylistActivity.class, next(library)).findViewById(Ids.activity_playlist_list_view);
        await(() -> titles(tracks, Ids.row_editable_playlist_track_title).size() == 3);
        assertEquals(Arrays.asList("Midnight Drive", "Deep Groove", "First Mix Sketch"),
                titles(tracks, Ids.row_editable_playlist_track_title));
    }

    @Test
    public void signOutFromTheMenuClearsTheTokenAndShowsTheConnectionPage() throws Exception {
        // tapped right after the page appears
        signIn();
        assertTrue(shadowOf(library).clickMenuItem(Ids.menu_library_action_settings_logout_soundcloud));
        idle();
        assertNull(SessionStore.getInstance().getAccessToken());
        assertFalse(((SoundcloudSource) MediaLibrary.getInstance().getItem(3)).getConnection().isLoggedIn());
        assertTrue(page() instanceof SoundcloudConnectionLibraryFragment);
    }

    @Test
    public void aCancelledSignInKeepsTheConnectionPageAndSaysItFailed() {
        openLibrary(3).getView().findViewById(Ids.library_soundcloud_connection_page_btn_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(library).getNextStartedActivityForResult();
        // back from the sign-in screen
        shadowOf(library).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(page() instanceof SoundcloudConnectionLibraryFragment);
        assertEquals(library.getString(StringIds.fragment_authentification_connection_failed),
                ShadowToast.getTextOfLatestToast());
        assertNull(SessionStore.getInstance().getAccessToken());
    }
}
