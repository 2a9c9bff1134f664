/*
 * Forwards each loaded artist result to its fragment's handleArtistResult. The fragment field must
 * be set before the source calls it, which ArtistListFragment.onCreate does.
 */
package com.renvoza.core.fragments.commons;

import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import com.sdk.android.djit.datamodels.Artist;

class ArtistObserver extends MusicSourceListener {

    ArtistListFragment fragment;

    @Override
    public void onArtistsLoaded(MusicSource.MusicSourceSearchCallback<Artist> result) {
        fragment.handleArtistResult(result);
    }
}
