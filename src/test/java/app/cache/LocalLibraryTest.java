package app.cache;

import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.media.library.MediaLibrary;
import testing.AudioFiles;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's library (source 0 of the application's MediaLibrary) over the media provider,
 * filled from a folder of small audio files written here.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalSource source;

    @Before
    public void scanFolderAndRefresh() throws Exception {
        scanAndRefresh();
    }

    private void scanAndRefresh() throws Exception {
        writeTrack("night.wav", "Night Drive", "Kara", "Roads");
        writeTrack("morning.wav", "Morning Run", "Kara", "Roads");
        writeTrack("blue.wav", "Deep Blue", "Tomas", "Ocean");
        Robolectric.setupContentProvider(MediaProvider.class, "media").scanFolder(folder.getRoot());

        source = (LocalSource) MediaLibrary.getInstance().getItem(0);
        final boolean[] done = {false};
        source.refresh(result -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("refresh finished", done[0]);
    }

    @Test
    public void localLibraryListsAndSearchesTheTracksOfAFolder() {
        assertEquals(Arrays.asList("Deep Blue", "Morning Run", "Night Drive"),
                trackNames(source.getAllTracks(0).getResultList()));
        assertEquals(Collections.singletonList("Night Drive"),
                trackNames(source.searchTracks("drive", 0).getResultList()));
        assertEquals(2, source.searchTracks("kara", 0).getResultList().size());
    }

    @Test
    public void albumsAndArtistsGroupTheTracks() {
        List<Album> albums = source.getAllAlbums(0).getResultList();
        List<Artist> artists = source.getAllArtists(0).getResultList();
        assertEquals(2, albums.size());
        assertEquals(2, artists.size());

        Album roads = albums.get(albums.get(0).getAlbumName().equals("Roads") ? 0 : 1);
        assertEquals(2, roads.getAlbumNbTrack());
        assertEquals(Arrays.asList("Morning Run", "Night Drive"),
                sorted(trackNames(source.getTracksForAlbum(roads.getDataId(), 0).getResultList())));

        Artist tomas = artists.get(artists.get(0).getArtistName().equals("Tomas") ? 0 : 1);
        assertEquals(Collections.singletonList("Deep Blue"),
                trackNames(source.getTracksForArtist(tomas.getDataId(), 0).getResultList()));
    }

    @Test
    public void playlistIsCreatedRenamedGivenATrackAndDeleted() {
        List<Track> tracks = source.getAllTracks(0).getResultList();
        assertTrue(source.createPlaylist("Warm up", Collections.singletonList(tracks.get(0))));
        List<Playlist> playlists = source.getAllPlaylists(0).getResultList();
        assertEquals(1, playlists.size());
        String id = playlists.get(0).getDataId();

        assertTrue(source.editPlaylistName(id, "Peak time"));
        assertEquals("Peak time", source.getPlaylistForId(id).getResultList().get(0).getPlaylistName());

        assertTrue(source.addTracksToPlaylist(id, Collections.singletonList(tracks.get(2))));
        assertEquals(Arrays.asList("Deep Blue", "Night Drive"),
                trackNames(source.getTracksForPlaylist(id, 0).getResultList()));

        assertTrue(source.deletePlaylist(id));
        assertTrue(source.getAllPlaylists(0).getResultList().isEmpty());
    }

    @Test
    public void listenersHearTheRefreshedLibrary() throws Exception {
        final List<String> heard = new ArrayList<>();
        source.register(new MusicSourceListener() {
            @Override
            public void onGetAllTracksFinished(MusicSource.MusicSourceSearchCallback<Track> result) {
                heard.add("tracks " + result.getResultList().size());
            }

            @Override
            public void onAlbumsLoaded(MusicSource.MusicSourceSearchCallback<Album> result) {
                heard.add("albums " + result.getResultList().size());
            }
        });
        writeTrack("later.wav", "Later", "Tomas", "Ocean");
        scanAndRefresh();
        assertEquals(Arrays.asList("tracks 4", "albums 2"), heard);
    }

    @Test
    public void playlistMemberIsMovedAndRemoved() {
        List<Track> tracks = source.getAllTracks(0).getResultList();
        assertTrue(source.createPlaylist("Set", tracks));
        String id = source.getAllPlaylists(0).getResultList().get(0).getDataId();

        source.movePlaylistMember(id, 0, 2);
        assertEquals(Arrays.asList("Morning Run", "Night Drive", "Deep Blue"),
                trackNames(source.getTracksForPlaylist(id, 0).getResultList()));

        assertTrue(source.removeFromPlaylist(id, tracks.get(1), 0));
        assertEquals(Arrays.asList("Night Drive", "Deep Blue"),
                trackNames(source.getTracksForPlaylist(id, 0).getResultList()));
    }

    private static List<String> trackNames(List<Track> tracks) {
        List<String> names = new ArrayList<>();
        for (Track track : tracks) {
            names.add(track.getTrackName());
        }
        return names;
    }

    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    private void writeTrack(String name, String title, String artist, String album) throws Exception {
        AudioFiles.writeTrack(folder.getRoot(), name, title, artist, album);
    }
}
