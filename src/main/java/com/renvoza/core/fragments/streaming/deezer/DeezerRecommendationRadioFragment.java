/*
 * Shows a music source's radio chart in a list with a quick-scroll handle. onCreate looks up the
 * source by the integer argument from newInstance and prepares a listener for chart deliveries.
 * onCreateView builds the list; for a DeezerProvider it registers the listener and requests from
 * offset zero. The returned callback and the later delivery both go to onRadiosLoaded, which
 * appends only results beyond the adapter's count, moves offset and updates the loading state.
 * Scroll state changes toggle cover images and are passed on to host when it is set.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.settings2.RadioLibraryAdapter;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Radio;

/**
 * Recommended radios of a streaming source.
 */
public class DeezerRecommendationRadioFragment extends ScrollingFragment implements
        AbsListView.OnScrollListener {

    /**
     * Its count tells onRadiosLoaded how many chart results are already shown, so those are
     * skipped.
     */
    protected RadioLibraryAdapter adapter;
    /**
     * Start position for fetchRadioChart; zero for each new view, then the size of the last
     * accepted result list.
     */
    protected int offset;
    protected MusicSourceListener listener;
    /**
     * Looked up in onCreate; kept as ImageLoader and cast to DeezerProvider only inside fetchPage.
     */
    protected ImageLoader source;

    /**
     * Returns the callback of a chart request at the current offset, which callers pass to
     * onRadiosLoaded right away.
     */
    private ImageLoader.MusicSourceSearchCallback<Radio> fetchPage() {
        return ((DeezerProvider) source).fetchRadioChart(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Only the source key is checked; newInstance always stores it, so a fragment made another
        // way stops here.
        if (!args.containsKey("TopTracksFragment.Args.ARG_MUSIC_SOURCE")) {
            throw new IllegalStateException(
                    "Missing arg, music source or genre Id not found. Please use newInstance()");
        }

        int musicSource = args.getInt("TopTracksFragment.Args.ARG_MUSIC_SOURCE");

        source = MediaLibrary.getInstance().getItem(musicSource);

        // Unregisters after each chart delivery; onCreateView and the reload button register it
        // again before their request.
        this.listener = new MusicSourceListener() {
            @Override
            public void onRadioChartFetched(ImageLoader.MusicSourceSearchCallback<Radio> callback) {
                // The load step runs before unregistering, so the delivered radios are shown even
                // though the listener then stops.
                DeezerRecommendationRadioFragment.this.onRadiosLoaded(callback);
                source.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);

        // Calls the override below, which also wires the reload button.
        bindEmptyView(view, getString(ResourceIds.fragment_all_radios_empty_view));

        // A source that is not a DeezerProvider gets an adapter without one; the instanceof check
        // below then requests nothing, so the list stays empty.
        adapter = new RadioLibraryAdapter(getActivity().getApplicationContext(),
                source instanceof DeezerProvider ? (DeezerProvider) source : null);

        View emptyView = view.findViewById(Ids.layout_empty_view);
        this.listView = view.findViewById(Ids.list_fast_scroll_list);
        this.quickScroll = view.findViewById(Ids.list_fast_scroll_quickscroll);
        this.fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        this.listView.setEmptyView(emptyView);
        // Built-in fast scroll and scrollbar are off; the QuickScroll view set up below scrolls
        // the list.
        this.listView.setFastScrollEnabled(false);
        this.listView.setFastScrollAlwaysVisible(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(this);
        // Top padding is applied to the list and the QuickScroll view alike so they line up; side
        // padding goes to their container.
        this.listView.setPadding(0, paddingTop, 0, 0);
        this.quickScroll.setPadding(0, paddingTop, 0, 0);
        this.fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        this.quickScroll.init(4, listView, adapter, 1);
        this.quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey), getResources().getColor(
                ColorIds.application_orange_color), getResources().getColor(ColorIds.transparent));

        // Matches the new, empty adapter, so the first chart request starts at the beginning.
        offset = 0;

        if (source instanceof DeezerProvider) {

            // Registering before the request lets its delivery reach onRadiosLoaded.
            source.register(listener);
            onRadiosLoaded(fetchPage());
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers load only at rest; the refresh redraws the rows with covers once scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.setCoverEnabled(true);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setCoverEnabled(false);
        }

        // host may be unset; when set it also sees each scroll state.
        if (host != null) {
            host.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Stores the source under the key onCreate checks, together with the two padding values.
     */
    public static DeezerRecommendationRadioFragment newInstance(int musicSource, int paddingTop,
            int paddingSide) {
        DeezerRecommendationRadioFragment instance = new DeezerRecommendationRadioFragment();
        Bundle args = new Bundle();
        args.putInt("TopTracksFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        instance.setArguments(args);
        return instance;
    }

    protected void onRadiosLoaded(ImageLoader.MusicSourceSearchCallback<Radio> callback) {
        // Adds results only when the code is not an error and there are more results than rows;
        // with 10 rows and 30 results, subList(10, 30) adds 20 radios and offset becomes 30.
        if (callback.getResultCode() != LOADING_STATE_ERROR
                && callback.getResults().size() > 0 && callback.getResults().size() > adapter.getCount()) {
            adapter.addRadios(callback.getResults().subList(adapter.getCount(), callback.getResults().size()));

            adapter.notifyDataSetChanged();

            offset = callback.getResults().size();

            int totalCount = callback.getTotal();
            int dataCount = callback.getResults().size();
        }

        // Runs for every callback, error or not, so the loading state follows each result code
        // even when nothing is added.
        updateLoadingState(callback.getResultCode());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyText) {
        super.bindEmptyView(emptyView, emptyText);

        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests from the current offset, which after a successful load equals the
                // number of radios shown.
                source.register(listener);
                onRadiosLoaded(fetchPage());
            }
        });
    }
}
