/*
 * Shows a music source's recommended playlists in a list with a quick-scroll handle. onCreate
 * looks up the source in MediaLibrary using the integer argument that newInstance stores, and
 * builds a listener that removes itself after one top-playlists delivery. onCreateView builds the
 * list, registers that listener and requests playlists from offset zero. Both the returned
 * callback and any later delivery go through onPlaylistsLoaded, which appends only the results
 * past the adapter's current count and moves offset to the result size. Scrolling turns cover
 * images off until the list is idle, and each state change is passed on to host when one is set.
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
import app.library.adapter2.PlaylistLibraryAdapter;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Playlist;

/**
 * Recommended playlists of a streaming source.
 */
public class DeezerRecommendationPlaylistsFragment extends ScrollingFragment implements
        AbsListView.OnScrollListener {

    /**
     * Rows on screen; its count is how many results were already added, so onPlaylistsLoaded skips
     * those when a callback arrives again.
     */
    protected PlaylistLibraryAdapter adapter;
    /**
     * Start position passed to fetchPlaylistTop; reset to zero with each new view, then set to the
     * size of the latest accepted result list.
     */
    protected int offset;
    protected MusicSourceListener listener;
    /**
     * Looked up in onCreate and typed as ImageLoader; fetchPage casts it to DeezerProvider, and
     * onCreateView requests only after an instanceof check.
     */
    protected ImageLoader source;

    /**
     * Returns the callback of the request at the current offset; callers hand it straight to
     * onPlaylistsLoaded, and the listener hands over the delivered callback too, so the count
     * check there keeps the same results from being added twice.
     */
    private ImageLoader.MusicSourceSearchCallback<Playlist> fetchPage() {
        return ((DeezerProvider) source).fetchPlaylistTop(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Only the source key is checked; newInstance always puts it, so a fragment created any
        // other way fails here instead of later without a source.
        if (!args.containsKey("TopTracksFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException(
                    "Missing arg, music source or genre Id not found. Please use newInstance()");
        }

        int musicSource = args.getInt("TopTracksFragment.Args.ARG_MUSIC_SOURCE");

        source = MediaLibrary.getInstance().getItem(musicSource);

        // Passes the delivered callback to onPlaylistsLoaded first and then unregisters, so it
        // stops listening after its first delivery.
        this.listener = new MusicSourceListener() {
            @Override
            public void onTopPlaylistsFetched(ImageLoader.MusicSourceSearchCallback<Playlist> callback) {
                DeezerRecommendationPlaylistsFragment.this.onPlaylistsLoaded(callback);
                source.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        // Runs the override below, which after the base binding attaches the reload action to
        // emptyReloadButton.
        bindEmptyView(view, getString(ResourceIds.fragment_list_playlists_empty_view));

        // A new adapter for each view, so the list starts empty and agrees with offset being reset
        // below.
        adapter = new PlaylistLibraryAdapter(getActivity().getApplicationContext(), source);

        View emptyView = view.findViewById(Ids.layout_empty_view);
        this.listView = view.findViewById(Ids.list_fast_scroll_list);
        this.quickScroll = view.findViewById(Ids.list_fast_scroll_quickscroll);
        this.fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        this.listView.setEmptyView(emptyView);
        // The list's own fast scroll and scrollbar are turned off; the QuickScroll view set up
        // below scrolls the list instead.
        this.listView.setFastScrollEnabled(false);
        this.listView.setFastScrollAlwaysVisible(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(this);
        // Top padding goes to both the list and the QuickScroll view so they line up; side padding
        // goes to the container around them.
        this.listView.setPadding(0, paddingTop, 0, 0);
        this.quickScroll.setPadding(0, paddingTop, 0, 0);
        this.fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        this.quickScroll.init(4, listView, adapter, 1);
        this.quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey), getResources().getColor(
                ColorIds.application_orange_color), getResources().getColor(ColorIds.transparent));

        // Zero together with an empty adapter, so the first request starts at the first playlist.
        offset = 0;

        // For any other source type nothing is requested and the list shows its empty view.
        if (source instanceof DeezerProvider) {

            // Registered before the request so that its delivery reaches onPlaylistsLoaded.
            source.register(listener);
            onPlaylistsLoaded(fetchPage());
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are drawn only while the list rests; the refresh repaints the visible rows with
        // their covers once a scroll ends.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.setCoverEnabled(true);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setCoverEnabled(false);
        }

        // host is optional; when set it receives every scroll state change as well.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The padding values go into the same arguments bundle; onCreate here reads only the music
     * source key.
     */
    public static DeezerRecommendationPlaylistsFragment newInstance(int musicSource, int paddingTop,
            int paddingSide) {
        DeezerRecommendationPlaylistsFragment instance = new DeezerRecommendationPlaylistsFragment();
        Bundle args = new Bundle();
        args.putInt("TopTracksFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        instance.setArguments(args);
        return instance;
    }

    protected void onPlaylistsLoaded(ImageLoader.MusicSourceSearchCallback<Playlist> callback) {
        // Accepts a callback only when it is not an error and holds more results than the adapter;
        // results are taken as the whole list so far, so with 20 rows shown and 45 results,
        // subList(20, 45) adds 25 playlists and offset becomes 45, while 20 or fewer results add
        // nothing.
        if (callback.getResultCode() != LOADING_STATE_ERROR
                && callback.getResults().size() > 0 && callback.getResults().size() > adapter.getCount()) {
            adapter.addPlaylists(callback.getResults().subList(adapter.getCount(), callback.getResults().size()));

            adapter.notifyDataSetChanged();

            offset = callback.getResults().size();

            int totalCount = callback.getTotal();
            int dataCount = callback.getResults().size();
        }
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyText) {
        super.bindEmptyView(emptyView, emptyText);

        // The reload button requests from the current offset and feeds the returned callback
        // through the same load step.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaylistsLoaded(fetchPage());
            }
        });
    }
}
