/*
 * Pages through one user's favorited tracks from a source that is always cast to SoundcloudSource.
 * The user id and source id come from the arguments written by newInstance. fetchPage registers
 * the listener and requests from offset. Both the returned callback and each
 * onFavoritedTracksForUserResult delivery go to handleResult, which appends only the tail beyond
 * the adapter count. Paging stops on result code 2. Scrolling near the end, or pressing the reload
 * button, requests the next page.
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
import app.soundcloud.auth.SoundcloudSource;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

/**
 * Favorited tracks of one SoundCloud user. The source must be a SoundcloudSource; the listener
 * stays registered while the view exists, and only items past the adapter count are appended.
 */
public class FavoritedTracksForUserFragment extends ScrollingFragment {

    protected ImageLoader musicSource;
    protected MusicSourceListener listener;
    protected TrackLibraryAdapter adapter;
    /**
     * The user whose favorites are listed; it is passed with every page request.
     */
    protected String userId;
    protected boolean hasMore;
    /**
     * Set to the result list size after each append, so the next request starts after the shown
     * tracks.
     */
    protected int offset;

    private MusicSourceSearchCallback<Track> fetchPage() {
        musicSource.register(listener);
        // Registered on every request; onDestroyView unregisters it.
        return ((SoundcloudSource) musicSource).getFavoriteTracks(userId, offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both the source id and the user id are required; either one missing stops creation.
        if (!args.containsKey("FavoritedTracksForUserFragment.Args.ARG_MUSIC_SOURCE")
                || !args.containsKey("FavoritedTracksForUserFragment.Args.ARG_USER")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        userId = args.getString("FavoritedTracksForUserFragment.Args.ARG_USER");
        final int musicSourceId = args.getInt("FavoritedTracksForUserFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        // This listener never unregisters itself, so every delivery, including repeats, goes to
        // handleResult.
        listener = new MusicSourceListener() {
            @Override
            public void onFavoritedTracksForUserResult(MusicSourceSearchCallback<Track> o) {
                super.onFavoritedTracksForUserResult(o);
                handleResult(o);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(view, getString(ResourceIds.fragment_all_tracks_empty_view));
        // The parent fragment must implement PadListener, or this cast fails.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<>(), (PadListener) getParentFragment());

        View emptyView = view.findViewById(Ids.layout_empty_view);
        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);
        listView.setEmptyView(emptyView);
        // The platform fast scroller and scroll bar are turned off, leaving QuickScroll as the
        // only scroll indicator.
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(4, listView, adapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
                getResources().getColor(ColorIds.application_orange_color),
                getResources().getColor(ColorIds.transparent));

        hasMore = false;
        offset = 0;
        updateFooter(0);
        // There is no source type check, so a source that is not a SoundcloudSource fails at the
        // cast in fetchPage.
        handleResult(fetchPage());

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
        // The strict comparison skips paging while every item fits on screen: 8 items with 8
        // visible never fetch, and 40 items with 10 visible fetch from position 30.
        if (hasMore && totalItemCount > visibleItemCount && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleResult(fetchPage());
        }
        // Forwarded every time so the quick scroll handle tracks the list.
        quickScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are shown only while idle, and the list is redrawn to load them.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
    }

    public static FavoritedTracksForUserFragment newInstance(int musicSource, String user, int paddingTop, int paddingSides) {
        FavoritedTracksForUserFragment fragment = new FavoritedTracksForUserFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("FavoritedTracksForUserFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        // The user id is stored as a string under its own key, next to the source id and the two
        // ScrollingFragment padding keys.
        arguments.putString("FavoritedTracksForUserFragment.Args.ARG_USER", user);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSides);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void handleResult(MusicSourceSearchCallback<Track> musicSourceSearchCallback) {
        int total = musicSourceSearchCallback.getResultList().size();
        int status = musicSourceSearchCallback.getResultCode();

        // Appending starts at the adapter count: 60 results over 40 rows append 20 tracks and set
        // offset to 60.
        if (status != LOADING_STATE_ERROR && total > adapter.getCount()) {
            adapter.addTracks(musicSourceSearchCallback.getResultList().subList(adapter.getCount(), musicSourceSearchCallback.getResultList().size()));
            adapter.notifyDataSetChanged();
            offset = total;
            hasMore = musicSourceSearchCallback.getResultCode() != 2;
        } else if (status == 2) {
            hasMore = false;
        }

        updateLoadingState(status);
    }

    @Override
    protected void bindEmptyView(View alternateView, String viewMessage) {
        super.bindEmptyView(alternateView, viewMessage);
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry requests from the current offset; tracks already shown are not appended
                // again.
                handleResult(fetchPage());
            }
        });
    }
}
