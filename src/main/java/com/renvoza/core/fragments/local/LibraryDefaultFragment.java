/*
 * Shows the local music library as a tabbed pager. onCreateView inflates the layout and stores the
 * tab strip, view pager and a LibraryPagerAdapter for sourceId in inherited fields. It then styles
 * the toolbar and builds the clipping header, in that order. onAttach resets the deck on hosts
 * that support it, the options menu switches to a reduced variant during auto play, and the folder
 * action opens folder navigation.
 */
package com.renvoza.core.fragments.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.MenuAndPopupIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.core.common.ui.pager.LibraryPagerAdapter;
import app.ui.callbacks.DeckActions;
import app.ui.callbacks.ToolbarHolder;

import com.astuetz.PagerSlidingTabStrip;
import com.renvoza.core.activities.library.FolderNavigationActivity;
import com.renvoza.core.fragments.MusicSourceLibraryFragment;
import com.renvoza.core.fragments.PagerMusicSourceLibraryFragment;

/**
 * Local music library fragment with tabs.
 */
public class LibraryDefaultFragment extends PagerMusicSourceLibraryFragment {

    /**
     * The arguments come from MusicSourceLibraryFragment.createArguments, so the inherited code
     * can read the music source id back in the same format it was written.
     */
    public static LibraryDefaultFragment newInstance(int musicSource) {
        LibraryDefaultFragment fragment = new LibraryDefaultFragment();
        Bundle args = MusicSourceLibraryFragment.createArguments(musicSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupToolbars(View view) {
        // The parent runs first, then the title and background are overwritten. The host must be
        // an AppCompatActivity with a support action bar, or the cast or the action bar call
        // fails.
        super.setupToolbars(view);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(ResourceIds.music_source_name_local));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(ColorIds.action_bar_background)));
    }

    protected void setupScrollHeader() {
        // The dimension is negated because the header scrolls upward: a 56 px max scroll gives a
        // clipping limit of -56. Views are added only when the host is a ToolbarHolder; under any
        // other host the header clips nothing.
        float maxScroll = getResources().getDimensionPixelSize(Dimens.lib_tab_maxscroll);
        clippingHeader = new ClippingHeader((int) -maxScroll);
        if (getActivity() instanceof ToolbarHolder) {
            clippingHeader.addClippedView(toolbar);
            clippingHeader.addClippedView(tabStrip);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DeckActions) {
            ((DeckActions) activity).onDeckReset();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (PlaybackState.isAutoPlay()) {
            inflater.inflate(MenuAndPopupIds.menu_library_local_limited, menu);
        } else {
            inflater.inflate(MenuAndPopupIds.menu_library_local, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutIds.fragment_music_source_library, container, false);

        updateDeleteItemVisibility();
        tabStrip = (PagerSlidingTabStrip) view.findViewById(Ids.fragment_music_source_pager_tabs);
        // PointerIcon exists only from API 24, so older devices keep the default pointer over the
        // tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tabStrip.setPointerIcon(PointerIcon.getSystemIcon(tabStrip.getContext(), PointerIcon.TYPE_HAND));
        }
        viewPager = (ViewPager) view.findViewById(Ids.fragment_music_source_view_pager);
        pagerAdapter = new LibraryPagerAdapter(getActivity(), sourceId, getChildFragmentManager());

        // setupScrollHeader reads tabStrip and toolbar, so it must stay after the tab strip lookup
        // and the toolbar setup.
        setupToolbars(view);
        reverseToolbarAnimator();
        setupScrollHeader();
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == Ids.menu_library_action_folder) {
            Intent intent = new Intent(getActivity(), FolderNavigationActivity.class);
            // The activity starts it with request code 0, so any result reaches the activity's
            // onActivityResult rather than this fragment's. The item is still passed on to super.
            getActivity().startActivityForResult(intent, 0);
        }

        return super.onOptionsItemSelected(item);
    }

}
