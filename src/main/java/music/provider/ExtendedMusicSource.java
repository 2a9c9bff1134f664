package music.provider;

import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;

/**
 * A music source with an account (streaming services, mixes): its sign-in, the file of a track and
 * the lists of the signed-in user. A list a source does not have answers an empty page.
 */
public abstract class ExtendedMusicSource extends ImageLoader {

    public ExtendedMusicSource(int id) {
        super(id);
    }

    /**
     * Sign-in of this source.
     */
    public abstract AuthProvider getAuthProvider();

    public AuthProvider getAccount() {
        return getAuthProvider();
    }

    public AuthProvider getConnection() {
        return getAuthProvider();
    }

    /**
     * The audio file of a track, fetched if needed; listener follows the download.
     */
    public abstract File getTrackFile(Track track, DownloadListener listener);

    public MusicSourceSearchCallback<Track> getMyTracks(int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> getMyFavoriteTracks(int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> getFavoritedTracksForMe(int offset) {
        return getMyFavoriteTracks(offset);
    }

    public MusicSourceSearchCallback<Playlist> getMyPlaylists(int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Album> getAlbums(int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Album> getAlbumsForMe(int offset) {
        return getAlbums(offset);
    }

    public MusicSourceSearchCallback<Artist> getArtists(int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Artist> getArtistsForMe(int offset) {
        return getArtists(offset);
    }

    public MusicSourceSearchCallback<Track> getUserTracks(String userId, int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Playlist> getPlaylistsForUser(String userId, int offset) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Playlist> getUserPlaylists(String userId, int offset) {
        return getPlaylistsForUser(userId, offset);
    }

    // Catalogue tops and searches (Deezer)

    public MusicSourceSearchCallback<Album> fetchAlbumsTop(int page) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Artist> fetchArtistsTop(int page) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Playlist> fetchPlaylistTop(int page) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> fetchTracksTop(int page) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Playlist> getPlaylistsByArtist(String artistId, int page) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> searchTracksByArtist(String artistName, int page) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> getTracksUnsupported(int page) {
        return new MusicSourceSearchCallback<>();
    }

    // Pages and finds of a source read in slices (mixes)

    public MusicSourceSearchCallback<Track> getMixes(int nbTracksPerPage) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> getTrackPage(int nbTracksPerPage) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Album> getAlbumPage(int nbAlbumsPerPage) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Artist> getArtistPage(int nbArtistsPerPage) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Playlist> getPlaylistPage(int nbPlaylistsPerPage) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Track> findTracks(String query, int maxNbOfResults) {
        return new MusicSourceSearchCallback<>();
    }

    public MusicSourceSearchCallback<Playlist> findPlaylists(String query, int maxNbOfResults) {
        return new MusicSourceSearchCallback<>();
    }
}
