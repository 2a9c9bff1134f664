package com.renvoza.core.fragments.streaming.soundcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.core.common.StringIds;
import app.ui.callbacks.PadListener;
import app.library.adapter2.TrackLibraryAdapter;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudSource;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment displaying the activity tracks of a music source.
 * Instances are created through the newInstance method.
 */
public class TrackActivitiesFragment extends ScrollingFragment {

    /**
     * Track adapter.
     */
    protected TrackLibraryAdapter trackAdapter;
    /**
     * Offset of the next tracks to request.
     */
    protected int trackOffset;
    /**
     * True to know that more tracks can be
     * requested to the API.
     */
    protected boolean hasMoreTracks;
    /**
     * True while a requested page has not come back to the listener.
     */
    private boolean loading;

    /**
     * The listener.
     */
    protected MusicSourceListener listener;

    /**
     * The current music source.
     */
    protected MusicSource musicSource;

    /**
     * Factory method to create a new instance of this fragment passing arguments:
     * the type of the music source and the paddings.
     *
     * @param sourceId   The id of the source.
     * @param paddingTop The padding top.
     * @param paddingSide The side padding.
     * @return A new instance of this fragment.
     */
    public static TrackActivitiesFragment newInstance(int sourceId,
                                                      int paddingTop,
                                                      int paddingSide

    ) {
        TrackActivitiesFragment fragment = new TrackActivitiesFragment();

        Bundle args = new Bundle();
        args.putInt("TracksForMeFragment.Args.ARG_MUSIC_SOURCE", sourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A status of 42 adds nothing, but updateLoadingState still sees it. Data is appended only
     * when the result holds more items than the adapter.
     */
    protected void onTracksLoaded(MusicSource.Result<Track> trackResult) {
        // Check the status of the result
        if (trackResult.getStatus() != LOADING_STATE_ERROR) {
            // Retrieve the list
            List<Track> tracks = trackResult.getResults();
            int newSize = tracks.size();
            if (newSize > trackAdapter.getCount()) {
                trackAdapter.addTracks(tracks.subList(trackAdapter.getCount(),
                        newSize));

                // Updating the list
                trackAdapter.notifyDataSetChanged();

                // Remember the new track offset
                trackOffset = newSize;
            }

            // Remember whether more tracks can be requested
            hasMoreTracks = trackResult.getStatus() != 2;
        }
        // Handle loading logic
        updateLoadingState(trackResult.getStatus());
    }

    @Override
    protected void bindEmptyView(View rootView, String message) {
        super.bindEmptyView(rootView, message);

        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload requests from the current offset and passes the immediate result through
                // the same merge logic.
                onTracksLoaded(requestTracks());
            }
        });
    }

    protected MusicSource.Result<Track> requestTracks() {
        // Registers before requesting, because the result may also arrive later through the
        // listener, which unregisters itself.
        loading = true;
        musicSource.register(listener);
        return ((SoundcloudSource) musicSource).getActivityFeed(trackOffset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve arguments
        Bundle args = getArguments();
        // Arguments are expected only from newInstance; getArguments() is not null-checked.
        if (!args.containsKey("TracksForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use " +
                    "newInstance()");
        }

        // Retrieve music source
        int sourceId = args.getInt("TracksForMeFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(sourceId);

        // Retrieve listener
        listener = new MusicSourceListener() {
            @Override
            public void onActivityLoaded(MusicSource.Result<Track> trackResult) {
                loading = false;
                TrackActivitiesFragment.this.onTracksLoaded(trackResult);

                //unregister after receiving response
                musicSource.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_library_list,
                container, false);

        bindEmptyView(view, getString(StringIds.fragment_all_tracks_empty_view));

        // Creating the adapter (need the parent fragment of this one)
        trackAdapter = new TrackLibraryAdapter(
                getActivity(),
                new ArrayList<Track>(),
                (PadListener) getParentFragment()
        );

        //set empty view for the adapter
        View emptyView = view.findViewById(Ids.layout_empty_view);

        // Getting the library view
        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        listView.setEmptyView(emptyView);

        // Setting the adapter
        listView.setAdapter(trackAdapter);

        // Need to know when scrolling
        listView.setOnScrollListener(this);

        // Applying the top padding
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        // Setting the side padding
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        // Adding customization to the fast scroll
        quickScroll.init(4, listView, trackAdapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
                getResources().getColor(ColorIds.application_orange_color),
                getResources().getColor(ColorIds.transparent));
        quickScroll.setIndicatorColor(getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                getResources().getColor(ColorIds.fast_scroll_indicator_text));

        // Setting up the tracks
        hasMoreTracks = false;
        trackOffset = 0;
        // Only SoundCloud provides an activity feed; for any other source the list stays empty.
        if (musicSource instanceof SoundcloudSource) {
            musicSource.register(listener);
            onTracksLoaded(((SoundcloudSource) musicSource).getActivityFeed(trackOffset));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Check if I need to call the API
        if (hasMoreTracks && !loading &&
                totalItemCount >= visibleItemCount &&
                view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            onTracksLoaded(requestTracks());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No scrolling
        if (scrollState == SCROLL_STATE_IDLE) {
            // Rounded first row only while idle, and the redraw is triggered only on entering that
            // state.
            trackAdapter.setFirstRowRounded(true);
            // Refreshing the list
            trackAdapter.notifyDataSetChanged();
        } else {
            trackAdapter.setFirstRowRounded(false);
        }
    }
}
