/*
 * Lists an ExtendedMusicSource's "artists for me" page by page in its own layout. fetchPage sets
 * the loading flag, registers the listener and asks for artists from offset. handleResult
 * processes the returned callback straight away and processes it again when onArtistsForMeResult
 * fires; that second delivery also clears the flag and unregisters the listener. A successful
 * result replaces the adapter contents and sets offset and hasMore. A failed result from an
 * extended source reveals the reload button, which calls fetchPage again.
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
import app.library.adapter2.ArtistLibraryAdapter;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Artist;

/**
 * The class does not declare OnScrollListener but passes itself to setOnScrollListener, so
 * ScrollingFragment supplies that interface.
 */
public class ArtistForMeFragment extends ScrollingFragment {

    /**
     * Kept as ImageLoader for register and unregister, and cast to ExtendedMusicSource for the
     * artist request.
     */
    protected ImageLoader musicSource;
    protected MusicSourceListener listener;
    protected ArtistLibraryAdapter adapter;
    /**
     * False until a successful result shows the total differs from the loaded count.
     */
    protected boolean hasMore;
    protected int offset = 0;
    /**
     * True between fetchPage and the listener callback; the scroll trigger waits on it, so
     * scrolling cannot start a second request.
     */
    private boolean loading;

    private MusicSourceSearchCallback<Artist> fetchPage() {
        updateFooter(1);
        loading = true;
        musicSource.register(listener);
        // offset is the size of the previous result list, so a second request starts after the
        // artists already shown.
        return ((ExtendedMusicSource) musicSource).getArtistsForMe(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (!args.containsKey("ArtistForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            // newInstance writes the key checked here; without it the source cannot be looked up.
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        final int musicSourceId = args.getInt("ArtistForMeFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        // A one-shot listener: it unregisters after its result, and each fetchPage registers it
        // again.
        listener = new MusicSourceListener() {
            @Override
            public void onArtistsForMeResult(MusicSourceSearchCallback<Artist> o) {

                loading = false;
                handleResult(o);
                musicSource.unregister(listener);

            }

        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is used for the adapter and for resolving the three handlebar
        // colors.
        Context context = getActivity().getApplicationContext();
        View view = inflater.inflate(LayoutIds.fragment_artists_for_me, container, false);
        bindEmptyView(view, getString(ResourceIds.fragment_all_artists_empty_view));

        adapter = new ArtistLibraryAdapter(context, musicSource);

        View emptyView = view.findViewById(Ids.layout_empty_view);
        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(true);
        listView.setOnScrollListener(this);
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(4, listView, adapter, 1);
        quickScroll.setHandlebarColor(androidx.core.content.ContextCompat.getColor(context, ColorIds.platine_general_grey),
                androidx.core.content.ContextCompat.getColor(context, ColorIds.application_orange_color),
                androidx.core.content.ContextCompat.getColor(context, ColorIds.transparent));

        // Footer state 0 is set before the first fetch, which switches it to state 1.
        updateFooter(0);

        // Other sources have no artists-for-me call, so the list stays empty and the empty view
        // shows.
        if (musicSource instanceof ExtendedMusicSource) {
            // fetchPage registers the listener for the first load.
            MusicSourceSearchCallback<Artist> o = fetchPage();
            handleResult(o);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops late results from updating an adapter whose list view is gone.
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // With 30 items and 8 visible, fetching starts when the last visible position is 22 or
        // more.
        if (hasMore && !loading && totalItemCount >= visibleItemCount && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleResult(fetchPage());
        }
        // Forwarded after paging so the quick scroll handle follows the list.
        quickScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are disabled while scrolling and turned back on, with a redraw, once the list is
        // idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
    }

    public static ArtistForMeFragment newInstance(int musicSource, int paddingTop, int paddingSides) {
        ArtistForMeFragment fragment = new ArtistForMeFragment();
        Bundle arguments = new Bundle();
        // The source key is specific to this class; the padding keys are the ones
        // ScrollingFragment reads.
        arguments.putInt("ArtistForMeFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSides);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void handleResult(MusicSourceSearchCallback<Artist> musicSourceSearchCallback) {
        int status = musicSourceSearchCallback.getResultCode();
        // A success clears and refills the adapter: a total of 200 with 40 results gives offset 40
        // and hasMore true.
        if (status != LOADING_STATE_ERROR) {
            adapter.clear();
            adapter.addArtists(musicSourceSearchCallback.getResultList());
            adapter.notifyDataSetChanged();
            offset = musicSourceSearchCallback.getResultList().size();
            hasMore = musicSourceSearchCallback.getTotal() != musicSourceSearchCallback.getResultList().size();
        } else if (musicSource instanceof ExtendedMusicSource) {
            emptyReloadButton.setVisibility(View.VISIBLE);
        }
        updateLoadingState(musicSourceSearchCallback.getResultCode());
    }

    @Override
    protected void bindEmptyView(View alternateView, String viewMessage) {
        super.bindEmptyView(alternateView, viewMessage);
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry fetches from the current offset even if a request is still marked as
                // loading.
                MusicSourceSearchCallback<Artist> o = fetchPage();
                handleResult(o);
            }
        });
    }
}
