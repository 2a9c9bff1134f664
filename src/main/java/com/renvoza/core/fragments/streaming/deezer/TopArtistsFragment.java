/*
 * Shows one genre's artist chart as a scrolling list, loading it when the view is built and again
 * from the empty view's reload button. onCreate looks up the music source by index and makes a
 * listener that unregisters itself once it has handled a reply. onCreateView creates a new
 * adapter, registers the listener and asks for the chart starting at offset. The immediate
 * callback and any reply to the listener both feed appendArtists, which appends only artists
 * beyond the adapter's current count and stores the list size as the next offset.
 */
package com.renvoza.core.fragments.streaming.deezer;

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
import app.library.adapter2.ArtistLibraryAdapter;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Artist;

public class TopArtistsFragment extends ScrollingFragment {

    /**
     * Bundle key for the genre id; onCreate throws IllegalStateException unless it and the source
     * key are both present.
     */
    protected static final String ARG_GENRE_ID = "TopArtistsFragment.ARG_GENRE_ID";

    protected ArtistLibraryAdapter adapter;
    protected MusicSource musicSource;
    protected String genreId;
    protected MusicSourceListener listener;
    /**
     * Number of artists in the last result list that grew the adapter; used as the start position
     * of the next request.
     */
    protected int offset;

    /**
     * The source index and genre id go under this class's keys and the paddings under
     * ScrollingFragment's keys; onCreate needs the first two, so build instances here.
     */
    public static TopArtistsFragment newInstance(int musicSourceId, String genreId, int paddingTop, int paddingSide) {
        TopArtistsFragment fragment = new TopArtistsFragment();
        Bundle args = new Bundle();
        args.putInt("TopArtistsFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putString(ARG_GENRE_ID, genreId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args.containsKey("TopArtistsFragment.Args.ARG_MUSIC_SOURCE") && args.containsKey(ARG_GENRE_ID)) {
            this.genreId = args.getString(ARG_GENRE_ID);
            int moduleIndex = args.getInt("TopArtistsFragment.Args.ARG_MUSIC_SOURCE");
            // The index is resolved through MediaLibrary; requests later cast the result to
            // DeezerProvider.
            musicSource = MediaLibrary.getInstance().getItem(moduleIndex);
            listener = new MusicSourceListener() {
                @Override
                public void onArtistsResult(MusicSource.MusicSourceSearchCallback<Artist> searchCallback) {
                    appendArtists(searchCallback);
                    // One reply per registration: after handling it, the listener is removed until
                    // the next register call.
                    musicSource.unregister(listener);
                }
            };
        } else {
            throw new IllegalStateException("Missing arg, music source or genre Id not found. Please use newInstance()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        bindEmptyView(view, getString(ResourceIds.fragment_all_artists_empty_view));

        // Each created view gets its own adapter, so the artist count starts from 0 alongside
        // offset.
        adapter = new ArtistLibraryAdapter(getActivity().getApplicationContext(), musicSource);

        View emptyView = view.findViewById(Ids.layout_empty_view);

        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);
        listView.setVerticalScrollBarEnabled(false);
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

        // Back to 0 so the new, empty adapter is filled from the top of the chart.
        offset = 0;

        // searchArtistsCharts exists only on DeezerProvider; other sources leave the list empty
        // and register nothing.
        if (musicSource instanceof DeezerProvider) {
            // Registering first lets a reply sent to listeners after the request reach
            // appendArtists too. The returned callback is appended right away, and appendArtists
            // only adds rows past the adapter's count, so the two paths don't add the same artists
            // twice.
            musicSource.register(listener);
            // Same call as createArtistRequest, made inline; offset is 0 here because it was just
            // reset.
            MusicSource.MusicSourceSearchCallback<Artist> r = ((DeezerProvider) musicSource).searchArtistsCharts(genreId, offset);
            appendArtists(r);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so a reply that comes after the view is torn down no longer reaches
        // appendArtists; harmless if the listener already removed itself.
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    private MusicSource.MusicSourceSearchCallback<Artist> createArtistRequest() {
        // Requires the source to be a DeezerProvider; otherwise the cast throws
        // ClassCastException.
        return ((DeezerProvider) musicSource).searchArtistsCharts(genreId, offset);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers load only when scrolling stops; the notifyDataSetChanged call redraws visible
        // rows so they pick the covers up.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }

        // The host, if any, receives every scroll state after the cover toggle.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    protected void appendArtists(MusicSource.MusicSourceSearchCallback<Artist> searchCallback) {
        int responseCode = searchCallback.getResultCode();
        // a result with status code 42 leaves the list untouched
        if (responseCode != LOADING_STATE_ERROR) {
            // The returned list holds the whole chart fetched so far. With 30 artists shown and 60
            // returned, subList(30, 60) appends 30 and offset becomes 60. A list of 30 or fewer,
            // or an empty one, adds nothing and keeps offset.
            if (searchCallback.getResultList().size() > 0) {
                if (searchCallback.getResultList().size() > adapter.getCount()) {
                    adapter.addArtists(searchCallback.getResultList().subList(adapter.getCount(), searchCallback.getResultList().size()));
                    adapter.notifyDataSetChanged();
                    offset = searchCallback.getResultList().size();
                    searchCallback.getTotal();
                    searchCallback.getResultList().size();
                }
            }
        }
        // Called for every result, errors included, so the loading state reflects the most recent
        // response code.
        updateLoadingState(responseCode);
    }

    @Override
    protected void bindEmptyView(View view, String error) {
        super.bindEmptyView(view, error);
        // The reload button registers the listener again, so both the immediate callback's contents
        // and a later reply reach the list.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicSource.register(listener);
                MusicSource.MusicSourceSearchCallback<Artist> callback = createArtistRequest();
                appendArtists(callback);
            }
        });
    }
}
