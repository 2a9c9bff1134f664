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
	// Sources and screens name some events differently: where a source reports an event under
	// its own name, that method hands the page on to the name the screens listen to.
	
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

	// Pages of the local library, the library screens and the search screens.
	public void onGetAllTracksFinished(MusicSource.MusicSourceSearchCallback<Track> results){ onAllTracksFetched(results); };
	public void onGetAllPlaylistsFinished(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onSearchTracksFinished(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onSearchPlaylistsFinished(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onAlbumsSearched(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onArtistsSearched(MusicSource.MusicSourceSearchCallback<Artist> results){};
	public void onAllTracksFetched(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onAllTracksLoaded(MusicSource.Result<Track> results){};
	public void onTracksResponse(MusicSource.Result<Track> results){};
	public void onTracksForAlbumLoaded(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onAlbumsForArtistLoaded(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onResult(MusicSource.MusicSourceSearchCallback<Track> results){ onAllTracksLoaded(results); };

	// Catalogue requests (Deezer): lookups, searches, charts, tops, radios, genres, user.
	public void onAlbumForArtistResult(MusicSource.MusicSourceSearchCallback<Album> results){ onAlbumsForArtistLoaded(results); };
	public void onAlbumForIdResult(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onArtistForIdResult(MusicSource.MusicSourceSearchCallback<Artist> results){};
	public void onPlaylistForIdResult(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onTrackForIdResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onTracksForAlbumResult(MusicSource.MusicSourceSearchCallback<Track> results){ onTracksForAlbumLoaded(results); onAlbumTracksLoaded(results); };
	public void onTracksForArtistResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onTracksForPlaylistResult(MusicSource.MusicSourceSearchCallback<Track> results){ onPlaylistTracksLoaded(results); };
	public void onSearchAlbumsResult(MusicSource.MusicSourceSearchCallback<Album> results){ onAlbumsSearched(results); };
	public void onSearchArtistsResult(MusicSource.MusicSourceSearchCallback<Artist> results){ onArtistsSearched(results); };
	public void onSearchPlaylistsResult(MusicSource.MusicSourceSearchCallback<Playlist> results){ onSearchPlaylistsFinished(results); };
	public void onSearchTracksResult(MusicSource.MusicSourceSearchCallback<Track> results){ onSearchTracksFinished(results); };
	public void onSearchRadiosResult(MusicSource.MusicSourceSearchCallback<Radio> results){};
	public void onGenresResult(MusicSource.MusicSourceSearchCallback<Genre> results){};
	public void onUserResult(MusicSource.MusicSourceSearchCallback<User> results){};
	public void onAlbumsResult(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onArtistsResult(MusicSource.MusicSourceSearchCallback<Artist> results){};
	public void onPlaylistsResult(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onRadiosResult(MusicSource.MusicSourceSearchCallback<Radio> results){ onRadiosFetched(results); };
	public void onAlbumTopResult(MusicSource.MusicSourceSearchCallback<Album> results){ onAlbumsUpdated(results); };
	public void onAlbumsTopResult(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onArtistsTopResult(MusicSource.MusicSourceSearchCallback<Artist> results){};
	public void onPlaylistTopResult(MusicSource.MusicSourceSearchCallback<Playlist> results){ onTopPlaylistsFetched(results); onPlaylistsUpdated(results); };
	public void onPlaylistsTopResult(MusicSource.MusicSourceSearchCallback<Playlist> results){ onTopPlaylistsFetched(results); onPlaylistsUpdated(results); };
	public void onTrackTopResult(MusicSource.MusicSourceSearchCallback<Track> results){ onRecommendedTracksUpdated(results); };
	public void onTracksTopResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onTopTracksResult(MusicSource.MusicSourceSearchCallback<Track> results){ onTopTracksFetched(results); };
	public void onAlbumsChartsResult(MusicSource.MusicSourceSearchCallback<Album> results){ onAlbumsResult(results); };
	public void onArtistsChartsResult(MusicSource.MusicSourceSearchCallback<Artist> results){ onArtistsResult(results); };
	public void onPlaylistsChartsResult(MusicSource.MusicSourceSearchCallback<Playlist> results){ onPlaylistsResult(results); };
	public void onTracksChartsResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onRadioChartResult(MusicSource.MusicSourceSearchCallback<Radio> results){ onRadioChartFetched(results); };
	public void onTracksRadioResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onTrackRadioResult(MusicSource.MusicSourceSearchCallback<Track> results){ onTrackRadioFetched(results); onTracksUpdated(results); };
	public void onAlbumsUpdated(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onPlaylistsUpdated(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onTracksUpdated(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onRecommendedTracksUpdated(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onTopTracksFetched(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onTopPlaylistsFetched(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onTrackRadioFetched(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onRadiosFetched(MusicSource.MusicSourceSearchCallback<Radio> results){};
	public void onRadioChartFetched(MusicSource.MusicSourceSearchCallback<Radio> results){};
	public void onTopTracksLoaded(MusicSource.Result<Track> results){};

	// Lists of a signed-in user and of other users (SoundCloud, streaming screens).
	public void onTracksSearched(MusicSource.MusicSourceSearchCallback<Track> results){ onSearchTracksFinished(results); };
	public void onPlaylistsSearched(MusicSource.MusicSourceSearchCallback<Playlist> results){ onSearchPlaylistsFinished(results); };
	public void onMyTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> results){ onMyTracksReceived(results); };
	public void onUserTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> results){ onUserTracksReceived(results); };
	public void onActivityLoaded(MusicSource.Result<Track> results){};
	public void onMyPlaylistsLoaded(MusicSource.MusicSourceSearchCallback<Playlist> results){ onMyPlaylistsReceived(results); };
	public void onUserPlaylistsLoaded(MusicSource.MusicSourceSearchCallback<Playlist> results){ onUserPlaylistsReceived(results); };
	public void onMyFavoritesLoaded(MusicSource.MusicSourceSearchCallback<Track> results){ onFavoritedTracksForMeResult(results); };
	public void onUserFavoritesLoaded(MusicSource.MusicSourceSearchCallback<Track> results){ onFavoritedTracksForUserResult(results); };
	public void onFollowersLoaded(MusicSource.Result<User> results){};
	public void onFollowingsLoaded(MusicSource.Result<User> results){};
	public void onAlbumsForMeResult(MusicSource.MusicSourceSearchCallback<Album> results){};
	public void onArtistsForMeResult(MusicSource.MusicSourceSearchCallback<Artist> results){};
	public void onFavoritedTracksForMeResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onFavoritedTracksForUserResult(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onMyTracksReceived(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onMyPlaylistsReceived(MusicSource.MusicSourceSearchCallback<Playlist> results){};
	public void onUserTracksReceived(MusicSource.MusicSourceSearchCallback<Track> results){};
	public void onUserPlaylistsReceived(MusicSource.MusicSourceSearchCallback<Playlist> results){};
}
