package app.cache;

import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.media.library.MediaLibrary;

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
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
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

    /**
     * An 11 s silent WAV file (8 kHz, 8 bit, mono) with title, artist and album tags.
     */
    private void writeTrack(String name, String title, String artist, String album) throws Exception {
        File file = new File(folder.getRoot(), name);
        int samples = 8000 * 11;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            out.write(new byte[samples]);
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
    }
}
