/*
 * Shows the current user's playlists from one music source as a list that loads further pages as
 * the user nears the bottom. Each request passes the number of playlists already shown as its
 * offset. The returned callback is handled at once, and the listener hands the later result to the
 * same handlePlaylists, which appends only entries past the adapter's count. The loading flag is
 * set by each request and cleared by the listener, and together with hasMorePages it gates
 * requests from scrolling. Nothing is fetched unless the source is an ExtendedMusicSource.
 */
package com.renvoza.core.fragments.streaming;

import android.content.Context;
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

public class PlaylistForMeFragment extends ScrollingFragment {

    /**
     * Index of the next playlist to request. It is reset to 0 for each new view and set to the
     * total held after each response that adds rows.
     */
    protected int offset = 0;
    protected PlaylistLibraryAdapter adapter;
    protected ImageLoader musicSource;
    /**
     * Cleared by a response with status 2, which stops onScroll from asking for more pages.
     */
    protected boolean hasMorePages;
    protected MusicSourceListener playlistListener;
    /**
     * True from a request until the listener delivers its result, so onScroll cannot fire a second
     * request in between.
     */
    private boolean loading;

    /**
     * Packs the source id and paddings into the fragment arguments, which keep them across
     * re-creation; onCreate rejects an instance whose arguments lack the source key.
     */
    public static PlaylistForMeFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        PlaylistForMeFragment f = new PlaylistForMeFragment();
        Bundle args = new Bundle();
        args.putInt("PlaylistForUserFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without the source id there is nothing to load, so a fragment built without newInstance
        // fails here.
        if (!args.containsKey("PlaylistForUserFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        int id = args.getInt("PlaylistForUserFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(id);

        // One-shot listener: it clears loading, handles the result and unregisters itself, and
        // every fetch registers it again.
        playlistListener = new MusicSourceListener() {

            @Override
            public void onMyPlaylistsReceived(MusicSourceSearchCallback<Playlist> callback) {
                loading = false;
                handlePlaylists(callback);
                musicSource.unregister(playlistListener);
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity().getApplicationContext();

        View root = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(root, getString(ResourceIds.fragment_list_playlists_empty_view));

        adapter = new PlaylistLibraryAdapter(context, musicSource);

        View emptyView = root.findViewById(Ids.layout_empty_view);

        listView = (ListView) root.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) root.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = root.findViewById(Ids.list_fast_scroll);

        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        quickScroll.init(3, listView, adapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
                      getResources().getColor(ColorIds.application_orange_color),
                      getResources().getColor(ColorIds.transparent));
        quickScroll.setIndicatorColor(getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                      getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                      getResources().getColor(ColorIds.fast_scroll_indicator_text));
        // A fresh view starts with nothing shown, so paging restarts at offset 0 and no further
        // page is assumed until a response says so.
        hasMorePages = false;
        offset = 0;
        updateFooter(0);

        // fetchPlaylists casts the source to ExtendedMusicSource, so any other source leaves the
        // list on its empty view.
        if (musicSource instanceof ExtendedMusicSource) {
            musicSource.register(playlistListener);
            handlePlaylists(fetchPlaylists());
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops results from reaching this fragment after its list view is
        // gone.
        musicSource.unregister(playlistListener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Requests the next page once the last visible row is within one screen of the end: with
        // 40 rows and 10 visible, reaching position 30 triggers it. Because of the >=, a list that
        // fits on one screen also asks for more.
        if (hasMorePages && !loading && totalItemCount >= visibleItemCount &&
                view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handlePlaylists(fetchPlaylists());

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are off while the list moves. The refresh at idle redraws the visible rows so
        // their covers appear.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
    }

    /**
     * Shows footer state 1, marks a request in flight and registers the listener before asking for
     * the page at offset. The caller handles the returned callback straight away.
     */
    private MusicSourceSearchCallback<Playlist> fetchPlaylists() {
        updateFooter(1);
        loading = true;
        musicSource.register(playlistListener);

        ExtendedMusicSource m = (ExtendedMusicSource) musicSource;
        return m.getMyPlaylists(offset);
    }

    protected void handlePlaylists(MusicSourceSearchCallback<Playlist> callback) {
        // On error nothing is added and the paging fields keep their values; only the loading
        // state is updated.
        if (callback.getStatus() != LOADING_STATE_ERROR) {
            List<Playlist> playlists = callback.getItems();

            int newTotal = playlists.size();
            // The callback's list holds everything loaded so far. With 50 items and 20 shown,
            // positions 20 to 49 are appended and offset becomes 50. A list no longer than the
            // adapter adds nothing, so handling the same callback twice adds no duplicate rows.
            if (newTotal > adapter.getCount()) {

                adapter.addPlaylists(playlists.subList(adapter.getCount(), playlists.size()));
                adapter.notifyDataSetChanged();

                offset = newTotal;
                // Any status other than 2 leaves paging open.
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

        // The reload button repeats the request at the current offset, so a retry resumes where
        // loading stopped.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handlePlaylists(fetchPlaylists());
            }
        });
    }
}
