package music.provider.playlist;

import com.sdk.android.djit.datamodels.Track;

import java.util.List;

/**
 * Playlist editing. Boolean results report success. In removeFromPlaylist, nb tells apart repeated
 * copies of the same track. movePlaylistMember reports nothing back.
 */
public interface PlaylistService 
{
	  /**
	   * Create a playlist, and add automatically a list of track to that playlist.
	   * 
	   * @param playlistName  The new playlist name.
	   * @param tracks        List of tracks.
	   */
	  public boolean createPlaylist(String playlistName, List<Track> tracks);
	  
	  /**
	   * Edit a playlist name.
	   * 
	   * @param playlistId  The playlist identifier.
	   * @param name        The new name.
	   */
	  public boolean editPlaylistName(String playlistId, String name);	
		
	  /**
	   * Delete a playlist.
	   * 
	   * @param playlistId  The playlist identifier.
	   */
	  public boolean deletePlaylist(String playlistId);

	  /**
	   * Add tracks to an existing playlist.
	   * 
	   * @param playlistId  playlist identifier.
	   * @param tracks      List of tracks.
	   */
	  public boolean addTracksToPlaylist(String playlistId, List<Track> tracks);
	  
		/**
		 * Remove a track from an existing playlist.
		 * 
		 * @param playlistId  playlist identifier (local identifier).
		 * @param track       the track to remove.
		 * @param nb          the track submission number of that track in the playlist.
		 */
		public boolean removeFromPlaylist(String playlistId, Track track, int nb);

		/**
		 * Move a track in a playlist, from a position to another.
		 * 
		 * @param playlistId  playlist identifier (local identifier).
		 * @param from        track position.
		 * @param to          target track position.
		 */
		public void movePlaylistMember(String playlistId, int from, int to);

}
