package music.provider;

import android.content.Context;

import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for a music source. Subclasses do the queries and decide when isInitialized becomes true.
 */
public abstract class MusicSource 
{
	/**
	 * One page of results. By default it has an empty item list, "" for both page links, a null
	 * token, and 0 for total and offset. Result code: 1 while the request is pending (listeners
	 * get the page when it completes), 2 complete, 42 error.
	 */
	public static class Result<T>
	{
		protected List<T> items;
		protected int total;
		protected String previousPage;
		protected String nextPage;
		protected String token;
		protected int offset;
		protected int resultCode;
		protected String request;
		protected String requestId;
		
		public Result()
		{
	        items = new ArrayList<T>();
			previousPage = "";
			nextPage = "";
		}
		
		public void setItems(List<T> items) {
			// Keeps the given list itself, not a copy, and accepts null.
			this.items = items;
		}
		
		public void setTotal(int total) {
			this.total = total;
		}
		
		public String getNextPage() {
			return nextPage;
		}
		
		public int getOffset() {
			return offset;
		}
		
		public List<T> getItems() {
			return items;
		}
		
		public int getTotal() {
			return total;
		}
		
		public String getPreviousPage() {
			return previousPage;
		}
		
		public String getToken() {
			return token;
		}
		
		public void setNextPage(String nextPage) {
			this.nextPage = nextPage;
		}
		
		public void setPreviousPage(String previousPage) {
			this.previousPage = previousPage;
		}
		
		public void setToken(String token) {
			this.token = token;
		}
		
		public void setOffset(int offset) {
			this.offset = offset;
		}

		public List<T> getResultList() {
			return items;
		}

		public void setResultList(List<T> resultList) {
			this.items = resultList;
		}

		public List<T> getResults() {
			return items;
		}

		public void setResults(List<T> results) {
			this.items = results;
		}

		public int getResultCode() {
			return resultCode;
		}

		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public int getStatus() {
			return resultCode;
		}

		public int getState() {
			return resultCode;
		}

		/**
		 * The query or id the page answers.
		 */
		public String getRequest() {
			return request;
		}

		public void setRequest(String request) {
			this.request = request;
		}

		public String getQuery() {
			return request;
		}

		public void setQuery(String query) {
			this.request = query;
		}

		public String getSearchQuery() {
			return request;
		}

		public String getRequestId() {
			return requestId;
		}

		public void setRequestId(String requestId) {
			this.requestId = requestId;
		}
	}

	/**
	 * The result page under the name the sources and most callers give it.
	 */
	public static class MusicSourceSearchCallback<T> extends Result<T>
	{
	}
	protected final int id;
    /**
     * Only read here; nothing in this class sets it.
     */
    protected boolean isInitialized = false;
    /**
     * Copy-on-write, so a notification loop walks a snapshot and listeners can register or
     * unregister during it.
     */
    protected CopyOnWriteArrayList<MusicSourceListener> listeners;
    
    public MusicSource(int id)
    {
    	this.id = id;
    	listeners = new CopyOnWriteArrayList<MusicSourceListener>();
    }
    
	public int getId() {
		return id;
	}
	
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Add a music source listener so that he can get notified when events happen.
	 * 
	 * @param listener  The listener to add.
	 */
	public void register(MusicSourceListener listener) {
		// Null and already-registered listeners are ignored. Membership is decided by equals().
		if (listener != null && !listeners.contains(listener)) {
	        listeners.add(listener);
		}
	}
	
	/**
	 * Remove a music source listener so that he cannot get notified when events happen.
	 * 
	 * @param listener  The listener to remove.
	 */
	public void unregister(MusicSourceListener listener) {
        // Removing an unknown or null listener does nothing.
        if (listener != null && listeners.contains(listener)) {
        	listeners.remove(listener);
        }
	}
	
    /**
     * Initialize this music source, so that it enters a normal state and be ready to be used.
     * 
     * @param context Context in which you can use any context specific object (Activity, etc..).
     */
    public abstract void init(Context context);
    
    /**
     * Release this music source, releasing external resources that can jam a system. Allows this music source to enter an idle state.
     */
	public abstract void release();
	
	/**
	 * Ask for whether a provider allows record.
	 * @return  Boolean to indicate if the provider allows record.
	 */
	public abstract boolean recordAllowed();
	
	/**
	 * Is this loader able to perform search operations ?
	 * Should be false if loader doesn't provide music search.
	 * 
	 * @return  True if loader can perform search operations.
	 */
	public boolean isSearchAvailable() {
		// Default is true; loaders without search override it to return false.
		return true;
	}
        
    /**
     * This method allows to know from wich provider a track belongs to.
     *  
     * @param track  The track.
     * @return       boolean indicating if this track currently belongs to this provider.
     */
    public abstract boolean isTrackPresent(Track track);
    
    public abstract MusicSourceSearchCallback<Artist> getArtistForId(String artistId);
    
    public abstract MusicSourceSearchCallback<Playlist> getPlaylistForId(String playlistId);
    
    public abstract MusicSourceSearchCallback<Track> getTrackForId(String trackId);
    
    public abstract MusicSourceSearchCallback<Album> getAlbumForId(String albumId);
    
    /**
     * offset is the paging position passed through to the source; a returned page echoes paging
     * state in its callback fields.
     */
    public abstract MusicSourceSearchCallback<Artist> getAllArtists(int offset);
    
    public abstract MusicSourceSearchCallback<Playlist> getAllPlaylists(int offset);
    
    public abstract MusicSourceSearchCallback<Track> getAllTracks(int offset);
    
    public abstract MusicSourceSearchCallback<Album> getAllAlbums(int offset);
    
    public abstract MusicSourceSearchCallback<Album> getAlbumForArtist(String artistId, int offset);
    
    public abstract MusicSourceSearchCallback<Album> getAlbumsFromTrack(String trackId, int offset);
    
    public abstract MusicSourceSearchCallback<Track> getTracksForAlbum(String albumId, int offset);
    
    public abstract MusicSourceSearchCallback<Track> getTracksForArtist(String artistId, int offset);
    
    public abstract MusicSourceSearchCallback<Track> getTracksForPlaylist(String playlistId, int offset);
    
	/**
	 * Search for artists.
	 * 
	 * @param query  What to search.
	 */
	public abstract MusicSourceSearchCallback<Artist> searchArtists(String query, int offset);
			
	/**
	 * Search for playlists.
	 * 
	 * @param query  What to search.
	 */
	public abstract MusicSourceSearchCallback<Playlist> searchPlaylists(String query, int offset);
			
	/**
	 * Search for tracks.
	 * 
	 * @param query  What to search.
	 */
	public abstract MusicSourceSearchCallback<Track> searchTracks(String query, int offset);
		

	/**
	 * Search for albums.
	 * 
	 * @param query  What to search.
	 */
	public abstract MusicSourceSearchCallback<Album> searchAlbums(String query, int offset);
}
