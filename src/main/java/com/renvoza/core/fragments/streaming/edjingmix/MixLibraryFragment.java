/*
 * Lists mixes from a music source, and loads them only when the source is a MixTrackSource.
 * Depending on PlaybackState, it shows either a limited-version banner or a full-pack banner above
 * the list. onCreate looks up and initialises the source through MediaLibrary and builds a
 * listener that passes onAllTracksLoaded results on. The listener stays registered until onDetach.
 * Each result replaces the adapter's contents rather than adding to them. The mixes are fetched
 * again on resume, on the empty-view reload button and on one activity result code. Banner clicks
 * open the expert market or dismiss the host activity.
 */
package com.renvoza.core.fragments.streaming.edjingmix;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import app.device.MixTrackSource;
import music.provider.MusicSourceListener;
import music.provider.MusicSource;
import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.library.adapter2.MixLibraryAdapter;
import app.core.CoreApplication;
import app.ui.callbacks.Dismissible;
import app.util2.NavigationHelper;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

public class MixLibraryFragment extends ScrollingFragment implements View.OnClickListener {
    protected static final String ARG_MUSIC_SOURCE = "TrackListFragment.Args.ARG_MUSIC_SOURCE";

    protected MusicSource musicSource;

    protected MusicSourceListener libraryListener;

    protected int musicSourceId;

    public static MixLibraryFragment newInstance(int musicSourceId, int topPadding, int sidePadding) {
        MixLibraryFragment fragment = new MixLibraryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", topPadding);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", sidePadding);
        fragment.setArguments(args);
        return fragment;
    }

    protected MixLibraryAdapter adapter;

    protected int offset;

    protected ListView mixListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only the source id is required. The padding values are optional here.
        if (!args.containsKey(ARG_MUSIC_SOURCE)) {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }
        musicSourceId = args.getInt(ARG_MUSIC_SOURCE);
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        adapter = new MixLibraryAdapter(getActivity());
        // The source is looked up again after initMusicSource, so musicSource holds whatever
        // MediaLibrary returns after initialisation, and the lookup above is replaced.
        MediaLibrary.getInstance().initMusicSource(this.musicSourceId);
        this.musicSource = MediaLibrary.getInstance().getItem(musicSourceId);
        // Unlike the other streaming fragments, this listener does not unregister itself after a
        // result, so register is called only once, in onCreateView.
        libraryListener = new MusicSourceListener() {
            @Override
            public void onAllTracksLoaded(MusicSource.Result<Track> result) {
                MixLibraryFragment.this.onTracksLoaded(result);
            }
        };

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        Context context = view.getContext();
        bindEmptyView(view, getString(ResourceIds.fragment_list_mix_empty_view));

        View emptyView = view.findViewById(Ids.layout_empty_view);
        mixListView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        // At most one banner is added. Auto-play with a LocalSource gets the limited banner,
        // repeat with a MixTrackSource gets the full-pack banner, and any other case gets none.
        if (PlaybackState.isAutoPlay() && musicSource instanceof LocalSource) {
            addLimitedHeader(inflater);
        } else if (PlaybackState.isRepeat() && musicSource instanceof MixTrackSource) {
            addFullPackHeader(inflater);
        }

        mixListView.setEmptyView(emptyView);
        // The adapter is not set on mixListView here. It is passed together with the list to
        // createForTracks, and the result is kept in pagingHelper.
        pagingHelper = PlaybackState.getSettings().createForTracks(getActivity(), mixListView, adapter);
        mixListView.setOnScrollListener(this);
        // Bottom padding of one and a half item heights leaves room after the last row.
        mixListView.setPadding(0, paddingTop, 0,
            getActivity().getResources().getDimensionPixelSize(Dimens.lib_item_height_x1_5));
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        quickScroll.init(3, mixListView, adapter, 1);
        quickScroll.setHandlebarColor(ContextCompat.getColor(context, ColorIds.platine_general_grey),
            ContextCompat.getColor(context, ColorIds.application_orange_color),
            ContextCompat.getColor(context, ColorIds.transparent));
        quickScroll.setIndicatorColor(ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_bg),
            ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_bg),
            ContextCompat.getColor(context, ColorIds.fast_scroll_indicator_text));

        offset = 0;

        updateFooter(0);
        // Loading only starts for a MixSource; onResume and reload still call fetchTracks(), which
        // casts to MixTrackSource and so expects the source to be one.
        if (musicSource instanceof MixTrackSource) {
            musicSource.register(libraryListener);
            onTracksLoaded(fetchTracks());
        }

        // The host activity must be an AppCompatActivity, or this cast fails.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.action_bar_background)));

        return view;
    }

    /**
     * Adding a header turns off fast scrolling and the vertical scroll bar on the list.
     * addFullPackHeader does the same.
     */
    private void addLimitedHeader(LayoutInflater inflater) {
        View header = inflater.inflate(LayoutIds.header_limited_version, null, false);
        header.findViewById(Ids.header_limited).setOnClickListener(this);
        mixListView.addHeaderView(header);
        mixListView.setFastScrollEnabled(false);
        mixListView.setVerticalScrollBarEnabled(false);
    }

    private void addFullPackHeader(LayoutInflater inflater) {
        View header = inflater.inflate(LayoutIds.header_lib_fullpack, null, false);
        header.findViewById(Ids.header_fullpack).setOnClickListener(this);

        ImageView imageView = (ImageView) header.findViewById(Ids.header_fullpack_bg);
        // Low-end devices get a plain colour instead of the banner drawable.
        if (CoreApplication.isLowEndDevice()) {
            imageView.setBackgroundColor(ContextCompat
                .getColor(getActivity(), ColorIds.low_device_loading_background));
        } else {
            imageView.setBackgroundResource(DrawableIds.bg_store_ban);
        }

        mixListView.addHeaderView(header);
        mixListView.setFastScrollEnabled(false);
        mixListView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is removed at detach rather than when the view is destroyed, so it stays
        // registered while the view is rebuilt.
        if (musicSource != null) {
            musicSource.unregister(libraryListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume follows onCreateView, so the first display fetches twice. Because onTracksLoaded
        // clears the adapter before adding, the second result does not duplicate rows.
        onTracksLoaded(fetchTracks());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.header_limited) {
            NavigationHelper.openExpertMarket(getActivity(), "libraryBanner");
        } else if (id == Ids.header_fullpack) {
            // The full-pack banner requires the host activity to implement Dismissible, and throws
            // otherwise.
            if (getActivity() instanceof Dismissible) {
                ((Dismissible) getActivity()).dismiss();
            } else {
                throw new IllegalStateException("Parent activity should implement Dismissible");
            }
        }
    }

    private MusicSource.Result<Track> fetchTracks() {
        MixTrackSource source = (MixTrackSource) musicSource;
        // In this class offset is only ever set to 0, so getMixes receives 0 unless a subclass
        // changes it.
        return source.getMixes(offset);
    }

    protected void onTracksLoaded(MusicSource.Result<Track> result) {
        // Each successful result replaces the whole list. With 10 rows shown, a 12-mix result
        // leaves 12 rows, not 22. The refresh runs even when the result carries no list.
        if (result.getResultCode() != LOADING_STATE_ERROR) {
            if (result != null && result.getResultList() != null) {
                adapter.clear();
                adapter.addTracks(result.getResultList());
            }

            adapter.notifyDataSetChanged();
        }

        updateLoadingState(result.getResultCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 42 triggers a new fetch, whatever the request code.
        if (resultCode == 42) {
            onTracksLoaded(fetchTracks());
        }
    }

    @Override
    protected void bindEmptyView(View view, String emptyViewText) {
        super.bindEmptyView(view, emptyViewText);
        // Reload does not register again, because the listener stays registered from onCreateView
        // until onDetach.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTracksLoaded(fetchTracks());
            }
        });
    }
}
