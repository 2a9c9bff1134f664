/*
 * Lists nearby playlists from PlaylistManager and rebuilds the list each time the manager reports
 * a change. While started it is a listener and holds a session: onStart connects, and onStop
 * removes the listener and stops the session. If the list is still empty a minute after start or
 * after a retry, TimerRunnable ends updates and shows a retry view. The retry button reconnects
 * and rearms the timer. Any playlist change cancels the pending timer.
 */
package com.renvoza.core.fragments.nearby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.e_2;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvoza.core.R;
import com.renvoza.core.adapters.nearby.NearbyPlaylistAdapter;
import com.renvoza.core.fragments.AbstractLibraryFragment;
import com.renvoza.core.nearby.manager.PlaylistManager;
import com.renvoza.core.nearby.utils.NearbyPreferences;
import com.renvoza.core.ui.dialogs.ConfirmationDialog;

public class NearbyPlaylistFragment extends AbstractLibraryFragment implements PlaylistManager.PlaylistListener, ConfirmationDialog.ConfirmationListener {
    
    protected ListView listView;
    protected NearbyPlaylistAdapter adapter;

    private PlaylistManager playlistManager;
    /**
     * Created at construction, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so that removeCallbacks in onStop and onPlaylistChanged can cancel
     * what was posted.
     */
    private Runnable timerRunnable = new TimerRunnable();

    private LinearLayout emptyView;
    private LinearLayout retryView;

    /**
     * @return a newInstance of this fragment
     */
    public static NearbyPlaylistFragment newInstance() {
        NearbyPlaylistFragment fragment = new NearbyPlaylistFragment();
        return fragment;
    }
    
    public NearbyPlaylistFragment() {}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Obtained here because onCreateView already needs getPlaylists for the adapter.
        playlistManager = PlaylistManager.getInstance(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the same request code as the connect screen but does not replace the fragment. A
        // cancel here only records "disabled" and does not stop the session.
        if (requestCode == 1001) {
            playlistManager.setAwaitingResult(false);
            if (resultCode == Activity.RESULT_OK) {
                playlistManager.setConnectionEnabled(true);
                playlistManager.startSession();
            } else if (resultCode == Activity.RESULT_CANCELED){
                NearbyPreferences.setNearbyEnabled(getActivity(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerForUpdates();
        // The timeout is armed only when nothing is listed yet. A list that is already filled
        // never switches to the retry view.
        if (listView.getAdapter().isEmpty()) {
            // 60000 ms, that is one minute.
            handler.postDelayed(timerRunnable, 60000);
        }
    }

    @Override
    public void onStop() {
        unregisterFromUpdates();
        // Dropping the pending timer keeps it from firing against a stopped fragment after updates
        // have already been unregistered.
        handler.removeCallbacks(timerRunnable);
        super.onStop();
    }

    private void registerForUpdates() {
        playlistManager.addListener(this);
        playlistManager.connect(getActivity());
    }

    private void unregisterFromUpdates() {
        playlistManager.removeListener(this);
        // The session lasts only while the fragment is started, since each onStart connects again.
        playlistManager.stopSession();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_library_nearby_playlist, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The superclass gets the first chance; only if it declines are the info and refresh items
        // checked.
        if (!super.onOptionsItemSelected(item)) {
            if (id == R.id.menu_action_nearby_info) {
                // Uses request code 0; the three confirmation callbacks below all do nothing, so
                // the dialog is informational only.
                ConfirmationDialog dialog = ConfirmationDialog.newInstance(0, R.string.nearby_info_title, android.R.string.ok, getResources().getString(R.string.nearby_info_text));
                dialog.setListener(this);
                dialog.show(getActivity().getSupportFragmentManager(), "Nearby.Playlist.ConfirmationDialog");
                result = true;
            } else if (id == R.id.menu_action_nearby_refresh) {
                playlistManager.refresh();
            }
        }
        return result;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_client, container, false);
        listView = (ListView)view.findViewById(R.id.nearby_client_list);
        emptyView = (LinearLayout) view.findViewById(R.id.view_fragment_nearby_empty);
        retryView = (LinearLayout) view.findViewById(R.id.view_fragment_neabry_retry);
        listView.setEmptyView(emptyView);
        View header = inflater.inflate(R.layout.nearby_playlist_header, null);
        listView.addHeaderView(header);
        // The adapter starts with whatever playlists the manager already holds.
        adapter = new NearbyPlaylistAdapter(getActivity(), playlistManager.getPlaylists());
        listView.setAdapter(adapter);
        
        setupActionBar(view);

        // The retry view is hidden by the retry handler and becomes the list's empty view only
        // after TimerRunnable has fired.
        Button retryButton = (Button) retryView.findViewById(R.id.nearby_retry_btn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reconnects, restores the normal empty view and starts a fresh one-minute
                // timeout, the same sequence that onStart begins.
                registerForUpdates();
                retryView.setVisibility(View.GONE);
                listView.setEmptyView(emptyView);
                handler.postDelayed(timerRunnable, 60000); // 1 min
            }
        });
        
        return view;
    }
    
    @Override
    public void setupActionBar(View view) {
        super.setupActionBar(view);
        e_2 activity = (e_2) getActivity();
        ActionBar actionBar = activity.c();
        if(actionBar != null){
            actionBar.a(getString(R.string.nearby_fragment_title));
            actionBar.a(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
    }

    @Override
    public void onPlaylistChanged(String playlistId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(playlistManager.getPlaylists());
                adapter.notifyDataSetChanged();
                // Any reported change cancels the timeout, even if the rebuilt list is still
                // empty.
                if (handler != null && timerRunnable != null) {
                    handler.removeCallbacks(timerRunnable);
                }
            }
        });
    }

    @Override
    public void onConfirmationPositive(int requestCode, Bundle bundle) {
        // nothing
    }

    @Override
    public void onConfirmationNegative(int requestCode, Bundle bundle) {
        // nothing
    }

    @Override
    public void onConfirmationCancel(int requestCode, Bundle bundle) {
        // nothing
    }

    private class TimerRunnable implements Runnable {

        @Override
        public void run() {
            // Does nothing if playlists arrived in the meantime.
            if (listView.getAdapter().isEmpty()) {
                unregisterFromUpdates();
                // Swaps the empty view for the retry view. The old empty view is hidden explicitly
                // so that only the retry prompt shows.
                listView.setEmptyView(retryView);
                emptyView.setVisibility(View.GONE);
                // Also drops any further pending post of this runnable, such as one queued by both
                // onStart and a retry.
                handler.removeCallbacks(this);
            }
        }
    }
}
