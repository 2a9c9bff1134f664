/*
 * Shows a playlist source's playlists in a list that grows page by page as the user scrolls toward
 * its end. onCreate resolves the source. onCreateView builds the adapter, registers three
 * broadcast receivers and loads the first page, and onDestroyView unregisters the receivers. Every
 * load goes through getNextPlaylistPage and then appendPlaylists, which share the
 * loadedPlaylistCount and hasMorePlaylists fields. Cleared and refresh broadcasts empty the
 * adapter and reload it, while a rename broadcast edits one row in place.
 */
package com.renvoza.core.fragments.local;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.a.ah;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belberio.android.sdk.sources.SourceManager;
import com.belberio.android.sdk.sources.local.model.LocalPlaylist;
import com.renvoza.core.adapters.library.PlaylistLibraryAdapter;
import com.renvoza.core.fragments.PagerMusicSourceLibraryFragment;
import com.renvoza.core.interfaces.HeaderHost;
import com.renvoza.core.ui.common.PlaylistRenamedReceiver;
import com.renvoza.core.ui.common.PlaylistsClearedReceiver;
import com.renvoza.core.ui.common.PlaylistsRefreshReceiver;
import com.library.core.R;
import com.sdk.android.djit.datamodels.Playlist;
import music.provider.MusicSource;
import com.sdk.android.djit.source.PaginatedList;

public class MultisourcePlaylistLibraryFragment extends PagerMusicSourceLibraryFragment implements AbsListView.OnScrollListener {

    private PlaylistsClearedReceiver playlistsClearedListener;

    private PlaylistRenamedReceiver playlistRenamedListener;

    private PlaylistsRefreshReceiver playlistsRefreshListener;

    protected PlaylistLibraryAdapter adapter;

    /**
     * Size of the last result list that appendPlaylists accepted; it is passed to the source as
     * the argument of the next page request.
     */
    protected int loadedPlaylistCount;

    /**
     * Gates loading in onScroll: more pages are requested only while this is true, and it stays
     * false until a first page is accepted.
     */
    protected boolean hasMorePlaylists;

    private ListView listView;

    protected MusicSource playlistSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the lookup below, which reads musicSourceId.
        initMusicSourceId();

        playlistSource = SourceManager.getInstance().getMusicSource(musicSourceId);
    }

    /**
     * Tab changes need no work; the list is filled once in onCreateView and then extended on
     * scroll.
     */
    @Override
    protected void onTabSelected() {

    }

    @Override
    protected void onTabUnselected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multisource_playlists, container, false);
        listView = (ListView) v.findViewById(R.id.fragment_multisource_playlists_list);
        listView.setEmptyView(v.findViewById(R.id.fragment_multisource_empty_view));

        // The adapter and scroll listener are attached before the first load, so the rows appended
        // by that load show at once.
        adapter = new PlaylistLibraryAdapter(getActivity().getApplicationContext(), playlistSource);
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);

        playlistsClearedListener = new PlaylistsClearedReceiver() {
            @Override
            protected void onPlaylistsCleared(long playlistId) {
                // Clearing drops the adapter count to zero, so appendPlaylists adds the whole
                // returned list starting from index 0.
                adapter.clear();
                appendPlaylists(getNextPlaylistPage());
            }
        };

        playlistsRefreshListener = new PlaylistsRefreshReceiver() {
            @Override
            protected void onPlaylistsRefresh() {
                adapter.clear();
                appendPlaylists(getNextPlaylistPage());
            }
        };

        playlistRenamedListener = new PlaylistRenamedReceiver() {
            @Override
            protected void onPlaylistRenamed(long playlistId, String newName) {
                // Linear scan that renames only the first LocalPlaylist whose id matches; other
                // playlist types are skipped, and when nothing matches the list is left unchanged.
                int nbItems = adapter.getCount();
                Playlist updatedPlaylist;
                for (int i = 0; i < nbItems; i++) {
                    updatedPlaylist = adapter.getPlaylist(i);
                    if (updatedPlaylist instanceof LocalPlaylist) {
                        if (((LocalPlaylist) updatedPlaylist).getId() == playlistId) {
                            ((LocalPlaylist) updatedPlaylist).setName(newName);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        };
        // Receivers are registered with the application context; onDestroyView unregisters them.
        PlaylistsClearedReceiver.register(getActivity().getApplicationContext(), playlistsClearedListener);
        PlaylistRenamedReceiver.register(getActivity().getApplicationContext(), playlistRenamedListener);
        PlaylistsRefreshReceiver.register(getActivity().getApplicationContext(), playlistsRefreshListener);

        // first load
        appendPlaylists(getNextPlaylistPage());

        // This cast throws ClassCastException if the hosting activity is not an ah.
        ah actionBarActivity = (ah) getActivity();
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bar_background));
        actionBarActivity.c().a(colorDrawable);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Removes the same receiver instances created in onCreateView, before super runs, so
        // registrations stay paired with the lifetime of each view.
        PlaylistsClearedReceiver.unregister(getActivity().getApplicationContext(), playlistsClearedListener);
        PlaylistRenamedReceiver.unregister(getActivity().getApplicationContext(), playlistRenamedListener);
        PlaylistsRefreshReceiver.unregister(getActivity().getApplicationContext(), playlistsRefreshListener);
        super.onDestroyView();
    }

    /**
     * The result list is treated as every playlist loaded so far, not a single page, so only
     * entries past the adapter's current count are added. Example: with 20 rows shown, a list of
     * 35 and a total of 50 adds items 20 to 34, sets loadedPlaylistCount to 35 and keeps
     * hasMorePlaylists true. Result code 42, or a list no longer than the adapter, changes
     * nothing, not even the paging fields.
     */
    protected void appendPlaylists(PaginatedList<Playlist> paginatedPlaylists) {
        if (paginatedPlaylists.getResultCode() != 42) {
            if (paginatedPlaylists.getResultList().size() > adapter.getCount()) {
                adapter.addPlaylists(paginatedPlaylists.getResultList().subList(adapter.getCount(), paginatedPlaylists.getResultList().size()));
                adapter.notifyDataSetChanged();
                loadedPlaylistCount = paginatedPlaylists.getResultList().size();
                // more pages remain while the loaded count differs from the total
                hasMorePlaylists = paginatedPlaylists.getTotal() != paginatedPlaylists.getResultList().size();
            }
        }
    }

    /**
     * Passes loadedPlaylistCount to the source; the result is meant for appendPlaylists.
     */
    protected PaginatedList<Playlist> getNextPlaylistPage() {
        return playlistSource.getAllPlaylists(loadedPlaylistCount);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The clipping header receives every scroll event first, whether or not a page is loaded.
        if (clippingHeader != null) {
            clippingHeader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Loads when the last visible row reaches the end. For example, a first visible row of 12
        // plus 8 visible rows gives 20, which is >= 20 rows and triggers a load. The
        // totalItemCount > 0 check stops an empty list from triggering one.
        if (hasMorePlaylists && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            appendPlaylists(getNextPlaylistPage());
        }
    }

    @Override
    protected void refreshContent() {

    }

    @Override
    protected void initClippingHeader() {
        // The header is attached to tabsHeader only when the activity implements HeaderHost;
        // otherwise it still receives scroll events from onScroll but is not attached.
        maxScroll = getResources().getDimensionPixelSize(R.dimen.lib_tab_maxscroll);
        clippingHeader = new ClippingHeader((int) -maxScroll);
        if (getActivity() instanceof HeaderHost) {
            clippingHeader.attach(tabsHeader);
        }
    }
}
