/*
 * Offers a connect button that asks PlaylistManager to connect and handles the outcome that
 * returns under request code 1001. On success it enables the connection and starts a session. It
 * then passes a new NearbyPlaylistFragment for R.id.library_frame to the activity's fragment
 * manager and stores "nearby enabled" in NearbyPreferences. On cancel it stores "disabled" and
 * stops the session.
 */
package com.renvoza.core.fragments.nearby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.e_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvoza.core.R;
import com.renvoza.core.fragments.AbstractLibraryFragment;
import com.renvoza.core.interfaces.FragmentHost;
import com.renvoza.core.nearby.manager.PlaylistManager;
import com.renvoza.core.nearby.utils.NearbyPreferences;

public class NearbyConnectionFragment extends AbstractLibraryFragment implements
        View.OnClickListener {
    
    protected Button connectButton;
    private PlaylistManager playlistManager;
    
    /**
     * @return a newInstance of this fragment
     */
    public static NearbyConnectionFragment newInstance() {
        NearbyConnectionFragment fragment = new NearbyConnectionFragment();
        return fragment;
    }
    
    public NearbyConnectionFragment() {}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_connect, container, false);
        connectButton = (Button) view.findViewById(R.id.nearby_connect_button);
        connectButton.setOnClickListener(this);
        // The manager is fetched here, so onClick and onActivityResult depend on the view having
        // been created first.
        playlistManager = PlaylistManager.getInstance(getActivity());
        setupActionBar(view);
        return view;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the awaiting flag is cleared whatever the result; result codes
        // other than OK and CANCELED do nothing beyond that.
        if (requestCode == 1001) {
            playlistManager.setAwaitingResult(false);
            if (resultCode == Activity.RESULT_OK) {
                playlistManager.setConnectionEnabled(true);
                playlistManager.startSession();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.a()
                .b(R.id.library_frame, NearbyPlaylistFragment.newInstance())
                .b();
                // The preference is written only after the session has started and the playlist
                // fragment has been handed over.
                NearbyPreferences.setNearbyEnabled(getActivity(), true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                NearbyPreferences.setNearbyEnabled(getActivity(), false);
                playlistManager.stopSession();
            }
        }
    }
    
    @Override
    public void setupActionBar(View view) {
        super.setupActionBar(view);
        e_2 activity = (e_2) getActivity();
        ActionBar actionBar = activity.c();
        // When no action bar is returned, the title and background are left unchanged.
        if(actionBar != null){
            actionBar.a(getString(R.string.nearby_fragment_title));
            actionBar.a(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nearby_connect_button) {
            playlistManager.connect(getActivity());
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only host activities that implement FragmentHost are told about the attach; any other
        // activity is left alone.
        if(activity instanceof FragmentHost){
            ((FragmentHost)activity).onLibraryFragmentAttached();
        }
    }
}
