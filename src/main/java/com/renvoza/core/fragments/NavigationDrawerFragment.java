/*
 * Drawer fragment that lists the media library's music sources and turns taps on them into
 * callbacks to the host activity. buildDrawerItems removes the entries for 1 and 10, orders the
 * rest by positionMap and wraps each one in a MusicSourceNavigationDrawerItem; setUp places them
 * in a NavigationDrawerAdapter on the list. List clicks and selectItemById both go through
 * selectPosition, which handles back, offline and auto-play cases before updating the adapter and
 * calling NavigationDrawerCallbacks. setUp must run before setUpDrawerToggle and before any
 * selection, configuration change or library update, since those use the adapter, layout and
 * toggle it creates. selectedPosition is carried through saved instance state.
 */
package com.renvoza.core.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.settings2.NavigationDrawerAdapter;
import app.util2.MiscUtils;
import app.util2.MusicSourceHelper;
import app.util2.NavigationHelper;
import app.cache.LocalSource;
import app.device.MixTrackSource;
import app.media.library.ItemAddedListener;
import app.media.library.MediaLibrary;
import music.provider.ImageLoader;
import music.provider.ExtendedMusicSource;

import com.renvoza.core.models.MusicSourceNavigationDrawerItem;
import com.renvoza.core.models.NavigationDrawerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Preference key used to store whether the user has "learned" about the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    private NavigationDrawerAdapter drawerAdapter;
    /**
     * Kept alongside selectedPosition so refreshDrawerItems can find the same entry again after
     * the item objects are rebuilt.
     */
    private NavigationDrawerItem selectedItem;
    /**
     * True when the fragment was recreated from saved state; setUp then does not open the drawer
     * automatically.
     */
    private boolean restoredFromState;
    /**
     * Loaded from default shared preferences in onCreate, and set to true and stored the first
     * time the drawer is closed.
     */
    private boolean drawerLearned;
    /**
     * The drawer view found by the id passed to setUp; it is the view that is opened and closed.
     */
    private View drawerContainer;
    private NavigationDrawerCallbacks callbacks;
    /**
     * An adapter index, with the header row already subtracted. -1 means nothing has been chosen
     * yet, and setUp then falls back to index 0.
     */
    private int selectedPosition = -1;
    /**
     * Maps a source id to its display rank for the sort in buildDrawerItems.
     */
    private SparseArray<Integer> positionMap;

    /**
     * Registered in onAttach and removed in onDetach; every added library item triggers a full
     * rebuild of the drawer entries.
     */
    private ItemAddedListener drawerListener = new ItemAddedListener() {
        @Override
        public void onItemAdded(ImageLoader source, int position) {
            refreshDrawerItems();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the options menu does not route selections to onOptionsItemSelected, so
        // the drawer toggle would never see home taps.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a clearer
            // ClassCastException.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
        // Paired with removeListener in onDetach so a detached fragment stops rebuilding its list.
        MediaLibrary.getInstance().addListener(drawerListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle exists only after setUpDrawerToggle, so that call must come before any
        // configuration change reaches here.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display order of the music sources, keyed by source id
        positionMap = new SparseArray<Integer>();
        // Ids 0, 1, 3, 2 get ranks 0, 1, 2, 3, so source 3 is listed before source 2.
        positionMap.put(0, 0);
        positionMap.put(1, 1);
        positionMap.put(3, 2);
        positionMap.put(2, 3);
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            // A restored value can be out of range for the rebuilt list; setUp clamps it to 0 in
            // that case.
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            restoredFromState = true;
        } else {
            selectedPosition = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_navigation_drawer, container, false);
        drawerList = (ListView) view.findViewById(Ids.fragment_navigation_drawer_list);
        View header = inflater.inflate(LayoutIds.fragment_navigation_drawer_header, drawerList, false);
        // The header occupies list row 0, so click positions are one higher than adapter indexes.
        drawerList.addHeaderView(header);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Tapping the first source at list row 1 gives 1 - 1 = 0. Tapping the header gives
                // -1, which selectPosition treats as back.
                selectPosition(position - drawerList.getHeaderViewsCount(), false);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Callbacks are cleared so that late selections, which null-check it, no longer reach the
        // old activity.
        MediaLibrary.getInstance().removeListener(drawerListener);
        callbacks = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the drawer icon; other items go to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    private ActionBar getActionBarCompat() {
        // The cast requires the host to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        return activity.getSupportActionBar();
    }

    private List<NavigationDrawerItem> buildDrawerItems() {
        FragmentActivity activity = getActivity();
        List<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();

        List<ImageLoader> sources = MediaLibrary.getInstance().getItems();
        // Drops whatever getItem returns for 1 and 10 from the list before sorting.
        sources.remove(MediaLibrary.getInstance().getItem(1));
        sources.remove(MediaLibrary.getInstance().getItem(10));
        // Sources whose id has no positionMap entry go after mapped ones. For example, ids 2 and 3
        // have ranks 3 and 2, so source 3 comes first.
        Collections.sort(sources, new Comparator<ImageLoader>() {
            @Override
            public int compare(ImageLoader loader1, ImageLoader loader2) {
                Integer position1 = positionMap.get(loader1.getId());
                Integer position2 = positionMap.get(loader2.getId());
                if (position1 == null) {
                    return 1;
                } else if (position2 == null) {
                    return -1;
                }
                return position1.compareTo(position2);
            }
        });
        for (ImageLoader source : sources) {
            if (source.getId() != 0) {
                source.getId();
            }

            // Each source's title and icon come from MusicSourceHelper.
            String title = MusicSourceHelper.getSourceName(activity, source);
            int drawable = MusicSourceHelper.getSourceIcon(source);

            NavigationDrawerItem drawerItem = new MusicSourceNavigationDrawerItem(drawable, source, title);
            items.add(drawerItem);
        }
        return items;
    }

    @SuppressLint("NewApi")
    private void refreshDrawerItems() {
        // Rebuilds every entry, so the adapter ends up holding new item objects.
        drawerAdapter.clear();
        drawerAdapter.addAll(buildDrawerItems());

        // Finds the entry matching the previous selection by content and points selectedItem and
        // selectedPosition at the new object. If nothing matches, both keep their old values.
        for (int i = 0; i < drawerAdapter.getCount(); i++) {
            NavigationDrawerItem item = drawerAdapter.getItem(i);
            if (isSameItem(selectedItem, item)) {
                selectedItem = item;
                selectedPosition = drawerAdapter.getPosition(selectedItem);
                drawerAdapter.setSelectedIndex(selectedPosition);
                break;
            }
        }
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Scans the adapter for an item with the given id and selects it in forced mode, which also
     * sends onSelectionRefreshed. Items with id -10 must also match musicSourceId, so every -10
     * item must be a MusicSourceNavigationDrawerItem for the cast. An item already at
     * selectedPosition is ignored by selectPosition.
     */
    public void selectItemById(int itemId, int musicSourceId) {
        for (int i = 0; i < drawerAdapter.getItems().size(); i++) {
            NavigationDrawerItem drawerItem = drawerAdapter.getItems().get(i);
            if (drawerItem.getId() == itemId) {
                if (itemId != -10) {
                    selectPosition(i, true);
                    return;
                } else {
                    if (((MusicSourceNavigationDrawerItem)drawerItem).getMusicSource().getId() == musicSourceId) {
                        selectPosition(i, true);
                        return;
                    }
                }
            }
        }
    }

    public void setUp(int id, DrawerLayout drawerLayout) {
        Activity activity = getActivity();

        // The container is looked up in the activity, so setUp needs the activity's layout in
        // place.
        drawerContainer = activity.findViewById(id);
        this.drawerLayout = drawerLayout;

        drawerAdapter = new NavigationDrawerAdapter(getContext(), buildDrawerItems());
        // For example, a restored position of 5 with only 3 items falls back to 0.
        int initialPosition = selectedPosition >= 0 && selectedPosition < drawerAdapter.getCount() ? selectedPosition : 0;
        drawerAdapter.setSelectedIndex(initialPosition);
        selectedItem = drawerAdapter.getItem(initialPosition);
        drawerList.setAdapter(drawerAdapter);

        this.drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow, Gravity.START);

        // The drawer opens by itself only until it has been closed once, and never after
        // recreation from saved state.
        if (!drawerLearned && !restoredFromState) {
            this.drawerLayout.openDrawer(drawerContainer);
        }
    }

    /**
     * Uses drawerLayout, so setUp must have run first.
     */
    public void setUpDrawerToggle(Toolbar toolbar) {
        ActionBar actionBarCompat = getActionBarCompat();
        actionBarCompat.setDisplayHomeAsUpEnabled(true);
        actionBarCompat.setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                ResourceIds.fragment_navigation_drawer_open,
                ResourceIds.fragment_navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // The drawer can close after the fragment is removed; this guard keeps getActivity
                // from being used when it may no longer be available.
                if (!isAdded()) {
                    return;
                }

                // Persisting the flag means later setUp calls will not open the drawer
                // automatically.
                if (!drawerLearned) {
                    drawerLearned = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putBoolean(PREF_USER_LEARNED_DRAWER, true)
                            .apply();
                }

                getActivity().invalidateOptionsMenu();

                if (callbacks != null) {
                    callbacks.onDrawerClosed();
                }
            }
        };

        // syncState is posted so it runs once the layout has settled the drawer's current open or
        // closed state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // The toggle also acts as the drawer listener, which is how onDrawerClosed above gets
        // called.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    private void selectPosition(int position, boolean forceRefreshSameItem) {
        NavigationDrawerItem drawerItem;

        // Reselecting the current position does nothing, even in forced mode. Position -1, the
        // header row, triggers back. Anything below -1 is ignored.
        if (selectedPosition == position || position <= -1) {
            if (position == -1) {
                getActivity().onBackPressed();
            }
            return;
        } else {
            drawerItem = drawerAdapter.getItem(position);
            // Position 0 is exempt from the network check. Offline, an ExtendedMusicSource that is
            // not a MixTrackSource shows the no-internet dialog. A plain click is then dropped,
            // while a forced selection falls back to position 0.
            if (position != 0 && !MiscUtils.isNetworkAvailable(getActivity())) {
                if (drawerItem instanceof MusicSourceNavigationDrawerItem) {
                    ImageLoader source = ((MusicSourceNavigationDrawerItem)drawerItem).getMusicSource();
                    if (source instanceof ExtendedMusicSource && !(source instanceof MixTrackSource)) {
                        NavigationHelper.showNoInternetDialog(
                                getActivity(),
                                getActivity().getSupportFragmentManager());
                    }
                }

                if (!forceRefreshSameItem) {
                    return;
                }
                position = 0;
                drawerItem = drawerAdapter.getItem(position);
            }
            // A non-selectable item leaves the selection unchanged but still closes the drawer and
            // is passed to onDrawerItemSelected.
            if (drawerItem.isSelectable()) {
                // In auto-play mode, only local sources and the item with id -20 can be selected.
                // Any other item closes the drawer and sends onRestrictedItemSelected without
                // changing the selection.
                if (PlaybackState.isAutoPlay() && !(drawerItem instanceof MusicSourceNavigationDrawerItem && ((MusicSourceNavigationDrawerItem)drawerItem).getMusicSource() instanceof LocalSource) &&
                        drawerItem.getId() != -20) {
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawer(drawerContainer);
                    }
                    if (callbacks != null) {
                        callbacks.onRestrictedItemSelected();
                    }
                    return;
                }

                selectedPosition = position;
                drawerAdapter.setSelectedIndex(selectedPosition);
                selectedItem = drawerAdapter.getItem(selectedPosition);
            }
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerContainer);
        }

        if (callbacks != null) {
            callbacks.onDrawerItemSelected(drawerItem);
            // Forced selections coming from selectItemById also send onSelectionRefreshed after
            // the item callback.
            if (forceRefreshSameItem) {
                callbacks.onSelectionRefreshed();
            }
        }

    }

    /**
     * Two items match when both are null, or when their ids match and, for source items, their
     * music sources have the same id. For example, two entries with the same id but sources 2 and
     * 3 do not match.
     */
    private boolean isSameItem(NavigationDrawerItem selectedItem, NavigationDrawerItem item) {
        boolean isSameItem = true;

        if (selectedItem == null && item == null) {
            return true;
        }
        if (selectedItem == null || item == null) {
            return false;
        }
        if (selectedItem.getId() != item.getId()) {
            return false;
        }
        if (selectedItem instanceof MusicSourceNavigationDrawerItem) {
            MusicSourceNavigationDrawerItem selectedSourceItem =
                    (MusicSourceNavigationDrawerItem)selectedItem;
            MusicSourceNavigationDrawerItem sourceItem =
                    (MusicSourceNavigationDrawerItem)item;
            if (selectedSourceItem.getMusicSource().getId() != sourceItem.getMusicSource().getId()) {
                return false;
            }
        }
        return isSameItem;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         *
         * @param item selected drawer item
         */
        void onDrawerItemSelected(NavigationDrawerItem item);

        /**
         * Sent after the drawer closes, once the learned flag is saved and the options menu
         * invalidated.
         */
        void onDrawerClosed();

        /**
         * Sent in place of onDrawerItemSelected when auto-play mode blocks the chosen item.
         */
        void onRestrictedItemSelected();

        /**
         * Sent after onDrawerItemSelected when the selection came from selectItemById.
         */
        void onSelectionRefreshed();
    }


}
