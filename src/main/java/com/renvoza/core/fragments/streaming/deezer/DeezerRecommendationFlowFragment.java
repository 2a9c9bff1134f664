/*
 * Lists tracks from fetchTrackTop in a quick-scroll list and loads them through a listener that
 * removes itself. onCreate resolves the source from the arguments and builds a listener for
 * recommended-track updates. onCreateView builds a fresh track adapter, resets the start index to
 * 0, registers the listener and merges the value the fetch returns directly. Results are treated
 * as cumulative: only entries beyond the adapter's current count are added. Covers show only while
 * the list is idle, and the empty view's reload button repeats the register-and-fetch step.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.media.library.MediaLibrary;
import app.deezer.auth.DeezerProvider;
import app.dj.core.R;
import app.library.adapter2.TrackLibraryAdapter;
import app.ui.callbacks.PadListener;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

public class DeezerRecommendationFlowFragment extends ScrollingFragment implements AbsListView.OnScrollListener {

    //<editor-fold desc="constants">
    public static final String ARG_MUSIC_SOURCE = "TopTracksFragment.Args.ARG_MUSIC_SOURCE";
    //</editor-fold>

    //<editor-fold desc="members">
    protected ImageLoader musicSource;
    /**
     * Rebuilt on each onCreateView with an empty list, so its count starts at 0 for every new
     * view.
     */
    protected TrackLibraryAdapter adapter;
    /**
     * Set to the size of the last merged result and passed to fetchTrackTop as the next start
     * index; reset to 0 in onCreateView.
     */
    protected int offset;

    protected MusicSourceListener listener;

    //</editor-fold>

    //<editor-fold desc="private methods">
    private ImageLoader.MusicSourceSearchCallback<Track> fetchTracks() {
        // The cast is unchecked; onCreateView checks instanceof before its call, but the reload
        // button does not.
        return ((DeezerProvider) musicSource).fetchTrackTop(offset);
    }

    //</editor-fold>

    //<editor-fold desc="overrides">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (!args.containsKey(ARG_MUSIC_SOURCE)) {
            // Fails fast when the source id argument is absent.
            throw new IllegalStateException("Missing arg, music source or genre Id not found. Please use newInstance()");
        }

        // Init musicSource
        int musicSourceId = args.getInt(ARG_MUSIC_SOURCE);
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);

        // Only onRecommendedTracksUpdated is overridden, so other update kinds from the source are
        // ignored. The merge runs on the caller's thread.
        listener = new MusicSourceListener() {
            @Override
            public void onRecommendedTracksUpdated(ImageLoader.MusicSourceSearchCallback<Track> result) {
                appendTracks(result);
                // Removes itself after each update; onCreateView and the reload button register
                // it again before their request.
                musicSource.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_list, container, false);

        bindEmptyView(view, getString(R.string.fragment_all_tracks_empty_view));

        // The parent fragment is cast to PadListener, so this fragment must be nested in a parent
        // that implements it, or the cast throws.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<>(), (PadListener) getParentFragment());

        View emptyView = view.findViewById(R.id.layout_empty_view);
        listView = (ListView) view.findViewById(R.id.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(R.id.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(R.id.list_fast_scroll);

        listView.setEmptyView(emptyView);
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
        quickScroll.init(4, listView, adapter, 1);
        quickScroll.setHandlebarColor(
                getResources().getColor(R.color.platine_general_grey),
                getResources().getColor(R.color.application_orange_color),
                getResources().getColor(R.color.transparent)
        );

        // Restarts paging from the first page to match the empty adapter just built.
        offset = 0;

        // For any source other than a DeezerProvider, nothing is registered or fetched and the
        // list stays empty.
        if (musicSource instanceof DeezerProvider) {
            musicSource.register(listener);

            appendTracks(fetchTracks());
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Covers are turned off while scrolling. They are turned back on and redrawn once the list
        // is idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
        // The host is optional and receives each scroll-state change when set.
        if (host != null) {
            host.onScrollStateChanged(absListView, scrollState);
        }
    }

    //</editor-fold>

    //<editor-fold desc="public methods">
    public static DeezerRecommendationFlowFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        DeezerRecommendationFlowFragment fragment = new DeezerRecommendationFlowFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        fragment.setArguments(args);

        return fragment;
    }

    //</editor-fold>

    //<editor-fold desc="protected methods">
    protected void appendTracks(ImageLoader.MusicSourceSearchCallback<Track> result) {
        // Example: the adapter holds 20 tracks and the result holds 50, so tracks 20 to 49 are
        // added and offset becomes 50. An error, an empty result or a result no longer than the
        // adapter adds nothing. The loading state is still updated from the result code.
        if (result.getResultCode() != LOADING_STATE_ERROR &&
                result.getResultList().size() > 0 &&
                result.getResultList().size() > adapter.getCount()) {

            // Slicing from the adapter's count assumes the result list repeats the tracks already
            // shown, in the same order, before the new ones.
            adapter.addTracks(result.getResultList().subList(adapter.getCount(), result.getResultList().size()));
            adapter.notifyDataSetChanged();

            offset = result.getResultList().size();
            result.getTotal();
            result.getResultList().size();
        }
        updateLoadingState(result.getResultCode());
    }

    @Override
    protected void bindEmptyView(View v, String errorMessage) {
        super.bindEmptyView(v, errorMessage);

        // The listener unregisters itself after each update, so a reload must register it again
        // before the fetch.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicSource.register(listener);
                appendTracks(fetchTracks());
            }
        });
    }
    //</editor-fold>
}
