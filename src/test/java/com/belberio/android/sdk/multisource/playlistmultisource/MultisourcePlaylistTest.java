package com.belberio.android.sdk.multisource.playlistmultisource;

import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitTrack;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own playlists (source 10 of the application's MediaLibrary) hold tracks of another
 * source and give them back as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class MultisourcePlaylistTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playlistOfLocalTracksIsReadBackAndItsTrackRebuiltIntoTheLocalTrack() throws Exception {
        AudioFiles.writeTrack(folder.getRoot(), "night.wav", "Night Drive", "Kara", "Roads");
        Robolectric.setupContentProvider(MediaProvider.class, "media").scanFolder(folder.getRoot());
        LocalSource local = (LocalSource) MediaLibrary.getInstance().getItem(0);
        final boolean[] done = {false};
        local.refresh(result -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LocalTrack track = (LocalTrack) local.getAllTracks(0).getResultList().get(0);

        DjitPlaylistMultisource playlists = (DjitPlaylistMultisource) MediaLibrary.getInstance().getItem(10);
        assertTrue(playlists.createPlaylist("Warm up", Collections.<Track>emptyList()));
        Playlist playlist = playlists.getAllPlaylists(0).getResultList().get(0);
        assertTrue(playlists.addTracksToPlaylist(playlist.getDataId(), Collections.<Track>singletonList(track)));

        assertEquals(1, playlists.getPlaylistForId(playlist.getDataId()).getResultList().get(0).getPlaylistNbTrack());
        List<Track> tracks = playlists.getTracksForPlaylist(playlist.getDataId(), 0).getResultList();
        assertEquals(1, tracks.size());
        DjitTrack djitTrack = (DjitTrack) tracks.get(0);
        assertEquals(10, djitTrack.getSourceId());
        assertEquals(0, djitTrack.getOriginTrackSourceId());
        assertEquals("Night Drive", djitTrack.getTrackName());

        LocalTrack origin = (LocalTrack) playlists.getDjitTrackBuilder().fromDjitTrack(djitTrack);
        assertEquals(track.getId(), origin.getId());
        assertEquals(track.getMusicUrl(), origin.getMusicUrl());
        assertEquals(0, origin.getSourceId());
        assertTrue(local.isTrackPresent(origin));
    }
}
