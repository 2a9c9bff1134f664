/*
 * Shows the sign-in page for the SoundCloud source and reacts to what the shared connection
 * reports. onCreate fetches the connection from media library item 3 and registers a listener,
 * which onDestroy removes. onCreateView wires the try-it, sign-in and learn-more views to one
 * click listener. Sign-in clicks attach the source when the network is up and otherwise show the
 * no-internet dialog, while learn-more opens a web page. Connection events then notify the host
 * activity as a PositionListener, show a failure toast, or offer a limited-content dialog whose
 * pause callback starts checkout.
 */
package com.renvoza.core.fragments.streaming.soundcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.core.common.StringIds;
import app.analytics.LibraryEventManager;
import app.ui.callbacks.DeckActions;
import app.ui.callbacks.PlaybackControls;
import app.ui.callbacks.PositionListener;
import app.util2.MiscUtils;
import app.util2.NavigationHelper;
import app.media.library.MediaLibrary;
import app.soundcloud.auth.SoundcloudConnection;
import app.soundcloud.auth.SoundcloudSource;

import com.renvoza.core.fragments.MusicSourceLibraryFragment;
import com.renvoza.core.ui.dialog.AlertDialogs;

public class SoundcloudConnectionLibraryFragment extends MusicSourceLibraryFragment {

    /**
     * Shared connection taken from the media library in onCreate; listener registration and
     * activity results both go through it.
     */
    private SoundcloudConnection connectionManager;
    /**
     * Kept so onDestroy can remove the same listener instance that onCreate added.
     */
    private SoundcloudConnection.SoundcloudListener connectionListener;
    /**
     * Built in onCreate, which runs before onCreateView attaches it to the three views.
     */
    private View.OnClickListener clickListener;

    /**
     * Builds the limited-content dialog shown for non-Go users; it returns without showing
     * anything when the fragment has no activity.
     */
    private void showLimitedContentDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String soundcloudName = getString(StringIds.streaming_source_soundcloud_name);

        String accountRequired = getString(StringIds.streaming_source_soundcloud_account_required);
        // The message template takes the account-required text and the source name as its two
        // arguments.
        String message = getString(StringIds.dialog_streaming_source_limited_content,
                accountRequired,
                soundcloudName);


        // Only pause does anything here: it starts checkout on the connection with the captured
        // activity. Play, stop and seekTo do nothing, and loadTrack reports false.
        PlaybackControls callback = new PlaybackControls() {
            @Override
            public void play() {
                // do nothing
            }

            @Override
            public void pause() {
                connectionManager.startCheckout(activity);
            }

            @Override
            public void stop() {
                // do nothing
            }

            @Override
            public void seekTo(int positionMs) {
                // do nothing
            }

            @Override
            public boolean loadTrack(String trackDataId) {
                return false;
            }
        };

        int title = StringIds.dialog_streaming_source_limited_title;

        int positiveButtonLabel = StringIds.dialog_streaming_source_limited_soundcloud_freetrial;

        int negativeButtonLabel = StringIds.dialog_streaming_source_limited_continue;

        // Title and button labels are passed as string resource ids, and the message as already
        // formatted text.
        AlertDialogs.createAlertDialog(activity,
                title,
                message,
                positiveButtonLabel,
                negativeButtonLabel,
                callback).show();
    }

    private void openCreatorsWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://creators.soundcloud.com/dj"));
        startActivity(intent);
    }

    /**
     * Records a library start event, then attaches the source only when the network is available.
     * Otherwise it shows the no-internet dialog, which is skipped if the fragment has no activity.
     */
    private void signIn() {
        LibraryEventManager.getInstance().onLibraryStart();
        Context appContext = getContext().getApplicationContext();
        // Checking the network connection
        if (MiscUtils.isNetworkAvailable(appContext)) {
            attachSource(sourceId);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    NavigationHelper.showNoInternetDialog(appContext, fragmentManager);
                }
            }
        }
    }

    /**
     * Tells the host that this source's position was updated; the host must implement
     * PositionListener, and any other host makes this throw IllegalStateException.
     */
    private void notifyParentActivity() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof PositionListener)) {
            throw new IllegalStateException(
                    "Parent activity must implement OnFragmentInteractionListener interface");
        }
        PositionListener positionListener = (PositionListener) activity;
        positionListener.onPositionUpdated(sourceId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The connection gets the result first, and only results it does not consume reach the
        // superclass.
        if (!connectionManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that implement DeckActions are told to jump as soon as the fragment attaches.
        if (activity instanceof DeckActions) {
            DeckActions deckActions = (DeckActions) activity;
            deckActions.onDeckJump();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first; the connection below is then fetched from library item 3 and
        // cast, which throws ClassCastException if that item is not a SoundcloudSource.
        readArguments();

        // Retrieving the soundcloud connection
        connectionManager =
                ((SoundcloudSource) MediaLibrary.getInstance().getItem(3)).getConnection();
        connectionListener = createConnectionListener();
        clickListener = createClickListener();
        // This registration is paired with removal in onDestroy, so events keep arriving while the
        // view is destroyed and rebuilt.
        connectionManager.addListener(connectionListener);

        // Records a library stop event each time the fragment is created.
        LibraryEventManager.getInstance().onLibraryStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.library_soundcloud_connection, container, false);

        //setup actionbar logic
        setupToolbars(v);
        updateDeleteItemVisibility();

        //Setting the try it / sign in button
        v.findViewById(Ids.library_soundcloud_connection_page_btn_try_it)
                .setOnClickListener(clickListener);
        v.findViewById(Ids.library_soundcloud_connection_page_btn_sign_in)
                .setOnClickListener(clickListener);

        // init learn more
        TextView learnMore =
                (TextView) v.findViewById(Ids.library_soundcloud_connection_page_learn_more);
        String textLearnMore =
                getResources().getString(StringIds.fragment_connection_soundcloud_learn_more);
        SpannableString content = new SpannableString(textLearnMore);
        // Underlines the whole string, from index 0 to its length, so the learn-more text reads as
        // a link.
        content.setSpan(new UnderlineSpan(), 0, textLearnMore.length(), 0);
        learnMore.setText(content);
        // Shares one click listener with the two buttons; the listener tells the three views apart
        // by view id.
        learnMore.setOnClickListener(clickListener);

        return v;
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the connection stops calling back into this fragment
        // once it is gone.
        connectionManager.removeListener(connectionListener);

        super.onDestroy();
    }

    //------------------------------------------------------------
    // LIBRARY LOGIC
    //------------------------------------------------------------

    private View.OnClickListener createClickListener() {
        // Try-it and sign-in both lead to signIn, and learn-more opens the web page. Any other
        // view id throws IllegalStateException.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == Ids.library_soundcloud_connection_page_btn_try_it
                        || id == Ids.library_soundcloud_connection_page_btn_sign_in) {
                    signIn();
                } else if (id == Ids.library_soundcloud_connection_page_learn_more) {
                    openCreatorsWebsite();
                } else {
                    throw new IllegalStateException(
                            "The click on this view isn't managed... : " + id);
                }
            }
        };
    }

    /**
     * Arguments are built from the source id by the superclass helper.
     */
    public static SoundcloudConnectionLibraryFragment newInstance(int sourceId) {
        SoundcloudConnectionLibraryFragment fragment = new SoundcloudConnectionLibraryFragment();

        Bundle args = MusicSourceLibraryFragment.createArguments(sourceId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shows a short failure toast, and does nothing once the fragment has no context.
     */
    private void showConnectionFailedToast() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Toast.makeText(context, StringIds.fragment_authentification_connection_failed,
                Toast.LENGTH_SHORT).show();
    }

    //------------------------------------------------------------
    // ACTIONBAR LOGIC
    //------------------------------------------------------------

    @Override
    public void setupToolbars(View rootView) {
        // After the base setup, the support action bar is styled only when the host is an
        // AppCompatActivity that has one; otherwise this returns early.
        super.setupToolbars(rootView);

        // Get the ActionBar here to configure the way it behaves.
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(getString(StringIds.music_source_name_soundcloud));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.transparent)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private SoundcloudConnection.SoundcloudListener createConnectionListener() {
        // Logout only notifies the host. A Go user first gets onPositionChanged when the host is a
        // PositionListener, then the same notification, which throws for any other host. Failures
        // show a toast, and non-Go users get the limited-content dialog.
        return new SoundcloudConnection.SoundcloudListener() {
            @Override
            public void onLogout() {
                notifyParentActivity();
            }

            @Override
            public void onFailure() {
                showConnectionFailedToast();
            }

            @Override
            public void onGoUser() {
                FragmentActivity activity = getActivity();
                if (activity instanceof PositionListener) {
                    PositionListener positionListener = (PositionListener) activity;
                    positionListener.onPositionChanged(sourceId);
                }

                notifyParentActivity();
            }

            @Override
            public void onNonGoUser() {
                showLimitedContentDialog();
            }
        };
    }

    /**
     * Always true, so this page asks for a toolbar.
     */
    public boolean showsToolbar() {
        return true;
    }
}
