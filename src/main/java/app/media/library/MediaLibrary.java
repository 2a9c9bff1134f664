/*
 * Keeps one process-wide library of media items, playlists, playback state and a mix handed
 * between screens. Builder gathers items and playlists. build() creates the library, stores every
 * item (firing listeners) and playlist, runs initAll, and only then publishes it as the static
 * instance. getInstance() throws until build() has run, and each later build() replaces the
 * instance. Items and playlists sit in HashMaps keyed by id, so a second entry with the same id
 * replaces the first. Listeners added with addListener are told of every later addItem, in the
 * order they were registered.
 */
package app.media.library;

import android.content.Context;

import app.features.FeatureFlags;
import app.network.listener.NetworkListener;
import music.provider.ImageLoader;
import music.provider.Playlist2;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

public class MediaLibrary
		implements	NetworkListener {
	/**
	 * Set only at the end of Builder.build(), after items, playlists and initAll are done, so
	 * getInstance() never returns a library that is still being filled.
	 */
	private static MediaLibrary instance = null;

	private List<ItemAddedListener> listeners;                //	Events processing
	private Map<Integer, ImageLoader> items;                //	Media items data
	private Map<Integer, Playlist2> playlists;            //	Playlists: items grouping

	private PlaybackState playbackState;                            //	Playback information
	private boolean[] flags = null;                            //	Flags, all set on creation
	private Context context = null;                            //	Application context
	private RenvozaMix editedMix = null;                            //	Mix handed over to the mix screen

	/**
	 * Runs once per build, after every item has been added. It calls init on each stored item with
	 * the library's context, in HashMap order.
	 */
	private void initAll() {
		//	Constructed only for its side effects
		new FeatureFlags(context);
		for (ImageLoader item : items.values()) {
			item.init(this.context);
		}
	}

	/**
	 * Private, so the only way to create a library is Builder.build(). The context it receives is
	 * the application context taken by the Builder.
	 */
	private MediaLibrary(Context context, RestAdapter.LogLevel logLevel) {
		//	Make sure context is valid
		Preconditions.checkNotNull(context);

		//	Initialize the fields
		this.context = context;
		this.playbackState = new PlaybackState();
		this.playlists = new HashMap<>();
		this.items = new HashMap<>();
		this.listeners = new ArrayList<>();
		this.flags = new boolean[7];
		Arrays.fill(flags, true);
	}

	/**
	 * Throws IllegalArgumentException, not a null return, when called before any build(). Callers
	 * must build first.
	 */
	public static MediaLibrary getInstance() {
		if (MediaLibrary.instance == null)
			throw new IllegalArgumentException("Library is not initialized.");

		return MediaLibrary.instance;
	}

	public static Builder builder(Context context) {
		Preconditions.checkNotNull(context);
		return new Builder(context);
	}

	/**
	 * Returns a new list filled from the map's values, so changing the list does not touch the
	 * library. Its order follows HashMap iteration, not the order items were added.
	 */
	public List<ImageLoader> getItems() {
		List<ImageLoader> items = new ArrayList<>();
		for( Map.Entry<Integer, ImageLoader> entry : this.items.entrySet() )    items.add(entry.getValue());
		return items;
	}

	/**
	 * Stores the item before notifying, so a listener that calls getItem(id) already finds it. An
	 * item whose id is already present replaces the old one, and listeners are told again. Inside
	 * build() no listener can be registered yet, so those adds notify nobody.
	 */
	public void addItem(ImageLoader item) {
		Preconditions.checkNotNull(item);

		int id = item.getId();
		this.items.put(id, item);
		for (ItemAddedListener listener : this.listeners)
			listener.onItemAdded(item, id);
	}

	/**
	 * Returns null for an id that was never added.
	 */
	public ImageLoader getItem(int id) {
		return this.items.get(id);
	}

	/**
	 * Hands a mix over to the mix screen, which reads it back with getEditedMix.
	 */
	public void setEditedMix(RenvozaMix mix) {
		this.editedMix = mix;
	}

	public RenvozaMix getEditedMix() {
		return this.editedMix;
	}

	public ImageLoader getMusicSource(int id) {
		return getItem(id);
	}

	/**
	 * Initializes the item again with the library's context.
	 */
	public void initMusicSource(int id) {
		// Throws NullPointerException when no item has this id, because getItem returns null.
		getItem(id).init(this.context);
	}

	public void removeListener(ItemAddedListener listener) {
		this.listeners.remove(listener);
	}

	public static class Builder {
		private Context context;
		private List<ImageLoader> items;
		private List<Playlist2> playlists;
		private RestAdapter.LogLevel logLevel;

		private Builder(Context context) {
			Preconditions.checkNotNull(context);
			// Stores the application context rather than the caller's, so the static library holds
			// on to the process-wide context instead of the one passed in.
			this.context = context.getApplicationContext();
			this.items = new ArrayList<>();
			this.playlists = new ArrayList<>();
		}

		public Builder setLogLevel(RestAdapter.LogLevel logLevel) {
			Preconditions.checkNotNull(logLevel);
			this.logLevel = logLevel;
			return this;
		}

		public Builder addItem(ImageLoader item) {
			Preconditions.checkNotNull(item);
			this.items.add(item);
			return this;
		}

		public Builder addPlaylist(Playlist2 playlist) {
			Preconditions.checkNotNull(playlist);
			this.playlists.add(playlist);
			return this;
		}

		/**
		 * Items are added before playlists and initAll runs last, so init sees every item. Each
		 * call makes a new library and overwrites the static instance, dropping the earlier
		 * library's listeners and state.
		 */
		public MediaLibrary build() {
			MediaLibrary library = new MediaLibrary(this.context, this.logLevel);

			int size = this.items.size();
			for (int i = 0; i < size; ++i)
				library.addItem(this.items.get(i));

			size = this.playlists.size();
			Playlist2 playlist;
			for (int i = 0; i < size; ++i) {
				playlist = this.playlists.get(i);
				library.addPlaylist(playlist, playlist.getId());
			}

			library.initAll();

			MediaLibrary.instance = library;
			return MediaLibrary.instance;
		}
	}

	public void addPlaylist(Playlist2 playlist, int id) {
		this.playlists.put(id, playlist);
	}

	/**
	 * Scans every entry. The Integer key is unboxed for ==, so values are compared, not
	 * references. Returns null when no playlist has this id.
	 */
	public Playlist2 getPlaylist(int id) {
		for (Map.Entry<Integer, Playlist2> entry : this.playlists.entrySet()) {
			if (entry.getKey() == id)
				return entry.getValue();
		}
		return null;
	}

	/**
	 * The contains check, which uses equals, keeps a listener from being registered twice and so
	 * from hearing each add twice.
	 */
	public void addListener(ItemAddedListener listener) {
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	/**
	 * Not static, so each PlaybackState belongs to one MediaLibrary. It starts with position -1,
	 * an empty track list, null uri and null title, and serviceId 0.
	 */
	public class PlaybackState {
		private int position;
		private List<Track> tracks;
		private String currentUri;
		private String title;
		private int serviceId;
		private String playlistId;
		private String name;

		public PlaybackState() {
			this.tracks = new ArrayList<>();
			this.position = -1;
			this.currentUri = null;
			this.title = null;
		}

		public String getTitle() {
			return this.title;
		}

		public int getServiceId() {
			return this.serviceId;
		}

		public void setServiceId(int serviceId) {
			this.serviceId = serviceId;
		}

		public String getPlaylistId() {
			return this.playlistId;
		}

		public void setPlaylistId(String playlistId) {
			this.playlistId = playlistId;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Returns the live list, not a copy: adding or removing tracks through it changes the
		 * playback state directly.
		 */
		public List<Track> getTracks() {
			return this.tracks;
		}

		public int getPosition() {
			return this.position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getCurrentUri() {
			return this.currentUri;
		}

		public void setCurrentUri(String uri) {
			this.currentUri = uri;
		}
	}

	public PlaybackState getPlaybackState() {
		return this.playbackState;
	}

}
