/*
 * Lists the playlists of a named user from one music source and fetches further pages as the list
 * nears its end. onCreate requires the user name and the source id from the arguments.
 * onCreateView resets paging and makes the first request. Each request passes the count already
 * shown as its offset. The returned callback is handled at once, and the listener hands later
 * results to the same handlePlaylists, which appends only entries beyond the adapter's count.
 * Scroll state turns cover loading on and off and is passed to the host when one is set.
 */
package com.renvoza.core.fragments.streaming;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.PlaylistLibraryAdapter;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Playlist;

import java.util.List;

public class PlaylistsForUserFragment extends ScrollingFragment {
    /**
     * User whose playlists are requested; read once in onCreate and passed to every request.
     */
    protected String userName;
    /**
     * Offset for the next request. It restarts at 0 with each view and is set to the loaded total
     * after each response that adds rows.
     */
    protected int offset;
    protected PlaylistLibraryAdapter adapter;
    protected ImageLoader musicSource;
    /**
     * Gates scroll-driven requests; a response with status 2 clears it.
     */
    protected boolean hasMorePages;
    protected MusicSourceListener playlistListener;

    /**
     * The user name and source id go into the arguments, and onCreate requires both keys.
     */
    public static PlaylistsForUserFragment newInstance(int musicSourceId, String userName, int paddingTop, int paddingSide) {
        PlaylistsForUserFragment f = new PlaylistsForUserFragment();
        Bundle args = new Bundle();
        args.putInt("PlaylistsForUserFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putString("PlaylistsForUserFragment.Args.ARG_USER", userName);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing source id or user name throws here instead of leaving a fragment with nothing
        // to query.
        if (!args.containsKey("PlaylistsForUserFragment.Args.ARG_MUSIC_SOURCE") || !args.containsKey("PlaylistsForUserFragment.Args.ARG_USER")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        userName = args.getString("PlaylistsForUserFragment.Args.ARG_USER");

        int id = args.getInt("PlaylistsForUserFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(id);

        // This listener does not unregister itself, so it keeps receiving results until
        // onDestroyView removes it. Each fetch registers it again.
        playlistListener = new MusicSourceListener() {

            @Override
            public void onUserPlaylistsReceived(MusicSourceSearchCallback<Playlist> callback) {
                handlePlaylists(callback);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(LayoutIds.fragment_playlists_for_user, container, false);
        bindEmptyView(root, getString(ResourceIds.fragment_all_playlists_empty_view));

        adapter = new PlaylistLibraryAdapter(getActivity().getApplicationContext(), musicSource);

        View emptyView = root.findViewById(Ids.layout_empty_view);

        listView = (ListView) root.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) root.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = root.findViewById(Ids.list_fast_scroll);

        listView.setEmptyView(emptyView);
        // The built-in fast scroll and scrollbar are turned off, which leaves the QuickScroll view
        // to handle fast scrolling.
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);


        quickScroll.init(4, listView, adapter, 1);
        // The handlebar colours are resolved through ContextCompat with the QuickScroll view's own
        // context.
        Context context = quickScroll.getContext();
        quickScroll.setHandlebarColor(ContextCompat.getColor(context, ColorIds.platine_general_grey),
                ContextCompat.getColor(context, ColorIds.application_orange_color),
                ContextCompat.getColor(context, ColorIds.transparent));

        // A new view starts empty, so offset returns to 0 and no further page is assumed before
        // the first response.
        hasMorePages = false;
        offset = 0;
        updateFooter(0);

        // fetchUserPlaylists casts the source to ExtendedMusicSource, so the source must be one
        // for this first request to succeed.
        handlePlaylists(fetchUserPlaylists());

        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops results from being handled after the list view is destroyed.
        musicSource.unregister(playlistListener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // The strict > means a list that fits inside one screen never asks for a further page by
        // scrolling. With 40 rows and 10 visible, the last visible position reaching 30 requests
        // the next page.
        if (hasMorePages && totalItemCount > visibleItemCount &&
                view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handlePlaylists(fetchUserPlaylists());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers load only when the list is idle. The refresh at that point redraws the visible
        // rows with their covers.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }

        // The scroll state is also passed on to the host, if any, after cover loading has been
        // toggled.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Sets footer state 1 and registers the listener, then asks for this user's playlists at the
     * current offset. The caller handles the returned callback immediately.
     */
    private MusicSourceSearchCallback<Playlist> fetchUserPlaylists() {
        updateFooter(1);
        musicSource.register(playlistListener);

        ExtendedMusicSource m = (ExtendedMusicSource) musicSource;
        return m.getUserPlaylists(userName, offset);
    }

    protected void handlePlaylists(MusicSourceSearchCallback<Playlist> callback) {
        List<Playlist> playlists = callback.getItems();
        int newTotal = playlists.size();

        // An error response adds nothing and leaves offset and hasMorePages as they were.
        if (callback.getStatus() != LOADING_STATE_ERROR) {
            // The items list is cumulative. For example, 30 items with 10 shown appends items 10
            // to 29 and moves offset to 30. An equal or smaller list appends nothing, so a
            // callback seen twice adds no duplicates.
            if (newTotal > adapter.getCount()) {

                adapter.addPlaylists(playlists.subList(adapter.getCount(), newTotal));
                adapter.notifyDataSetChanged();

                offset = newTotal;
                // A status other than 2 keeps paging open.
                hasMorePages = !(callback.getStatus() == 2);
            } else if (callback.getStatus() == 2) {
                hasMorePages = false;
            }
        }

        // The loading state is updated whatever the status.
        updateLoadingState(callback.getStatus());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyMessage) {
        super.bindEmptyView(emptyView, emptyMessage);

        // Tapping reload retries at the current offset, so items already shown stay and only newer
        // ones are appended.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handlePlaylists(fetchUserPlaylists());
            }
        });
    }
}
