package com.renvoza.core.activities.library;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.LibraryEventManager;
import app.library.LibrarySection;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.search.results.single.AlbumResultPresenter;
import app.search.results.single.ArtistResultPresenter;
import app.search.results.single.PlaylistResultPresenter;
import app.search.results.single.TrackResultPresenter;
import music.provider.ImageLoader;
import music.provider.MusicSourceListener;

import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Artist;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

/**
 * Searches the device's music: the query typed in the toolbar is sent to the source and its
 * tracks, albums, artists and playlists fill one result page each.
 */
public class SearchActivity extends AbstractLibraryActivity {
    private ImageLoader source;
    private EditText searchText;
    private TrackResultPresenter trackResults;
    private AlbumResultPresenter albumResults;
    private ArtistResultPresenter artistResults;
    private PlaylistResultPresenter playlistResults;
    private String query;

    /**
     * Results of a source that answers later than the request.
     */
    private final MusicSourceListener resultListener = new MusicSourceListener() {
        @Override
        public void onTrackSearchResults(ImageLoader.MusicSourceSearchCallback<Track> results) {
            if (isCurrent(results)) {
                trackResults.loadItems(source.getId(), results);
            }
        }

        @Override
        public void onAlbumSearchResults(ImageLoader.MusicSourceSearchCallback<Album> results) {
            if (isCurrent(results)) {
                albumResults.loadItems(source.getId(), results);
            }
        }

        @Override
        public void onArtistSearchResults(ImageLoader.MusicSourceSearchCallback<Artist> results) {
            if (isCurrent(results)) {
                artistResults.loadItems(source.getId(), results);
            }
        }

        @Override
        public void onPlaylistSearchResults(ImageLoader.MusicSourceSearchCallback<Playlist> results) {
            if (isCurrent(results)) {
                playlistResults.loadItems(source.getId(), results);
            }
        }
    };

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), 900);
    }

    @Override
    protected void initContent() {
        setContentView(LayoutIds.activity_search);
        source = MediaLibrary.getInstance().getItem(0);

        Toolbar toolbar = (Toolbar) findViewById(Ids.activity_search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchText = (EditText) findViewById(Ids.activity_search_toolbar_edit_text_search);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // an Enter key comes here for its down and again for its up: one search
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(Ids.activity_search_toolbar_btn_clear).setOnClickListener(this);

        trackResults = new TrackResultPresenter(this, source);
        albumResults = new AlbumResultPresenter(this, source);
        artistResults = new ArtistResultPresenter(this, source);
        playlistResults = new PlaylistResultPresenter(this, source);
        ViewPager pager = (ViewPager) findViewById(Ids.activity_search_view_pager);
        pager.setAdapter(new ResultPagerAdapter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.activity_search_toolbar_btn_clear) {
            searchText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        source.register(resultListener);
    }

    @Override
    protected void onPause() {
        source.unregister(resultListener);
        super.onPause();
    }

    /**
     * Tracks the search, empties the pages and asks the source for each kind of result; a source
     * that answers at once fills them here, another one through the listener.
     */
    public void search(String text) {
        query = text.trim();
        if (query.isEmpty()) {
            return;
        }
        LibraryEventManager.getInstance().onLibraryItemSelected(query);
        trackResults.clear();
        albumResults.clear();
        artistResults.clear();
        playlistResults.clear();
        show(trackResults, source.searchTracks(query, 0));
        show(albumResults, source.searchAlbums(query, 0));
        show(artistResults, source.searchArtists(query, 0));
        show(playlistResults, source.searchPlaylists(query, 0));
    }

    private <T> void show(LibrarySection<T> section, ImageLoader.MusicSourceSearchCallback<T> result) {
        if (result != null && result.getState() != 1) {
            section.loadItems(source.getId(), result);
        }
    }

    private boolean isCurrent(ImageLoader.MusicSourceSearchCallback<?> results) {
        return query != null && query.equals(results.getSearchQuery());
    }

    private class ResultPagerAdapter extends PagerAdapter {
        private final int[] titles = {ResourceIds.tracks, ResourceIds.albums, ResourceIds.artists,
                ResourceIds.playlist};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = page(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private View page(int position) {
            switch (position) {
                case 0:
                    return trackResults;
                case 1:
                    return albumResults;
                case 2:
                    return artistResults;
                default:
                    return playlistResults;
            }
        }
    }
}
