package com.renvoza.core.activities.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import app.deezer.auth.DeezerProvider;
import app.library.adapter2.TrackLibraryAdapter;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import com.renvoza.core.activities.library.utils.LibListActivity;
import com.sdk.android.djit.datamodels.Radio;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;

/**
 * The tracks of one Deezer radio, opened from a radio row; a track tapped loads on the deck.
 */
public class RadioActivity extends LibListActivity {
    private static final String RADIO_ID = "RadioActivity.Extra.EXTRA_RADIO_ID";
    private static final String RADIO_NAME = "RadioActivity.Extra.EXTRA_RADIO_NAME";
    private static final String MUSIC_SOURCE_ID = "RadioActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

    private DeezerProvider provider;
    private String radioId;
    private TrackLibraryAdapter trackAdapter;

    private final MusicSourceListener listener = new MusicSourceListener() {
        @Override
        public void onTracksRadioResult(MusicSource.MusicSourceSearchCallback<Track> results) {
            showTracks(results);
        }
    };

    public static void startForRadio(Context context, Radio radio, DeezerProvider provider) {
        ((Activity) context).startActivityForResult(createIntent(context, radio, provider), 500);
    }

    public static void startForRadioWithTransition(Context context, Radio radio, DeezerProvider provider,
                                                   View coverView) {
        Pair<View, String> pair = Pair.create(coverView,
                context.getString(ResourceIds.picture_transition_name));
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair)
                .toBundle();
        ((Activity) context).startActivityForResult(createIntent(context, radio, provider), 500, options);
    }

    private static Intent createIntent(Context context, Radio radio, DeezerProvider provider) {
        Intent intent = new Intent(context, RadioActivity.class);
        intent.putExtra(RADIO_ID, radio.getDataId());
        intent.putExtra(RADIO_NAME, radio.getRadioName());
        intent.putExtra(MUSIC_SOURCE_ID, provider.getId());
        return intent;
    }

    @Override
    protected void initContent() {
        setContentView(LayoutIds.activity_playlist);
        Intent intent = getIntent();
        if (!intent.hasExtra(RADIO_ID) || !intent.hasExtra(MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing Extras. Please use RadioActivity#startForRadio()");
        }
        radioId = intent.getStringExtra(RADIO_ID);
        provider = (DeezerProvider) MediaLibrary.getInstance().getItem(intent.getIntExtra(MUSIC_SOURCE_ID, 2));

        ((TextView) findViewById(Ids.activity_playlist_header_playlist_name))
                .setText(intent.getStringExtra(RADIO_NAME));
        listView = findViewById(Ids.activity_playlist_list_view);
        trackAdapter = new TrackLibraryAdapter(this, new ArrayList<Track>(), this);
        listView.setAdapter(trackAdapter);
        provider.register(listener);
        showTracks(provider.searchTracksRadio(radioId, 0));
    }

    @Override
    protected void onDestroy() {
        provider.unregister(listener);
        super.onDestroy();
    }

    private void showTracks(MusicSource.MusicSourceSearchCallback<Track> result) {
        // Results of another radio, still pending (1) or failed (42), leave the list as it is;
        // a first page (0) is shown as a complete one (2) is.
        if (result.getResultCode() == 1 || result.getResultCode() == 42 || !radioId.equals(result.getRequest())) {
            return;
        }
        trackAdapter.clear();
        trackAdapter.addTracks(result.getResultList());
        trackAdapter.notifyDataSetChanged();
    }
}
