package com.renvoza.core.library;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.andraskindler.quickscroll.QuickScroll;
import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.activities.library.AlbumActivity;
import com.renvoza.core.activities.library.ArtistActivity;
import com.renvoza.core.activities.library.FolderNavigationActivity;
import com.renvoza.core.activities.library.PlaylistActivity;
import com.renvoza.core.activities.library.SearchActivity;
import com.renvoza.core.fragments.streaming.edjingmix.MixLibraryTabTest;
import com.renvoza.core.fragments.streaming.soundcloud.SoundcloudConnectionLibraryFragment;
import com.renvoza.core.models.MusicSourceNavigationDrawerItem;
import app.soundcloud.auth.SoundcloudSource;
import com.renvoza.edjingexpert.activities.LoadingActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;
import com.renvoza.edjingexpert.deck.DeckScreen;
import com.sdk.android.djit.datamodels.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache.LocalSource;
import app.dranera.QueueManager;
import app.dranera.TrackManager;
import app.media.library.MediaLibrary;
import app.session.TrackUtils;
import app.util2.StateHolder;
import app.resources.Dimens;
import app.resources.Ids;
import testing.AudioFiles;
import testing.TrackedEvents;

import static com.renvoza.core.streaming.StreamingScreens.row;
import static com.renvoza.core.streaming.StreamingScreens.titles;
import static com.renvoza.core.streaming.StreamingScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library the deck screen opens: local tabs, a picked track on the deck, album/artist pages, folders, playlists, search. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private Application app;
    private LocalSource source;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void deviceWithMusic() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaProvider media = DeckScreen.freshStart(app);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        AudioFiles.writeTrack(music, "night.wav", "Night Drive", "Kara", "Roads");
        AudioFiles.writeTrack(music, "morning.wav", "Morning Run", "Kara", "Roads");
        AudioFiles.writeTrack(music, "blue.wav", "Deep Blue", "Tomas", "Ocean");
        media.scanFolder(music);
        source = (LocalSource) MediaLibrary.getInstance().getItem(0);
        // a tap within 600 ms of the last one counts as a repeat; the last one may be an earlier test's
        Field lastClick = TrackUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // the queue outlives a test
        QueueManager.getInstance().clearQueues();
        // so does the library's last page
        StateHolder.getInstance().setPosition(0);
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    @Test
    public void theLibraryReturnsTheChosenTrackForDeckA() {
        ExpertLibraryActivity library = openLibrary();
        ListView tracks = tab(library, 0);
        // nothing selected: no selection bar over the title bar
        assertFalse(library.findViewById(Ids.library_selection_toolbar).isShown());
        assertEquals(Arrays.asList("Deep Blue", "Morning Run", "Night Drive"), titles(tracks, Ids.row_track_library_title));
        durationClearsItsButton(row(tracks, Ids.row_track_library_title, "Night Drive"),
                Ids.row_track_library_duration, Ids.row_track_library_overflow_button);
        // the load and the result happen in the tap
        row(tracks, Ids.row_track_library_title, "Night Drive").performClick();

        assertTrue(library.isFinishing());
        assertEquals(-10, shadowOf(library).getResultCode());
        loadedOnDeckA("Night Drive");
    }

    @Test
    public void aTrackTappedOnAPlaylistPageLoadsOnTheDeckAndClosesTheLibrary() {
        ExpertLibraryActivity library = openLibrary();
        playlistOnDevice("Warm up", source.searchTracks("Deep Blue", 0).getResultList().get(0));
        PlaylistActivity playlist = openPlaylist(library, "Warm up");
        durationClearsItsButton(row(playlist.findViewById(Ids.activity_playlist_list_view), Ids.row_editable_playlist_track_title,
                "Deep Blue"), Ids.row_editable_playlist_track_duration, Ids.row_editable_playlist_track_overflow_button);
        tap(row(playlist.findViewById(Ids.activity_playlist_list_view), Ids.row_editable_playlist_track_title, "Deep Blue")
                .findViewById(Ids.row_editable_playlist_track_title));
        assertTrue(playlist.isFinishing());
        loadedOnDeckA("Deep Blue");
        // the page was opened for result: the library hands the pick on to the deck screen
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivityForResult().intent,
                shadowOf(playlist).getResultCode(), null);
        assertTrue(library.isFinishing());
        assertEquals(-10, shadowOf(library).getResultCode());
    }

    @Test
    public void aCoverTappedOnAPlaylistPageTurnsOverAsTheTrackIsQueued() {
        ExpertLibraryActivity library = openLibrary();
        playlistOnDevice("Warm up", source.searchTracks("Deep Blue", 0).getResultList().get(0));
        View row = row(openPlaylist(library, "Warm up").findViewById(Ids.activity_playlist_list_view),
                Ids.row_editable_playlist_track_title, "Deep Blue");
        tap(row.findViewById(Ids.row_editable_playlist_cover));
        idle();
        assertEquals(Collections.singletonList("Deep Blue"), names(QueueManager.getInstance().getTracks()));
        assertEquals(180, row.findViewById(Ids.row_editable_playlist_cover_container).getRotationY(), 0);
    }

    private void loadedOnDeckA(String title) {
        assertEquals(title, TrackManager.getInstance(app).getLoadedTrack(0).getTrackName());
        // the engine loads it on its own thread: its answers come before the next test releases it
        SSDeckController deck = SSDeck.getInstance().getDeckControllersForId(0).get(0);
        for (int step = 0; step < 300 && !(deck.isLoaded() && deck.isComputationComplete()); step++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        idle();
    }

    @Test
    public void albumAndArtistPagesListTheirTracks() {
        ExpertLibraryActivity library = openLibrary();
        ListView albums = tab(library, 2);
        assertEquals(Arrays.asList("Ocean", "Roads"), titles(albums, Ids.row_album_library_title));
        row(albums, Ids.row_album_library_title, "Roads").performClick();
        AlbumActivity album = open(AlbumActivity.class, next(library));
        assertEquals(Arrays.asList("Morning Run", "Night Drive"),
                titles(album.findViewById(Ids.activity_album_list_view), Ids.row_track_number_title));
        durationClearsItsButton(row(album.findViewById(Ids.activity_album_list_view), Ids.row_track_number_title, "Morning Run"),
                Ids.row_track_number_duration, Ids.row_track_number_overflow_button);

        ListView artists = tab(library, 1);
        row(artists, Ids.row_artist_library_name, "Tomas").performClick();
        ArtistActivity artist = open(ArtistActivity.class, next(library));
        assertEquals(Collections.singletonList("Deep Blue"),
                titles(artist.findViewById(Ids.activity_artist_list_view), Ids.row_track_number_title));
    }

    @Test
    public void theArtistsTabListsAnArtistThatAReloadOfTheDeviceMediaBrings() throws Exception {
        ExpertLibraryActivity library = openLibrary();
        assertEquals(Arrays.asList("Kara", "Tomas"), titles(tab(library, 1), Ids.row_artist_library_name));
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        AudioFiles.writeTrack(music, "zen.wav", "Zen Garden", "Zoe", "Stones");
        ((MediaProvider) Robolectric.setupContentProvider(MediaProvider.class, "media")).scanFolder(music);
        // the device's media reloaded (the settings' refresh) while the tab is open
        boolean[] reloaded = {false};
        source.refresh(result -> reloaded[0] = true);
        for (int step = 0; step < 200 && !reloaded[0]; step++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Arrays.asList("Kara", "Tomas", "Zoe"), titles(tab(library, 1), Ids.row_artist_library_name));
    }

    @Test
    public void folderBrowsingWalksIntoAFolderAndListsItsAudioFiles() throws Exception {
        // EXTERNAL_STORAGE (set by the pom, as Android sets it for every process) names the
        // shared storage as /sdcard does on a device: a link to it
        Path sdcard = Paths.get(System.getenv("EXTERNAL_STORAGE"));
        Files.deleteIfExists(sdcard);
        Files.createSymbolicLink(sdcard, Environment.getExternalStorageDirectory().toPath());
        ExpertLibraryActivity library = openLibrary();
        shadowOf(library).clickMenuItem(Ids.menu_library_action_folder);
        FolderNavigationActivity folders = open(FolderNavigationActivity.class, next(library));
        ListView list = folders.findViewById(Ids.activity_folder_navigation_list_view);
        row(list, Ids.row_directory_name, "Music").performClick();
        idle();
        assertEquals(Arrays.asList("blue.wav", "morning.wav", "night.wav"),
                titles(list, Ids.row_audio_file_name));
    }

    @Test
    public void trackRowMenuQueuesAndUnqueuesATrack() {
        ExpertLibraryActivity library = openLibrary();
        ListView tracks = tab(library, 0);
        rowMenu(tracks, "Deep Blue", R.string.library_menu_add_to_queue);
        assertEquals(Collections.singletonList("Deep Blue"), names(QueueManager.getInstance().getTracks()));

        rowMenu(tracks, "Deep Blue", R.string.library_menu_remove_from_queue);
        assertTrue(QueueManager.getInstance().getTracks().isEmpty());
    }

    @Test
    public void aTrackRowsCoverTurnsOverAsItsTrackIsQueued() {
        View row = row(tab(openLibrary(), 0), Ids.row_track_library_title, "Deep Blue");
        tap(row.findViewById(Ids.row_track_library_cover));
        idle();
        assertEquals(Collections.singletonList("Deep Blue"), names(QueueManager.getInstance().getTracks()));
        assertEquals(180, row.findViewById(Ids.row_track_library_cover_container).getRotationY(), 0);
    }

    @Test
    public void searchListsTheMatchingTracksAlbumsAndArtists() throws Exception {
        ExpertLibraryActivity library = openLibrary();
        shadowOf(library).clickMenuItem(Ids.menu_library_action_search);
        SearchActivity search = open(SearchActivity.class, next(library));
        // typed, then one Enter key (its down and up): one search, one event
        EditText field = search.findViewById(Ids.activity_search_toolbar_edit_text_search);
        tap(field);
        field.setText("kara");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(1, Collections.frequency(TrackedEvents.await(app, "library_search_executed kara"), "library_search_executed kara"));
        ViewPager pages = search.findViewById(Ids.activity_search_view_pager);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(Arrays.asList("Morning Run", "Night Drive"),
                titles(pages.findViewById(Ids.view_single_source_result_presenter_list_view), Ids.row_track_library_title));
    }

    @Test
    public void searchFindsAShortTrackThatTheTracksTabLists() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        AudioFiles.writeRecordedWav(new File(music, "Short Cut.wav"), 44100 * 8);
        ((MediaProvider) Robolectric.setupContentProvider(MediaProvider.class, "media")).scanFolder(music);
        ExpertLibraryActivity library = openLibrary();
        assertTrue(titles(tab(library, 0), Ids.row_track_library_title).contains("Short Cut"));
        shadowOf(library).clickMenuItem(Ids.menu_library_action_search);
        SearchActivity search = open(SearchActivity.class, next(library));
        search.search("cut");
        idle();
        ViewPager pages = search.findViewById(Ids.activity_search_view_pager);
        assertEquals(Collections.singletonList("Short Cut"),
                titles(pages.findViewById(Ids.view_single_source_result_presenter_list_view), Ids.row_track_library_title));
    }

    @Test
    public void aPlaylistCreatedFromTheRowMenuIsListed() {
        ExpertLibraryActivity library = openLibrary();
        rowMenu(tab(library, 0), "Deep Blue", R.string.popup_music_add_to_playlist);
        // no playlist yet: the add dialog offers a new one
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        enterName("Warm up");
        waitForProgress();

        assertEquals(Collections.singletonList("Warm up"), titles(tab(library, 3), Ids.transition_playlist_name));
    }

    @Test
    public void aTrackAddedToAPlaylistFromTheRowMenuShowsOnThePlaylistPage() {
        ExpertLibraryActivity library = openLibrary();
        playlistOnDevice("Warm up");
        rowMenu(tab(library, 0), "Deep Blue", R.string.popup_music_add_to_playlist);
        // the only playlist is checked: add
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        waitForProgress();

        PlaylistActivity playlist = openPlaylist(library, "Warm up");
        assertEquals(Collections.singletonList("Deep Blue"),
                titles(playlist.findViewById(Ids.activity_playlist_list_view), Ids.row_editable_playlist_track_title));
    }

    @Test
    public void aPlaylistRenamedOnItsPageIsListedUnderItsNewName() {
        ExpertLibraryActivity library = openLibrary();
        playlistOnDevice("Warm up");
        PlaylistActivity playlist = openPlaylist(library, "Warm up");
        shadowOf(playlist).clickMenuItem(Ids.menu_playlist_edit);
        enterName("Cool down");

        assertEquals("Cool down", ((TextView) playlist.findViewById(Ids.activity_playlist_header_playlist_name)).getText().toString());
        playlist.finish();
        idle();
        assertEquals(Collections.singletonList("Cool down"), titles(tab(library, 3), Ids.transition_playlist_name));
    }

    @Test
    public void aPlaylistDeletedOnItsPageLeavesTheList() {
        ExpertLibraryActivity library = openLibrary();
        playlistOnDevice("Warm up");
        // the page a playlist row opens
        PlaylistActivity.start(library, source.getPlaylists().get(0), source);
        PlaylistActivity playlist = open(PlaylistActivity.class, next(library));
        shadowOf(playlist).clickMenuItem(Ids.menu_playlist_delete);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(playlist.isFinishing());
        assertTrue(source.getPlaylists().isEmpty());
        assertTrue(source.searchPlaylists("Warm", 0).getResultList().isEmpty());
    }

    @Test
    public void addAllOnAnAlbumPageQueuesItsTracks() {
        ExpertLibraryActivity library = openLibrary();
        row(tab(library, 2), Ids.row_album_library_title, "Roads").performClick();
        AlbumActivity album = open(AlbumActivity.class, next(library));
        assertEquals("Add all tracks to the queue", ((Toolbar) album.findViewById(androidx.appcompat.R.id.action_bar))
                .getMenu().findItem(Ids.menu_action_add_all).getTitle().toString());
        shadowOf(album).clickMenuItem(Ids.menu_action_add_all);
        idle();
        ShadowDialog.getLatestDialog().findViewById(Ids.dialog_add_all_ok).performClick();
        // the add runs on a worker thread; its toast is posted to the main thread after it
        for (int step = 0; step < 100 && ShadowToast.getTextOfLatestToast() == null; step++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        assertEquals(Arrays.asList("Morning Run", "Night Drive"), names(QueueManager.getInstance().getTracks()));
        assertFalse(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("%"));
    }

    @Test
    public void launchAutomixOnAnAlbumPageQueuesItsTracksForTheDeckScreen() {
        ExpertLibraryActivity library = openLibrary();
        row(tab(library, 2), Ids.row_album_library_title, "Roads").performClick();
        AlbumActivity album = open(AlbumActivity.class, next(library));
        Menu menu = ((Toolbar) album.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(Ids.menu_action_launch_dranera).isVisible());
        menu.performIdentifierAction(Ids.menu_action_launch_dranera, 0);
        for (int step = 0; step < 100 && !album.isFinishing(); step++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        assertEquals(Arrays.asList("Morning Run", "Night Drive"), names(QueueManager.getInstance().getTracks()));
        // the library hands the automix on to the deck screen
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivityForResult().intent,
                shadowOf(album).getResultCode(), null);
        assertTrue(library.isFinishing());
        assertEquals(-40, shadowOf(library).getResultCode());
    }

    /** A playlist made on the device once a reload of the device's media (after the library's own) is over. */
    private void playlistOnDevice(String name, Track... tracks) {
        final boolean[] done = {false};
        source.refresh(result -> done[0] = true);
        for (int step = 0; step < 200 && !done[0]; step++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        assertTrue(source.createPlaylist(name, Arrays.asList(tracks)));
    }

    /** Playlist edits run on a background task behind a progress dialog: waits for its end. */
    private void waitForProgress() {
        for (int step = 0; step < 200 && ShadowDialog.getLatestDialog().isShowing(); step++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens a playlist's page from the playlists tab. */
    private PlaylistActivity openPlaylist(ExpertLibraryActivity library, String name) {
        row(tab(library, 3), Ids.transition_playlist_name, name).performClick();
        return open(PlaylistActivity.class, next(library));
    }

    @Test
    public void theLocalTracksSortByDuration() throws Exception {
        // one track longer than the others
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        AudioFiles.writeRecordedWav(new File(music, "long.wav"), 44100 * 20);
        ((MediaProvider) Robolectric.setupContentProvider(MediaProvider.class, "media")).scanFolder(music);
        ExpertLibraryActivity library = openLibrary();
        assertEquals(Arrays.asList("Deep Blue", "long", "Morning Run", "Night Drive"),
                titles(tab(library, 0), Ids.row_track_library_title));

        shadowOf(library).clickMenuItem(Ids.menu_sort_by);
        idle();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // BPM, alphabetical, duration
        sort.getListView().performItemClick(sort.getListView().getChildAt(2), 2, 2);
        idle();
        assertEquals("long", titles(tab(library, 0), Ids.row_track_library_title).get(0));
    }

    @Test
    public void theFastScrollBarShowsTheLetterOfTheRowUnderTheFinger() {
        ExpertLibraryActivity library = openLibrary();
        ListView tracks = tab(library, 0);
        View page = (View) tracks.getParent();
        QuickScroll bar = page.findViewById(Ids.list_fast_scroll_quickscroll);
        // three rows and the list's footer: 60 % down the bar is the third row (Night Drive)
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop()) * 0.6f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        TextView indicator = (TextView) bar.getChildAt(1);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(" N ", indicator.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void theFastScrollBarReachesTheFootOfThePlaylists() {
        ExpertLibraryActivity library = openLibrary();
        playlistOnDevice("Warm up");
        QuickScroll bar = ((View) tab(library, 3).getParent()).findViewById(Ids.list_fast_scroll_quickscroll);
        // the bar's foot: the list's footer row
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight(), 0));
        assertEquals(" # ", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    @Test
    public void theFastScrollBarTakesTheMixTabToItsLastMix() throws Exception {
        for (char c = 'A'; c <= 'L'; c++) MixLibraryTabTest.savedMix(c + " set");
        ListView list = tab(openLibrary(), 4);
        QuickScroll bar = ((View) list.getParent()).findViewById(Ids.list_fast_scroll_quickscroll);
        assertTrue(list.getLastVisiblePosition() < 11);
        // a finger from the bar's top (under the header, past its padding) down to its foot
        touch(bar, MotionEvent.ACTION_DOWN, 0.5f, (float) bar.getPaddingTop() / bar.getHeight());
        touch(bar, MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, 0.5f, 1);
        String shown = ((TextView) bar.getChildAt(1)).getText().toString();
        touch(bar, MotionEvent.ACTION_UP, 0.5f, 1);
        list = tab((ExpertLibraryActivity) list.getContext(), 4);
        assertEquals(11, list.getLastVisiblePosition());
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(" " + ((TextView) last.findViewById(Ids.row_mix_library_title)).getText().charAt(0) + " ", shown);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void theListsLieUnderTheHeaderThatADragMovesUp() throws Exception {
        for (char c = 'A'; c <= 'L'; c++) MixLibraryTabTest.savedMix(c + " set");
        ExpertLibraryActivity library = openLibrary();
        ListView list = tab(library, 4);
        View tabs = library.findViewById(Ids.fragment_music_source_pager_tabs);
        // the first row starts where the tabs end, not a band lower
        assertEquals(top(tabs) + tabs.getHeight(), top(list.getChildAt(0)));
        // a finger drags the list up
        touch(list, MotionEvent.ACTION_DOWN, 0.5f, 0.9f);
        for (int i = 1; i <= 12; i++) touch(list, MotionEvent.ACTION_MOVE, 0.5f, 0.9f - i * 0.05f);
        touch(list, MotionEvent.ACTION_UP, 0.5f, 0.3f);
        int clip = app.getResources().getDimensionPixelSize(Dimens.lib_tab_maxscroll);
        assertEquals(-clip, library.findViewById(Ids.library_toolbar).getTranslationY(), 0);
        assertEquals(-clip, tabs.getTranslationY(), 0);
        // a row shows just under the moved tabs, where the toolbar's band was
        int under = top(tabs) + tabs.getHeight() - top(list);
        View shown = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTop() <= under && under < list.getChildAt(i).getBottom()) shown = list.getChildAt(i);
        }
        assertTrue(shown != null && shown.findViewById(Ids.row_mix_library_title) != null);
    }

    @Test
    public void anotherTabBringsBackTheHeaderThatADragMovedUp() throws Exception {
        for (char c = 'A'; c <= 'L'; c++) MixLibraryTabTest.savedMix(c + " set");
        ExpertLibraryActivity library = openLibrary();
        ListView list = tab(library, 4);
        View tabs = library.findViewById(Ids.fragment_music_source_pager_tabs);
        touch(list, MotionEvent.ACTION_DOWN, 0.5f, 0.9f);
        for (int i = 1; i <= 12; i++) touch(list, MotionEvent.ACTION_MOVE, 0.5f, 0.9f - i * 0.05f);
        touch(list, MotionEvent.ACTION_UP, 0.5f, 0.3f);
        int clip = app.getResources().getDimensionPixelSize(Dimens.lib_tab_maxscroll);
        assertEquals(-clip, tabs.getTranslationY(), 0);
        // the playlists tab: the header slides back into view
        tab(library, 3);
        idle();
        assertEquals(0, library.findViewById(Ids.library_toolbar).getTranslationY(), 0);
        assertEquals(0, tabs.getTranslationY(), 0);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void choosingASourceInTheDrawerShowsItsPage() {
        ExpertLibraryActivity library = openLibrary();
        ListView drawer = library.findViewById(Ids.fragment_navigation_drawer_list);
        int position = -1;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof MusicSourceNavigationDrawerItem
                    && ((MusicSourceNavigationDrawerItem) item).getMusicSource() instanceof SoundcloudSource) {
                position = i;
            }
        }
        drawer.performItemClick(null, position, position);
        idle();
        // signed out: its connection page
        assertTrue(library.getSupportFragmentManager().findFragmentById(Ids.library_frame)
                instanceof SoundcloudConnectionLibraryFragment);
    }

    /** Types a name in the shown name dialog and presses OK. */
    private static void enterName(String name) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Ids.dialog_edit_text_edit_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> names(List<Track> tracks) {
        List<String> names = new ArrayList<>();
        for (Track t : tracks) names.add(t.getTrackName());
        return names;
    }

    /** A tap at the centre of a track row's overflow button opens its menu; picks an entry of it. */
    private static void rowMenu(ListView tracks, String title, int entry) {
        View button = row(tracks, Ids.row_track_library_title, title).findViewById(Ids.row_track_library_overflow_button);
        tap(button);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        MixLibraryTabTest.chooseInPopupMenu(tracks.getContext().getString(entry));
    }

    /** A laid-out row's duration ends 8dp before its overflow button's disc (the button's left). */
    private static void durationClearsItsButton(View row, int durationId, int buttonId) {
        TextView duration = row.findViewById(durationId);
        assertFalse(duration.getText().toString().isEmpty());
        assertTrue(row.findViewById(buttonId).getLeft() - (duration.getRight() - duration.getPaddingEnd())
                >= 8 * duration.getResources().getDisplayMetrics().density);
    }

    private ListView tab(ExpertLibraryActivity library, int page) {
        ViewPager pager = library.findViewById(Ids.fragment_music_source_view_pager);
        pager.setCurrentItem(page, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(Ids.list_fast_scroll_list);
            if (list != null && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                // a list changed behind another screen is laid out again here
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return list;
            }
        }
        throw new AssertionError("no list on page " + page);
    }

    /** From the program's start: splash, deck screen, then a tap on deck A's cover opens the library for result. */
    private ExpertLibraryActivity openLibrary() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        PlatineActivity deckScreen = open(PlatineActivity.class, DeckScreen.choose(splash, R.id.btn_mix_right_now));
        deckScreen.findViewById(R.id.platineSpectrumSmallCoverDeckA).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(deckScreen).getNextStartedActivityForResult();
        assertEquals(ExpertLibraryActivity.REQUEST_CODE, forResult.requestCode);
        return open(ExpertLibraryActivity.class, forResult.intent);
    }

    private Intent next(Activity from) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from).getNextStartedActivity();
        return intent;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** A finger down and up at the centre of a laid-out view. */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(view, MotionEvent.ACTION_UP, 0.5f, 0.5f);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
