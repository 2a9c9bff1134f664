/*
 * Shows the tracks of one music source, picked by its index in MediaLibrary, either all of them or
 * those matching a search string, and pages the results like the playlist list. createPageRequest
 * asks for results after loadedCount, onTracksLoaded appends the new tail, and onScroll asks for
 * more near the end. For local sources it may add a banner header and offers a sort menu.
 * applySort reorders the tracks list that was given to the adapter and records the choice in
 * savedPosition, which onCreate defaults to alphabetical. Covers are hidden while the list scrolls
 * and shown again when it stops.
 */
package com.renvoza.core.fragments.commons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.ui.callbacks.Dismissible;
import app.ui.callbacks.PadListener;
import app.ui.callbacks.VolumeControls;
import app.core.CoreApplication;
import app.library.adapter2.TrackLibraryAdapter;
import app.util2.NavigationHelper;
import app.session.TrackUtils;
import com.bumptech.glide.Glide;
import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.renvoza.core.ui.dialog.ChoiceDialog;
import com.renvoza.core.ui.dialog.SortMenuDialog;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackListFragment extends ScrollingFragment implements View.OnClickListener,
        ChoiceDialog.OnChoiceListener {

    /**
     * Bundle keys written by newInstance; onCreate throws if either is missing.
     */
    private static final String ARG_MUSIC_SOURCE = "TrackListFragment.Args.ARG_MUSIC_SOURCE";
    private static final String ARG_SEARCH_PARAMETER = "TrackListFragment.Args.ARG_SEARCH_PARAMETER";

    /**
     * Stored sort codes; the dialog uses positions 0, 1 and 2, and onOptionsItemSelected and
     * onChoiceSelected map position 2 to SORT_DURATION.
     */
    private static final int SORT_BPM = 0;
    private static final int SORT_ALPHABETICAL = 1;
    private static final int SORT_DURATION = 3;

    protected MusicSource musicSource;
    protected MusicSourceListener sourceListener;
    protected String searchParameter;

    protected TrackLibraryAdapter adapter;

    /**
     * Offset for the next page request, set to the size of the last result that grew the list.
     */
    protected int loadedCount = 0;
    /**
     * While true, onScroll requests more; it is cleared when a result reports status 2.
     */
    protected boolean hasMorePages;
    /**
     * Created fresh in onCreateView and given to the adapter; applySort sorts it in place.
     */
    protected List<Track> tracks;

    /**
     * Create new instance of this fragment
     *
     * @param musicSource     holds the source of tracks, index into MediaLibrary
     * @param searchParameter value to filter tracks based on their properties
     * @param listPaddingTop  top padding of the list
     * @param listSidePadding side padding of the list
     * @return new fragment ready to use
     */
    public static TrackListFragment newInstance(int musicSource, String searchParameter,
                                                int listPaddingTop, int listSidePadding) {
        TrackListFragment trackListFragment = new TrackListFragment();

        // build args bundle
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSource);
        args.putString(ARG_SEARCH_PARAMETER, searchParameter);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", listPaddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", listSidePadding);
        trackListFragment.setArguments(args);

        return trackListFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args.containsKey(ARG_MUSIC_SOURCE) && args.containsKey(ARG_SEARCH_PARAMETER)) {
            int musicSource = args.getInt(ARG_MUSIC_SOURCE);
            this.musicSource = MediaLibrary.getInstance().getItem(musicSource);
            this.searchParameter = args.getString(ARG_SEARCH_PARAMETER);
            // createListener reads searchParameter, so it must run after the previous line.
            this.sourceListener = createListener();
        } else {
            throw new IllegalStateException(
                    "Missing args. Please use newInstance()");
        }
        setHasOptionsMenu(true);

        // savedPosition comes from the base class; -1 means no choice yet, and it is replaced with
        // SORT_ALPHABETICAL.
        if (savedPosition == -1) {
            savedPosition = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(layout, getString(ResourceIds.fragment_all_tracks_empty_view));
        tracks = new ArrayList<>();
        // The parent fragment must implement PadListener, or this cast throws ClassCastException.
        adapter = new TrackLibraryAdapter(getActivity(), tracks, (PadListener) getParentFragment());
        View emptyView = layout.findViewById(Ids.layout_empty_view);
        listView = (ListView) layout.findViewById(Ids.list_fast_scroll_list);
        // Lets focusable views inside rows take focus instead of the row.
        listView.setItemsCanFocus(true);
        quickScroll = (QuickScroll) layout.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = layout.findViewById(Ids.list_fast_scroll);

        // Local sources get at most one header, with auto play first, then the referral banner for
        // a muted VolumeControls activity, then the full pack header; the first row is drawn
        // rounded to meet the header.
        if (musicSource instanceof LocalSource) {
            if (PlaybackState.isAutoPlay()) {
                addLimitedBanner(inflater);
                adapter.setFirstRowRounded(true);

            } else if (PlaybackState.isEnabled() && getActivity() instanceof VolumeControls
                    && ((VolumeControls) getActivity()).isMuted()) {
                addReferralBanner(inflater);
                adapter.setFirstRowRounded(true);
            } else if (PlaybackState.isRepeat() && getActivity() instanceof Dismissible) {
                addFullPackHeader(inflater);
                adapter.setFirstRowRounded(true);
            }
        }
        listView.setEmptyView(emptyView);

        // Local sources get a paging helper from the settings, built from the list and adapter;
        // setAdapter is called directly only for other sources.
        if (musicSource instanceof LocalSource) {
            pagingHelper = PlaybackState.getSettings().createForTracks(getActivity(), listView, adapter);
        } else {
            listView.setAdapter(adapter);
        }

        listView.setOnScrollListener(this);

        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        quickScroll.init(3, listView,
                adapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
                getResources().getColor(ColorIds.application_orange_color),
                getResources().getColor(ColorIds.transparent));
        quickScroll.setIndicatorColor(
                getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                getResources().getColor(ColorIds.fast_scroll_indicator_text));

        // Reset on each view creation because these fields outlive the view, and a fresh empty
        // adapter needs loading to start at offset 0.
        hasMorePages = false;
        loadedCount = 0;

        updateFooter(0);

        // Registered before the first request so that later completions reach onTracksLoaded.
        musicSource.register(sourceListener);

        onTracksLoaded(createPageRequest());
        // Sorts using the stored option, which is alphabetical unless a choice was saved.
        applySort(savedPosition);

        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The sort entry is shown only for local sources and only if the menu contains it.
        if (musicSource instanceof LocalSource) {
            MenuItem item = menu.findItem(Ids.menu_sort_by);
            if (item != null)
                item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Ids.menu_sort_by) {

            int selected;
            // Maps the stored sort code to a dialog position: 0 to 0, 1 to 1, 3 to 2, and anything
            // else to 0.
            switch (savedPosition) {
                case 0:
                    selected = 0;
                    break;
                case 1:
                    selected = 1;
                    break;
                case 3:
                    selected = 2;
                    break;
                default:
                    selected = 0;
                    break;
            }

            // The dialog reports the chosen position back through onChoiceSelected.
            SortMenuDialog.createSortDialog(0, new String[]{getString(ResourceIds.menu_sort_BPM),
                            getString(ResourceIds.menu_sort_alphabetical), getString(ResourceIds.menu_sort_duration)},
                    selected, getActivity(), this)
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Stops result callbacks before the view and adapter are torn down.
        musicSource.unregister(sourceListener);
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // hide track covers while scrolling
        if (scrollState == SCROLL_STATE_IDLE) {
            // reactivate cover and update
            adapter.setCoverEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            // disable cover and update
            adapter.setCoverEnabled(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Fires when the last visible row reaches the final screenful, for example 50 items with
        // 10 visible triggers once the last visible position is 40 or more; the counts include
        // header views.
        if (hasMorePages && totalItemCount >= visibleItemCount &&
                view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            onTracksLoaded(createPageRequest());
        }
    }

    /**
     * The click goes to onClick; fast scroll and the scrollbar are turned off once a header is
     * present.
     */
    private void addLimitedBanner(LayoutInflater inflater) {
        View headerLimited = inflater.inflate(LayoutIds.header_limited_version, null, false);
        headerLimited.findViewById(Ids.header_limited).setOnClickListener(this);
        listView.addHeaderView(headerLimited);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * The banner starts on flipper page 0. Its yes button flips to page 1 and sets the controls
     * disabled and muted. The close button removes the header and sets them disabled and unmuted.
     * The close button on the thanks page removes the header and only disables them. Removing the
     * header also clears the rounded first row.
     */
    private void addReferralBanner(LayoutInflater inflater) {

        final VolumeControls controls = (VolumeControls) getActivity();

        final View headerReferral = inflater.inflate(LayoutIds.header_lib_referral, null, false);
        final ViewFlipper viewFlipper = (ViewFlipper) headerReferral
                .findViewById(Ids.header_lib_referral_flipper);
        viewFlipper.setDisplayedChild(0);
        final TextView labelVolume = (TextView) headerReferral
                .findViewById(Ids.referral_banner_subtitle);
        labelVolume.setText(controls.getLabel());

        Button headerReferralYesButton = (Button) headerReferral
                .findViewById(Ids.referral_banner_yes_button);
        headerReferralYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setDisplayedChild(1);
                controls.setEnabled(false);
                controls.setMuted(true);
            }
        });

        //close referral banner
        ImageView headerReferralCancelButton = (ImageView) headerReferral
                .findViewById(Ids.referral_banner_close);
        headerReferralCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.removeHeaderView(headerReferral);
                adapter.setFirstRowRounded(false);
                controls.setEnabled(false);
                controls.setMuted(false);
            }
        });

        ImageView headerReferralConfirmedCloseButton = (ImageView) headerReferral
                .findViewById(Ids.referral_banner_thanks_close);
        headerReferralConfirmedCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.removeHeaderView(headerReferral);
                adapter.setFirstRowRounded(false);
                controls.setEnabled(false);
            }
        });

        listView.addHeaderView(headerReferral);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        // Called after the header is in place.
        controls.reset();
    }

    private void addFullPackHeader(LayoutInflater inflater) {
        final Context context = inflater.getContext();
        View headerLibFullPack =
                inflater.inflate(LayoutIds.header_lib_fullpack, null, false);
        View headerFullPackButton = headerLibFullPack.findViewById(Ids.header_fullpack);

        // The whole header dismisses the activity when a touch is released; returning false lets
        // the touch event continue to other handlers.
        headerLibFullPack.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    FragmentActivity parentActivity = getActivity();
                    if (parentActivity instanceof Dismissible) {
                        ((Dismissible) parentActivity).dismiss();

                    } else {
                        // This header is only added when the activity is Dismissible, so this
                        // throw guards use outside that path.
                        throw new IllegalStateException("Parent activity should " +
                                "implement LibraryOpenStoreActivity");
                    }
                }

                return false;
            }
        });

        // Pointer icons exist only from API 24, and the layout editor preview skips this step.
        if (!headerFullPackButton.isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headerFullPackButton.setPointerIcon(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND));
        }

        ImageView headerBg = (ImageView) headerLibFullPack.findViewById(Ids.header_fullpack_bg);
        // Low-end devices get a flat colour instead of loading the banner image.
        if (CoreApplication.isLowEndDevice()) {
            headerBg.setBackgroundColor(ContextCompat
                    .getColor(context, ColorIds.low_device_loading_background));
        } else {
            Glide.with(context)
                    .load(DrawableIds.bg_store_ban)
                    .into(headerBg);
        }
        listView.addHeaderView(headerLibFullPack);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Only the limited banner is handled here; the full pack header works through its touch
     * listener.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == Ids.header_limited) {
            NavigationHelper.openExpertMarket(getActivity(), "libraryBanner");
        }
    }

    /**
     * In search mode, results are accepted only when their query equals the current
     * searchParameter, which drops replies to earlier searches.
     */
    protected MusicSourceListener createListener() {
        if (searchParameter == null) {
            return new MusicSourceListener() {
                @Override
                public void onGetAllTracksFinished(MusicSource.MusicSourceSearchCallback<Track> result) {
                    TrackListFragment.this.onTracksLoaded(result);
                }
            };
        } else {
            return new MusicSourceListener() {
                @Override
                public void onSearchTracksFinished(MusicSource.MusicSourceSearchCallback<Track> result) {
                    if (result.getQuery().equals(searchParameter)) {
                        TrackListFragment.this.onTracksLoaded(result);
                    }
                }
            };
        }
    }

    /**
     * Request the next page of tracks, after the ones already loaded
     *
     * @return request result
     */
    protected MusicSource.MusicSourceSearchCallback<Track> createPageRequest() {
        updateFooter(1);
        if (searchParameter == null) {
            return musicSource.getAllTracks(loadedCount);
        } else {
            return musicSource.searchTracks(searchParameter, loadedCount);
        }
    }

    /**
     * Is called when tracks are loaded
     *
     * @param result request result
     */
    protected void onTracksLoaded(MusicSource.MusicSourceSearchCallback<Track> result) {
        if (result.getStatus() != LOADING_STATE_ERROR) {
            List<Track> tracksList = result.getResultList();
            int totalTracks = tracksList.size();
            if (totalTracks > adapter.getCount()) {
                adapter.addTracks(tracksList.subList(adapter.getCount(), totalTracks));
                adapter.notifyDataSetChanged();
                loadedCount = totalTracks;
                // status 2 means no further page
                hasMorePages = result.getStatus() != 2;
            }
        }
        updateLoadingState(result.getStatus());
    }

    @Override
    protected void bindEmptyView(View layout, String emptyMessage) {
        super.bindEmptyView(layout, emptyMessage);
        // The button requests the page at the current loadedCount rather than restarting from 0.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTracksLoaded(createPageRequest());
            }
        });
    }

    /**
     * items is the dialog position: 0 sorts by BPM, 1 alphabetically, and any other value by
     * duration; groupId is not used.
     */
    @Override
    public void onChoiceSelected(int groupId, int items) {
        if (items == 0) {
            applySort(SORT_BPM);
        } else if (items == 1) {
            applySort(SORT_ALPHABETICAL);
        } else {
            applySort(SORT_DURATION);
        }
    }

    /**
     * Sorts the shared tracks list in place, stores the code in savedPosition and passes it to the
     * adapter; a code that matches none of the three only triggers the refresh.
     */
    public void applySort(int sortOptionChoice) {
        if (sortOptionChoice == SORT_BPM) {
            TrackUtils.sortByBpm(tracks);
            savedPosition = SORT_BPM;
            adapter.setSelectedPosition(SORT_BPM);
        }
        if (sortOptionChoice == SORT_ALPHABETICAL) {
            TrackUtils.sortByName(tracks);
            savedPosition = SORT_ALPHABETICAL;
            adapter.setSelectedPosition(SORT_ALPHABETICAL);
        }
        if (sortOptionChoice == SORT_DURATION) {
            TrackUtils.sortByDuration(tracks);
            savedPosition = SORT_DURATION;
            adapter.setSelectedPosition(SORT_DURATION);
        }
        adapter.notifyDataSetChanged();
    }
}
