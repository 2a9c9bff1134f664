/*
 * Shows the paged library screen for the music source with id 2, which the code casts to
 * DeezerProvider wherever it looks it up. onCreateView inflates the layout, binds the tab strip
 * and view pager, builds a DeezerPagerAdapter over the child fragment manager, and sets up the
 * toolbar, pager and clipping header. The options menu is chosen from the provider's connection
 * state. So every path here that can change that state (logout, an activity result,
 * refreshContent) ends by notifying the pager adapter and tab strip and invalidating the menu. The
 * provider's user is fetched on create and again on each refresh.
 */
package com.renvoza.core.fragments.streaming.deezer;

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

import app.media.library.MediaLibrary;
import app.deezer.auth.DeezerAuth;
import app.deezer.auth.DeezerProvider;
import app.resources.PlaybackState;
import app.dj.core.R;
import app.util2.NavigationHelper;
import app.util2.MiscUtils;
import app.ui.callbacks.ToolbarHolder;
import app.ui.callbacks.DeckActions;
import app.core.common.ui.pager.DeezerPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.renvoza.core.fragments.MusicSourceLibraryFragment;
import com.renvoza.core.fragments.PagerMusicSourceLibraryFragment;

public class DeezerLibraryFragment extends PagerMusicSourceLibraryFragment {

    /**
     * Uses the shared bundle from MusicSourceLibraryFragment.createArguments so the superclass
     * finds the source id where it expects it.
     */
    public static DeezerLibraryFragment newInstance(int musicSourceId) {
        DeezerLibraryFragment fragment = new DeezerLibraryFragment();

        Bundle args = MusicSourceLibraryFragment.createArguments(musicSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupToolbars(View view) {
        // The superclass setup runs first and this then sets the action bar's title and
        // background. The casts require the host to be an AppCompatActivity with a support action
        // bar.
        super.setupToolbars(view);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.music_source_name_deezer));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background)));
    }

    public void refreshDeezerLibrary() {
        // Looks up library entry 2 and asks it to fetch its user. The cast assumes that entry is a
        // DeezerProvider.
        DeezerProvider deezerProvider = (DeezerProvider) MediaLibrary.getInstance().getItem(2);
        deezerProvider.fetchUser();
    }

    protected void setupClippingHeader() {
        // The header is built with the negated max-scroll dimension, e.g. a dimension of 48 px
        // gives a ClippingHeader built with -48.
        pageOffset = getResources().getDimensionPixelSize(R.dimen.lib_tab_maxscroll);
        clippingHeader = new PagerMusicSourceLibraryFragment.ClippingHeader((int) -pageOffset);
        // The toolbar and tab strip are added as clipped views only when the host implements
        // ToolbarHolder; otherwise the header clips nothing.
        if (getActivity() instanceof ToolbarHolder) {
            clippingHeader.addClippedView(toolbar);
            clippingHeader.addClippedView(tabStrip);
        }
    }

    public void refreshContent() {
        // pagerAdapter and tabStrip are set only in onCreateView, so before the view exists this
        // does nothing at all, not even the user fetch.
        if (pagerAdapter != null && tabStrip != null) {
            refreshDeezerLibrary();
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the sign-in screen's answer (request 12) is the token DeezerAuth keeps
        ((DeezerAuth) ((DeezerProvider) MediaLibrary.getInstance().getItem(2)).getAuthProvider())
                .onActivityResult(requestCode, resultCode, data);
        // The pager and tab strip are notified only after the auth provider has handled the
        // result, so the tabs are rebuilt against the updated connection state.
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
        // the menu depends on the connection state, as in refreshContent
        getActivity().invalidateOptionsMenu();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a host implementing DeckActions gets its deck reset when this fragment attaches.
        if (activity instanceof DeckActions) {
            DeckActions deckActions = (DeckActions) activity;
            deckActions.onDeckReset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshDeezerLibrary();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The connection check reaches source 2 through PlaybackState's media service. Its
        // isConnected result picks between the connected and not-connected menu resources.
        DeezerProvider deezerProvider = (DeezerProvider) PlaybackState.getMediaService().getMusicSource(2);

        if(deezerProvider.getAuthProvider().isConnected()) {
            inflater.inflate(R.menu.menu_library_deezer_connected, menu);
        } else {
            inflater.inflate(R.menu.menu_library_deezer_not_connected, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.library_deezer, container, false);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        setupToolbars(view);
        updateDeleteItemVisibility();

        // pagerAdapter must be assigned before setupViewPager and before refreshContent or
        // onActivityResult notify it.
        pagerAdapter = new DeezerPagerAdapter(getActivity(), getChildFragmentManager());
        setupViewPager();

        reverseToolbarAnimator();

        // With no network a dialog is shown, but the view is still built and returned.
        if (!MiscUtils.isNetworkAvailable(getActivity())) {
            NavigationHelper.showNoInternetDialog(getActivity(), getActivity().getSupportFragmentManager());
        }
        // Runs after tabStrip is assigned above, because the header adds it as a clipped view.
        setupClippingHeader();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background)));


        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Login attaches source 2 and switching user replaces it. Logout detaches it and then
        // calls refreshContent, so the tabs and menu switch to the not-connected state. Any other
        // item goes to the superclass.
        if(item.getItemId() == R.id.menu_library_action_settings_login_deezer) {
            attachSource(2);

            return true;
        } else if(item.getItemId() == R.id.menu_library_action_settings_logout_deezer) {
            detachSource(2);
            refreshContent();

            return true;
        } else if(item.getItemId() == R.id.menu_library_action_settings_switch_user_deezer) {
            replaceSource(2);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
