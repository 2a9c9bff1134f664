/*
 * Lists an ExtendedMusicSource's favorited tracks in pages, appending only new items. fetchPage
 * registers the listener and requests from offset. handleResult processes both the returned
 * callback and the later onFavoritedTracksForMeResult delivery, after which the listener
 * unregisters. Each result's list is compared with the adapter count, and only the tail beyond
 * that count is added. So a repeated delivery of the same list adds nothing. No flag blocks
 * overlapping requests; paging stops when the result code or a non-growing list ends it.
 */
package com.renvoza.core.fragments.streaming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.TrackLibraryAdapter;
import app.ui.callbacks.PadListener;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class FavoritedTrackForMeFragment extends ScrollingFragment {

    protected ImageLoader musicSource;
    protected MusicSourceListener listener;
    protected TrackLibraryAdapter adapter;
    protected boolean hasMore;
    /**
     * Start index for the next request; it is set to the result list size after each append.
     */
    protected int offset;

    private MusicSourceSearchCallback<Track> fetchPage() {
        updateFooter(1);
        musicSource.register(listener);
        // The cast assumes an extended source; onCreateView checks this, but the reload button
        // does not.
        return ((ExtendedMusicSource) musicSource).getFavoritedTracksForMe(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The music source id must come from newInstance; otherwise creation stops here.
        if (!args.containsKey("FavoritedTrackForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        final int musicSourceId = args.getInt("FavoritedTrackForMeFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        // The listener unregisters after each result, so every fetchPage must register it again.
        listener = new MusicSourceListener() {
            @Override
            public void onFavoritedTracksForMeResult(MusicSourceSearchCallback<Track> o) {
                handleResult(o);
                musicSource.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(view, getString(ResourceIds.fragment_all_tracks_empty_view));
        // The parent fragment must implement PadListener, or this cast fails when the view is
        // created.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<>(), (PadListener) getParentFragment());

        View emptyView = view.findViewById(Ids.layout_empty_view);
        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(4, listView, adapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
                getResources().getColor(ColorIds.application_orange_color),
                getResources().getColor(ColorIds.transparent));

        // Reset with each new view, matching the new empty adapter, so paging restarts from zero.
        hasMore = false;
        offset = 0;
        updateFooter(0);

        if (musicSource instanceof ExtendedMusicSource) {
            MusicSourceSearchCallback<Track> o = fetchPage();
            handleResult(o);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // With 50 items and 10 visible, the next page is requested once the last visible position
        // reaches 40.
        if (hasMore && totalItemCount >= visibleItemCount && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleResult(fetchPage());
        }
    }

    public static FavoritedTrackForMeFragment newInstance(int musicSource, int paddingTop, int paddingSides) {
        FavoritedTrackForMeFragment fragment = new FavoritedTrackForMeFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("FavoritedTrackForMeFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSides);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void handleResult(MusicSourceSearchCallback<Track> musicSourceSearchCallback) {
        int status = musicSourceSearchCallback.getResultCode();

        // An error changes nothing but the loading state.
        if (status != LOADING_STATE_ERROR) {
            List<Track> data = musicSourceSearchCallback.getResultList();
            int total = data.size();
            int loaded = adapter.getCount();

            // With 75 results and 50 rows, subList(50, 75) appends 25 tracks and offset becomes
            // 75. A result code of 2 ends paging.
            if (total > loaded) {
                List<Track> newParts = data.subList(adapter.getCount(), total);
                adapter.addTracks(newParts);
                adapter.notifyDataSetChanged();
                offset = total;
                hasMore = musicSourceSearchCallback.getResultCode() != 2;
            } else if (total > 0) {
                hasMore = false;
            }
        }

        updateLoadingState(status);
    }

    @Override
    protected void bindEmptyView(View alternateView, String viewMessage) {
        super.bindEmptyView(alternateView, viewMessage);
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry requests from the current offset and appends only what the adapter does
                // not yet hold.
                handleResult(fetchPage());
            }
        });
    }
}
