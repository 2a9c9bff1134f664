/*
 * Shows one nearby playlist, chosen by the id that start puts in the launch intent, with its name,
 * its DJ name and its tracks. onCreate reads the id and loads the playlist from the
 * NearbyPlaylistManager singleton before any view is built, so initViews can fill the toolbar and
 * list from it. Between onStart and onStop the activity is registered as a manager listener. When
 * an update arrives for the same id, compared ignoring case, it reloads the playlist and hands a
 * RefreshPlaylistRunnable to the UI thread.
 */
package com.renvoza.core.activities.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ad;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.res.ResId;
import com.app.core.res.ResLayout;
import com.app.core.res.ResString;
import com.renvoza.core.adapters.nearby.NearbyTracksAdapter;
import com.renvoza.core.nearby.data.NearbyTrack;
import com.renvoza.core.nearby.manager.NearbyPlaylistListener;
import com.renvoza.core.nearby.manager.NearbyPlaylistManager;
import com.renvoza.core.models.nearby.NearbyPlaylist;

import java.util.ArrayList;

public class NearbyPlaylistActivity extends ad implements NearbyPlaylistListener{

    /**
     * Extra key under which start stores the playlist id and onCreate reads it back.
     */
    private static final String PLAYLIST_ID_ARG = "NearbyPlaylistActivity.PLAYLIST_ID_ARG";

    private Toolbar toolbar;
    private NearbyPlaylistManager playlistManager;
    private String playlistId;
    private ListView listView;
    /**
     * Replaced by onNearbyPlaylistUpdated whenever the manager reports a change to this id.
     */
    NearbyPlaylist playlist;
    /* package */ NearbyTracksAdapter adapter;
    private TextView playlistNameView;
    private TextView djNameView;

    /**
     * The only launcher here that sets PLAYLIST_ID_ARG, which onCreate requires.
     */
    public static void start(Activity activity, String nearbyPlaylistId) {
        Intent intent = new Intent(activity, NearbyPlaylistActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(PLAYLIST_ID_ARG, nearbyPlaylistId);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without the id there is nothing to look up, so a launch without it fails at once.
        if (!extras.containsKey(PLAYLIST_ID_ARG)) {
            throw new IllegalArgumentException("missing the id of the NearbyPlaylist please use startForPlaylist");
        }

        playlistId = extras.getString(PLAYLIST_ID_ARG);
        playlistManager = NearbyPlaylistManager.getInstance(this);
        playlist = playlistManager.getPlaylist(playlistId);

        setContentView(ResLayout.activity_nearby_playlist);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(ResId.nearby_toolbar);
        playlistNameView = (TextView) toolbar.findViewById(ResId.nearby_playlist_activity_name);
        djNameView = (TextView) toolbar.findViewById(ResId.nearby_playlist_activity_djname);
        a(toolbar);
        c().a(true);
        c().a("");

        playlistNameView.setText(playlist.getPlaylistName());
        djNameView.setText(getString(ResString.nearby_by)+" "+playlist.getDjName());

        listView = (ListView) findViewById(ResId.nearby_activity_list);
        View view = findViewById(ResId.nearby_activity_empty_view);
        listView.setEmptyView(view);

        // The adapter gets its own list filled from the playlist's tracks, so it does not hold the
        // playlist's collection itself.
        ArrayList<NearbyTrack> list = new ArrayList<>();
        list.addAll(playlist.getTracks());
        adapter = new NearbyTracksAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;

        // The toolbar home button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onNearbyPlaylistUpdated(String playlistID) {
        // Updates for other playlists are ignored.
        if (playlistID.equalsIgnoreCase(playlistId)) {
            playlist = playlistManager.getPlaylist(playlistID);
            // runOnUiThread runs the refresh at once when already on the UI thread and posts it
            // otherwise, so the callback may come from any thread.
            runOnUiThread(new RefreshPlaylistRunnable(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so updates arrive only while the activity is started
        // and the manager stops holding it once stopped.
        playlistManager.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playlistManager.removeListener(this);
    }
}
