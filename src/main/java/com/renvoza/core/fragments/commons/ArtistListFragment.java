/*
 * Artist counterpart of the album list: shows every artist of one MusicSource, or those matching a
 * search string, and pages in more as the list nears its end. onCreate reads the arguments from
 * newInstance, resolves the source through MediaLibrary and attaches an ArtistObserver or
 * SearchResultObserver that points back to this fragment. onCreateView sets up the list, optional
 * header, footer and QuickScroll, registers the observer and fetches the first page. Direct fetch
 * results and observer callbacks both flow into handleArtistResult, which appends new items and
 * updates the empty view and footer.
 */
package com.renvoza.core.fragments.commons;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import app.resources.PlaybackState;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.ArtistLibraryAdapter;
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
import com.sdk.android.djit.datamodels.Artist;

public class ArtistListFragment extends ScrollingFragment implements AbsListView.OnScrollListener, View.OnClickListener {

    protected static final String ARG_MUSIC_SOURCE = "ArtistListFragment.Args.ARG_MUSIC_SOURCE";
    protected static final String ARG_SEARCH_PARAMETER = "ArtistListFragment.Args.ARG_SEARCH_PARAMETER";

    /**
     * Compares the last result's total with its list size; onScroll fetches more only while this
     * is true.
     */
    protected boolean hasMorePages;
    /**
     * Offset for the next fetch, equal to the size of the last accepted result list.
     */
    protected int loadedCount;
    protected MusicSource musicSource;
    protected ArtistLibraryAdapter adapter;
    protected String searchParameter;
    protected MusicSourceListener observer;

    /**
     * The query key is written even when its value is null, which the check in onCreate relies on.
     */
    public static ArtistListFragment newInstance(int musicSourceId, String searchParameter, int paddingTop, int paddingSide) {
        ArtistListFragment s = new ArtistListFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        args.putString(ARG_SEARCH_PARAMETER, searchParameter);
        args.putInt(ARG_PADDING_TOP, paddingTop);
        args.putInt(ARG_PADDING_SIDE, paddingSide);
        s.setArguments(args);

        return s;
    }

    /**
     * Runs before the adapter is set. It hides the list's fast-scroll thumb and vertical
     * scrollbar.
     */
    private void addLimitedBanner(final LayoutInflater myInflater) {
        View view = myInflater.inflate(LayoutIds.header_limited_version, null, false);
        view.findViewById(Ids.header_limited).setOnClickListener(this);
        listView.addHeaderView(view);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Shows the loading footer, then requests artists from offset loadedCount, through a search
     * when a query is set.
     */
    protected MusicSource.MusicSourceSearchCallback<Artist> fetchArtists() {
        updateFooter(1);
        if (searchParameter == null) {
            return musicSource.getAllArtists(loadedCount);
        } else {
            return musicSource.searchArtists(searchParameter, loadedCount);
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // header_limited opens the store with the tag libraryBanner. header_fullpack needs a
        // Dismissible activity and throws otherwise.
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
        // Both keys must be present. newInstance always writes both, and a null query still counts
        // as present.
        if (args.containsKey(ARG_MUSIC_SOURCE) && args.containsKey(ARG_SEARCH_PARAMETER)) {
            int musicSourceId = args.getInt(ARG_MUSIC_SOURCE);
            musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        } else {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }
        searchParameter = args.getString(ARG_SEARCH_PARAMETER);
        // Chosen after searchParameter is read: all artists, or only this query's answers.
        if (searchParameter == null) {
            // The observer keeps this fragment in a package-visible field, which is set here
            // before register is called in onCreateView.
            ArtistObserver artistObserver = new ArtistObserver();
            artistObserver.fragment = this;
            observer = artistObserver;
        } else {
            SearchResultObserver searchObserver = new SearchResultObserver();
            searchObserver.fragment = this;
            observer = searchObserver;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = getContext();

        View rootLayout = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        bindEmptyView(rootLayout, getString(ResourceIds.fragment_all_artists_empty_view));

        adapter = new ArtistLibraryAdapter(getActivity(), musicSource);

        View emptyView = rootLayout.findViewById(Ids.layout_empty_view);
        listView = (ListView) rootLayout.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) rootLayout.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = rootLayout.findViewById(Ids.list_fast_scroll);
        // Adds at most one header: the limited banner for auto-play on a LocalSource, else the
        // fullpack header when repeat is on, the activity is Dismissible and the source is local.
        if (PlaybackState.isAutoPlay() && musicSource instanceof LocalSource) {
            addLimitedBanner(inflater);
        } else if (PlaybackState.isRepeat() && getActivity() instanceof Dismissible && musicSource instanceof LocalSource)
            addFullpackHeader(inflater);
        listView.setEmptyView(emptyView);

        // Local sources hand the adapter to the object built by createForArtists, which
        // ScrollingFragment hides on resume and shows on destroy. Other sources set the adapter
        // directly.
        if (musicSource instanceof LocalSource) {
            pagingHelper = PlaybackState.getSettings().createForArtists(getActivity(), listView, adapter);
        } else {
            listView.setAdapter(adapter);
        }

        listView.setOnScrollListener(this);
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(3, listView, adapter, 1);
        quickScroll.setHandlebarColor(ContextCompat.getColor(context, ColorIds.platine_general_grey), ContextCompat.getColor(context, ColorIds.application_orange_color), ContextCompat.getColor(context, ColorIds.transparent));
        quickScroll.setIndicatorColor(ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_bg), ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_bg), ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_text));

        // Paging state is reset and the footer is added before the first fetch shows it. The
        // observer is registered before the request so that no result sent to it is lost.
        loadedCount = 0;
        hasMorePages = false;
        updateFooter(0);
        musicSource.register(observer);
        handleArtistResult(fetchArtists());

        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super runs, pairing with the register in onCreateView.
        musicSource.unregister(observer);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Loads the next page near the end of the list. For example, with 25 items and 8 visible,
        // a fetch starts once the last visible position reaches 17.
        if (hasMorePages
                && totalItemCount >= visibleItemCount
                && view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            handleArtistResult(fetchArtists());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Artist covers stay off during scrolling and come back with a refresh when the list is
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
        ImageView bg = ((ImageView) view.findViewById(Ids.header_fullpack_bg));
        // A flat color is used on low-end devices instead of loading the background image with
        // Glide.
        if (CoreApplication.isLowEndDevice()) {
            bg.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorIds.low_device_loading_background));
        } else {
            Glide.with(getContext().getApplicationContext()).load(Integer.valueOf(DrawableIds.bg_store_ban)).into(bg);
        }
        listView.addHeaderView(view);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Appends only items past the adapter's current count. For example, with 0 in the adapter and
     * a first result of 30 out of a total of 30, all 30 are appended, loadedCount becomes 30 and
     * hasMorePages is false, so scrolling fetches no more. The loading state is updated from the
     * result code even when nothing is appended.
     */
    protected void handleArtistResult(final MusicSource.MusicSourceSearchCallback<Artist> result) {
        if (result.getResultCode() != LOADING_STATE_ERROR) {
            if (result.getResultList().size() > adapter.getCount()) {
                adapter.addArtists(result.getResultList().subList(adapter.getCount(), result.getResultList().size()));
                adapter.notifyDataSetChanged();
                loadedCount = result.getResultList().size();
                hasMorePages = result.getTotal() != result.getResultList().size();
            }
        }
        updateLoadingState(result.getResultCode());
    }

    @Override
    protected void bindEmptyView(final View view, final String emptyText) {
        super.bindEmptyView(view, emptyText);

        // Relies on the layout having the reload button. A retry requests again from the current
        // loadedCount.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleArtistResult(fetchArtists());
            }
        });
    }
}
