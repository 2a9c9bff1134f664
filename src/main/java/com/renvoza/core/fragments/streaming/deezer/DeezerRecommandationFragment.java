/*
 * Fills one grid with four lists taken from a single source, fetched with fetchTrackRadio,
 * fetchAlbumTop, fetchPlaylistTop and fetchTrackTop. Each list is paged with its own start index
 * and has-more flag. onCreate resolves the source from the arguments, registers a listener and
 * requests the first page of all four lists. Both the value each fetch returns directly and later
 * listener updates go through the same set and append methods. Listener callbacks are posted to a
 * Handler created in onCreate, so adapter changes run on that thread's looper. Scrolling near the
 * end of the grid requests the next page of every list that still has more, and onDestroy
 * unregisters the listener.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import app.media.library.MediaLibrary;
import app.deezer.auth.DeezerProvider;
import app.dj.core.R;
import app.ui.adapters.RecommendationAdapter;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

public class DeezerRecommandationFragment extends ScrollingFragment {

    //<editor-fold desc="constants">
    public static final String ARG_MUSIC_SOURCE = "DeezerRecommandationFragment.Args.ARG_MUSIC_SOURCE";
    //</editor-fold>

    //<editor-fold desc="members">
    protected ImageLoader musicSource;
    /**
     * Holds all four lists; each accepted result passes its whole list to the matching setter.
     */
    protected RecommendationAdapter adapter;
    /**
     * Created in onCreate, which runs on the main thread. Listener results posted through it
     * therefore reach the adapter on the main looper.
     */
    protected Handler handler;

    /**
     * Start index of the next radio track fetch, set from the radio track count; the other lists
     * keep their own start index.
     */
    protected int offset;
    /**
     * Each start index is set to the size of the last accepted result for its list and passed to
     * that list's next fetch. For example, 25 albums returned gives an albumOffset of 25.
     */
    protected int albumOffset;
    protected int playlistOffset;
    protected int recommendedTrackOffset;

    /**
     * The flags start true so that the first scroll near the end can fetch. Each accepted result
     * recomputes its flag as total != list size.
     */
    protected boolean hasMoreTracks = true;
    protected boolean hasMoreAlbums = true;
    protected boolean hasMorePlaylists = true;
    protected boolean hasMoreRecommendedTracks = true;

    protected MusicSourceListener sourceListener;
    //</editor-fold>

    //<editor-fold desc="private methods">
    private ImageLoader.MusicSourceSearchCallback<Album> fetchAlbums() {
        // Each fetch helper returns null when the source is not a DeezerProvider. Otherwise it
        // returns the provider's result for the current start index.
        if (musicSource instanceof DeezerProvider) {
            return ((DeezerProvider) musicSource).fetchAlbumTop(albumOffset);
        }

        return null;
    }

    private ImageLoader.MusicSourceSearchCallback<Track> fetchRecommendedTracks() {
        if (musicSource instanceof DeezerProvider) {
            return ((DeezerProvider) musicSource).fetchTrackTop(recommendedTrackOffset);
        }

        return null;
    }

    private ImageLoader.MusicSourceSearchCallback<Playlist> fetchPlaylists() {
        if (musicSource instanceof DeezerProvider) {
            return ((DeezerProvider) musicSource).fetchPlaylistTop(playlistOffset);
        }

        return null;
    }

    private ImageLoader.MusicSourceSearchCallback<Track> fetchTracks() {
        if (musicSource instanceof DeezerProvider) {
            return ((DeezerProvider) musicSource).fetchTrackRadio(offset);
        }

        return null;
    }
    //</editor-fold>

    //<editor-fold desc="overrides">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        Bundle args = getArguments();
        // The fragment cannot work without a source id, so a missing one fails fast.
        if (!args.containsKey(ARG_MUSIC_SOURCE)) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        // Init musicSource
        int musicSourceId = args.getInt(ARG_MUSIC_SOURCE);
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);

        // Each callback hands its result to the matching set or append method through handler.post
        // instead of calling it directly.
        sourceListener = new MusicSourceListener() {

            @Override
            public void onTracksUpdated(final ImageLoader.MusicSourceSearchCallback<Track> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setTracks(result);
                    }
                });
            }

            @Override
            public void onAlbumsUpdated(final ImageLoader.MusicSourceSearchCallback<Album> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendAlbums(result);
                    }
                });
            }

            @Override
            public void onRecommendedTracksUpdated(final ImageLoader.MusicSourceSearchCallback<Track> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendRecommendedTracks(result);
                    }
                });
            }

            @Override
            public void onPlaylistsUpdated(final ImageLoader.MusicSourceSearchCallback<Playlist> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendPlaylists(result);
                    }
                });
            }
        };

        // Check if DeezerProvider is supported
        if (this.musicSource instanceof DeezerProvider) {
            // Registration, adapter creation and the first fetches happen only for a
            // DeezerProvider. For any other source the adapter stays null, and onCreateView passes
            // that null to the grid.
            this.musicSource.register(sourceListener);

            // Prepare array adapter
            adapter = new RecommendationAdapter(getActivity(), musicSource, new ArrayList<>());

            // Tracks are set first; each list updates its own start index.
            setTracks(fetchTracks());
            appendAlbums(fetchAlbums());
            appendPlaylists(fetchPlaylists());
            appendRecommendedTracks(fetchRecommendedTracks());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommendations, null, false);
        // Binds the empty view first so the layout_empty_view found below is ready to attach to
        // the grid.
        bindEmptyView(v, getString(R.string.fragment_recommendations_empty_view));

        gridView = (GridView) v.findViewById(R.id.fragment_recommendations_grid);
        View emptyView = v.findViewById(R.id.layout_empty_view);
        gridView.setEmptyView(emptyView);
        gridView.setAdapter(adapter);
        // paddingTop and paddingSide are the values newInstance stored under the ScrollingFragment
        // padding keys.
        gridView.setPadding(paddingSide, paddingTop, paddingSide, 0);
        gridView.setOnScrollListener(this);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters even when onCreate did not register, which happens when the source was not a
        // DeezerProvider.
        musicSource.unregister(sourceListener);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);


        // This is the near-end test, and the same test guards all four lists. Example: 40 items in
        // total with 10 visible triggers once the last visible position reaches 30. One callback
        // can therefore request up to four lists, and it does so again on each later callback
        // while the test holds.
        if (hasMoreTracks &&
                totalItemCount >= visibleItemCount &&
                (view.getLastVisiblePosition() >= (totalItemCount - visibleItemCount))) {

            setTracks(fetchTracks());

        }

        if (hasMoreAlbums &&
                totalItemCount >= visibleItemCount &&
                (view.getLastVisiblePosition() >= (totalItemCount - visibleItemCount))) {

            appendAlbums(fetchAlbums());

        }

        if (hasMorePlaylists &&
                totalItemCount >= visibleItemCount &&
                (view.getLastVisiblePosition() >= (totalItemCount - visibleItemCount))) {

            appendPlaylists(fetchPlaylists());

        }

        if (hasMoreRecommendedTracks &&
                totalItemCount >= visibleItemCount &&
                (view.getLastVisiblePosition() >= (totalItemCount - visibleItemCount))) {

            appendRecommendedTracks(fetchRecommendedTracks());

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // The host is optional; when it is set, it receives every scroll-state change after the
        // superclass handles it.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }
    //</editor-fold>

    //<editor-fold desc="public methods">
    public static DeezerRecommandationFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        DeezerRecommandationFragment fragment = new DeezerRecommandationFragment();

        // The padding keys written here must match the ones ScrollingFragment reads.
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        fragment.setArguments(args);

        return fragment;
    }
    //</editor-fold>

    //<editor-fold desc="private methods">
    private void appendRecommendedTracks(ImageLoader.MusicSourceSearchCallback<Track> result) {
        // A result is accepted only if it is non-null, not an error and non-empty. Its whole list
        // is then passed to setRadioTracks, and its size becomes the next start index. Example: 25
        // items of a total of 100 gives an offset of 25 with more still to load; 100 of 100 clears
        // the flag. Rejected results leave the offset and flag unchanged, but the loading state is
        // still updated from the result code.
        if (result != null &&
                result.getResultCode() != LOADING_STATE_ERROR &&
                result.getResultList().size() > 0) {
            adapter.setRadioTracks(result.getResultList());

            recommendedTrackOffset = result.getResultList().size();
            hasMoreRecommendedTracks = result.getTotal() != result.getResultList().size();
        }
        updateLoadingState(result.getResultCode());
    }

    private void appendPlaylists(ImageLoader.MusicSourceSearchCallback<Playlist> result) {
        if (result != null &&
                result.getResultCode() != LOADING_STATE_ERROR &&
                result.getResultList().size() > 0) {
            adapter.setPlaylists(result.getResultList());

            // Same acceptance rule as above. Here the size becomes the start index for
            // fetchPlaylistTop.
            playlistOffset = result.getResultList().size();
            hasMorePlaylists = result.getTotal() != result.getResultList().size();
        }
        updateLoadingState(result.getResultCode());
    }

    private void setTracks(ImageLoader.MusicSourceSearchCallback<Track> result) {
        if (result != null &&
                result.getResultCode() != LOADING_STATE_ERROR &&
                result.getResultList().size() > 0) {
            adapter.setTracks(result.getResultList());

            // This offset is what fetchTracks passes to fetchTrackRadio. A result with 30 items
            // and a total of 30 sets hasMoreTracks to false.
            offset = result.getResultList().size();
            hasMoreTracks = result.getTotal() != result.getResultList().size();
        }
        updateLoadingState(result.getResultCode());
    }


    private void appendAlbums(ImageLoader.MusicSourceSearchCallback<Album> result) {
        if (result != null &&
                result.getResultCode() != LOADING_STATE_ERROR &&
                result.getResultList().size() > 0) {
            adapter.setAlbums(result.getResultList());

            // Same rule again, for albums and the fetchAlbumTop start index.
            albumOffset = result.getResultList().size();
           hasMoreAlbums = result.getTotal() != result.getResultList().size();
        }
        updateLoadingState(result.getResultCode());
    }
    //</editor-fold>
}
