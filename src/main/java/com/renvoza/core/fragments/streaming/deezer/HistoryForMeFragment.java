/*
 * Shows a music source's top tracks as a list that requests further pages while the user scrolls.
 * fetchPage sets the footer and the loading flag, registers the listener and requests from offset.
 * The returned callback goes to onTracksLoaded at once, and the listener clears loading and passes
 * the delivered callback there too. onTracksLoaded appends only results past the adapter's count,
 * moves offset and sets hasMore from the reported total. onScroll asks for the next page only when
 * hasMore is set, loading is clear and the last rows are visible.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.content.ContextCompat;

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
 * Paged track list of a streaming source, loading more while scrolling.
 */
public class HistoryForMeFragment extends ScrollingFragment {

    /**
     * Track rows; its count is how many results were already added, so onTracksLoaded skips those.
     */
    protected TrackLibraryAdapter adapter;
    /**
     * Start of the next request; equals the number of results accepted so far.
     */
    protected int offset;
    /**
     * Set from the reported total after each accepted result and read by onScroll; false until the
     * first result, so nothing is paged before it.
     */
    protected boolean hasMore;
    protected MusicSourceListener listener;
    protected ImageLoader source;
    /**
     * True from each fetchPage until the listener receives a delivery; the immediate load in the
     * caller does not clear it, so onScroll waits for a delivery before the next request.
     */
    private boolean loading;

    /**
     * The source key written here is the one onCreate requires.
     */
    public static HistoryForMeFragment newInstance(int musicSource, int paddingTop, int paddingSide) {
        HistoryForMeFragment instance = new HistoryForMeFragment();
        Bundle args = new Bundle();
        args.putInt("HistoryForMeFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Every request path goes through here, so each one sets the footer, marks loading and
     * registers the listener again before asking fetchTopTracks for the page at offset.
     */
    protected ImageLoader.MusicSourceSearchCallback<Track> fetchPage() {
        updateFooter(1);
        loading = true;
        source.register(listener);
        return ((DeezerProvider) source).fetchTopTracks(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // newInstance always sets this key; a fragment made any other way stops here.
        if (!args.containsKey("HistoryForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        int musicSource = args.getInt("HistoryForMeFragment.Args.ARG_MUSIC_SOURCE");

        source = MediaLibrary.getInstance().getItem(musicSource);

        // One-shot: the listener unregisters after each top-tracks delivery, and fetchPage
        // registers it again before every request.
        this.listener = new MusicSourceListener() {
            @Override
            public void onTopTracksFetched(ImageLoader.MusicSourceSearchCallback<Track> callback) {
                // Cleared before the load step, so paging can resume once these rows are in.
                loading = false;
                HistoryForMeFragment.this.onTracksLoaded(callback);
                source.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        Context context = view.getContext();

        // Calls the override below, which wires the reload button to fetchPage.
        bindEmptyView(view, getString(ResourceIds.fragment_all_tracks_empty_view));

        // The parent fragment is cast to PadListener; hosting this fragment in any other parent
        // throws ClassCastException.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<Track>(),
                (PadListener) getParentFragment());

        View emptyView = view.findViewById(Ids.layout_empty_view);
        this.listView = view.findViewById(Ids.list_fast_scroll_list);
        this.quickScroll = view.findViewById(Ids.list_fast_scroll_quickscroll);
        this.fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        this.listView.setEmptyView(emptyView);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(this);
        this.listView.setPadding(0, paddingTop, 0, 0);
        this.quickScroll.setPadding(0, paddingTop, 0, 0);
        this.fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        this.quickScroll.init(4, listView, adapter, 1);
        this.quickScroll.setHandlebarColor(ContextCompat.getColor(context, ColorIds.platine_general_grey),
                ContextCompat.getColor(context, ColorIds.application_orange_color),
                ContextCompat.getColor(context, ColorIds.transparent));

        // Both start cleared with the new empty adapter, so onScroll does nothing until the first
        // page reports a total different from its result count.
        hasMore = false;
        offset = 0;

        // Footer state 0 is set first; fetchPage switches it to 1 when a request starts.
        updateFooter(0);

        // For other source types no page is requested and hasMore stays false, so scrolling never
        // loads.
        if (source instanceof DeezerProvider) {

            source.register(listener);
            updateFooter(1);
            onTracksLoaded(fetchPage());
        }

        return view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Near the end of the list: request the next page
        if (hasMore && !loading && totalItemCount >= visibleItemCount
                && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {

            // With totalItemCount 50 and visibleItemCount 10, this runs once
            // getLastVisiblePosition() reaches 40; the first size test requires at least a
            // screenful of rows.
            onTracksLoaded(fetchPage());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers only at rest; the refresh redraws the rows with covers.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.setCoverEnabled(true);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setCoverEnabled(false);
        }
    }

    protected void onTracksLoaded(ImageLoader.MusicSourceSearchCallback<Track> callback) {
        // Accepts non-error results larger than the adapter's count, taken as the full list so
        // far; with 40 rows and 60 results it adds subList(40, 60).
        if (callback.getResultCode() != LOADING_STATE_ERROR
                && callback.getResults().size() > adapter.getCount()) {
            adapter.addTracks(callback.getResults().subList(adapter.getCount(), callback.getResults().size()));

            adapter.notifyDataSetChanged();
            offset = callback.getResults().size();
            // With a total of 100 and 60 results hasMore is true; at 100 of 100 it becomes false
            // and paging stops.
            hasMore = callback.getTotal() != callback.getResults().size();
        }

        // Called for every callback so errors show in the loading state even though no rows are
        // added.
        updateLoadingState(callback.getResultCode());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyText) {
        super.bindEmptyView(emptyView, emptyText);

        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through fetchPage, so the listener is registered and loading is marked just
                // as for a scroll request.
                onTracksLoaded(fetchPage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Same check as onCreateView, so it unregisters only from a provider that requests could
        // have reached.
        if (source instanceof DeezerProvider) {
            source.unregister(listener);
        }
        super.onDestroyView();
    }
}
