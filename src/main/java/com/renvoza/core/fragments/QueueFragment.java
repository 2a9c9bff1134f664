/*
 * onAttach fetches the NearbyManager, and onCreate builds the QueueAdapter and a queue listener.
 * onCreateView wires the list, the deck headers and a PlaybackReceiver, and onResume/onPause
 * register and unregister the adapter and the receiver. The deck rows are first filled from
 * DeckManager, then refreshed by playback broadcasts. When floatingHeader is set, a separate
 * header view gets a new offset on each scroll. Nearby is toggled through a switch and tuned
 * through a settings dialog whose request codes, 998 and 999, tell its two callers apart.
 */
package com.renvoza.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.a.ah;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoza.core.AppConfig;
import com.renvoza.core.R;
import com.renvoza.core.activities.library.SearchActivity;
import com.renvoza.core.adapters.QueueAdapter;
import com.renvoza.core.managers.DeckManager;
import com.renvoza.core.managers.EventBus;
import com.renvoza.core.nearby.analytics.NearbyAnalytics;
import com.renvoza.core.nearby.managers.NearbyManager;
import com.renvoza.core.nearby.settings.NearbySettingsDialog;
import com.renvoza.core.nearby.settings.NearbySettingsListener;
import com.renvoza.core.receivers.PlaybackReceiver;
import com.renvoza.core.ui.dialogs.ClearQueueDialog;
import com.renvoza.core.ui.dialogs.QueueDialogListener;
import com.renvoza.core.utils.DraneraHelper;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.Tracks;

/**
 * Shows the two decks as list headers above a queue that can be reordered and swiped away, along
 * with the Dranera and Nearby controls.
 */
public class QueueFragment extends AbstractLibraryFragment implements AbsListView.OnScrollListener,NearbySettingsListener,QueueDialogListener {
    /**
     * Dialogs are shown with the fragment manager under these tags; the Dranera tag is also passed
     * to startDranera.
     */
    private final static String DRANERA_ASK_DIALOG_TAG = "dranera";
    private final static String CLEAR_QUEUE_DIALOG_TAG = "dadidaire";
    private final static String NEARBY_DIALOG_TAG = "Nearby.Settings.Dialog";

    /**
     * Creates the fragment with no arguments; all setup happens in the lifecycle callbacks.
     */
    public static QueueFragment newInstance() {
        QueueFragment fragment = new QueueFragment();
        return fragment;
    }

    /**
     * These pixel sizes are loaded in onCreate only when floatingHeader is set, and onScroll uses
     * them only under the same condition.
     */
    protected float headerMaxScroll;
    protected float listPaddingTop;
    /**
     * Forces the first onScroll call to position the header even when the first visible position
     * is not 0.
     */
    protected boolean headerScrollPending;
    private DynamicListView listView;
    private View headerView;
    private SwitchCompat nearbySwitch;
    private Menu menu;
    private Resources resources;

    /**
     * Created in onCreate and shared by the menu, the list, the dismiss and move callbacks, and
     * the Nearby toggle.
     */
    QueueAdapter queueAdapter;
    View deckAContainer;
    View deckBContainer;

    private PlaybackReceiver playbackReceiver;
    private NearbyManager nearbyManager;
    private QueueListener queueListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        resources = getActivity().getResources();
        queueAdapter = new QueueAdapter(getActivity().getApplicationContext());
        if (floatingHeader) {
            headerMaxScroll = resources.getDimensionPixelSize(R.dimen.queue_header_max_scroll);
            listPaddingTop = resources.getDimensionPixelSize(R.dimen.queue_list_padding_top);
            headerScrollPending = true;
        }

        // Keeps the clear action enabled only while the queue is non-empty. This listener is
        // unregistered in onDestroy.
        queueListener = new QueueListener() {
            @Override
            public void onQueueChanged() {
                setClearActionEnabled(queueAdapter.getCount() != 0);
            }
        };
        EventBus.getInstance().register(queueListener);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(queueListener);
        super.onDestroy();
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu, or when the inflated menu has no
     * clear item. onCreateOptionsMenu then sets the initial state itself.
     */
    private void setClearActionEnabled(boolean enabled) {
        if (menu != null) {
            MenuItem deleteQueueMenuItem = menu.findItem(R.id.menu_queue_action_clear);
            if (deleteQueueMenuItem != null) {
                deleteQueueMenuItem.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Limited mode inflates a different menu resource. The menu is kept so the queue listener
        // can toggle the clear item later.
        if (AppConfig.isLimitedMode()) {
            inflater.inflate(R.menu.menu_library_queue_limited, menu);
        } else {
            inflater.inflate(R.menu.menu_library_queue, menu);
        }
        this.menu = menu;
        setClearActionEnabled((queueAdapter.getCount() != 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The parent class gets the first chance at the item; the queue actions are checked only
        // when it does not consume it.
        if (!super.onOptionsItemSelected(item)) {
            if (id == R.id.menu_queue_action_clear) {
                // An empty queue opens no confirmation dialog, but the click is still reported as
                // consumed. Search and Nearby settings fall through and return false.
                if (queueAdapter.getCount() > 0) {
                    ClearQueueDialog clearQueueDialog = ClearQueueDialog.newInstance();
                    clearQueueDialog.show(getActivity().getFragmentManager(), CLEAR_QUEUE_DIALOG_TAG);
                }
                return true;
            } else if (id == R.id.menu_action_search) {
                SearchActivity.start(getActivity());
            } else if (id == R.id.menu_queue_nearby_settings) {
                // Request code 999 marks the menu path. onNearbySettingsConfirmed answers it by
                // updating the settings of a manager that is already started.
                showNearbySettings(999);
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue, container, false);

        // list view
        listView = (DynamicListView) view.findViewById(R.id.view_current_setlist_list_view);

        // queueAdapter is passed together with a dismiss callback that removes the swiped rows
        // from the queue.
        com.nhaarman.listviewanimations.itemmanipulation.c.a.a_2 adapter = new com.nhaarman.listviewanimations.itemmanipulation.c.a.a_2(queueAdapter, getActivity(), new OnDismissCallback() {
                    @Override
                    public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {
                        // Positions are removed in the order given. When that order is descending,
                        // as the parameter name states, earlier removals leave the remaining
                        // positions valid. For example, [5, 2] removes 5 and then 2, whereas
                        // removing 2 first would shift 5 to 4.
                        for (int position : reverseSortedPositions) {
                            queueAdapter.remove(position);
                        }
                    }
                }
        );

        // Headers are added before setAdapter because on older Android versions ListView rejects
        // addHeaderView once an adapter is set.
        setupHeaders(inflater, container, view);

        listView.setAdapter(adapter);
        listView.a();
        listView.b();
        // Dragging starts only from the row's drag button.
        TouchViewDraggableManager draggableManager = new TouchViewDraggableManager(R.id.row_current_list_drag_button);
        listView.setDraggableManager(draggableManager);
        listView.setOnItemMovedListener(new OnItemMovedListener() {
            @Override
            public void onItemMoved(int originalPosition, int newPosition) {
                // The move runs between removeChangeListener and addChangeListener, so the
                // adapter's change listener is detached during the move and reattached afterwards.
                queueAdapter.removeChangeListener();
                queueAdapter.move(originalPosition, newPosition);
                queueAdapter.addChangeListener();
            }
        });
        listView.setEmptyView(view.findViewById(R.id.view_current_setlist_empty_view));
        listView.setOnScrollListener(this);
        ((ah)getActivity()).c().a(new ColorDrawable(resources.getColor(R.color.action_bar_background)));
        // Created here, but registered only between onResume and onPause.
        playbackReceiver = new PlaybackReceiver(getActivity()) {
            @Override
            public void onDeckTrackChanged(int deckId, String title, String artist, String cover, double duration, String readableBpm, boolean isSync, boolean isFX) {
                // Deck id 0 updates deck A, and any other id updates deck B. The duration is
                // truncated to an int before formatting, so 215.7 becomes 215.
                bindDeckViews(deckId == 0 ? deckAContainer : deckBContainer, title, artist, Tracks.buildReadableDuration((int)duration), cover, deckId == 0);
            }

        };

        return view;
    }

    private void setupHeaders(LayoutInflater inflater, ViewGroup container, View view) {
        // Inflated without a parent and added to the list as a header row, so it scrolls with the
        // queue.
        View header = inflater.inflate(R.layout.row_current_list_headers, null);
        View.OnClickListener draneraOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Dranera cannot start from the queue, no dialog is shown: a request is
                // broadcast and the hosting activity finishes.
                if (AppConfig.canDraneraFromQueue()) {
                    openDraneraDialog();
                } else {
                    PlaybackReceiver.requestDranera(v.getContext(), true);
                    // Result code -40 is set before finishing, alongside the Dranera request
                    // broadcast.
                    getActivity().setResult(-40);
                    getActivity().finish();
                }
            }
        };
        // With a floating header, Dranera is reached only through the separate header view, so
        // this row's button is not wired.
        if (!floatingHeader) {
            header.findViewById(R.id.queue_header_dranera).setOnClickListener(draneraOnClickListener);
        }

        headerView = view.findViewById(R.id.view_current_setlist_header);
        // The layout's own header view gets the listener in both header modes.
        headerView.findViewById(R.id.queue_header_dranera).setOnClickListener(draneraOnClickListener);

        deckAContainer = header.findViewById(R.id.row_deck_containerA);
        deckBContainer = header.findViewById(R.id.row_deck_containerB);
        listView.addHeaderView(header, null, false);
        // The initial deck contents come from DeckManager slots 0 and 1, before any playback
        // broadcast arrives.
        bindDeck(deckAContainer, DeckManager.getInstance(getActivity()).getTrack(0), true);
        bindDeck(deckBContainer, DeckManager.getInstance(getActivity()).getTrack(1), false);
    }

    /**
     * A null track leaves every field null, which bindDeckViews turns into a hidden deck row.
     */
    private void bindDeck(View deckContainer, Track track, boolean forA) {
        String artist = null;
        String title = null;
        String cover = null;
        String duration = null;

        if (track != null) {
            artist = track.getTrackArtist();
            title = track.getTrackName();
            duration = track.getTrackReadableDuration();
            cover = track.getCover(0, 0);
        }
        bindDeckViews(deckContainer, title, artist, duration, cover, forA);
    }

    /**
     * The row is hidden only when title and artist are both null, so a title alone is enough to
     * show it. Both bindDeck and the playback receiver call this method, and it looks up the views
     * again on each call.
     */
    final void bindDeckViews(View deckContainer, String title, String artist, String duration, String cover, boolean forA) {
        if (title == null && artist == null) {
            deckContainer.setVisibility(View.GONE);
        } else {
            deckContainer.setVisibility(View.VISIBLE);
            TextView director;
            TextView artistView;
            TextView durationView;
            ImageView coverView;
            ImageView pictureView;
            int defaultCoverResId;
            // forA must match the container passed in, because deck A and deck B rows use separate
            // view ids and default pictures.
            if (forA) {
                director = ((TextView) deckContainer.findViewById(R.id.row_deck_titleA));
                artistView = (TextView) deckContainer.findViewById(R.id.row_deck_artistA);
                durationView = ((TextView) deckContainer.findViewById(R.id.row_deck_durationA));
                coverView = ((ImageView) deckContainer.findViewById(R.id.row_deck_coverA));
                pictureView = (ImageView) deckContainer.findViewById(R.id.row_deck_pictureA);
                defaultCoverResId = R.drawable.queue_decka;
            } else {
                director = ((TextView) deckContainer.findViewById(R.id.row_deck_titleB));
                artistView = (TextView) deckContainer.findViewById(R.id.row_deck_artistB);
                durationView = ((TextView) deckContainer.findViewById(R.id.row_deck_durationB));
                coverView = ((ImageView) deckContainer.findViewById(R.id.row_deck_coverB));
                pictureView = (ImageView) deckContainer.findViewById(R.id.row_deck_pictureB);
                defaultCoverResId = R.drawable.queue_deckb;
            }

            director.setText(title);
            artistView.setText(artist);
            durationView.setText(duration);
            // Loaded with the application context, so the request is not tied to the activity
            // lifecycle; ic_cover_track shows while it loads.
            com.bumptech.glide.Glide.with(getActivity().getApplicationContext()).load(cover).asBitmap().placeholder(R.drawable.ic_cover_track).into(coverView);

            // The picture view always gets the deck's own default picture, separate from the track
            // cover.
            pictureView.setImageResource(defaultCoverResId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter and the receiver get events only while the fragment is resumed, and onPause
        // undoes both registrations.
        EventBus.getInstance().register(queueAdapter);
        PlaybackReceiver.register(playbackReceiver);
        // The switch and the Nearby state are reapplied from the manager on every resume. If the
        // manager is already started, start is called again, and the settings dialog opens if its
        // flag is set.
        nearbySwitch.setChecked(nearbyManager.isStarted());
        setNearbyEnabled(nearbyManager.isStarted());
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(queueAdapter);
        PlaybackReceiver.unregister(playbackReceiver);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onResume, so the manager is ready for both; the
        // singleton getter receives the application context.
        nearbyManager = NearbyManager.getInstance(getActivity().getApplicationContext());
    }

    /**
     * The show-settings flag is set when Nearby is turned off and cleared once the dialog is shown
     * on turning it on. As a result, the first enable after a disable opens the dialog once, and a
     * repeated enable does not. Either way, the adapter learns the new state and redraws its rows.
     */
    private void setNearbyEnabled(boolean enable) {
        if (enable) {
            nearbyManager.start(getActivity());
            nearbySwitch.setThumbResource(R.drawable.nearby_switch_bt_on);
            if (AppConfig.shouldShowNearbySettings()) {
                // Request code 998 marks this automatic opening. Cancelling it unchecks the
                // switch, and confirming it starts the manager if the switch is still checked.
                showNearbySettings(998);
                AppConfig.setShowNearbySettings(false);
            }
        } else {
            AppConfig.setShowNearbySettings(true);
            nearbyManager.stop();
            nearbySwitch.setThumbResource(R.drawable.nearby_switch_bt_off);
        }
        queueAdapter.setNearbyEnabled(enable);
        queueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 carries the Bluetooth-enable result. The waiting flag is cleared for
        // any result code, only OK and CANCELED are tracked, and only OK resumes the manager's
        // start.
        if (requestCode == 1001) {
            nearbyManager.setWaitingForBluetooth(false);
            if (resultCode == Activity.RESULT_OK) {
                nearbyManager.setBluetoothEnabled(true);
                nearbyManager.resumeStart();
                NearbyAnalytics.trackBluetoothEnabled(getActivity(), true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                NearbyAnalytics.trackBluetoothEnabled(getActivity(), false);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        nearbySwitch.setVisibility(View.INVISIBLE);
        nearbySwitch.setOnCheckedChangeListener(null);
        nearbySwitch = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only for a floating header, and only once a child row exists: on the first call
        // after onCreate, or while the first visible position is 0.
        if (floatingHeader && (headerScrollPending || listView.getFirstVisiblePosition() == 0) && listView.getChildAt(0) != null) {
            headerScrollPending = false;
            // Computes the share of headerMaxScroll that the first row has scrolled, capped at 1.
            // With padding 100, row top 40 and max 120, this gives 60 / 120 = 0.5, passed on as an
            // offset of -60. A row top of -100 gives 200 / 120, capped to 1, for an offset of
            // -120.
            float scrolled = Math.min((listPaddingTop - listView.getChildAt(0).getTop()) / headerMaxScroll, 1);
            com.c.c.a_2.g(headerView, -scrolled * headerMaxScroll);
        }
    }

    /**
     * This fragment is passed as the dialog listener, so the outcome comes back to onDialogResult,
     * onDialogCancel or onDialogNeutral. The same tag is reused when Dranera starts.
     */
    final void openDraneraDialog() {
        DraneraHelper.showDraneraDialog(getActivity().getApplicationContext(), getActivity().getSupportFragmentManager(),
                1001, DRANERA_ASK_DIALOG_TAG, this, null);
    }

    @Override
    public void onDialogResult(int requestCode, Bundle args) {
        // Dranera starts for any positive dialog result, without checking requestCode or args.
        DraneraHelper.startDranera(getActivity(), DRANERA_ASK_DIALOG_TAG);
    }

    @Override
    public void onDialogCancel(int requestCode, Bundle args) {}

    @Override
    public void onDialogNeutral(int requestCode, Bundle args) {}

    /**
     * Shown with the fragment's own fragment manager, unlike the clear dialog, which uses the
     * activity's.
     */
    private void showNearbySettings(int requestCode) {
        NearbySettingsDialog nearbySettings = NearbySettingsDialog.newInstance(requestCode);
        nearbySettings.setListener(this);
        nearbySettings.show(getFragmentManager(), NEARBY_DIALOG_TAG);
    }

    @Override
    public void onNearbyCancelled(int requestCode) {
        // Only the automatic dialog (998) unchecks the switch; cancelling the one opened from the
        // menu (999) leaves Nearby as it was.
        if (requestCode == 998) {
            nearbySwitch.setChecked(false);
        }
    }

    @Override
    public void onNearbySettingsConfirmed(int requestCode) {
        // Code 999 updates the settings only when the manager is already started; code 998 starts
        // the manager only if the switch is still checked.
        if (requestCode == 999) {
            if (nearbyManager.isStarted()) {
                nearbyManager.updateSettings();
            }
        } else if (requestCode == 998) {
            if (nearbySwitch.isChecked()) {
                nearbyManager.start(getActivity());
            }
        }
    }
}
