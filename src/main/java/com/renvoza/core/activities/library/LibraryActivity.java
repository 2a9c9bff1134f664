package com.renvoza.core.activities.library;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.cache.LocalSource;
import app.deezer.auth.DeezerProvider;
import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudSource;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.ui.callbacks.Checkable;
import app.ui.callbacks.PositionListener;
import app.ui.callbacks.ToolbarHolder;
import music.provider.ImageLoader;

import com.renvoza.core.fragments.NavigationDrawerFragment;
import com.renvoza.core.fragments.local.LibraryDefaultFragment;
import com.renvoza.core.fragments.streaming.deezer.DeezerLibraryFragment;
import com.renvoza.core.fragments.streaming.soundcloud.SoundcloudConnectionLibraryFragment;
import com.renvoza.core.fragments.streaming.soundcloud.SoundcloudLibraryFragment;
import com.renvoza.core.models.MusicSourceNavigationDrawerItem;
import com.renvoza.core.models.NavigationDrawerItem;

/**
 * The library: a drawer of the music sources and, beside it, the page of the selected source. It
 * opens on the source given by {@link #EXTRA_SOURCE_ID} (the device's library by default).
 */
public class LibraryActivity extends AbstractLibraryActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, ToolbarHolder, PositionListener {
    public static final String EXTRA_SOURCE_ID = "LibraryActivity.Extra.EXTRA_SOURCE_ID";

    protected NavigationDrawerFragment drawerFragment;
    protected DrawerLayout drawerLayout;

    @Override
    protected void initContent() {
        setContentView(LayoutIds.activity_library);
        drawerLayout = (DrawerLayout) findViewById(Ids.library_drawer_layout);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(Ids.navigation_drawer);
        drawerFragment.setUp(Ids.navigation_drawer, drawerLayout);
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            drawerFragment.selectItemById(MusicSourceNavigationDrawerItem.ID,
                    intent.getIntExtra(EXTRA_SOURCE_ID, 0));
        }
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        drawerFragment.setUpDrawerToggle(toolbar);
    }

    @Override
    public void onDrawerItemSelected(NavigationDrawerItem item) {
        if (!(item instanceof MusicSourceNavigationDrawerItem)) {
            return;
        }
        showSource(((MusicSourceNavigationDrawerItem) item).getMusicSource());
    }

    private void showSource(ImageLoader source) {
        Fragment fragment = createSourceFragment(source);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(Ids.library_frame, fragment)
                    .commit();
        }
    }

    /**
     * The page of a source; null for a source that has no page in this build.
     */
    protected Fragment createSourceFragment(ImageLoader source) {
        if (source instanceof LocalSource) {
            return LibraryDefaultFragment.newInstance(source.getId());
        }
        if (source instanceof DeezerProvider) {
            return DeezerLibraryFragment.newInstance(source.getId());
        }
        if (source instanceof SoundcloudSource) {
            // signed out, the page is the connection screen
            return ((SoundcloudSource) source).getConnection().isGoUser()
                    ? SoundcloudLibraryFragment.newInstance(source.getId())
                    : SoundcloudConnectionLibraryFragment.newInstance(source.getId());
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a track loaded or automix launched on a page the library opened: the base handed it on and finishes
        if (isFinishing()) {
            return;
        }
        // the sources' sign-in screens are started from here (request 12); their page reads the result
        Fragment current = getSupportFragmentManager().findFragmentById(Ids.library_frame);
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPositionChanged(int position) {
    }

    /**
     * A page that changed with a sign-in or sign-out: the source's page is shown again.
     */
    @Override
    public void onPositionUpdated(int position) {
        // the drawer keeps its selection: selecting the shown source again would do nothing
        showSource(MediaLibrary.getInstance().getItem(position));
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onRestrictedItemSelected() {
    }

    @Override
    public void onSelectionRefreshed() {
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(Ids.library_frame);
        // A page with a selection in progress ends it first.
        if (current instanceof Checkable && ((Checkable) current).isChecked()) {
            return;
        }
        super.onBackPressed();
    }
}
