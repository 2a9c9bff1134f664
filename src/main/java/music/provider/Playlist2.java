package music.provider;

/**
 * A playlist of the library (MediaLibrary.addPlaylist/getPlaylist), keyed by its id.
 */
public interface Playlist2 {

    int getId();
}
