/*
 * Shows a genre's track chart from a music source, and loads it only when the source is a
 * DeezerProvider. onCreate looks up the source in MediaLibrary and builds a listener that handles
 * one result and then unregisters itself. onCreateView builds the list and quick-scroll, registers
 * that listener and passes the immediate result of fetchTracks to onTracksLoaded. Later results
 * come through the listener into the same method, so every new fetch must register the listener
 * again. offset counts the tracks added so far and is sent back to the provider as the chart
 * offset.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import music.provider.MusicSourceListener;
import music.provider.MusicSource;
import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.TrackLibraryAdapter;
import app.ui.callbacks.PadListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

public class TopTracksFragment extends ScrollingFragment implements AbsListView.OnScrollListener {
    protected static final String ARG_MUSIC_SOURCE = "TopTracksFragment.Args.ARG_MUSIC_SOURCE";

    protected static final String ARG_GENRE_ID = "TopPlaylistsFragment.ARG_GENRE_ID";

    protected MusicSource musicSource;

    protected MusicSourceListener libraryListener;

    protected String genreId;

    protected TrackLibraryAdapter adapter;

    protected int offset;

    /**
     * Packs the source id, genre id and the two paddings into the arguments. onCreate throws
     * unless both the source id and the genre id are present.
     */
    public static TopTracksFragment newInstance(int sourceId, String genreId, int topPadding, int sidePadding) {
        TopTracksFragment fragment = new TopTracksFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, sourceId);
        args.putString(ARG_GENRE_ID, genreId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", topPadding);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", sidePadding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Both keys must exist, but a genre id stored as null still passes this check and is later
        // sent to fetchTracksCharts.
        if (arg.containsKey(ARG_MUSIC_SOURCE) && arg.containsKey(ARG_GENRE_ID)) {
            this.genreId = arg.getString(ARG_GENRE_ID);
            int sourceId = arg.getInt(ARG_MUSIC_SOURCE);
            this.musicSource = MediaLibrary.getInstance().getItem(sourceId);
            // The listener removes itself after the first chart result, so each later fetch has to
            // call register first.
            this.libraryListener = new MusicSourceListener() {
                @Override
                public void onTracksChartsResult(MusicSource.MusicSourceSearchCallback<Track> result) {
                    TopTracksFragment.this.onTracksLoaded(result);
                    musicSource.unregister(libraryListener);
                }
            };
        } else {
            throw new IllegalStateException("Missing arg, music source or genre Id not found. Please use newInstance()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(view, getString(ResourceIds.fragment_all_tracks_empty_view));

        // The parent fragment must implement PadListener, or this cast fails when the view is
        // created.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<Track>(),
            (PadListener) getParentFragment());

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

        // The adapter was just created empty, so paging starts again from the first chart entry
        // whenever the view is rebuilt.
        offset = 0;

        // fetchTracks casts to DeezerProvider, so the reload button set up in bindEmptyView also
        // expects a source of that type.
        if (musicSource instanceof DeezerProvider) {
            // The listener is registered before the fetch so that an asynchronous result sent by
            // the provider reaches onTracksLoaded.
            musicSource.register(libraryListener);
            onTracksLoaded(fetchTracks());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here keeps a late result from updating an adapter whose list is
        // gone.
        musicSource.unregister(libraryListener);
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are drawn only while the list is idle, and the refresh redraws the visible rows
        // with them. Any other scroll state turns covers off without a redraw.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }

        // Scroll state is also passed on to host when one is set.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    private MusicSource.MusicSourceSearchCallback<Track> fetchTracks() {
        DeezerProvider source = (DeezerProvider) musicSource;
        return source.fetchTracksCharts(genreId, offset);
    }

    protected void onTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> result) {
        // The result list holds every track loaded so far, and only the part past the adapter's
        // count is appended. For example, with 20 rows and a 35-item result, items 20 to 34 are
        // added and offset becomes 35. A result that is not longer changes nothing.
        if (result.getResultCode() != LOADING_STATE_ERROR) {
            if (result.getResultList().size() > 0 && result.getResultList().size() > adapter.getCount()) {
                adapter.addTracks(result.getResultList().subList(adapter.getCount(), result.getResultList().size()));
                adapter.notifyDataSetChanged();
                offset = result.getResultList().size();

                result.getTotal();
                result.getResultList().size();
            }
        }

        // The loading state is updated for every result, including errors and results that add
        // nothing.
        updateLoadingState(result.getResultCode());
    }

    @Override
    protected void bindEmptyView(View view, String emptyViewText) {
        super.bindEmptyView(view, emptyViewText);
        // Reload registers the listener again, because it removed itself after the previous
        // result.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicSource.register(libraryListener);
                onTracksLoaded(fetchTracks());
            }
        });
    }
}
