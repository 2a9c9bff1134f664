/*
 * Lists albums from fetchAlbumTop in a quick-scroll list and loads them through a listener that
 * removes itself. onCreate resolves the source from the arguments and builds the listener.
 * onCreateView builds a fresh adapter and list, resets the start index to 0, registers the
 * listener and merges the value the fetch returns directly. Results are treated as cumulative:
 * only entries beyond the adapter's current count are added. Covers show only while the list is
 * idle, and the empty view's reload button repeats the register-and-fetch step.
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
import app.library.adapter2.AlbumLibraryAdapter;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Album;

public class DeezerRecommendationAlbumsFragment extends ScrollingFragment implements AbsListView.OnScrollListener {

    //<editor-fold desc="constants">
    public static final String ARG_MUSIC_SOURCE = "TopTracksFragment.Args.ARG_MUSIC_SOURCE";
    //</editor-fold>

    //<editor-fold desc="members">
    protected ImageLoader musicSource;
    /**
     * Created again in each onCreateView, so its count starts at 0 for every new view.
     */
    protected AlbumLibraryAdapter adapter;
    /**
     * Set to the size of the last merged result and used as the start index of the next
     * fetchAlbumTop call; reset to 0 in onCreateView.
     */
    protected int offset;

    protected MusicSourceListener listener;

    //</editor-fold>

    //<editor-fold desc="private methods">
    private ImageLoader.MusicSourceSearchCallback<Album> fetchAlbums() {
        // The cast is unchecked here; onCreateView guards its call with instanceof, but the reload
        // button calls this without that check.
        return ((DeezerProvider) musicSource).fetchAlbumTop(offset);
    }

    //</editor-fold>

    //<editor-fold desc="overrides">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Fails fast when the fragment was not created through newInstance with a source id.
        if (!args.containsKey(ARG_MUSIC_SOURCE)) {
            throw new IllegalStateException("Missing arg, music source or genre Id not found. Please use newInstance()");
        }

        // Init musicSource
        int musicSourceId = args.getInt(ARG_MUSIC_SOURCE);
        musicSource = MediaLibrary.getInstance().getItem(musicSourceId);

        // Only album updates are handled. appendAlbums runs on whatever thread the source calls
        // the listener on, with no handler in between.
        listener = new MusicSourceListener() {
            @Override
            public void onAlbumsUpdated(ImageLoader.MusicSourceSearchCallback<Album> result) {
                appendAlbums(result);
                // Removed after each update; onCreateView and the reload button register it
                // again before their request.
                musicSource.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_list, container, false);

        bindEmptyView(view, getString(R.string.fragment_all_albums_empty_view));

        // The adapter gets the application context and the source, and starts empty.
        adapter = new AlbumLibraryAdapter(getActivity().getApplicationContext(), musicSource);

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

        // Restarts paging from the first page, matching the fresh, empty adapter built above.
        offset = 0;

        // For any other source nothing is registered or fetched, so the list stays empty.
        if (musicSource instanceof DeezerProvider) {
            musicSource.register(listener);

            appendAlbums(fetchAlbums());
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Covers are turned off while the list moves. When it settles they are turned back on and
        // the list is redrawn so they appear.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCoverEnabled(false);
        }
        if (host != null) {
            host.onScrollStateChanged(absListView, scrollState);
        }
    }

    //</editor-fold>

    //<editor-fold desc="public methods">
    public static DeezerRecommendationAlbumsFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        DeezerRecommendationAlbumsFragment fragment = new DeezerRecommendationAlbumsFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        fragment.setArguments(args);

        return fragment;
    }

    //</editor-fold>

    //<editor-fold desc="protected methods">
    protected void appendAlbums(ImageLoader.MusicSourceSearchCallback<Album> result) {
        // Merges only entries beyond what the adapter already holds. Example: the adapter has 25
        // albums and the result has 40, so items 25 to 39 are added and offset becomes 40. A
        // result of 25 or fewer adds nothing and leaves the offset unchanged. The loading state is
        // updated from the result code in every case.
        if (result.getResultCode() != LOADING_STATE_ERROR &&
                result.getResultList().size() > 0 &&
                result.getResultList().size() > adapter.getCount()) {

            // Slicing from the adapter's count assumes the result list repeats the albums already
            // shown, in the same order, before the new ones.
            adapter.addAlbums(result.getResultList().subList(adapter.getCount(), result.getResultList().size()));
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

        // The listener removes itself after each update, so a reload must register it again before
        // fetching.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicSource.register(listener);
                appendAlbums(fetchAlbums());
            }
        });
    }
    //</editor-fold>
}
