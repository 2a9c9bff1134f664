package com.renvoza.core.activities.library.deezer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.ui.adapters.TopPagerAdapter;
import music.provider.ImageLoader;

import com.astuetz.PagerSlidingTabStrip;
import com.renvoza.core.activities.library.utils.LibListActivity;
import com.sdk.android.djit.datamodels.Genre;

/**
 * The Deezer charts of one genre, opened from a genre row of the top charts tab: tabs of its top
 * tracks, artists, albums and playlists (TopPagerAdapter); a track tapped loads on the deck.
 */
public class TopChartsActivity extends LibListActivity {
    private static final String GENRE_ID = "TopChartsActivity.Extra.EXTRA_GENRE_ID";
    private static final String GENRE_NAME = "TopChartsActivity.Extra.EXTRA_GENRE_NAME";

    public static void launch(Context context, Genre genre, ImageLoader musicSource) {
        Intent intent = new Intent(context, TopChartsActivity.class);
        intent.putExtra(GENRE_ID, genre.getDataId());
        intent.putExtra(GENRE_NAME, genre.getGenreName());
        ((Activity) context).startActivityForResult(intent, 600);
    }

    @Override
    protected void initContent() {
        setContentView(LayoutIds.fragment_music_source_library);
        Intent intent = getIntent();
        if (!intent.hasExtra(GENRE_ID)) {
            throw new IllegalArgumentException("Missing Extras. Please use TopChartsActivity#launch()");
        }
        Toolbar toolbar = findViewById(Ids.library_toolbar);
        toolbar.setTitle(intent.getStringExtra(GENRE_NAME));
        ViewPager viewPager = findViewById(Ids.fragment_music_source_view_pager);
        viewPager.setAdapter(new TopPagerAdapter(this, getSupportFragmentManager(),
                intent.getStringExtra(GENRE_ID), null));
        ((PagerSlidingTabStrip) findViewById(Ids.fragment_music_source_pager_tabs)).setViewPager(viewPager);
    }
}
