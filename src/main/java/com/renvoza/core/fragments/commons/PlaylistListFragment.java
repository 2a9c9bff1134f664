/*
 * Shows the playlists of one music source, picked by its index in MediaLibrary, either all of them
 * or those matching a search string. Local sources are filled in one pass from two sources, each
 * under its own section heading, while other sources are paged: createPageRequest asks for results
 * after loadedCount, onPlaylistsLoaded appends only the new tail, and onScroll asks for more near
 * the end of the list. The source listener and three dialog receivers live from onCreateView to
 * onDestroyView, while the receiver for source index 0 lives from onCreate to onDestroy. Each
 * receiver clears the adapter before reloading, because loading only appends items past the
 * adapter's current count.
 */
package com.renvoza.core.fragments.commons;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.ui.callbacks.Dismissible;
import app.core.CoreApplication;
import app.library.adapter2.PlaylistLibraryAdapter;
import app.util2.NavigationHelper;
import com.bumptech.glide.Glide;
import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;

import com.andraskindler.quickscroll.QuickScroll;
import com.belberio.android.sdk.multisource.playlistmultisource.DjitPlaylistMultisource;
import com.renvoza.core.fragments.ScrollingFragment;
import com.renvoza.core.receivers.PlaylistCreatedReceiver;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DeletePlaylistDialogs;
import com.renvoza.core.ui.dialog.EditPlaylistNameDialogs;
import com.sdk.android.djit.datamodels.Playlist;

import java.util.List;

public class PlaylistListFragment extends ScrollingFragment implements View.OnClickListener {

    /**
     * Created in onCreateView and unregistered in onDestroyView; each one clears the adapter and
     * calls reload when its dialog event arrives.
     */
    private DeletePlaylistDialogs.PlaylistDeletedReceiver refreshListener;
    private CreatePlaylistDialogs.PlaylistCreatedReceiver syncListener;
    private EditPlaylistNameDialogs.PlaylistNameEditedReceiver updateListener;

    /**
     * Bundle keys read in onCreate; both must be present or onCreate throws.
     */
    private static final String ARG_MUSIC_SOURCE = "PlaylistListFragment.Args.ARG_MUSIC_SOURCE";
    private static final String ARG_SEARCH_PARAMETER = "PlaylistListFragment.Args.ARG_SEARCH_PARAMETER";

    /**
     * Resolved in onCreate from the int index stored in the arguments.
     */
    protected MusicSource musicSource;
    /**
     * Built by createListener, which reads searchParameter, so it must be created after
     * searchParameter is set.
     */
    protected MusicSourceListener sourceListener;
    /**
     * Null lists all playlists; any other value switches requests and the listener to search mode.
     */
    protected String searchParameter;

    protected PlaylistLibraryAdapter adapter;

    /**
     * Offset for the next page request, set to the size of the last result that grew the list.
     */
    protected int loadedCount = 0;
    /**
     * Gates paging in onScroll; reload forces it to false for local sources, which load everything
     * at once.
     */
    protected boolean hasMorePages;

    /**
     * Stays null unless the source index is 0, so onDestroy checks it before unregistering.
     */
    private PlaylistCreatedReceiver musicSourceReceiver;

    /**
     * The two padding values go under ScrollingFragment keys; paddingTop and paddingSide are used
     * in onCreateView without being declared here, so they come from the base class.
     */
    public static PlaylistListFragment newInstance(int musicSource, String searchParameter,
                                                   int listPaddingTop, int listSidePadding) {
        PlaylistListFragment playlistListFragment = new PlaylistListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSource);
        args.putString(ARG_SEARCH_PARAMETER, searchParameter);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", listPaddingTop);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", listSidePadding);
        playlistListFragment.setArguments(args);
        return playlistListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // putString stores the key even for a null value, so a null search parameter passes this
        // check; only fragments built without newInstance fail here.
        if (!args.containsKey(ARG_MUSIC_SOURCE) || !args.containsKey(ARG_SEARCH_PARAMETER)) {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }
        int musicSource = args.getInt(ARG_MUSIC_SOURCE);
        this.musicSource = MediaLibrary.getInstance().getItem(musicSource);
        this.searchParameter = args.getString(ARG_SEARCH_PARAMETER);
        this.sourceListener = createListener();

        // Tests the raw index, not the resolved source; for index 0 a newly created playlist
        // triggers a full rebuild through loadPlaylists.
        if (musicSource == 0) {
            musicSourceReceiver = new PlaylistCreatedReceiver(getContext()) {
                @Override
                protected void onPlaylistCreated() {
                    super.onPlaylistCreated();
                    loadPlaylists();
                }
            };
            // Registered in onCreate and unregistered in onDestroy, so it outlives any re-creation
            // of the view.
            PlaylistCreatedReceiver.register(musicSourceReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = getActivity().getApplicationContext();
        View layout = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        bindEmptyView(layout, getString(ResourceIds.fragment_list_playlists_empty_view));

        adapter = new PlaylistLibraryAdapter(context, musicSource);

        View emptyView = layout.findViewById(Ids.layout_empty_view);
        listView = (ListView) layout.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) layout.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = layout.findViewById(Ids.list_fast_scroll);

        // Auto play takes priority; the full pack header also needs a Dismissible activity, which
        // its click handler relies on.
        if (PlaybackState.isAutoPlay() && musicSource instanceof LocalSource) {
            addLimitedBanner(inflater);
        } else if (PlaybackState.isRepeat() && getActivity() instanceof Dismissible && musicSource instanceof LocalSource) {
            addFullPackHeader(inflater);
        }

        // Headers are added above, before setAdapter, which older ListView versions require for
        // header views.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // This fragment receives scroll events so onScroll can request the next page.
        listView.setOnScrollListener(this);

        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        quickScroll.init(3, listView,
                adapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
                getResources().getColor(ColorIds.application_orange_color),
                getResources().getColor(ColorIds.transparent));
        quickScroll.setIndicatorColor(
                getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                getResources().getColor(ColorIds.fast_scroll_indicator_bg),
                getResources().getColor(ColorIds.fast_scroll_indicator_text));

        // Footer state goes to 0 here, to 1 whenever createPageRequest starts a request, and to 2
        // once loadPlaylists finishes a local load.
        updateFooter(0);

        // Registered before reload so that results finishing later reach onPlaylistsLoaded through
        // sourceListener.
        musicSource.register(sourceListener);

        reload();

        // Clearing first matters: onPlaylistsLoaded adds only items past adapter.getCount(), so a
        // reload returning the same count into a full adapter would change nothing.
        refreshListener = new DeletePlaylistDialogs.PlaylistDeletedReceiver() {
            @Override
            protected void onPlaylistDeleted(long playlistId) {
                adapter.clear();
                reload();
            }
        };
        syncListener = new CreatePlaylistDialogs.PlaylistCreatedReceiver() {
            @Override
            protected void onPlaylistCreated() {
                adapter.clear();
                reload();
            }
        };
        updateListener = new EditPlaylistNameDialogs.PlaylistNameEditedReceiver() {
            @Override
            protected void onPlaylistNameEdited(long playlistId, String playlistName) {
                adapter.clear();
                reload();
            }
        };

        // Paired with the unregister calls in onDestroyView.
        DeletePlaylistDialogs.PlaylistDeletedReceiver.register(context, refreshListener);
        EditPlaylistNameDialogs.PlaylistNameEditedReceiver.register(context, updateListener);
        CreatePlaylistDialogs.PlaylistCreatedReceiver.register(context, syncListener);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicSourceReceiver != null) {
            PlaylistCreatedReceiver.unregister(musicSourceReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops result callbacks before the view and adapter are torn down.
        musicSource.unregister(sourceListener);

        Context context = getActivity();
        DeletePlaylistDialogs.PlaylistDeletedReceiver.unregister(context, refreshListener);
        EditPlaylistNameDialogs.PlaylistNameEditedReceiver.unregister(context, updateListener);
        CreatePlaylistDialogs.PlaylistCreatedReceiver.unregister(context, syncListener);

        super.onDestroyView();
    }

    /**
     * Local sources are rebuilt synchronously with paging off; other sources request the page at
     * loadedCount and handle the returned callback right away, and any later completion arrives
     * through sourceListener.
     */
    private void reload() {
        if (musicSource instanceof LocalSource) {
            hasMorePages = false;
            loadPlaylists();
        } else {
            onPlaylistsLoaded(createPageRequest());
        }
    }

    /**
     * Rebuilds the whole list from offset 0, multisource playlists first and local ones second; an
     * empty list adds no section heading.
     */
    private void loadPlaylists() {
        adapter.clear();

        // Takes the item at index 10 of the media service and casts it; a different type there
        // would throw ClassCastException.
        DjitPlaylistMultisource djitPlaylistMultisource = (DjitPlaylistMultisource) PlaybackState.getMediaService()
                .getItem(10);
        List<Playlist> playlists = djitPlaylistMultisource.getAllPlaylists(0).getResultList();
        if(!playlists.isEmpty()) {
            adapter.addPlaylistsWithSection(playlists, getString(ResourceIds.playlist_fragment_section_multisource));
        }

        playlists = musicSource.getAllPlaylists(0).getResultList();
        if (!playlists.isEmpty()) {
            adapter.addPlaylistsWithSection(playlists, getString(ResourceIds.playlist_fragment_section_local));
        }

        // Marks the footer and loading state as finished, since everything is already loaded.
        updateFooter(2);
        updateLoadingState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, as their data may have changed while the fragment was
        // paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //nothing to do
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Fires when the last visible row reaches the final screenful, for example 50 items with
        // 10 visible triggers once the last visible position is 40 or more; the counts include
        // header views.
        if (hasMorePages && totalItemCount >= visibleItemCount &&
                view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
            onPlaylistsLoaded(createPageRequest());
        }
    }

    /**
     * The header's click goes to onClick; fast scroll and the scrollbar are turned off once a
     * header is present.
     */
    private void addLimitedBanner(LayoutInflater inflater) {
        View headerLimited = inflater.inflate(LayoutIds.header_limited_version, null, false);
        headerLimited.findViewById(Ids.header_limited).setOnClickListener(this);
        listView.addHeaderView(headerLimited);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    private void addFullPackHeader(LayoutInflater inflater) {
        View headerLibFullPack = inflater.inflate(LayoutIds.header_lib_fullpack, null, false);
        headerLibFullPack.findViewById(Ids.header_fullpack).setOnClickListener(this);
        ImageView headerBg = (ImageView) headerLibFullPack.findViewById(Ids.header_fullpack_bg);
        // Low-end devices get a flat colour instead of loading the banner image.
        if (CoreApplication.isLowEndDevice()) {
            headerBg.setBackgroundColor(ContextCompat.
                    getColor(getActivity(), ColorIds.low_device_loading_background));
        } else {
            // Glide is bound to the application context, so the load is not tied to the fragment's
            // lifecycle.
            Glide.with(getContext()
                    .getApplicationContext())
                    .load(DrawableIds.bg_store_ban)
                    .into(headerBg);
        }
        listView.addHeaderView(headerLibFullPack);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The limited banner opens the market with the "libraryBanner" tag, and the full pack
        // header dismisses the parent activity.
        if (viewId == Ids.header_limited) {
            NavigationHelper.openExpertMarket(getActivity(), "libraryBanner");
        } else if (viewId == Ids.header_fullpack) {
            // onCreateView adds this header only when the activity is Dismissible, so this throw
            // guards use outside that path.
            if (!(getActivity() instanceof Dismissible)) {
                throw new IllegalStateException("Parent activity should " +
                        "implement LibraryOpenStoreActivity");
            }
            ((Dismissible) getActivity()).dismiss();
        }
    }

    /**
     * In search mode, results are accepted only when their query equals the current
     * searchParameter, which drops replies to earlier searches.
     */
    protected MusicSourceListener createListener() {
        if (searchParameter == null) {
            return new MusicSourceListener() {
                @Override
                public void onGetAllPlaylistsFinished(MusicSource.MusicSourceSearchCallback<Playlist> result) {
                    PlaylistListFragment.this.onPlaylistsLoaded(result);
                }
            };
        } else {
            return new MusicSourceListener() {
                @Override
                public void onSearchPlaylistsFinished(MusicSource.MusicSourceSearchCallback<Playlist> result) {
                    if (result.getQuery().equals(searchParameter)) {
                        PlaylistListFragment.this.onPlaylistsLoaded(result);
                    }
                }
            };
        }
    }

    /**
     * Sets the footer to its loading state and asks for results starting at loadedCount.
     */
    protected MusicSource.MusicSourceSearchCallback<Playlist> createPageRequest() {
        updateFooter(1);
        if (searchParameter == null) {
            return musicSource.getAllPlaylists(loadedCount);
        } else {
            return musicSource.searchPlaylists(searchParameter, loadedCount);
        }
    }

    /**
     * The result list holds everything loaded so far, so only the tail past the adapter's count is
     * appended, with no section heading. For example, with 20 in the adapter and 35 in the result,
     * items 20 to 34 are added and loadedCount becomes 35. A result that is not larger changes
     * neither the list nor hasMorePages, but its status is still passed on.
     */
    protected void onPlaylistsLoaded(MusicSource.MusicSourceSearchCallback<Playlist> result) {
        if (result.getStatus() != LOADING_STATE_ERROR) {
            List<Playlist> tracksList = result.getResultList();
            int totalTracks = tracksList.size();
            if (totalTracks > adapter.getCount()) {
                adapter.addPlaylistsWithSection(
                        tracksList.subList(adapter.getCount(), totalTracks),
                        null);
                adapter.notifyDataSetChanged();
                loadedCount = totalTracks;
                // status 2 means no further page
                hasMorePages = result.getStatus() != 2;
            }
        }
        updateLoadingState(result.getStatus());
    }

    @Override
    protected void bindEmptyView(View layout, String emptyMessage) {
        super.bindEmptyView(layout, emptyMessage);
        // The base call runs in onCreateView before the adapter exists; the button only calls
        // reload on a later click, after the adapter has been created.
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

}
