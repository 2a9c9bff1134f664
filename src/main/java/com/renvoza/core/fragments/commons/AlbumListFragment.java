/*
 * Lists albums from one MusicSource, either every album or those matching a search string, and
 * loads further pages as the user nears the bottom. newInstance packs the source id, query and
 * paddings into arguments, and onCreate resolves the source through MediaLibrary and builds a
 * listener that forwards results. onCreateView builds the list, optional header, footer and
 * QuickScroll, registers the listener and requests the first page. Each result, whether returned
 * directly by a fetch or delivered to the listener, goes through handleAlbumResult, which appends
 * only items the adapter lacks and then updates the empty view and footer through
 * ScrollingFragment.
 */
package com.renvoza.core.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.resources.PlaybackState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.AlbumLibraryAdapter;
import app.ui.callbacks.Dismissible;
import app.core.CoreApplication;
import app.util2.NavigationHelper;
import com.bumptech.glide.Glide;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.cache.LocalSource;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Album;

public class AlbumListFragment extends ScrollingFragment implements AbsListView.OnScrollListener, View.OnClickListener {

    protected static final String ARG_MUSIC_SOURCE = "AlbumListFragment.Args.ARG_MUSIC_SOURCE";
    protected static final String ARG_SEARCH_PARAMETER = "AlbumListFragment.Args.ARG_SEARCH_PARAMETER";

    /**
     * Set by comparing the last result's total with its list size; onScroll requests more only
     * while this is true.
     */
    protected boolean hasMorePages;
    /**
     * Size of the last accepted result list, used as the offset for the next fetch.
     */
    protected int loadedCount;
    protected MusicSource musicSource;
    protected AlbumLibraryAdapter adapter;
    protected String searchParameter;
    protected MusicSourceListener observer;

    /**
     * searchParameter may be null to list every album; the key is still stored and reads back as
     * null.
     */
    public static AlbumListFragment newInstance(int musicSourceId, String searchParameter, int paddingTop, int paddingSide) {
        AlbumListFragment s = new AlbumListFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        args.putString(ARG_SEARCH_PARAMETER, searchParameter);
        args.putInt(ARG_PADDING_TOP, paddingTop);
        args.putInt(ARG_PADDING_SIDE, paddingSide);
        s.setArguments(args);

        return s;
    }

    /**
     * Called before the adapter is attached in onCreateView; it also turns off the list's
     * fast-scroll thumb and vertical scrollbar.
     */
    private void addLimitedBanner(final LayoutInflater myInflater) {
        View view = myInflater.inflate(LayoutIds.header_limited_version, null, false);
        view.findViewById(Ids.header_limited).setOnClickListener(this);
        listView.addHeaderView(view);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Must run after searchParameter is read. A null query listens for album loads; otherwise it
     * listens for album searches.
     */
    protected MusicSourceListener createObserver() {
        if (searchParameter == null) {
            return new MusicSourceListener() {
                @Override
                public void onAlbumsLoaded(final MusicSource.MusicSourceSearchCallback<Album> result) {
                    handleAlbumResult(result);
                }
            };
        } else {
            return new MusicSourceListener() {
                @Override
                public void onAlbumsSearched(MusicSource.MusicSourceSearchCallback<Album> result) {
                    // The source can report searches for other queries, so only results for this
                    // fragment's query are kept.
                    if (result.getSearchQuery().equals(searchParameter)) {
                        handleAlbumResult(result);
                    }
                }
            };
        }
    }

    /**
     * Shows the footer, then asks for data starting at loadedCount. Every caller here passes the
     * returned callback straight to handleAlbumResult.
     */
    protected MusicSource.MusicSourceSearchCallback<Album> fetchAlbums() {
        updateFooter(1);
        if (searchParameter == null) {
            return musicSource.getAllAlbums(loadedCount);
        } else {
            return musicSource.searchAlbums(searchParameter, loadedCount);
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // header_limited opens the store with the tag libraryBanner. header_fullpack dismisses the
        // activity, which must be Dismissible or an exception is thrown.
        if (id == Ids.header_limited) {
            NavigationHelper.openExpertMarket(getActivity(), "libraryBanner");
        } else if (id == Ids.header_fullpack) {
            if (getActivity() instanceof Dismissible) {
                ((Dismissible) getActivity()).dismiss();
            } else
                throw new IllegalStateException("Parent activity should implement LibraryOpenStoreActivity");
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing source id throws at creation, so the fragment has to be built through
        // newInstance.
        if (args.containsKey(ARG_MUSIC_SOURCE) && args.containsKey(ARG_MUSIC_SOURCE)) {
            int musicSourceId = args.getInt(ARG_MUSIC_SOURCE);
            musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        } else {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }
        searchParameter = args.getString(ARG_SEARCH_PARAMETER);
        observer = createObserver();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        View rootLayout = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        bindEmptyView(rootLayout, getString(ResourceIds.fragment_all_albums_empty_view));

        adapter = new AlbumLibraryAdapter(context, musicSource);

        View emptyView = rootLayout.findViewById(Ids.layout_empty_view);
        listView = (ListView) rootLayout.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) rootLayout.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = rootLayout.findViewById(Ids.list_fast_scroll);
        // At most one header is added. The limited banner is added when auto-play is on for a
        // LocalSource; otherwise the fullpack header is added when repeat is on, the activity is
        // Dismissible and the source is local.
        if (PlaybackState.isAutoPlay() && musicSource instanceof LocalSource) {
            addLimitedBanner(inflater);
        } else if (PlaybackState.isRepeat() && getActivity() instanceof Dismissible && musicSource instanceof LocalSource)
            addFullpackHeader(inflater);

        listView.setEmptyView(emptyView);

        // For a LocalSource, the adapter goes to the object built by createForAlbums rather than
        // being set directly; ScrollingFragment hides that object in onResume and shows it in
        // onDestroy.
        if (musicSource instanceof LocalSource) {
            pagingHelper = PlaybackState.getSettings().createForAlbums(getActivity(), listView, adapter);
        } else {
            listView.setAdapter(adapter);
        }

        listView.setOnScrollListener(this);

        // Top padding shifts both the list and QuickScroll, and side padding goes on the
        // surrounding container.
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(3, listView, adapter, 1);
        quickScroll.setHandlebarColor(ContextCompat.getColor(context, ColorIds.platine_general_grey), ContextCompat.getColor(context, ColorIds.application_orange_color), ContextCompat.getColor(context, ColorIds.transparent));
        quickScroll.setIndicatorColor(ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_bg), ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_bg), ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_text));

        // Paging state is reset before the first fetch, and the footer is added before fetchAlbums
        // shows it. The listener is registered before the request, so a result sent to it is not
        // missed.
        hasMorePages = false;
        loadedCount = 0;
        updateFooter(0);
        musicSource.register(observer);
        handleAlbumResult(fetchAlbums());
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        musicSource.unregister(observer);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Fetches the next page when the last visible position is within one screen of the end.
        // For example, with 40 items and 10 visible, a fetch starts once the last visible position
        // reaches 30.
        if (hasMorePages
                && totalItemCount >= visibleItemCount
                && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleAlbumResult(fetchAlbums());
        }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are turned off while the list moves, and turned back on with a refresh once it is
        // idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
    }

    private void addFullpackHeader(final LayoutInflater myInflater) {
        View view = myInflater.inflate(LayoutIds.header_lib_fullpack, null, false);
        view.findViewById(Ids.header_fullpack).setOnClickListener(this);
        ImageView backgroundImage = ((ImageView) view.findViewById(Ids.header_fullpack_bg));
        // Low-end devices get a flat color instead of the background image loaded by Glide.
        if (CoreApplication.isLowEndDevice()) {
            backgroundImage.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorIds.low_device_loading_background));
        } else {
            Glide.with(getContext().getApplicationContext()).load(Integer.valueOf(DrawableIds.bg_store_ban)).into(backgroundImage);
        }
        listView.addHeaderView(view);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * The result list is treated as cumulative, so only the tail past the adapter's current count
     * is appended. For example, with 20 in the adapter and a result of 50 out of a total of 120,
     * items 20 to 49 are added, loadedCount becomes 50 and hasMorePages is true. An error code, or
     * a list no longer than the adapter's count, appends nothing, but the empty view and footer
     * are still updated from the code.
     */
    protected void handleAlbumResult(final MusicSource.MusicSourceSearchCallback<Album> albums) {
        if (albums.getResultCode() != LOADING_STATE_ERROR) {
            if (albums.getResultList().size() > adapter.getCount()) {
                adapter.addAlbums(albums.getResultList().subList(adapter.getCount(), albums.getResultList().size()));
                adapter.notifyDataSetChanged();
                loadedCount = albums.getResultList().size();
                hasMorePages = albums.getTotal() != albums.getResultList().size();
            }
        }
        updateLoadingState(albums.getResultCode());
    }

    @Override
    protected void bindEmptyView(final View view, final String emptyText) {
        super.bindEmptyView(view, emptyText);

        // Relies on the layout having the reload button. A retry fetches again from the current
        // loadedCount.
        emptyReloadButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        handleAlbumResult(fetchAlbums());
                    }
                }
        );
    }

}
