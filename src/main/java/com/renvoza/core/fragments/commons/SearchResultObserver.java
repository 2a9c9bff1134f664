package com.renvoza.core.fragments.commons;

import app.media.api.source.base.MusicSource;
import app.media.api.source.base.MusicSourceListener;

import com.sdk.android.djit.datamodels.Artist;

/**
 * Forwards only results for fragment's current query; answers to other queries are dropped.
 */
class SearchResultObserver extends MusicSourceListener {

    ArtistListFragment fragment;

    @Override
    public void onArtistsSearched(MusicSource.MusicSourceSearchCallback<Artist> result) {
        if (result.getSearchQuery().equals(fragment.searchParameter)) {
            fragment.handleArtistResult(result);
        }
    }
}
