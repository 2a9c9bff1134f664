/*
 * Shows a fixed set of four SoundCloud playlists to users who are not signed in, with a header
 * that opens the connection page. onCreate takes the source from media library item 3, and
 * onCreateView builds the list adapter with it. onCreateView then feeds a locally built result
 * through onPlaylistsLoaded. That method appends only the playlists beyond what the adapter
 * already holds and then installs the sign-in header, so the adapter must exist before it runs.
 */
package com.renvoza.core.fragments.streaming.soundcloud;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.core.common.StringIds;
import app.library.adapter2.PlaylistLibraryAdapter;
import music.provider.MusicSource;
import app.media.library.MediaLibrary;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudPlaylist;
import com.renvoza.core.fragments.MusicSourceLibraryFragment;
import com.sdk.android.djit.datamodels.Playlist;

import java.util.ArrayList;
import java.util.List;

public class SoundcloudFreePlaylistFragment extends MusicSourceLibraryFragment {

    /**
     * Set in onCreate and passed to the adapter in onCreateView.
     */
    protected MusicSource musicSource;
    protected PlaylistLibraryAdapter playlistAdapter;

    /**
     * Adds a header to the adapter whose click swaps the library frame for the connection fragment
     * of source 3.
     */
    private void setupSignInClick() {

        // Setting on click listener on the adapter
        playlistAdapter.addSoundcloudHeader(new View.OnClickListener() {
            // replace puts the connection page in the library frame, and addToBackStack lets back
            // return to this list. The fragment must still have an activity when the header is
            // clicked.
            @Override
            public void onClick(View v) {
                // Open the soundcloud connection fragment
                SoundcloudConnectionLibraryFragment fragment =
                        SoundcloudConnectionLibraryFragment.newInstance(3);

                // Creating the fragment transaction
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Placing the connection fragment in the library frame
                transaction.replace(Ids.library_frame, fragment, null);

                // Adding the transaction to the back stack
                transaction.addToBackStack((String) null);

                // Committing
                transaction.commit();
            }
        });
    }

    /**
     * Arguments are an empty bundle: unlike the connection fragment, no source id is passed, and
     * the source is taken directly in onCreate.
     */
    public static SoundcloudFreePlaylistFragment newInstance() {

        SoundcloudFreePlaylistFragment fragment = new SoundcloudFreePlaylistFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns early when the host is not an AppCompatActivity or has no support action bar.
     * Otherwise it shows up navigation, the SoundCloud title and a transparent background.
     */
    @Override
    public void setupToolbars(View rootView) {
        super.setupToolbars(rootView);
        // Get the ActionBar here to configure the way it behaves.
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(StringIds.music_source_name_soundcloud));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.transparent)));
    }

    /**
     * Fetches the source before onCreateView, which needs it to build the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Init superclass
        super.onCreate(savedInstanceState);

        // Retrieve the soundcloud source
        musicSource = MediaLibrary.getInstance().getItem(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Context
        Context appContext = getActivity().getApplicationContext();

        // Inflate the view
        View rootView = inflater.inflate(LayoutIds.fragment_soundcloud_free_playlist, container,
                false);

        // Creating the UI
        setupToolbars(rootView);

        // Setting the adapter
        playlistAdapter = new PlaylistLibraryAdapter(appContext, musicSource);
        ListView playlistListView = (ListView) rootView.findViewById(Ids.soundcloud_free_playlist);
        // The list starts with whatever the new adapter holds; playlists arrive through
        // onPlaylistsLoaded just below.
        playlistListView.setAdapter(playlistAdapter);

        // No request is made: the result is built in memory and handed straight to
        // onPlaylistsLoaded.
        MusicSource.Result<Playlist> result = createPlaylistCallback();

        // Setting up the sign in button and all the playlists
        onPlaylistsLoaded(result);

        return rootView;
    }

    /**
     * Each entry overrides only the name, data id and cover of a SoundcloudPlaylist, and getCover
     * ignores its size arguments and returns one fixed address.
     */
    private MusicSource.Result<Playlist> createPlaylistCallback() {
        ArrayList<Playlist> playlistList = new ArrayList<>();
        playlistList.add(new SoundcloudPlaylist() {

            @Override
            public String getPlaylistName() {
                return "Hip Hop & Rap";
            }

            @Override
            public String getDataId() {
                return "soundcloud:playlists:962904907";
            }

            @Override
            public String getCover(int coverSize, int xFactor) {
                return "https://i1.sndcdn.com/artworks-000309188040-bjlav7-original.jpg";
            }
        });

        playlistList.add(new SoundcloudPlaylist() {

            @Override
            public String getPlaylistName() {
                return "Festival EDM";
            }

            @Override
            public String getDataId() {
                return "soundcloud:playlists:961442758";
            }

            @Override
            public String getCover(int coverSize, int xFactor) {
                return "https://i1.sndcdn.com/artworks-000225042779-uxumpn-original.jpg";
            }
        });

        playlistList.add(new SoundcloudPlaylist() {

            @Override
            public String getPlaylistName() {
                return "House & Tech House";
            }

            @Override
            public String getDataId() {
                return "soundcloud:playlists:961512502";
            }

            @Override
            public String getCover(int coverSize, int xFactor) {
                return "https://i1.sndcdn.com/artworks-000554881665-y6wh8s-original.jpg";
            }
        });

        playlistList.add(new SoundcloudPlaylist() {

            @Override
            public String getPlaylistName() {
                return "Trap & Dubstep";
            }

            @Override
            public String getDataId() {
                return "soundcloud:playlists:961513921";
            }

            @Override
            public String getCover(int coverSize, int xFactor) {
                return "https://i1.sndcdn.com/artworks-JIamBhXrprL0-0-original.jpg";
            }
        });

        // The status is left as the new Result has it; onPlaylistsLoaded skips only results whose
        // status is 42.
        MusicSource.Result<Playlist> result = new MusicSource.Result<>();
        result.setResults(playlistList);
        return result;
    }

    //------------------------------------------------------------
    // LIBRARY LOGIC
    //------------------------------------------------------------

    protected void onPlaylistsLoaded(MusicSource.Result<Playlist> playlistResult) {
        // Check the status of the result
        if (playlistResult.getStatus() != 42) {

            // Retrieve the list
            List<Playlist> playlistList = playlistResult.getResults();

            // Updating the adapter list if the result has new playlists
            if (playlistList.size() > playlistAdapter.getCount()) {
                // Appends only the tail past the current count. With 0 items in the adapter and 4
                // results, subList(0, 4) adds all four, and a second call with the same 4 adds
                // none.
                playlistAdapter.addPlaylists(playlistList.subList(playlistAdapter.getCount(),
                        playlistList.size()));

                // Updating the list
                playlistAdapter.notifyDataSetChanged();
            }

            // Runs for every result whose status is not 42, even when no playlist was added,
            // calling addSoundcloudHeader each time.
            setupSignInClick();
        }
    }
}
