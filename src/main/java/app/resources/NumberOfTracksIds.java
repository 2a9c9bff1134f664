/*
 * Three consecutive int ids: album rows, playlist rows and a selection count; no instances.
 */
package app.resources;

/**
 * Plurals resource ids for numbers of tracks.
 */
public final class NumberOfTracksIds {

    public static final int row_album_library_number_of_tracks = 2131755008;

    public static final int row_playlist_library_number_of_tracks = 2131755009;

    public static final int selected_number_of_tracks = 2131755010;

    private NumberOfTracksIds() {
    }

}
