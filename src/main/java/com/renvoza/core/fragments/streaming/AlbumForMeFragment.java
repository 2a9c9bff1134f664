/*
 * Lists an ExtendedMusicSource's "albums for me" in pages. fetchPage marks a load as pending,
 * registers the listener and requests albums from the current offset. The callback it returns is
 * handled at once, and a later delivery through onAlbumsForMeResult is handled again before the
 * listener unregisters itself. handleResult replaces the adapter contents with the result list and
 * derives offset and hasMore from it. Scrolling near the end requests the next page only while no
 * load is pending.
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
import app.library.adapter2.AlbumLibraryAdapter;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Album;

public class AlbumForMeFragment extends ScrollingFragment implements AbsListView.OnScrollListener {


    /**
     * Typed as ImageLoader for registering listeners, and cast to ExtendedMusicSource only when a
     * page is requested.
     */
    protected ImageLoader musicSource;
    protected MusicSourceListener listener;
    protected AlbumLibraryAdapter adapter;
    /**
     * Stays false until the first non-error result, so scrolling cannot fetch before the initial
     * load has answered.
     */
    protected boolean hasMore;
    /**
     * Start index of the next request; it equals the size of the last successful result list.
     */
    protected int offset = 0;
    /**
     * Set by fetchPage and cleared only by the listener, so a synchronous result alone never
     * reopens scroll paging.
     */
    private boolean loadPending;

    private MusicSourceSearchCallback<Album> fetchPage() {
        // Footer state 1 is set for every request; onCreateView sets state 0 before the first one.
        updateFooter(1);
        loadPending = true;
        musicSource.register(listener);
        return ((ExtendedMusicSource) musicSource).getAlbumsForMe(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fragments built without newInstance fail here rather than later with an unknown source.
        if (!args.containsKey("AlbumForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        final int musicSourceId = args.getInt("AlbumForMeFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        // The listener unregisters after each result, which is why fetchPage registers it again on
        // every request.
        listener = new MusicSourceListener() {
            @Override
            public void onAlbumsForMeResult(MusicSourceSearchCallback<Album> o) {

                loadPending = false;
                handleResult(o);
                musicSource.unregister(listener);

            }

        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context outlives the activity and is the one used for the adapter and
        // the handlebar colors.
        Context context = getActivity().getApplicationContext();

        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(view, getString(ResourceIds.fragment_all_albums_empty_view));

        adapter = new AlbumLibraryAdapter(context, musicSource);

        View emptyView = view.findViewById(Ids.layout_empty_view);
        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(true);
        listView.setOnScrollListener(this);
        // paddingTop and paddingSide are read by ScrollingFragment from the arguments newInstance
        // writes.
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(4, listView, adapter, 1);
        quickScroll.setHandlebarColor(androidx.core.content.ContextCompat.getColor(context, ColorIds.platine_general_grey),
                androidx.core.content.ContextCompat.getColor(context, ColorIds.application_orange_color),
                androidx.core.content.ContextCompat.getColor(context, ColorIds.transparent));

        updateFooter(0);

        // Only extended sources can supply this list; any other source leaves the list empty and
        // the empty view shown.
        if (musicSource instanceof ExtendedMusicSource) {
            // fetchPage registers the listener.
            MusicSourceSearchCallback<Album> o = fetchPage();
            handleResult(o);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // A result that arrives after the view is gone would otherwise still reach handleResult
        // and the old adapter.
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // With 40 items and 10 visible, the next page is fetched once the last visible position
        // reaches 30.
        if (hasMore && !loadPending && totalItemCount >= visibleItemCount && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleResult(fetchPage());
        }
        quickScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers load only while the list is idle; the notify redraws the rows so covers appear
        // after a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
    }

    public static AlbumForMeFragment newInstance(int musicSource, int paddingTop, int paddingSides) {
        AlbumForMeFragment fragment = new AlbumForMeFragment();
        Bundle arguments = new Bundle();
        // These keys must match the ones onCreate and ScrollingFragment read.
        arguments.putInt("AlbumForMeFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        arguments.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSides);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void handleResult(MusicSourceSearchCallback<Album> musicSourceSearchCallback) {
        // An error leaves the list and the paging state untouched; the loading state is updated
        // either way.
        if (musicSourceSearchCallback.getResultCode() != LOADING_STATE_ERROR) {
            adapter.clear();
            adapter.addAlbums(musicSourceSearchCallback.getResultList());
            adapter.notifyDataSetChanged();
            offset = musicSourceSearchCallback.getResultList().size();
            // A total of 120 with 50 results gives offset 50 and hasMore true; 120 results gives
            // false. Any difference counts as more.
            hasMore = musicSourceSearchCallback.getTotal() != musicSourceSearchCallback.getResultList().size();
        }

        updateLoadingState(musicSourceSearchCallback.getResultCode());
    }

    @Override
    protected void bindEmptyView(View alternateView, String viewMessage) {
        super.bindEmptyView(alternateView, viewMessage);
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button does not check loadPending, so it can start a request while
                // another one is outstanding.
                MusicSourceSearchCallback<Album> o = fetchPage();
                handleResult(o);
            }
        });
    }
}
