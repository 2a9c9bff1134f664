/*
 * Lists radios from the music source in a scrolling list, with no genre argument. onCreate casts
 * the looked-up source to DeezerProvider and creates a listener that removes itself after one
 * reply. onCreateView registers that listener and appends the callback returned by
 * createRadioRequest, which sets the footer state before each search. appendRadios adds only
 * radios past the adapter's count and stores the list size as the next offset; the reload button
 * repeats the register-then-request sequence.
 */
package com.renvoza.core.fragments.streaming.deezer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.settings2.RadioLibraryAdapter;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.Radio;

public class TopRadiosFragment extends ScrollingFragment {

    protected RadioLibraryAdapter adapter;
    /**
     * Typed as DeezerProvider, so searchRadios can be called without a cast.
     */
    protected DeezerProvider musicSource;
    protected MusicSourceListener listener;
    /**
     * Size of the last radio list that added rows; passed to searchRadios as the start position.
     */
    protected int offset;

    /**
     * Stores only the source index and paddings; onCreate throws unless the source key is present.
     */
    public static TopRadiosFragment newInstance(int musicSourceId, int paddingTop, int paddingSide) {
        TopRadiosFragment fragment = new TopRadiosFragment();
        Bundle args = new Bundle();
        args.putInt("TopRadiosFragment.Args.ARG_MUSIC_SOURCE", musicSourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", paddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", paddingSide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args.containsKey("TopRadiosFragment.Args.ARG_MUSIC_SOURCE")) {
            int moduleIndex = args.getInt("TopRadiosFragment.Args.ARG_MUSIC_SOURCE");
            // The item at this index must be a DeezerProvider, or the cast throws
            // ClassCastException while the fragment is being created.
            musicSource = (DeezerProvider) MediaLibrary.getInstance().getItem(moduleIndex);
            listener = new MusicSourceListener() {
                @Override
                public void onSearchRadiosResult(MusicSource.MusicSourceSearchCallback<Radio> searchCallback) {
                    appendRadios(searchCallback);
                    // Handles one reply and then unregisters; the next request has to register it
                    // again.
                    musicSource.unregister(listener);
                }
            };
        } else {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_radios_for_me, container, false);

        bindEmptyView(view, getString(ResourceIds.fragment_all_radios_empty_view));

        adapter = new RadioLibraryAdapter(getActivity().getApplicationContext(), musicSource);

        View emptyView = view.findViewById(Ids.layout_empty_view);

        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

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

        // Offset restarts at 0 with the new empty adapter, and the footer is put in state 0 before
        // the first search.
        offset = 0;

        updateFooter(0);

        // Because the field is typed DeezerProvider, this test fails only when musicSource is
        // null.
        if (musicSource instanceof DeezerProvider) {
            // Registered before the search so a reply sent to listeners after the call reaches
            // appendRadios; appending the returned callback as well adds no duplicates, since only
            // rows past the adapter's count are added.
            musicSource.register(listener);
            appendRadios(createRadioRequest());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener so a reply that comes after the view is destroyed doesn't reach
        // appendRadios; also runs when the listener has already removed itself.
        musicSource.unregister(listener);
        super.onDestroyView();
    }

    protected MusicSource.MusicSourceSearchCallback<Radio> createRadioRequest() {
        // Every search first puts the footer in state 1, both on the first load and on reload.
        updateFooter(1);
        return musicSource.searchRadios("0", offset);
    }

    protected void appendRadios(MusicSource.MusicSourceSearchCallback<Radio> searchCallback) {
        int responseCode = searchCallback.getResultCode();
        // a result with status code 42 leaves the list untouched
        if (responseCode != LOADING_STATE_ERROR) {
            // The list is read as all radios fetched so far. With 12 shown and 30 returned,
            // subList(12, 30) adds 18 and offset becomes 30. An empty list, or one no longer than
            // the current count, adds nothing.
            if (searchCallback.getResultList().size() > adapter.getCount()) {
                adapter.addRadios(searchCallback.getResultList().subList(adapter.getCount(), searchCallback.getResultList().size()));
                adapter.notifyDataSetChanged();
                offset = searchCallback.getResultList().size();
                searchCallback.getTotal();
                searchCallback.getResultList().size();
            }
        }
        // Called for every result, errors included, so the loading state follows the latest
        // response code.
        updateLoadingState(responseCode);
    }

    @Override
    protected void bindEmptyView(View view, String error) {
        super.bindEmptyView(view, error);
        // The reload button registers the listener again, so the asynchronous reply also
        // reaches the list.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicSource.register(listener);
                MusicSource.MusicSourceSearchCallback<Radio> callback = createRadioRequest();
                appendRadios(callback);
            }
        });
    }
}
