/*
 * Lists a named user's tracks from one music source and loads further pages as the list nears its
 * end. The rows report to the parent fragment as a PadListener. onCreate takes the user name and
 * source id from the arguments, and onCreateView resets paging and makes the first request. Each
 * request registers the listener and passes the count already shown as its offset. The returned
 * callback is handled right away, and later results reach handleTracks through the listener, which
 * stays registered until onDestroyView. Paging continues while hasMorePages is true, and a
 * response with status 2 stops it.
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
import app.library.adapter2.TrackLibraryAdapter;
import app.ui.callbacks.PadListener;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TracksForUserFragment extends ScrollingFragment {

    /**
     * Gates the request made from onScroll. It is false for a fresh view and set from each
     * response's status.
     */
    protected boolean hasMorePages;
    /**
     * User whose tracks are requested; read once in onCreate.
     */
    protected String userName;
    /**
     * Offset for the next getUserTracks call, equal to the number of tracks held after the last
     * response that added rows.
     */
    protected int offset;
    protected MusicSourceListener trackListener;
    protected TrackLibraryAdapter adapter;
    protected ImageLoader musicSource;

    /**
     * Stores the source id, user name and paddings as arguments, and onCreate requires the first
     * two.
     */
    public static TracksForUserFragment newInstance(int musicSourceId, String userName, int paddingTop, int paddingSide) {
        TracksForUserFragment f = new TracksForUserFragment();
        Bundle args = new Bundle();
        args.putInt("TracksForUserFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putString("TracksForUserFragment.Args.ARG_USER", userName);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Either key missing throws, so a fragment is never left without a source or a user to
        // query.
        if (!args.containsKey("TracksForUserFragment.Args.ARG_MUSIC_SOURCE") ||
                !args.containsKey("TracksForUserFragment.Args.ARG_USER")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        userName = args.getString("TracksForUserFragment.Args.ARG_USER");

        int id = args.getInt("TracksForUserFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(id);

        // The base implementation runs before handleTracks. The listener does not unregister
        // itself, so it keeps receiving results until onDestroyView.
        trackListener = new MusicSourceListener() {

            @Override
            public void onUserTracksReceived(MusicSourceSearchCallback<Track> callback) {
                super.onUserTracksReceived(callback);
                handleTracks(callback);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(root, getString(ResourceIds.fragment_all_tracks_empty_view));
        // The adapter starts empty. A parent fragment that does not implement PadListener makes
        // this cast throw.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<Track>(), (PadListener) getParentFragment());

        View emptyView = root.findViewById(Ids.layout_empty_view);

        listView = (ListView) root.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) root.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = root.findViewById(Ids.list_fast_scroll);

        listView.setEmptyView(emptyView);
        // The built-in fast scroll and scrollbar are disabled, which leaves fast scrolling to the
        // QuickScroll view.
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        quickScroll.init(4, listView, adapter, 1);
        // Colours are resolved through ContextCompat with the QuickScroll view's context.
        Context context = quickScroll.getContext();
        quickScroll.setHandlebarColor(ContextCompat.getColor(context, ColorIds.platine_general_grey),
                ContextCompat.getColor(context, ColorIds.application_orange_color),
                ContextCompat.getColor(context, ColorIds.transparent));

        // A new view has no rows, so paging restarts at offset 0 and no further page is assumed
        // before the first response.
        hasMorePages = false;
        offset = 0;
        updateFooter(0);

        // fetchUserTracks casts the source to ExtendedMusicSource, so the source must be one for
        // this request to succeed.
        handleTracks(fetchUserTracks());

        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops results from being handled after the view is torn down.
        musicSource.unregister(trackListener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // A list that fits on one screen never triggers paging because of the strict >. With 60
        // rows and 12 visible, the next page is requested once the last visible position reaches
        // 48.
        if (hasMorePages && totalItemCount > visibleItemCount &&
                view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleTracks(fetchUserTracks());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are turned off during scrolling. At idle they are turned back on, and the visible
        // rows are redrawn to show them.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
        // The host, if any, receives every scroll state change after cover loading has been toggled.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Sets footer state 1 and registers the listener, then asks for this user's tracks from the
     * current offset. The caller handles the returned callback straight away.
     */
    private MusicSourceSearchCallback<Track> fetchUserTracks() {
        updateFooter(1);
        musicSource.register(trackListener);

        ExtendedMusicSource m = (ExtendedMusicSource) musicSource;
        return m.getUserTracks(userName, offset);
    }

    protected void handleTracks(MusicSourceSearchCallback<Track> callback) {
        List<Track> tracks = callback.getItems();
        int newTotal = tracks.size();

        // Error responses change neither the rows nor the paging fields.
        if (callback.getStatus() != LOADING_STATE_ERROR) {
            // An empty result leaves offset as it was. Otherwise only items past the adapter
            // count are added, for example 30 total after 10 shown adds 20.
            if (newTotal != 0 && newTotal > adapter.getCount()) {
                adapter.addTracks(tracks.subList(adapter.getCount(), newTotal));
                adapter.notifyDataSetChanged();

                offset = newTotal;
                // Any status other than 2 keeps further pages available.
                hasMorePages = !(callback.getStatus() == 2);
            } else if (callback.getStatus() == 2) {
                hasMorePages = false;
            }
        }

        // Runs for every status, error included.
        updateLoadingState(callback.getStatus());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyMessage) {
        super.bindEmptyView(emptyView, emptyMessage);

        // Tapping reload retries at the current offset, so tracks already shown are kept and only
        // newer ones are appended.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleTracks(fetchUserTracks());
            }
        });
    }
}
