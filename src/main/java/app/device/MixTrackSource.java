/*
 * Exposes locally stored mixes as a music source and keeps them in step with a server, keyed by a
 * hashed device id. getMixes loads rows from MixDatabase, deletes rows whose file is gone, and
 * returns that local page at once. It then asks the server for its mix list and, in the Retrofit
 * callback, clears server info on local mixes the server lacks, updates matching ones and notifies
 * every listener. getTrackFile serves cached files or starts a download, uploadMix hands off to
 * MixUploadCallback, and most browse and search methods throw UnsupportedOperationException.
 */
package app.device;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.collection.LruCache;

import app.mix.db.MixDatabase;
import app.mix.mime.MixUrls;
import app.mix.net.DownloadedFileCache;
import app.mix.net.MixDownloader;
import app.mix.net.MixServiceFactory;

import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.Playlist2;
import app.multisource.upload.ProgressListener;
import music.provider.AuthProvider;
import music.provider.DownloadListener;
import music.provider.ExtendedMusicSource;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.RenvozaMixDist;
import com.belberio.android.sdk.multisource.edjingmix.model.dist.ResultMixes;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Music source for mixes.
 */

public class MixTrackSource extends ExtendedMusicSource implements Playlist2 {

	/**
	 * Log tag shared by MixUploadCallback and MixSendCallback as well as this class.
	 */
	static final String TAG = "b.b.a.b.d.c.b";

	/**
	 * Supplies the hashed device id sent with both the mix-list fetch and the upload request.
	 */
	private DeviceIdentity serverUrlProvider;

	/**
	 * Created in init and null before it, so every method that reads the store needs init to have
	 * run first.
	 */
	private MixDatabase store;

	/**
	 * Downloaded mix files keyed by track data id; created in init, handed to MixDownloader on a
	 * miss, emptied by release.
	 */
	private DownloadedFileCache fileCache;

	/**
	 * Package-visible because MixUploadCallback builds the file and cover upload services from it.
	 */
	MixServiceFactory apiClient;

	/**
	 * The single page shared by getMixes and its server callbacks; created lazily and reused, so
	 * each call overwrites the previous call's list, total and code.
	 */
	private MusicSourceSearchCallback<Track> trackPage;

	/**
	 * Only the Retrofit factory is built here; store and file cache stay null until init.
	 */
	public MixTrackSource(int id, DeviceIdentity serverUrlProvider, RestAdapter.LogLevel logLevel) {
		super(id);
		this.serverUrlProvider = serverUrlProvider;
		this.apiClient = new MixServiceFactory(logLevel);
	}

	@Override
	public AuthProvider getAuthProvider() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void init(Context context) {
		store = new MixDatabase(context);
		fileCache = new DownloadedFileCache(4);
	}

	@Override
	public void release() {
		// Only the file cache is cleared; the store is not touched.
		MixTrackSource.clearMap(fileCache);
	}

	public void clearState() {
	}

	@Override
	public boolean isTrackPresent(Track track) {
		if (track == null) {
			return false;
		}

		try {
			// The data id is parsed as the long key given to store.getMix; a non-numeric id such
			// as "abc" is logged and counts as absent.
			return (store.getMix(Long.parseLong(track.getDataId())) != null);
		} catch (NumberFormatException e) {
			Log.e(TAG, "ParseLong error on track : " + track, e);
			return false;
		}

	}

	@Override
	public boolean recordAllowed() {
		return true;
	}

	@Override
	public MusicSourceSearchCallback<Track> getMixes(int nbTracksPerPage) {
		// The page-size argument is ignored and every stored mix comes back in one page; a new
		// page starts with result code 1.
		trackPage = orNewPage(trackPage);

		List<? extends Track> dbResults = store.getAllMixes();
		// removeLocalMixes edits dbResults in place and deletes the same rows from the store, so
		// its return value is not needed.
		removeLocalMixes(dbResults);

		trackPage.setQuery("");
		trackPage.setRequestId("");
		trackPage.setTotal(dbResults.size());
		// Only holds because every row from the store is a Track; the server callbacks later cast
		// the same list to RenvozaMix.
		List<Track> mixes = (List<Track>) dbResults;
		// This same list object is what the server callbacks later read and rewrite through
		// getResultList.
		trackPage.setResultList(mixes);

		// Asynchronous: the method returns the local page below before the server answers, and
		// listeners receive the merged page later.
		apiClient.getMixApi()
		         .fetchMixes(serverUrlProvider.getHashedDeviceId(), new Callback<ResultMixes>() {
			         @Override
			         public void success(ResultMixes resultMixesDist, Response response) {
				         // A null body returns without notifying listeners, so they keep only the
				         // local page.
				         if (resultMixesDist == null) {
					         return;
				         }

				         List<RenvozaMixDist> mixesDist = resultMixesDist.getItems();
				         // Reads whatever list the shared page holds when the response arrives,
				         // which a later getMixes call may already have replaced.
				         List<RenvozaMix> mixes = (List<RenvozaMix>) (List) trackPage.getResultList();

				         // First pass: an uploaded mix whose server id is absent from the server
				         // list, e.g. local id "a" against server ids "b" and "c", loses its
				         // server info and is saved as local-only.
				         for (ListIterator<RenvozaMix> it = mixes.listIterator(); it.hasNext(); ) {
					         RenvozaMix localMix = it.next();
					         if (localMix.getServerMixId() == null) {
						         //Mix not uploaded to server
						         continue;
					         }

					         boolean noMatch = true;
					         // Linear search, so this pass costs local count times server count
					         // comparisons.
					         for (ListIterator<RenvozaMixDist> it2 = mixesDist.listIterator(); it2.hasNext(); ) {
						         RenvozaMixDist serverMix = it2.next();
						         if (serverMix.getMixId()
						                 .equals(localMix.getServerMixId())) {
							         noMatch = false;
							         break;
						         }
					         }
					         if (noMatch) {
						         localMix.removeServerInfo();
						         saveMix(localMix);
					         }

				         }

				         // Second pass: each server mix refreshes the first local mix carrying the
				         // same server id; server mixes with no local match are not added.
				         for (ListIterator<RenvozaMixDist> it = mixesDist.listIterator(); it.hasNext(); ) {
					         RenvozaMixDist serverMix = it.next();
					         for (ListIterator<RenvozaMix> it2 = mixes.listIterator(); it2.hasNext(); ) {
						         RenvozaMix localMix = it2.next();
						         if (serverMix.getMixId()
						                 .equals(localMix.getServerMixId())) {
							         localMix.updateWithRenvozaMixDist(serverMix);
							         break;
						         }
					         }
				         }

				         trackPage.setResultList((List) mixes);
				         trackPage.setTotal(mixes.size());
				         // Code 2 is also set by the 404 path below; any other failure sets code
				         // 1.
				         trackPage.setResultCode(2);

				         // Each listener gets its own unmodifiable copy, so none can alter
				         // trackPage.
				         for (MusicSourceListener listener : listeners) {
					         listener.onResult(copyWithSourceId(trackPage, getId()));
				         }
			         }

			         @Override
			         public void failure(RetrofitError error) {
				         // A 404 is handled like an empty server list: every uploaded mix is reset
				         // to local-only and saved. Errors without a response, such as a network
				         // failure, take the else branch and keep the local page untouched.
				         if (error.getResponse() != null && error.getResponse()
				                                                 .getStatus() == 404) {
					         List<RenvozaMix> mixes = (List<RenvozaMix>) (List) trackPage.getResultList();
					         for (ListIterator<RenvozaMix> it = mixes.listIterator(); it.hasNext(); ) {
						         RenvozaMix localMix = it.next();
						         if (localMix.getServerMixId() == null) {
							         //Mix not uploaded to server
							         continue;
						         }

						         localMix.removeServerInfo();
						         saveMix(localMix);
					         }

					         trackPage.setResultList((List) mixes);
					         trackPage.setTotal(mixes.size());
					         trackPage.setResultCode(2);
				         }
				         else {
					         trackPage.setResultCode(1);
				         }

				         // Listeners are notified on every failure, unlike the null-body success
				         // case.
				         for (MusicSourceListener listener : listeners) {
					         listener.onResult(copyWithSourceId(trackPage, getId()));
				         }
			         }
		         }
		                  );

		// Detached copy of the local-only page; result code is 1 on the first call, or whatever
		// the last callback set.
		return copyWithSourceId(trackPage, getId());
	}

	@Override
	public MusicSourceSearchCallback<Artist> getAllArtists(int nbArtistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Album> getAllAlbums(int nbArtistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> getAllTracks(int nbArtistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Playlist> getAllPlaylists(int nbArtistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Artist> getArtistForId(String artistId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Album> getAlbumForId(String s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Playlist> getPlaylistForId(String s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> getTrackForId(String s) {
		MusicSourceSearchCallback<Track> toReturn = new MusicSourceSearchCallback<Track>();
		toReturn.setRequestId(s);
		toReturn.setQuery(s);
		toReturn.setResultList(new ArrayList<Track>());

		// Returns a page holding zero or one mix; unlike isTrackPresent, a non-numeric id throws
		// NumberFormatException to the caller.
		RenvozaMix mix = store.getMix(Long.parseLong(s));
		if (mix != null) {
			List<Track> list = toReturn.getResultList();
			list.add(mix);
		}

		return toReturn;
	}

	@Override
	public MusicSourceSearchCallback<Album> getAlbumForArtist(
			String s, int albumsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Album> getAlbumsFromTrack(
			String s, int albumsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> getTracksForArtist(
			String s, int tracksPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> getTracksForAlbum(
			String s, int tracksPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> getTracksForPlaylist(
			String s, int tracksPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Artist> searchArtists(String query, int artistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Album> searchAlbums(String query, int albumsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> searchTracks(String query, int tracksPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Playlist> searchPlaylists(
			String query, int playlistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Album> getAlbumPage(int nbArtistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Artist> getArtistPage(int nbArtistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> getTrackPage(int nbTracksPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Playlist> getPlaylistPage(int nbPlaylistsPerPage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Playlist> findPlaylists(String query, int maxNbOfResults) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MusicSourceSearchCallback<Track> findTracks(String query, int maxNbOfResults) {
		throw new UnsupportedOperationException();
	}

	@Override
	public File getTrackFile(Track track, DownloadListener listener) {
		// Only RenvozaMix carries the server URL needed to download.
		if (!(track instanceof RenvozaMix)) {
			throw new IllegalArgumentException("track should be an instance of RenvozaMix");
		}

		// On a cache hit the file is returned at once; on a miss this returns null and the
		// download runs asynchronously with the listener, cache and data id given to
		// MixDownloader.
		File file = fileCache.get(track.getDataId());
		if (file == null) {

			RenvozaMix mix = (RenvozaMix) track;
			// The stored server URL is split into base URL and path because a Retrofit service is
			// built per base URL.
			apiClient.downloadServiceFor(MixUrls.baseUrl(mix.getServerMixUrl()))
			         .downloadFile(MixUrls.path(mix.getServerMixUrl()),
			                      new MixDownloader(track.getDataId(), listener, fileCache)
			                     );
		}

		return file;
	}

	/**
	 * First of two steps: this request only creates the server record, and MixUploadCallback then
	 * sends the file and cover to the URLs the server returns.
	 */
	public void uploadMix(RenvozaMix mix, String authorName, ProgressListener progressListener) {
		RenvozaMixDist request = new RenvozaMixDist.Builder().setUsername(authorName)
		                                                   .setRenvozaMix(mix)
		                                                   .build();
		String hashedId = serverUrlProvider.getHashedDeviceId();
		apiClient.getMixApi()
		         .uploadMix(hashedId, request, new MixUploadCallback(this, mix, progressListener));
	}

	private static <U> void clearMap(LruCache<String, U> map) {
		// Keys come from a snapshot copy, so removing entries never changes the collection being
		// iterated.
		Set<String> keys = map.snapshot()
		                      .keySet();
		for (String key : keys) {
			map.remove(key);
		}
	}

	/**
	 * Returns the given page unchanged when present, so state from earlier calls carries over.
	 */
	private static <T extends Data> MusicSourceSearchCallback<T> orNewPage(
			MusicSourceSearchCallback<T> page) {
		if (page == null) {
			page = new MusicSourceSearchCallback<T>();
			page.setResultCode(1);
		}
		return page;
	}

	private static <T extends Data> MusicSourceSearchCallback<T> copyWithSourceId(
			MusicSourceSearchCallback<T> src, int sourceId) {

		MusicSourceSearchCallback<T> dst = new MusicSourceSearchCallback<T>();

		// The list is copied shallowly, so setSourceId below changes the shared mix objects
		// themselves, including those still held by trackPage.
		synchronized (src) {
			dst.setRequestId(src.getRequestId());
			List<T> data = new ArrayList<T>(src.getResultList());
			for (T d : data) {
				d.setSourceId(sourceId);
			}
			List<T> immutableData = Collections.unmodifiableList(data);
			dst.setResultList(immutableData);
			dst.setTotal(src.getTotal());
			dst.setResultCode(src.getResultCode());
			dst.setQuery(src.getQuery());
		}
		return dst;
	}

	/**
	 * Removes from both the list and the store each mix whose data URI is null or whose parsed
	 * path is not an existing regular file, e.g. a file URI whose file was deleted. Every element
	 * must be a RenvozaMix for the cast, and the list must support remove.
	 */
	private List<? extends Track> removeLocalMixes(List<? extends Track> mixes) {
		List<RenvozaMix> toRemove = new ArrayList<RenvozaMix>();
		for (RenvozaMix mix : ((List<RenvozaMix>) mixes)) {
			String dataUri = mix.getDataUri();
			if (dataUri == null) {
				toRemove.add(mix);
			}
			else {
				Uri uri = Uri.parse(dataUri);
				File f = new File(uri.getPath());
				if (f.exists() && f.isFile()) {
					//ok
				}
				else {
					toRemove.add(mix);
				}
			}
		}
		// Removal is done after the scan so the first loop never modifies the list it iterates.
		for (RenvozaMix mix : toRemove) {
			mixes.remove(mix);
			store.removeMix(mix);
		}
		return mixes;
	}

	public long insertMix(RenvozaMix mix) {
		return store.insertMix(mix);
	}

	/**
	 * Only updates an existing row; new mixes go through insertMix, and the callbacks call saveMix
	 * after each server-info change.
	 */
	public long saveMix(RenvozaMix mix) {
		return store.updateMix(mix);
	}

	public boolean removeMixById(long id) {
		return store.deleteMix(id);
	}
}
