/*
 * Shows the followers list from a source looked up in MediaLibrary, and loads more users as the
 * list nears its end. fetchFollowers sets loading, registers a listener and returns the source's
 * immediate result. The listener clears loading, passes the later result on and unregisters
 * itself. onUsersLoaded appends only the users beyond those already shown, moves offset forward
 * and decides through hasMore whether paging continues. onScroll starts the next page only while
 * hasMore is true and loading is false.
 */
package com.renvoza.core.fragments.streaming.soundcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudSource;
import music.provider.ImageLoader;
import music.provider.MusicSource;
import music.provider.MusicSourceListener;
import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.settings2.UserLibraryAdapter;

import com.andraskindler.quickscroll.QuickScroll;
import com.renvoza.core.fragments.ScrollingFragment;
import com.sdk.android.djit.datamodels.User;

import java.util.List;

public class FollowerUserForMeFragment extends ScrollingFragment {
    protected static final String ARG_MUSIC_SOURCE = "FollowingUserForMeFragment.Args.ARG_MUSIC_SOURCE";

    /**
     * Declared as ImageLoader but cast to SoundcloudSource in fetchFollowers, so the source id
     * must resolve to that type.
     */
    protected ImageLoader musicSource;

    protected MusicSourceListener libraryListener;

    protected UserLibraryAdapter userAdapter;

    protected int offset;

    protected boolean hasMore;

    /**
     * Set by fetchFollowers and cleared only by the listener. If the source never calls back,
     * scrolling stays blocked from loading more.
     */
    private boolean loading;

    public static FollowerUserForMeFragment newInstance(int sourceId, int topPadding, int sidePadding) {
        FollowerUserForMeFragment fragment = new FollowerUserForMeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, sourceId);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_TOP", topPadding);
        args.putInt("ScrollingFragment.Args.ARG_PADDING_SIDE", sidePadding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg.containsKey(ARG_MUSIC_SOURCE)) {
            int sourceId = arg.getInt(ARG_MUSIC_SOURCE);
            musicSource = MediaLibrary.getInstance().getItem(sourceId);

            // Clearing loading before passing the result on lets onUsersLoaded and the next scroll
            // event start another page. Unregistering afterwards keeps one listener per fetch.
            libraryListener = new MusicSourceListener() {
                @Override
                public void onFollowersLoaded(MusicSource.Result<User> result) {
                    loading = false;
                    FollowerUserForMeFragment.this.onUsersLoaded(result);
                    musicSource.unregister(libraryListener);
                }
            };
        } else {
            throw new IllegalStateException("Missing arg, music source not found. Please use newInstance()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_library_list, container, false);
        // The empty view's reload button calls fetchFollowers, which registers the listener again
        // for that fetch.
        bindEmptyView(view, getString(ResourceIds.fragment_user_empty_view));

        userAdapter = new UserLibraryAdapter(getActivity(),
            musicSource);

        View emptyView = view.findViewById(Ids.layout_empty_view);
        listView = (ListView) view.findViewById(Ids.list_fast_scroll_list);
        quickScroll = (QuickScroll) view.findViewById(Ids.list_fast_scroll_quickscroll);
        fastScrollContainer = view.findViewById(Ids.list_fast_scroll);

        listView.setEmptyView(emptyView);
        listView.setAdapter(userAdapter);
        listView.setOnScrollListener(this);
        listView.setPadding(0, paddingTop, 0, 0);
        quickScroll.setPadding(0, paddingTop, 0, 0);
        fastScrollContainer.setPadding(paddingSide, 0, paddingSide, 0);

        quickScroll.init(4, listView, userAdapter, 1);
        quickScroll.setHandlebarColor(getResources().getColor(ColorIds.platine_general_grey),
            getResources().getColor(ColorIds.application_orange_color),
            getResources().getColor(ColorIds.transparent));

        // Initialize pagination fields
        hasMore = false;
        // hasMore begins false, so scrolling cannot request a page until a result that adds users
        // turns it on.
        offset = 0;

        // The first page is requested as soon as the view exists. Any result that comes later
        // through the listener is handled by the same onUsersLoaded.
        onUsersLoaded(fetchFollowers());

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here stops a pending result from reaching the adapter of a
        // destroyed view.
        musicSource.unregister(libraryListener);
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (hasMore && !loading && totalItemCount >= visibleItemCount) {
            // Loads when the last visible row reaches the final screenful. With 50 rows and 10
            // visible, a last visible position of 42 is at least 40, so the next page is fetched
            // from offset.
            if (view.getLastVisiblePosition() >= (totalItemCount - visibleItemCount)) {
                onUsersLoaded(fetchFollowers());
            }
        }
    }

    private MusicSource.Result<User> fetchFollowers() {
        loading = true;
        musicSource.register(libraryListener);
        return ((SoundcloudSource) musicSource).getFollowers(offset);
    }

    protected void onUsersLoaded(MusicSource.Result<User> result) {
        // An error result leaves the list, offset and hasMore unchanged, and only the loading
        // state is updated.
        if (result.getResultCode() != LOADING_STATE_ERROR) {

            List<User> users = result.getResultList();
            int newTotal = users.size();

            // Results hold every user loaded so far; only the part beyond the current count is
            // appended. A result that is not longer leaves offset unchanged.
            if (newTotal > userAdapter.getCount()) {
                userAdapter.addUsers(users.subList(userAdapter.getCount(), newTotal));
                userAdapter.notifyDataSetChanged();
                offset = newTotal;
                // After users are added, a result code of 2 stops further paging, and any other
                // non-error code allows it.
                hasMore = result.getResultCode() != 2;
            } else if (result.getResultCode() == 2) {
                // A result code of 2 that adds nothing also stops paging.
                hasMore = false;
            }
        }

        updateLoadingState(result.getResultCode());
    }

    @Override
    protected void bindEmptyView(View view, String emptyViewText) {
        super.bindEmptyView(view, emptyViewText);
        emptyReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUsersLoaded(fetchFollowers());
            }
        });
    }
}
