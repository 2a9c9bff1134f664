package com.renvoza.core.nearby.manager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.renvoza.core.models.nearby.NearbyPlaylist;
import com.renvoza.core.nearby.model.NearbyTrack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the playlists that DJs nearby share over Nearby Messages, one per message, as JSON:
 * {"id", "name", "djName", "tracks": [{"title", "artist"}]}. A message with an id already held
 * replaces that playlist; each one found is reported to the listeners by its id.
 */
public class PlaylistManager {

    private static final String TAG = "PlaylistManager";

    public interface PlaylistListener {
        void onPlaylistChanged(String playlistId);
    }

    private static PlaylistManager instance;

    private final Map<String, NearbyPlaylist> playlists = new HashMap<>();
    private final List<PlaylistListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized PlaylistManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlaylistManager(context.getApplicationContext());
        }
        return instance;
    }

    private PlaylistManager(Context context) {
        Nearby.getMessagesClient(context).subscribe(new MessageListener() {
            @Override
            public void onFound(Message message) {
                onPlaylistFound(message);
            }
        });
    }

    public synchronized NearbyPlaylist getPlaylist(String playlistId) {
        return playlists.get(playlistId);
    }

    public void addListener(PlaylistListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaylistListener listener) {
        listeners.remove(listener);
    }

    private void onPlaylistFound(Message message) {
        String playlistId;
        try {
            JSONObject json = new JSONObject(new String(message.getContent(), StandardCharsets.UTF_8));
            playlistId = json.getString("id");
            JSONArray jsonTracks = json.getJSONArray("tracks");
            List<NearbyTrack> tracks = new ArrayList<>();
            for (int i = 0; i < jsonTracks.length(); i++) {
                JSONObject jsonTrack = jsonTracks.getJSONObject(i);
                tracks.add(new NearbyTrack(jsonTrack.getString("title"), jsonTrack.getString("artist")));
            }
            NearbyPlaylist playlist = new NearbyPlaylist(json.getString("name"), json.getString("djName"), tracks);
            synchronized (this) {
                playlists.put(playlistId, playlist);
            }
        } catch (JSONException e) {
            Log.w(TAG, "not a nearby playlist", e);
            return;
        }
        for (PlaylistListener listener : listeners) {
            listener.onPlaylistChanged(playlistId);
        }
    }
}
