/*
 * Shows the built-in samples, instrumentals and loops in a ListView with a quick-scroll bar and a
 * header built by the library's header factory. newInstance stores two padding values in the
 * fragment arguments under ScrollingFragment keys. onCreateView builds the list, applies the
 * paddings, fills the adapter synchronously through loadSamples and then applies the display mode.
 * Scroll events set the adapter's idle flag and refresh the list when scrolling stops. Clicks on
 * the two header views open either the store helper or the host activity's store.
 */
package com.renvoza.core.fragments.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.renvoza.core.models.SampleAdapterTrack;

import app.core.lib.LibraryComponents;
import app.core.lib.R;
import app.core.lib.adapters.library.SampleLibraryAdapter;
import app.core.lib.store.LibraryOpenStoreActivity;
import app.core.lib.utils.StoreUtils;
import app.core.lib.utils.samples.SampleProvider;

import java.util.ArrayList;

public class SampleListFragment extends ScrollingFragment implements View.OnClickListener {

	/**
	 * The list adapter.
	 */
	protected SampleLibraryAdapter adapter;

	/**
	 * Creates a new instance of the fragment.
	 * @param PaddingTopDP the top padding of the list
	 * @param PaddingSideDP the side padding of the list
	 * @return an instance of {@link SampleListFragment}
	 */
	public static SampleListFragment newInstance(int PaddingTopDP, int PaddingSideDP) {
		// The values go through a Bundle set as the arguments, so they are kept when the system
		// recreates the fragment.
		SampleListFragment fragment = new SampleListFragment();
		// Pass items to the fragment
		Bundle args = new Bundle();
		// Store parameters
		args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", PaddingTopDP);
		args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", PaddingSideDP);
		fragment.setArguments(args);
		return fragment;
	}

    /******************************************************************************
     **                             LIFE CYCLE                                   **
     ******************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set default display mode
		if (displayMode == -1) {
			// A displayMode of -1 counts as unset and becomes 1 here, before onCreateView passes
			// it to setDisplayMode.
			displayMode = 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_library_list, container, false);
		setupEmptyView(v, getString(R.string.fragment_all_tracks_empty_view));
		v.setBackgroundResource(R.color.scratch_sample_background);

		// prepare an empty list adapter
		adapter = new SampleLibraryAdapter(getActivity(), new ArrayList<>());

		View emptyView = v.findViewById(R.id.layout_empty_view);
		listView = (ListView) v.findViewById(R.id.list_fast_scroll_list);
		listView.setDividerHeight(0);
		quickScroll = (QuickScroll) v.findViewById(R.id.list_fast_scroll_quickscroll);
		fastScrollContainer = v.findViewById(R.id.list_fast_scroll);

		listView.setEmptyView(emptyView);

		// The header is created only after the adapter and the list view exist, because both are
		// passed to the factory.
		header = LibraryComponents.getHeaderFactory().createHeader(getActivity(), listView, adapter);

		// The fragment itself receives the scroll events, and they drive onScrollStateChanged
		// below.
		listView.setOnScrollListener(this);

		// The top padding goes on both the list and the quick-scroll view so the two stay aligned,
		// while the side padding goes on the container that holds them.
		listView.setPadding(0, paddingTop, 0, 0);
		quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);
		quickScroll.a(3, listView, adapter, 1);

		quickScroll.a(
				getResources().getColor(R.color.platine_general_grey),
				getResources().getColor(R.color.application_orange_color),
				getResources().getColor(R.color.transparent));

		quickScroll.b(
				getResources().getColor(R.color.fast_scroll_indicator_bg),
				getResources().getColor(R.color.fast_scroll_indicator_bg),
				getResources().getColor(R.color.fast_scroll_indicator_text));

        // The loading state moves from 0 to 1 and then to 2 inside loadSamples, and all of it
        // happens within this call because loading is synchronous.
        setLoadingState(0);
		loadSamples();
		setDisplayMode(displayMode);

		return v;
	}

	@Override
	protected void setupEmptyView(View emptyView, String emptyMsg) {
		super.setupEmptyView(emptyView, emptyMsg);
		// This runs after the superclass setup so that the retry view reloads the samples.
		retryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadSamples();
			}
		});
	}

	/******************************************************************************
	 **                            SAMPLE LOADING                                 **
	 ******************************************************************************/

	/**
	 * Loads the samples, instrumentals and loops into the adapter.
	 */
	protected void loadSamples() {
        // The three groups are added in a fixed order (samples, then instrumentals, then loops),
        // each tagged with its SampleType, and the list is refreshed once after all three.
        setLoadingState(1);
		adapter.addSamples(SampleProvider.getSamples(), SampleAdapterTrack.SampleType.SAMPLE);
		adapter.addSamples(SampleProvider.getInstrumentals(), SampleAdapterTrack.SampleType.INSTRUMENTAL);
		adapter.addSamples(SampleProvider.getLoops(), SampleAdapterTrack.SampleType.LOOPS);
		adapter.notifyDataSetChanged();
        updateLoadingState(2);
	}

    /******************************************************************************
     **                             SCROLL STATE                                 **
     ******************************************************************************/

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the change to idle triggers a refresh, so the adapter redraws its rows with the
        // idle flag set, while during touch scrolling or flinging the flag is only cleared.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            adapter.setScrollIdle(true);
            adapter.notifyDataSetChanged();
        }else{
            adapter.setScrollIdle(false);
        }
    }

    /******************************************************************************
     **                             CLICK                                        **
     ******************************************************************************/

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_limited) {
            StoreUtils.open(getActivity(), "libraryBanner");
        } else if (id == R.id.header_fullpack) {
            // The host activity must implement LibraryOpenStoreActivity, and any other host makes
            // this click throw IllegalStateException.
            if (!(getActivity() instanceof LibraryOpenStoreActivity)) {
                throw new IllegalStateException("Parent activity should implement LibraryOpenStoreActivity");
            }
            ((LibraryOpenStoreActivity) getActivity()).openStore();
        }
    }
}
