/*
 * Passes artist search results to its fragment only when the result's query equals the fragment's
 * searchParameter, so answers to other queries are ignored.
 */
package com.renvoza.core.fragments.commons;

import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import com.sdk.android.djit.datamodels.Artist;

class SearchResultObserver extends MusicSourceListener {

    ArtistListFragment fragment;

    @Override
    public void onArtistsSearched(MusicSource.MusicSourceSearchCallback<Artist> result) {
        if (result.getSearchQuery().equals(fragment.searchParameter)) {
            fragment.handleArtistResult(result);
        }
    }
}
