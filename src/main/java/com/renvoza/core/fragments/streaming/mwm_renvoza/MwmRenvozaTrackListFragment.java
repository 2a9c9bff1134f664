/*
 * Shows the catalog tracks for one filter id in a fast-scroll list and keeps them in the sort type
 * stored for the catalog source. onCreate reads the filter id from the arguments. onCreateView
 * builds the list, may add a promo header for non-premium users, loads through loadTracks and
 * displayTracks, applies the stored sort, and registers the listeners that onDestroyView removes.
 * Source callbacks and sort changes come back through displayTracks and sortTracks, which both
 * work on the adapter and on the tracks list it was given. On the all filter, tracks that also
 * appear under the dj school filter are dropped by data id.
 */
package com.renvoza.core.fragments.streaming.mwm_renvoza;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.belberio.android.sdk.multisource.datamodels.Track;
import music.provider.MusicSource;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.activities.library.manager.LibraryManager;
import com.renvoza.core.fragments.ScrollingFragment;
import com.renvoza.core.fragments.commons.LockedFeatureListener;
import com.renvoza.core.fragments.commons.SubscriptionListener;
import com.renvoza.core.locked_feature.LockedFeatureManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.TrackLibraryAdapter;

import appinfo.AppInfo;

import catalog.CatalogTrack;
import catalog.CatalogTracksSource;

import comparators.TrackAlphabeticalComparator;
import comparators.TrackCloudComparator;
import comparators.TrackNewestFirstComparator;

import coregraph.CoreGraph;

import library.LibraryHostFragment;
import library.LibraryOpenStoreActivity;

import librarysort.LibrarySortManager;
import librarysort.SortPopup;

import locallibrary.LocalLibraryManager;

import sorttype.LibrarySortType;

import store.StoreLauncher;

import subscription.SubscriptionMonitor;

/*
 * This fragment lists the tracks of the catalog source for the given filter id
 */
public class MwmRenvozaTrackListFragment extends ScrollingFragment implements View.OnClickListener {
    /* Static values */
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Looked up once per fragment instance when fields are initialized, then cast to
     * CatalogTracksSource; the cast throws ClassCastException if the source registered under 11
     * has another type. Its getId() is the key for every sort-type lookup and sort-change check in
     * this fragment.
     */
    public final CatalogTracksSource trackSource = (CatalogTracksSource) com.belberio.android.sdk.multisource.core.MusicSourceManager.getInstance()
            .getMusicSource(11);
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it is only attached while
     * the view and adapter exist. Each callback checks the current filter before it touches the
     * list.
     */
    public final com.belberio.android.sdk.multisource.musicsource.MusicSourceListener trackSourceListener =
            new com.belberio.android.sdk.multisource.musicsource.MusicSourceListener() {
                // filterId.equals throws if filterId is null; onCreate sets it before onCreateView
                // registers this listener.
                @Override
                public final void onTracksResponse(
                        @NonNull MusicSource.Result<Track> result) {
                    // Check that the response matches the filter of the fragment, else cancel response
                    if (filterId.equals(result.getRequestId())) {
                        displayTracks(result);
                    }
                }

                // No request id is compared here: an all-tracks result is shown whenever the
                // fragment is on the all filter, after the same dj school filtering that
                // loadTracks applies.
                @Override
                public final void onAllTracksLoaded(@NonNull MusicSource.Result<Track> result) {
                    // Check if the fragment is on All Filter, else cancel response
                    if (FilterId.ALL.equals(filterId)) {
                        // Update result by removing all Dj School's Track Ids
                        filterDjSchoolTracks(result);

                        // Display all tracks
                        displayTracks(result);
                    }
                }
            };
    /**
     * Singleton taken in the constructor; the fragment only adds and removes navigationConsumer on
     * it, in onAttach and onDetach.
     */
    public final LibraryManager libraryManager;
    /**
     * Implements no methods, so only its identity matters: the same instance must be passed to add
     * in onAttach and to remove in onDetach.
     */
    public final LibraryManager.NavigationConsumer navigationConsumer = new LibraryManager.NavigationConsumer() {
    };
    /* Tracks values  */
    public final ArrayList tracks = new ArrayList<>();
    /**
     * fragment adapter of the list
     */
    public TrackLibraryAdapter adapter;
    /* Views */
    public View headerView = null;
    /**
     * Created with the fragment but attached to lockedFeatureManager only from onCreateView until
     * onDestroyView.
     */
    public final LockedFeatureListener lockedFeatureListener = new LockedFeatureListener();
    /**
     * Assigned from CoreGraph in onCreate, so it is null before that call.
     */
    public LockedFeatureManager lockedFeatureManager;
    /**
     * Like lockedFeatureListener, added to subscriptionMonitor in onCreateView and removed in
     * onDestroyView.
     */
    public final SubscriptionListener subscriptionListener = new SubscriptionListener();
    /**
     * Set in onCreate; onCreateView calls isPremium on it to decide whether a header may be added.
     */
    public SubscriptionMonitor subscriptionMonitor;
    /* Sort Manager */
    public final LibrarySortManager sortManager;
    /**
     * Added in onAttach and removed in onDetach, so it stays registered for the whole attachment,
     * which can last longer than the view. sortTracks uses adapter, which onCreateView assigns.
     */
    public final LibrarySortManager.Listener sortListener =
            new LibrarySortManager.Listener() {
                @Override
                public final void onSortTypeChanged(
                        int sourceId, @NonNull LibrarySortType newSortType) {
                    // Sort types are looked up per source id, and changes for any other source are
                    // ignored.
                    if (sourceId == trackSource.getId()) {
                        sortTracks(newSortType);
                    }
                }
            };
    /**
     * Read from the arguments in onCreate and compared with request ids and FilterId values to
     * decide which results this fragment shows.
     */
    public String filterId;

    /**
     * Both collaborators come from singletons at construction, before onAttach registers anything
     * on them.
     */
    public MwmRenvozaTrackListFragment() {
        libraryManager = LibraryManager.Instance.getInstance();
        sortManager = CoreGraph.getInstance().librarySortManagerProvider.get();
    }

    /**
     * Returns the source's result directly. The all filter goes through getAllTracks from
     * DEFAULT_OFFSET and then filterDjSchoolTracks, which changes and returns the same object; any
     * other filter is passed as it is to getTracksForFilter.
     */
    public final MusicSource.Result<Track> loadTracks() {
        // clear and display loader
        this.showLoader(1);

        // launch a request to music source
        if (FilterId.ALL.equals(this.filterId)) {
            // Request all tracks
            MusicSource.Result<Track> tracksResult = this.trackSource.getAllTracks(DEFAULT_OFFSET);

            // Update result by removing all Dj School's Track Ids
            filterDjSchoolTracks(tracksResult);

            return tracksResult;
        } else {
            // Request tracks for a specific filter
            return this.trackSource.getTracksForFilter(filterId);
        }
    }

    /**
     * Filter the result by removing all Dj School's Tracks (find by Id)
     *
     * @return the result of the request
     */
    public final MusicSource.Result<Track> filterDjSchoolTracks(
            MusicSource.Result<Track> tracksResult) {
        List<Track> djSchoolTracks = this.trackSource.getTracksForFilter(FilterId.DJ_SCHOOL).getResultList();
        List<Track> resultList = tracksResult.getResultList();

        // Filter only if all Tracks is loaded and DJ School is loaded
        if (!djSchoolTracks.isEmpty() && !resultList.isEmpty()) {
            // Reached only when both lists are non-empty; otherwise the result, including its
            // total, is returned unchanged. Example: all tracks with data ids a, b, c and dj
            // school tracks with b give the list a, c and a total of 2.
            int djSchoolTracksCount = djSchoolTracks.size();
            int resultListCount = resultList.size();

            // Data ids are gathered into a list, so each contains check below scans it; both
            // capacities come from the two counts.
            List<String> djSchoolTrackDataIds = new ArrayList<>(djSchoolTracksCount);
            List<Track> newResultList = new ArrayList<>(resultListCount);

            // Find all dataId on DJ School's tracks
            for (Track track : djSchoolTracks) {
                djSchoolTrackDataIds.add(track.getDataId());
            }

            // Found if dataId within DJ School Tracks and keep only not inside as result list
            for (Track track : resultList) {
                // Every track in the all result must be a CatalogTrack, because its dataId field
                // is compared. Any other type throws IllegalStateException before setResultList
                // runs, which leaves the result as it was.
                if (track instanceof CatalogTrack) {
                    CatalogTrack resultTrack = (CatalogTrack) track;

                    // Filter Tracks inside DJ School
                    if (!djSchoolTrackDataIds.contains(resultTrack.dataId)) {
                        newResultList.add(resultTrack);
                    }
                } else {
                    throw new IllegalStateException(
                            "Some track isn't MwmRenvozaTrack into the Result of request of MWMTracksSource.");
                }
            }

            // Update the result with the new list
            tracksResult.setResultList(newResultList);
            // The total is reset to the filtered count so it matches the shortened list and not
            // the source's original total.
            tracksResult.setTotal(newResultList.size());
        }

        // The object passed in is the one returned, so callers can ignore the return value, as
        // loadTracks and onAllTracksLoaded do.
        return tracksResult;
    }

    /**
     * Copies a result into the adapter and then updates the loader and empty state from the result
     * code. A result code of 42 skips the list update but still reaches updateStateFromResultCode.
     */
    public final void displayTracks(
            MusicSource.Result<Track> result) {
        // Check the result status code
        if (result.getResultCode() != 42) {
            final List<Track> trackList = result.getResultList();
            // If number of tracks not the same that previous list
            if (trackList.size() > adapter.getCount()) {
                // Rows are only replaced when the new list is longer than what the adapter shows.
                // Example: 10 rows shown and 12 tracks returned replace all 10; 8 returned keep
                // the 10.
                adapter.clear();
                adapter.addAll(trackList);
                adapter.notifyDataSetChanged();
                // Keep the chosen sort when the list is replaced
                LibrarySortType sortType = sortManager.getSortType(trackSource.getId());
                // Replacing the rows loses any ordering, so a non-default sort is applied again;
                // DEFAULT is skipped because sortTracks would reload through loadTracks.
                if (sortType != LibrarySortType.DEFAULT) {
                    sortTracks(sortType);
                }
            }
        }

        // Update view
        this.updateStateFromResultCode(result.getResultCode());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. If getArguments returns null, containsKey throws
        // NullPointerException before the IllegalStateException below can be reached.
        Bundle args = getArguments();

        if (!args.containsKey(Args.FILTER_ID)) {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }
        filterId = args.getString(Args.FILTER_ID);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called and the sort
        // item never shows.
        this.setHasOptionsMenu(true);

        // Both must be set here because onCreateView calls isPremium on subscriptionMonitor and
        // registers listeners on both.
        this.lockedFeatureManager = CoreGraph.getInstance().getLockedFeatureManager();
        this.subscriptionMonitor = CoreGraph.getInstance().getSubscriptionMonitor();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // récupère la vue
        View view = inflater.inflate(R.layout.fragment_library_list, container, false);
        // préparation du layout
        super.initLayout(view, getString(R.string.fragment_all_tracks_empty_view));
        // listener du bouton de recharge du layout vide
        this.emptyViewButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The retry reloads and pushes the result through the same path as the
                        // first load.
                        displayTracks(loadTracks());
                    }
                });

        // préparation des element de la vue
        this.fastScrollLayout = view.findViewById(R.id.list_fast_scroll);
        this.fastScrollLayout.setPadding(listPaddingHorizontal, 0, listPaddingHorizontal, 0);

        // The adapter receives the fragment's tracks list, the filter id and the parent fragment
        // cast to LibraryHostFragment, so any other parent type throws ClassCastException here.
        this.adapter = new TrackLibraryAdapter(getActivity(), filterId, this.tracks,
                (LibraryHostFragment) getParentFragment(), null);

        View emptyView = view.findViewById(R.id.layout_empty_view);
        this.listView = view.findViewById(R.id.list_fast_scroll_list);
        this.listView.setItemsCanFocus(true);
        // The ListView shows this empty view whenever the adapter has no rows.
        this.listView.setEmptyView(emptyView);
        this.listView.setAdapter(adapter);
        // The fragment is its own scroll listener so that onScrollStateChanged can switch
        // adapter.textEnabled.
        this.listView.setOnScrollListener(this);

        // Only the top padding is replaced, with listPaddingTop; left, right and bottom keep the
        // values from the layout.
        this.listView.setPadding(
                this.listView.getPaddingLeft(),
                listPaddingTop,
                this.listView.getPaddingRight(),
                this.listView.getPaddingBottom());

        this.quickScroll = view.findViewById(R.id.list_fast_scroll_quickscroll);
        this.quickScroll.setPadding(0, listPaddingTop, 0, 0);
        this.quickScroll.a(3, this.listView, adapter);
        this.quickScroll.d(
                getResources().getColor(R.color.platine_general_grey),
                getResources().getColor(R.color.application_orange_color),
                getResources().getColor(R.color.transparent));
        this.quickScroll.e(
                getResources().getColor(R.color.fast_scroll_indicator_bg),
                getResources().getColor(R.color.fast_scroll_indicator_bg),
                getResources().getColor(R.color.fast_scroll_indicator_text));

        // A header left from an earlier view is detached and forgotten before a new one may be
        // added, which keeps adapter.hasHeader in step with the list.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            adapter.hasHeader = false;
            headerView = null;
        }

        // Premium users get no header. Otherwise the application type decides: a limited-version
        // banner that opens the store through onClick, a promo banner picked by the activity's
        // promo id, or nothing; unknown types throw.
        if (!subscriptionMonitor.isPremium()) {
            switch (AppInfo.getApplicationType()) {
                case EXPERT_FREE:
                    headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_limited_version, null, false);
                    headerView.findViewById(R.id.header_limited).setOnClickListener(this);
                    break;
                // The pro header is only built when the activity implements
                // LibraryOpenStoreActivity; otherwise headerView stays null and no header is
                // added.
                case EXPERT_PRO:
                    if (getActivity() instanceof LibraryOpenStoreActivity) {
                        Context context = getContext();

                        FragmentActivity activity = getActivity();
                        if (activity instanceof LibraryOpenStoreActivity) {
                            LibraryOpenStoreActivity openStore = (LibraryOpenStoreActivity) activity;
                            LibraryOpenStoreActivity.PromoId promoId = openStore.getPromoId();
                            // Each promo id picks its own layout; DEFAULT and any unlisted id fall
                            // back to the plain full-pack header.
                            switch (promoId) {
                                case CHRISTMAS_1:
                                    headerView = LayoutInflater.from(context).inflate(R.layout.header_lib_fullpack_chrismas_1, null, false);
                                    break;
                                case CHRISTMAS_2:
                                    headerView = LayoutInflater.from(context).inflate(R.layout.header_lib_fullpack_chrismas_2, null, false);
                                    break;
                                case DEFAULT:
                                default:
                                    headerView = LayoutInflater.from(context).inflate(R.layout.header_lib_fullpack, null, false);
                                    break;
                            }
                        } else {
                            throw new IllegalStateException("Parent activity should implement LibraryOpenStoreActivity");
                        }


                        // The store opens when the finger lifts. Returning false leaves the event
                        // unconsumed, so other touch handling still runs.
                        headerView.setOnTouchListener(new View.OnTouchListener() {

                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public final boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    FragmentActivity activity = getActivity();
                                    if (activity instanceof LibraryOpenStoreActivity) {
                                        LibraryOpenStoreActivity openStore = (LibraryOpenStoreActivity) activity;
                                        openStore.openStore();
                                    } else {
                                        throw new IllegalStateException("Parent activity should implement LibraryOpenStoreActivity");
                                    }
                                }
                                return false;
                            }
                        });
                        // The hand pointer icon needs PointerIcon, which exists from API 24 (N)
                        // on, and it is skipped in layout editor previews.
                        if (!headerView.isInEditMode()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                PointerIcon pointerIcon = com.renvoza.core.fragments.commons.HandPointerIcon.create(context);
                                headerView.setPointerIcon(pointerIcon);
                            }
                        }
                    }
                    break;
                case DJ_SCHOOL:
                    // No header in the app
                    break;
                default:
                    throw new IllegalStateException("Application type not managed : " + AppInfo.getApplicationType());
            }
            // While a header is shown, fast scroll and the vertical scroll bar are turned off, and
            // hasHeader tells the adapter about the extra row.
            if (headerView != null) {
                this.listView.addHeaderView(headerView);
                this.listView.setFastScrollEnabled(false);
                this.listView.setVerticalScrollBarEnabled(false);
                adapter.hasHeader = true;
            }
        }

        // display the loader
        this.showLoader(0);

        // request of tracks
        displayTracks(this.loadTracks());

        // Display tracks bases on sort type or load and sort
        int sourceId = trackSource.getId();
        // After the first display the stored sort is applied; for DEFAULT this loads through
        // loadTracks a second time and copies the result into tracks.
        LibrarySortType sortType = sortManager.getSortType(sourceId);
        sortTracks(sortType);

        // Listeners are registered only after the list has its first data; onDestroyView removes
        // them in reverse order.
        this.trackSource.register(this.trackSourceListener);
        this.lockedFeatureManager.addListener(this.lockedFeatureListener);
        this.subscriptionMonitor.addListener(this.subscriptionListener);

        return view;
    }

    @Override
    public final void onDestroyView() {
        this.subscriptionMonitor.removeListener(this.subscriptionListener);
        this.lockedFeatureManager.removeListener(this.lockedFeatureListener);
        this.trackSource.unregister(this.trackSourceListener);

        super.onDestroyView();
    }

    /**
     * Applies a sort type in place to the tracks list and then notifies the adapter. DEFAULT is
     * not a comparator but a reload, whose result order replaces the list; the other types only
     * reorder what is already loaded.
     */
    public final void sortTracks(@NonNull LibrarySortType sortType) {
        switch (sortType) {
            case DEFAULT:
                // Load all tracks
                MusicSource.Result<Track> musicResponse = this.loadTracks();
                // update the layout
                this.updateStateFromResultCode(musicResponse.getResultCode());

                // Cleared and refilled, not reassigned, because the field is final and the same
                // list was passed to the adapter.
                this.tracks.clear();
                this.tracks.addAll(musicResponse.getResultList());
                break;

            case ALPHABETICAL:
                Collections.sort(this.tracks, new TrackAlphabeticalComparator());
                break;

            case NEWEST_FIRST:
                // Needs a non-null getContext, so this case only works while the fragment is
                // attached.
                Context applicationContext = getContext().getApplicationContext();
                LocalLibraryManager localLibraryManager =
                        LocalLibraryManager.getInstance(applicationContext);
                Collections.sort(this.tracks,
                        new TrackNewestFirstComparator(localLibraryManager));
                break;

            case CLOUD:
                Collections.sort(this.tracks, new TrackCloudComparator());
                break;

            // Any sort type without a case here throws, so each new LibrarySortType value needs
            // its own branch.
            default:
                throw new IllegalStateException("LibrarySortType not managed : " + sortType);
        }

        // Notify data change
        adapter.notifyDataSetChanged();
    }

    /**
     * Paired with onDetach; both listeners stay registered for the whole attachment, which can
     * last longer than the view.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        libraryManager.addNavigationConsumer(navigationConsumer);
        sortManager.addListener(sortListener);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        libraryManager.removeNavigationConsumer(navigationConsumer);
        sortManager.removeListener(sortListener);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // setText before to notify change data to avoid useless computation
            adapter.textEnabled = true;
            // notify the adapter of the change to trigger text settings
            adapter.notifyDataSetChanged();
        } else {
            // Any state other than idle, whether touch scrolling or flinging, turns text off until
            // scrolling stops.
            adapter.textEnabled = false;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_sort_by == item.getItemId()) {
            int sourceId = trackSource.getId();

            // The popup gets every sort type, the current type for this source, the menu item's
            // view as anchor, and a SortSelectionListener built from this fragment and the source
            // id.
            SortPopup.show(sortManager.getSortTypes(),
                    sortManager.getSortType(sourceId),
                    getActivity().findViewById(R.id.menu_sort_by),
                    new SortSelectionListener(this, sourceId));

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This method inflates no menu itself; if no item has this id, the lookup returns null and
        // nothing changes.
        MenuItem sortMenuItem = menu.findItem(R.id.menu_sort_by);
        if (sortMenuItem != null) {
            sortMenuItem.setVisible(true);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the limited-version header registers this fragment as its click listener, through
        // the header_limited view.
        if (view.getId() == R.id.header_limited) {
            StoreLauncher.open(getActivity(), "libraryBanner");
        }
    }

    /**
     * Arguments needs for fragment creation
     */
    private static class Args {
        /* Key of the filter id argument */
        public static final String FILTER_ID = "MwmRenvozaTrackListFragment.Args.ARG_FILTER_ID";
    }

    /**
     * Both ids are compared with equals against filterId and request ids, so the filter argument
     * must match these strings exactly.
     */
    private static class FilterId {
        /**
         * <code>DJ_SCHOOL</code> A filter id to set fragment on dj school filter
         */
        public static final String DJ_SCHOOL = "djschool";

        /**
         * <code>ALL</code> A filter id to set fragment on all filter
         */
        public static final String ALL = "all";
    }
}
