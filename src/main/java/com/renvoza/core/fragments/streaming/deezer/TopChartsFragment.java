/*
 * Lists the source's music genres in a scrolling list, with no genre argument. onCreate resolves
 * the source and a listener that removes itself after one reply. Each request goes through
 * createGenreRequest, which sets the footer state and registers that listener before fetching, so
 * the first load and the reload button share one path. The returned callback and any later reply
 * feed appendGenres, which adds only genres beyond the adapter's current count and keeps offset at
 * the size of the list that grew it.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui.adapters.GenreLibraryAdapter;
import music.provider.ImageLoader;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Genre;

public class TopChartsFragment extends ScrollingFragment {

    protected GenreLibraryAdapter adapter;
    protected ImageLoader musicSource;
    protected MusicSourceListener listener;
    /**
     * Size of the last genre list that added rows; passed to fetchGenres as the start position.
     */
    protected int offset;

    /**
     * Only the source index and paddings are stored; onCreate throws unless the source key is
     * present.
     */
    public static TopChartsFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        TopChartsFragment fragment = new TopChartsFragment();
        Bundle args = new Bundle();
        args.putInt("TopChartsFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args.containsKey("TopChartsFragment.Args.ARG_MUSIC_SOURCE")) {
            int moduleIndex = args.getInt("TopChartsFragment.Args.ARG_MUSIC_SOURCE");
            // The index selects the source from MediaLibrary; fetching later casts it to
            // DeezerProvider.
            musicSource = MediaLibrary.getInstance().getItem(moduleIndex);
            listener = new MusicSourceListener() {
                @Override
                public void onGenresResult(MusicSource.MusicSourceSearchCallback<Genre> searchCallback) {
                    appendGenres(searchCallback);
                    // The listener handles one reply and then removes itself; createGenreRequest
                    // registers it again for every new fetch.
                    musicSource.unregister(listener);
                }
            };
        } else {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_top_charts, container, false);

        bindEmptyView(view, getString(ResourceIds.fragment_all_tracks_empty_view));

        adapter = new GenreLibraryAdapter(getActivity().getApplicationContext(), musicSource, 1);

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

        // Offset goes back to 0 with the new empty adapter, and the footer is set to state 0
        // before any request runs.
        offset = 0;
        updateFooter(0);

        // Only a DeezerProvider source is asked for genres; otherwise no request is made and the
        // listener is never registered.
        if (musicSource instanceof DeezerProvider) {
            MusicSource.MusicSourceSearchCallback<Genre> callback = createGenreRequest();
            appendGenres(callback);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener so a reply arriving after the view is destroyed doesn't reach
        // appendGenres; this is also called when it has already removed itself.
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    private MusicSource.MusicSourceSearchCallback<Genre> createGenreRequest() {
        // Every fetch first sets footer state 1 and registers the listener, so the reload button
        // needs no separate register call.
        updateFooter(1);

        musicSource.register(listener);

        // The cast requires a DeezerProvider source, or it throws ClassCastException.
        return ((DeezerProvider) musicSource).fetchGenres(offset);
    }


    protected void appendGenres(MusicSource.MusicSourceSearchCallback<Genre> searchCallback) {
        int responseCode = searchCallback.getResultCode();
        // a result with status code 42 leaves the list untouched
        if (responseCode != LOADING_STATE_ERROR) {
            // The returned list is read as all genres fetched so far. With 10 shown and 24
            // returned, subList(10, 24) adds 14 and offset becomes 24. A list no longer than the
            // current count, including an empty one, adds nothing.
            if (searchCallback.getResultList().size() > adapter.getCount()) {
                if (adapter.getCount() < searchCallback.getResultList().size()) {
                    adapter.addGenres(searchCallback.getResultList().subList(adapter.getCount(), searchCallback.getResultList().size()));
                    adapter.notifyDataSetChanged();
                    offset = searchCallback.getResultList().size();
                    searchCallback.getTotal();
                    searchCallback.getResultList().size();
                }
            }
        }
        // Runs for every result, errors included, so the loading state tracks the latest response
        // code.
        updateLoadingState(responseCode);
    }


    @Override
    protected void bindEmptyView(View view, String error) {
        super.bindEmptyView(view, error);
        // The reload handler calls createGenreRequest, which registers the listener itself, and
        // then appends whatever the returned callback already holds.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicSource.MusicSourceSearchCallback<Genre> callback = createGenreRequest();
                appendGenres(callback);
            }
        });
    }
}
