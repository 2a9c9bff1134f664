package music.provider;

import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Genre;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Radio;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;

/**
 * Class to be extended by components who want to be notified by all Music sources.
 */
public class MusicSourceListener 
{	
	/**
	 * Callback called after the loading of generic radios.
	 * 
	 * @param results  List of loaded radios.
	 */
	public void onRadiosLoaded(ImageLoader.MusicSourceSearchCallback<Radio> results){};
	
	/**
	 * Callback called after a radio search operation.
	 * 
	 * @param results  List of found radios.
	 */
	public void onRadioSearchResults(ImageLoader.MusicSourceSearchCallback<Radio> results){};
	
	/**
	 * Callback called after a radio records loading operation.
	 * 
	 * @param results  List of loaded radios.
	 */
	public void onRadioRecordsLoaded(ImageLoader.MusicSourceSearchCallback<Radio> results){};
	
	/**
	 * Callback called after any music operation which leads to an album list.
	 * 
	 * @param results  List of loaded albums.
	 */
	public void onAlbumsLoaded(ImageLoader.MusicSourceSearchCallback<Album> results){};
	
	/**
	 * Callback called after any music operation which leads to an artist list.
	 * 
	 * @param results  List of loaded artists.
	 */
	public void onArtistsLoaded(ImageLoader.MusicSourceSearchCallback<Artist> results){};
	
	/**
	 * Callback called after any music operation which leads to a playlist list.
	 * 
	 * @param results  List of loaded playlists.
	 */
	public void onPlaylistsLoaded(ImageLoader.MusicSourceSearchCallback<Playlist> results){};
	
	/**
	 * Callback called after any music operation which leads to a track list.
	 * 
	 * @param results  List of loaded tracks.
	 */
	public void onTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
		
	/**
	 * Callback called after a track search operation.
	 * 
	 * @param results  List of found tracks.
	 */
	public void onTrackSearchResults(ImageLoader.MusicSourceSearchCallback<Track> results){};
	
	/**
	 * Callback called after an album track list is loaded.
	 * 
	 * @param results  List of loaded tracks.
	 */
	public void onAlbumTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
	
    /**
     * Callback called after an artist track list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onArtistTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
        
    /**
     * Callback called after a playlist track list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onPlaylistTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};

    /**
     * Callback called after my recent track list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onRecentTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
    
    /**
     * Callback called after my favorite track list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onFavoriteTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};

    /**
     * Callback called after my downloaded track list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onDownloadedTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
    /**
     * Callback called after a track history list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onHistoryTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
    /**
     * Callback called after the suggestion track list is loaded.
     * 
     * @param results  List of loaded tracks.
     */
    public void onSuggestedTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
    
    /**
     * Callback called after a track is loaded.
     * 
     * @param results  LoadedTrack.
     */
    public void onTrackLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
    
	/**
	 * Callback called after an album search operation.
	 * 
	 * @param results  List of found albums.
	 */
	public void onAlbumSearchResults(ImageLoader.MusicSourceSearchCallback<Album> results){};
	
	/**
	 * Callback called after an artist album list loading operation.
	 * 
	 * @param results  List of loaded albums.
	 */
	public void onArtistAlbumsLoaded(ImageLoader.MusicSourceSearchCallback<Album> results){};
	
    /**
     * Callback called after getting the albums of a track.
     *  
     * @param results  List of loaded albums.
     */
    public void onTrackAlbumsLoaded(ImageLoader.MusicSourceSearchCallback<Album> results){};
      
    /**
     * Callback called after an album is loaded.
     * 
     * @param results  LoadedAlbum.
     */
    public void onAlbumLoaded(ImageLoader.MusicSourceSearchCallback<Album> results){};
	
	/**
	 * Callback called after an album list is updated.
	 * 
	 * @param results  List of updated albums.
	 */
	public void onAlbumListUpdated(ImageLoader.MusicSourceSearchCallback<Album> results){};
		
    /**
     * Callback called after an album records operation.
     * 
     * @param results  List of loaded albums.
     */
	public void onAlbumRecordsLoaded(ImageLoader.MusicSourceSearchCallback<Album> results){};

    /**
     * Callback called after an artist is loaded.
     * 
     * @param results  LoadedArtist.
     */
	public void onArtistLoaded(ImageLoader.MusicSourceSearchCallback<Artist> results){};
	
    /**
     * Callback called after genres are loaded.
     * 
     * @param results  LoadedGenres.
     */
	public void onGenresLoaded(ImageLoader.MusicSourceSearchCallback<Genre> results){};
	  
    /**
     * Callback called after a playlist is loaded.
     * 
     * @param results  LoadedPlaylist.
     */
	public void onPlaylistLoaded(ImageLoader.MusicSourceSearchCallback<Playlist> results){};

	/**
	 * Callback called after any music operation which leads to a track list.
	 * 
	 * @param results  List of loaded tracks.
	 */
	public void onTrackListLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};

	/**
	 * Callback called after any music operation which leads to an artist list.
	 * 
	 * @param results  List of loaded artists.
	 */
	public void onArtistListLoaded(ImageLoader.MusicSourceSearchCallback<Artist> results){};
	  
	/**
	 * Callback called after an artist search operation.
	 * 
	 * @param results  List of found artists.
	 */
	public void onArtistSearchResults(ImageLoader.MusicSourceSearchCallback<Artist> results){};
    
    /**
     * Callback called after an artist records operation.
     * 
     * @param results  List of loaded artists.
     */
	public void onArtistRecordsLoaded(ImageLoader.MusicSourceSearchCallback<Artist> results){};
    
    /**
     * Callback called after a track records operation.
     * 
     * @param results  List of loaded tracks.
     */
	public void onTrackRecordsLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
	
	/**
	 * Callback called after a track history loading operation.
	 * 
	 * @param results  List of loaded tracks.
	 */
	public void onTrackHistoryLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
	
	/**
	 * Callback called after a favorite tracks loading operation.
	 * 
	 * @param results  List of loaded tracks.
	 */
	public void onTrackFavoritesLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
	  
    /**
     * Callback called after getting people.
	 * 
     * @param results  List of loaded users.
     */
    public void onUsersLoaded(ImageLoader.MusicSourceSearchCallback<User> results){};

    /**
     * Callback called after an user search operation.
	 * 
	 * @param results  List of loaded user.
     */
    public void onUserSearchResults(ImageLoader.MusicSourceSearchCallback<User> results){};
    
    /**
     * Callback called after a track suggestions loading are done.
     * 
     * @param results  List of loaded tracks.
     */
    public void onTrackSuggestionsLoaded(ImageLoader.MusicSourceSearchCallback<Track> results){};
    
    /**
     * Callback called after a user's followers loading are done.
     * 
     * @param results  List of loaded users.
     */
    public void onUserFollowersLoaded(ImageLoader.MusicSourceSearchCallback<User> results){};
    
    /**
     * Callback called after a playlist search operation.
     * 
     * @param results  List of found playlists.
     */  
    public void onPlaylistSearchResults(ImageLoader.MusicSourceSearchCallback<Playlist> results){};
	  
    /**
     * Callback called after a playlist records operation.
     * 
     * @param results  List of loaded playlists.
     */
	public void onPlaylistRecordsLoaded(ImageLoader.MusicSourceSearchCallback<Playlist> results){};

	/**
	 * Callback called after the tracks of playlists are updated.
	 * 
	 * @param results  List of updated playlists.
	 */
	public void onPlaylistTracksUpdated(ImageLoader.MusicSourceSearchCallback<Playlist> results){};
	  
	/**
	 * Callback called after favorite playlists are loaded.
	 * 
	 * @param results  List of loaded playlists.
	 */
	public void onPlaylistFavoritesLoaded(ImageLoader.MusicSourceSearchCallback<Playlist> results){};
    
    /**
     * Callback called after getting suggested playlist.
     * 
     * @param results  List of loaded playlists.
     */
    public void onPlaylistSuggestionsLoaded(ImageLoader.MusicSourceSearchCallback<Playlist> results){};
}
