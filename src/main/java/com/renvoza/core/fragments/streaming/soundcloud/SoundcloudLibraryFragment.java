/*
 * Hosts the signed-in SoundCloud library as tabbed pages in a view pager. onCreateView finds the
 * tab strip and pager, styles the action bar and builds a SoundCloudPagerAdapter on the child
 * fragment manager. It then warns when there is no network and sets up the clipping header. The
 * options menu depends on whether the connection of library item 3 reports a Go user. Its items
 * attach, detach or replace that source, and a logout also refreshes the pager and tabs.
 */
package com.renvoza.core.fragments.streaming.soundcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.MenuAndPopupIds;
import app.core.common.StringIds;
import app.ui.callbacks.DeckActions;
import app.ui.callbacks.ToolbarHolder;
import app.core.common.ui.pager.SoundCloudPagerAdapter;
import app.util2.MiscUtils;
import app.util2.NavigationHelper;
import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudSource;

import com.astuetz.PagerSlidingTabStrip;
import com.renvoza.core.fragments.MusicSourceLibraryFragment;
import com.renvoza.core.fragments.PagerMusicSourceLibraryFragment;

public class SoundcloudLibraryFragment extends PagerMusicSourceLibraryFragment {

    //------------------------------------------------------------
    // LIBRARY LOGIC
    //------------------------------------------------------------

    public static SoundcloudLibraryFragment newInstance(int sourceId) {
        // Arguments carry only the source id, built by the superclass helper.
        SoundcloudLibraryFragment fragment = new SoundcloudLibraryFragment();

        Bundle args = MusicSourceLibraryFragment.createArguments(sourceId);

        fragment.setArguments(args);

        return fragment;
    }

    private void setupPagerAdapter() {
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new SoundCloudPagerAdapter(getActivity(),getChildFragmentManager());
        setupViewPager();
        reverseToolbarAnimator();
    }

    @Override
    public void setupToolbars(View rootView) {
        // Casts and dereferences without checks, so the host must be an AppCompatActivity that has
        // a support action bar.
        super.setupToolbars(rootView);

        // Setting the title and the background of the support action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle
                (getString(StringIds.music_source_name_soundcloud));

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable
                (new ColorDrawable(getResources().getColor(ColorIds.action_bar_background)));
    }

    /**
     * pageOffset comes from the lib_tab_maxscroll dimension, and the header is built with its
     * negative pixel value. The toolbar and tab strip are clipped only when the host is a
     * ToolbarHolder.
     */
    protected void setupHeader() {
        // retrieve offset from layout
        pageOffset = getResources().getDimensionPixelSize(Dimens.lib_tab_maxscroll);

        // Creating a new clipping header
        clippingHeader = new ClippingHeader((int) -pageOffset);

        if (getActivity() instanceof ToolbarHolder) {
            clippingHeader.addClippedView(toolbar);
            clippingHeader.addClippedView(tabStrip);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Tells the pager and the tab strip that the pages changed before the superclass handles
        // the result, so the pages are rebuilt with the updated connection.
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // DeckActions hosts reset their deck when this fragment attaches.
        if (activity instanceof DeckActions) {
            DeckActions activityDeckActions = (DeckActions) activity;
            activityDeckActions.onDeckReset();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Library item 3 is cast to SoundcloudSource. isGoUser picks the connected menu, and any
        // other state picks the not-connected one.
        SoundcloudSource soundcloudSource = (SoundcloudSource)
                MediaLibrary.getInstance().getItem(3);

        // When the source is connected.
        if (soundcloudSource.getConnection().isGoUser()) {
            inflater.inflate(MenuAndPopupIds.menu_library_soundcloud_connected, menu);
        } else {
            inflater.inflate(MenuAndPopupIds.menu_library_soundcloud_not_connected, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Telling the activity that I have some options for the action bar
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.library_soundcloud, container, false);

        // Both views are found before setupHeader, which adds tabStrip to the clipping header.
        tabStrip = (PagerSlidingTabStrip) v.findViewById(Ids.pagerTabs);
        viewPager = (ViewPager) v.findViewById(Ids.view_pager);

        setupToolbars(v);
        updateDeleteItemVisibility();
        setupPagerAdapter();
        // This is only a warning: the pager is already built, so its pages stay in place without a
        // network.
        if (!MiscUtils.isNetworkAvailable(getActivity())) {
            NavigationHelper.showNoInternetDialog(getActivity(), getActivity().getSupportFragmentManager());
        }

        // The background is set again after the header setup, with the same color that
        // setupToolbars used.
        setupHeader();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable
                (new ColorDrawable(getResources().getColor(ColorIds.action_bar_background)));

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Login attaches source 3 and switch-user replaces it. Each handled item returns true, and
        // other items go to the superclass.
        if (item.getItemId() == Ids.menu_library_action_settings_login_soundcloud) {
            attachSource(3);
            return true;
        } else if (item.getItemId() == Ids.menu_library_action_settings_logout_soundcloud) {
            detachSource(3);
            // signed out, the source has no tabs until the library replaces this page
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == Ids.menu_library_action_settings_switch_user_soundcloud) {
            replaceSource(3);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
