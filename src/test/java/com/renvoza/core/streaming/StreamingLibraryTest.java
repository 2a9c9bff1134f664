package com.renvoza.core.streaming;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renvoza.core.fragments.streaming.deezer.DeezerLibraryFragment;
import com.renvoza.core.fragments.streaming.soundcloud.SoundcloudConnectionLibraryFragment;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import app.resources.Ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library opened on the Deezer and SoundCloud sources shows their pages, fed by their stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StreamingLibraryTest {
    private ActivityController<ExpertLibraryActivity> library;

    private Fragment openLibrary(int sourceId) {
        ShadowChoreographer.setPaused(true);
        library = Robolectric.buildActivity(ExpertLibraryActivity.class, new Intent()
                .putExtra(ExpertLibraryActivity.EXTRA_SOURCE_ID, sourceId)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return library.get().getSupportFragmentManager().findFragmentById(Ids.library_frame);
    }

    @After
    public void close() {
        if (library != null) library.pause().stop().destroy();
    }

    @Test
    public void deezerPageSignedOutListsTheChartsGenres() throws Exception {
        Fragment page = openLibrary(2);
        assertTrue(page instanceof DeezerLibraryFragment);
        ViewPager pager = page.getView().findViewById(Ids.view_pager);
        // signed out: the public charts and radios only, the charts listing the stand-in's genres
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment charts = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        ListView genres = charts.getView().findViewById(Ids.list_fast_scroll_list);
        await(() -> genres.getAdapter() != null && genres.getAdapter().getCount() > 0);
    }

    @Test
    public void soundcloudSignedOutShowsTheConnectionPage() {
        Fragment page = openLibrary(3);
        assertTrue(page instanceof SoundcloudConnectionLibraryFragment);
        assertTrue(page.getView().findViewById(Ids.library_soundcloud_connection_page_btn_sign_in).isShown());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
