/*
 * Shows a music source's track radio as a list of tracks with a quick-scroll handle. onCreate
 * looks up the source from the integer argument stored by newInstance and creates a listener that
 * unregisters after one track-radio delivery. onCreateView builds the list with an adapter tied to
 * the parent fragment as PadListener, registers the listener and requests from offset zero. The
 * returned callback and the later delivery both go to onTracksLoaded, which adds only results
 * beyond the adapter's count, moves offset and updates the loading state. onDestroyView removes
 * the listener so no delivery arrives after the view is gone.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.TrackLibraryAdapter;
import app.ui.callbacks.PadListener;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

/**
 * Recommended tracks of a streaming source.
 */
public class DeezerRecommendationTracksFragment extends ScrollingFragment implements
        AbsListView.OnScrollListener {

    /**
     * Track rows; its count is the number of results already shown, which onTracksLoaded skips.
     */
    protected TrackLibraryAdapter adapter;
    /**
     * Start position for fetchTrackRadio; reset with each view, then set to the size of the last
     * accepted results.
     */
    protected int offset;
    protected MusicSourceListener listener;
    /**
     * Removed by itself after a delivery, and by onDestroyView.
     */
    protected ImageLoader source;

    /**
     * Returns the callback of a track radio request at the current offset; callers pass it
     * straight to onTracksLoaded.
     */
    private ImageLoader.MusicSourceSearchCallback<Track> fetchPage() {
        return ((DeezerProvider) source).fetchTrackRadio(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // newInstance always stores this key; any other construction fails here before the source
        // lookup.
        if (!args.containsKey("TopTracksFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException(
                    "Missing arg, music source or genre Id not found. Please use newInstance()");
        }

        int musicSource = args.getInt("TopTracksFragment.Args.ARG_MUSIC_SOURCE");

        source = MediaLibrary.getInstance().getItem(musicSource);

        // Loads the delivered tracks, then unregisters so it stops listening after that delivery.
        this.listener = new MusicSourceListener() {
            @Override
            public void onTrackRadioFetched(ImageLoader.MusicSourceSearchCallback<Track> callback) {
                DeezerRecommendationTracksFragment.this.onTracksLoaded(callback);
                source.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        // Calls the override below, which attaches the reload action.
        bindEmptyView(view, getString(ResourceIds.fragment_all_tracks_empty_view));

        // The parent fragment is cast to PadListener, so this fragment must sit inside a fragment
        // of that type or the cast throws ClassCastException.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<Track>(),
                (PadListener) getParentFragment());

        View emptyView = view.findViewById(Ids.layout_empty_view);
        this.listView = view.findViewById(Ids.list_fast_scroll_list);
        this.quickScroll = view.findViewById(Ids.list_fast_scroll_quickscroll);
        this.fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        // Built-in fast scroll and scrollbar are off in favour of the QuickScroll view.
        this.listView.setFastScrollEnabled(false);
        this.listView.setFastScrollAlwaysVisible(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setEmptyView(emptyView);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(this);
        // Top padding on both the list and the QuickScroll view keeps them aligned; side padding
        // goes on their container.
        this.listView.setPadding(0, paddingTop, 0, 0);
        this.quickScroll.setPadding(0, paddingTop, 0, 0);
        this.fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        this.quickScroll.init(4, listView, adapter, 1);
        this.quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey), getResources().getColor(
                ColorIds.application_orange_color), getResources().getColor(ColorIds.transparent));

        // Reset together with the new empty adapter so the first request starts at the first
        // track.
        offset = 0;

        // Other source types are not asked, and the list shows its empty view.
        if (source instanceof DeezerProvider) {

            // Registered before the request so the delivery reaches onTracksLoaded.
            source.register(listener);
            onTracksLoaded(fetchPage());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the instanceof check in onCreateView, so it unregisters only from a source the
        // listener could have been registered with.
        if (source instanceof DeezerProvider) {
            source.unregister(listener);
        }
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are enabled only at rest, and the refresh redraws the visible rows with them.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.setCoverEnabled(true);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setCoverEnabled(false);
        }

        // The optional host also receives each state change.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Puts in the source key read by onCreate plus the two padding values.
     */
    public static DeezerRecommendationTracksFragment newInstance(int musicSource, int paddingTop,
            int paddingSide) {
        DeezerRecommendationTracksFragment instance = new DeezerRecommendationTracksFragment();
        Bundle args = new Bundle();
        args.putInt("TopTracksFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        instance.setArguments(args);
        return instance;
    }

    protected void onTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> callback) {
        // Needs a non-error code and more results than rows; with 25 rows and 50 results it adds
        // subList(25, 50), that is 25 tracks, and offset becomes 50.
        if (callback.getResultCode() != LOADING_STATE_ERROR
                && callback.getResults().size() > 0 && callback.getResults().size() > adapter.getCount()) {
            adapter.addTracks(callback.getResults().subList(adapter.getCount(), callback.getResults().size()));

            adapter.notifyDataSetChanged();
            offset = callback.getResults().size();

            int totalCount = callback.getTotal();
            int dataCount = callback.getResults().size();
        }

        // Called on every callback so the loading state reflects errors too.
        updateLoadingState(callback.getResultCode());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyText) {
        super.bindEmptyView(emptyView, emptyText);

        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests from the current offset, which after a successful load equals the
                // number of tracks shown.
                onTracksLoaded(fetchPage());
            }
        });
    }
}
