package com.renvoza.core.activities.library.soundcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.ui.adapters.UserPagerAdapter;
import music.provider.ImageLoader;

import com.astuetz.PagerSlidingTabStrip;
import com.renvoza.core.activities.library.utils.LibListActivity;
import com.sdk.android.djit.datamodels.User;

/**
 * A SoundCloud user's page, opened from a user row: tabs of the user's tracks, playlists and
 * likes (UserPagerAdapter); a track tapped loads on the deck.
 */
public class SoundcloudUserActivity extends LibListActivity {
    private static final String USER_ID = "SoundcloudUserActivity.Extra.EXTRA_USER_ID";
    private static final String USER_NAME = "SoundcloudUserActivity.Extra.EXTRA_USER_NAME";

    public static void startForUser(Context context, User user, ImageLoader musicSource) {
        Intent intent = new Intent(context, SoundcloudUserActivity.class);
        intent.putExtra(USER_ID, user.getDataId());
        intent.putExtra(USER_NAME, user.getName());
        ((Activity) context).startActivityForResult(intent, 800);
    }

    @Override
    protected void initContent() {
        setContentView(LayoutIds.fragment_music_source_library);
        Intent intent = getIntent();
        if (!intent.hasExtra(USER_ID)) {
            throw new IllegalArgumentException("Missing Extras. Please use SoundcloudUserActivity#startForUser()");
        }
        Toolbar toolbar = findViewById(Ids.library_toolbar);
        toolbar.setTitle(intent.getStringExtra(USER_NAME));
        ViewPager viewPager = findViewById(Ids.fragment_music_source_view_pager);
        viewPager.setAdapter(new UserPagerAdapter(this, getSupportFragmentManager(),
                intent.getStringExtra(USER_ID)));
        ((PagerSlidingTabStrip) findViewById(Ids.fragment_music_source_pager_tabs)).setViewPager(viewPager);
    }
}
