/*
 * Shows the name, DJ name and tracks of one nearby playlist, picked by an id that the two static
 * starters put into the intent extras. onCreate reads that id and throws if it is absent. It then
 * fetches the playlist from the PlaylistManager singleton before building any views. Between
 * onStart and onStop the activity is registered as a manager listener. When the manager reports a
 * change to this same id, it reloads the playlist and refills the TrackAdapter on the UI thread.
 */
package com.renvoza.core.activities.library.nearby;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;

import com.renvoza.core.R;
import com.renvoza.core.adapters.nearby.TrackAdapter;
import com.renvoza.core.models.nearby.NearbyPlaylist;
import com.renvoza.core.nearby.manager.PlaylistManager;
import com.renvoza.core.nearby.model.NearbyTrack;

import java.util.ArrayList;

public class NearbyPlaylistActivity extends AppCompatActivity implements PlaylistManager.PlaylistListener {

    /**
     * Extras key for the playlist id; onCreate refuses to run without it.
     */
    private static final String PLAYLIST_ID_ARG = "NearbyPlaylistActivity.PLAYLIST_ID_ARG";

    private Toolbar toolbar;
    private NearbyPlaylist playlist;
    private ListView listView;
    private TextView nameView;
    private TextView djNameView;
    private TrackAdapter adapter;

    private PlaylistManager playlistManager;
    private String playlistId;

    public static void start(Activity srcActivity, String playlistId) {
        Intent intent = new Intent(srcActivity, NearbyPlaylistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PLAYLIST_ID_ARG, playlistId);
        intent.putExtras(bundle);
        srcActivity.startActivity(intent);
    }

    /**
     * On API 21 and above the plain bundle is replaced by a scene-transition options bundle that
     * pairs toolbarView with the shared transition name. The same bundle then serves as both the
     * intent extras and the start options.
     */
    @TargetApi(21)
    public static void startWithTransition(Activity srcActivity, String playlistId, View toolbarView) {
        Intent intent = new Intent(srcActivity, NearbyPlaylistActivity.class);
        Bundle bundle = new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(srcActivity, toolbarView, srcActivity.getString(R.string.playlist_title_transition_name)).toBundle();
        }
        // The id must be written after the possible reassignment above, or it would be lost with
        // the discarded bundle.
        bundle.putString(PLAYLIST_ID_ARG, playlistId);
        intent.putExtras(bundle);
        srcActivity.startActivity(intent, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(PLAYLIST_ID_ARG)) {
            playlistId = bundle.getString(PLAYLIST_ID_ARG);
        } else {
            throw new IllegalArgumentException("missing the id of the NearbyPlaylist please use startForPlaylist");
        }
        playlistManager = PlaylistManager.getInstance(this);
        // The playlist has to be loaded before initViews, which reads its name, DJ name and tracks
        // without null checks.
        playlist = playlistManager.getPlaylist(playlistId);
        setContentView(R.layout.activity_nearby_playlist);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar)findViewById(R.id.nearby_toolbar);
        nameView = (TextView) toolbar.findViewById(R.id.nearby_playlist_activity_name);
        djNameView = (TextView) toolbar.findViewById(R.id.nearby_playlist_activity_djname);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is blanked because the playlist name and DJ name appear in the toolbar's own
        // text views.
        getSupportActionBar().setTitle("");

        nameView.setText(playlist.getPlaylistName());
        // Shown as the localized "by" string, a space, then the DJ name.
        djNameView.setText(getString(R.string.nearby_by) + " " + playlist.getDjName());

        listView = (ListView)findViewById(R.id.nearby_activity_list);
        View emptyView = findViewById(R.id.nearby_activity_empty_view);
        listView.setEmptyView(emptyView);

        // The adapter receives a new list holding the tracks, not the collection that getTracks
        // returned.
        ArrayList<NearbyTrack> tracks = new ArrayList<NearbyTrack>();
        tracks.addAll(playlist.getTracks());

        adapter = new TrackAdapter(this, tracks);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up item acts like the back key and reports the event as handled; any
        // other item goes to the superclass.
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPlaylistChanged(String playlistId) {
        // Changes to other playlists are ignored, and the ids are compared without regard to case.
        // The playlist is reloaded on the calling thread, while the adapter is cleared, refilled
        // and notified on the UI thread.
        if (playlistId.equalsIgnoreCase(this.playlistId)) {
            playlist = playlistManager.getPlaylist(playlistId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.clear();
                    adapter.addAll(playlist.getTracks());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so updates arrive only while the activity is
        // started.
        playlistManager.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playlistManager.removeListener(this);
    }
}
