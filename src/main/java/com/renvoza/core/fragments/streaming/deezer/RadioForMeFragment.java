/*
 * Shows the current user's radios from a music source, which is cast to DeezerProvider as soon as
 * it is looked up. fetchPage sets the footer, registers a listener that removes itself after one
 * radios delivery, and requests from offset. Both the returned callback and the delivered one go
 * to onRadiosLoaded, which adds only results beyond the adapter's count, moves offset and updates
 * the loading state. The first request runs in onCreateView and later ones come from the reload
 * button; onDestroyView unregisters the listener.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Radios of a streaming source for the current user.
 */
public class RadioForMeFragment extends ScrollingFragment {

    /**
     * Its count is how many results are already shown, which onRadiosLoaded skips.
     */
    protected RadioLibraryAdapter adapter;
    /**
     * Start position for fetchRadios; zero with each new view, then the size of the last accepted
     * results.
     */
    protected int offset;
    protected MusicSourceListener listener;
    /**
     * Typed as DeezerProvider, so onCreate throws ClassCastException if the argument selects
     * another kind of source.
     */
    protected DeezerProvider source;

    public static RadioForMeFragment newInstance(int musicSource, int paddingTop, int paddingSide) {
        RadioForMeFragment instance = new RadioForMeFragment();
        Bundle args = new Bundle();
        args.putInt("RadioForMeFragment.Args.ARG_MUSIC_SOURCE", musicSource);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Each request registers the listener again, since the listener unregisters after its
     * delivery.
     */
    protected ImageLoader.MusicSourceSearchCallback<Radio> fetchPage() {
        updateFooter(1);
        source.register(listener);
        return source.fetchRadios(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (!args.containsKey("RadioForMeFragment.Args.ARG_MUSIC_SOURCE")) {
            // newInstance always stores this key; other construction fails here.
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }

        int musicSource = args.getInt("RadioForMeFragment.Args.ARG_MUSIC_SOURCE");

        // The cast happens here, before any view exists.
        source = (DeezerProvider) MediaLibrary.getInstance().getItem(musicSource);

        // Loads the delivered radios, then stops listening until fetchPage registers it again.
        this.listener = new MusicSourceListener() {
            @Override
            public void onRadiosFetched(ImageLoader.MusicSourceSearchCallback<Radio> callback) {
                RadioForMeFragment.this.onRadiosLoaded(callback);
                source.unregister(listener);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses its own layout, but the lookups below read the same view ids as the other list
        // fragments.
        View view = inflater.inflate(LayoutIds.fragment_radios_for_me, container, false);

        bindEmptyView(view, getString(ResourceIds.fragment_all_radios_empty_view));

        // The provider itself is handed to the adapter.
        adapter = new RadioLibraryAdapter(getActivity().getApplicationContext(), source);

        View emptyView = view.findViewById(Ids.layout_empty_view);
        this.listView = view.findViewById(Ids.list_fast_scroll_list);
        this.quickScroll = view.findViewById(Ids.list_fast_scroll_quickscroll);
        this.fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        this.listView.setEmptyView(emptyView);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(this);
        // Top padding on the list and the QuickScroll view keeps them aligned; side padding goes
        // on their container.
        this.listView.setPadding(0, paddingTop, 0, 0);
        this.quickScroll.setPadding(0, paddingTop, 0, 0);
        this.fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        this.quickScroll.init(4, listView, adapter, 1);
        this.quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey), getResources().getColor(
                ColorIds.application_orange_color), getResources().getColor(ColorIds.transparent));

        // Reset with the new empty adapter so the first request starts at the first radio.
        offset = 0;

        // Footer state 0 first; fetchPage sets 1 when the request begins.
        updateFooter(0);

        if (source instanceof DeezerProvider) {

            onRadiosLoaded(fetchPage());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        source.unregister(listener);
        super.onDestroyView();
    }

    protected void onRadiosLoaded(ImageLoader.MusicSourceSearchCallback<Radio> callback) {
        // Needs a non-error code and more results than rows; with 15 rows and 40 results it adds
        // subList(15, 40) and offset becomes 40.
        if (callback.getResultCode() != LOADING_STATE_ERROR
                && callback.getResults().size() > adapter.getCount()) {
            adapter.addRadios(callback.getResults().subList(adapter.getCount(), callback.getResults().size()));

            adapter.notifyDataSetChanged();
            offset = callback.getResults().size();

            int totalCount = callback.getTotal();
            int dataCount = callback.getResults().size();
        }

        // Runs for every callback so error codes also update the loading state.
        updateLoadingState(callback.getResultCode());
    }

    @Override
    protected void bindEmptyView(View emptyView, String emptyText) {
        super.bindEmptyView(emptyView, emptyText);

        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests from the current offset through fetchPage, which registers the listener
                // first.
                onRadiosLoaded(fetchPage());
            }
        });
    }
}
