/*
 * Shows the current user's tracks from one music source in a list whose rows report to the parent
 * fragment as a PadListener. fetchTracks is private and is called only when the view is created
 * and when the empty view's reload button is tapped. Each request registers a listener that
 * handles one delivery and then unregisters, while the callback the request returns is handled
 * straight away. handleTracks appends only tracks beyond those already shown, so the same result
 * handled twice adds nothing.
 */
package com.renvoza.core.fragments.streaming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.library.adapter2.TrackLibraryAdapter;
import app.ui.callbacks.PadListener;
import music.provider.ImageLoader;
import music.provider.MusicSource.MusicSourceSearchCallback;
import music.provider.MusicSourceListener;
import music.provider.ExtendedMusicSource;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TracksForMeFragment extends ScrollingFragment {

    /**
     * Passed to getMyTracks. It is reset to 0 for each new view and set to the track total after a
     * response that adds rows.
     */
    protected int offset;
    protected TrackLibraryAdapter adapter;
    protected ImageLoader musicSource;
    protected MusicSourceListener trackListener;

    public static TracksForMeFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        TracksForMeFragment f = new TracksForMeFragment();
        Bundle args = new Bundle();
        args.putInt("TracksForMeFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (!args.containsKey("TracksForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        int id = args.getInt("TracksForMeFragment.Args.ARG_MUSIC_SOURCE");
        musicSource = MediaLibrary.getInstance().getItem(id);

        // One-shot listener: it handles the delivered result and then unregisters, and the next
        // fetch registers it again.
        trackListener = new MusicSourceListener() {

            @Override
            public void onMyTracksReceived(MusicSourceSearchCallback<Track> callback) {
                handleTracks(callback);
                musicSource.unregister(trackListener);
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(root, getString(ResourceIds.fragment_all_tracks_empty_view));
        // The adapter starts with an empty list. A parent fragment that does not implement
        // PadListener makes the cast throw here.
        adapter = new TrackLibraryAdapter(getActivity(), new ArrayList<Track>(), (PadListener) getParentFragment());

        View emptyView = root.findViewById(Ids.layout_empty_view);

        listView = (ListView) root.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) root.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = root.findViewById(Ids.list_fast_scroll);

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

        // A rebuilt view starts with no rows, so requests restart from offset 0.
        offset = 0;
        updateFooter(0);

        // fetchTracks casts the source to ExtendedMusicSource, so any other source leaves the list
        // on its empty view.
        if (musicSource instanceof ExtendedMusicSource) {
            handleTracks(fetchTracks());
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops results from reaching this fragment once its list view is
        // gone.
        musicSource.unregister(trackListener);
        super.onDestroyView();
    }

    /**
     * Sets footer state 1 and registers the listener before requesting tracks at the current
     * offset. The caller handles the returned callback immediately.
     */
    private MusicSourceSearchCallback<Track> fetchTracks() {
        updateFooter(1);
        musicSource.register(trackListener);

        ExtendedMusicSource m = (ExtendedMusicSource) musicSource;
        return m.getMyTracks(offset);
    }

    protected void handleTracks(MusicSourceSearchCallback<Track> callback) {
        // An error response adds nothing and leaves offset unchanged.
        if (callback.getStatus() != LOADING_STATE_ERROR) {
            List<Track> tracks = callback.getItems();

            int newTotal = tracks.size();
            // The callback's list holds all tracks loaded so far. With 25 tracks and 10 shown,
            // tracks 10 to 24 are appended and offset becomes 25.
            if (newTotal > adapter.getCount()) {
                adapter.addTracks(tracks.subList(adapter.getCount(), newTotal));
                adapter.notifyDataSetChanged();

                offset = newTotal;
                if (callback.getStatus() == 2) {
                    // Nothing to do
                }
            }
        }

        // The loading state is updated for every status, including error.
        updateLoadingState(callback.getStatus());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyMessage) {
        super.bindEmptyView(emptyView, emptyMessage);

        // The reload button repeats the request at the current offset.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleTracks(fetchTracks());
            }
        });
    }
}
