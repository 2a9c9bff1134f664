/*
 * Library fragment tied to one music source. createArguments stores the source id in a Bundle, and
 * onCreate reads it back through readArguments. attachSource, detachSource and replaceSource look
 * up a source in the playback media service and call login, logout, or logout then login on its
 * auth provider. The last two then report sourceId to the host, which must implement
 * PositionListener. Successful results for codes 200, 300, 400, 500 and 600 close the host
 * activity, and attaching to a DeckActions host resets its deck.
 */
package com.renvoza.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.resources.Ids;
import app.resources.PlaybackState;
import app.ui.callbacks.DeckActions;
import app.ui.callbacks.PositionListener;
import music.provider.AuthProvider;
import music.provider.ExtendedMusicSource;

import com.renvoza.core.activities.library.SearchActivity;

public abstract class MusicSourceLibraryFragment extends AbstractLibraryFragment {

    protected int sourceId;

    public static Bundle createArguments(int sourceId) {
        Bundle bundle = new Bundle();
        // readArguments looks up this same key and throws if it is absent, so the fragment's
        // arguments must come from here.
        bundle.putInt("AbstractLibraryFragment.Args.ARG_SOURCE_ID", sourceId);
        return bundle;
    }

    protected void attachSource(int id) {
        // The id is resolved through the playback media service, and the cast requires the item
        // found there to be an ExtendedMusicSource.
        ExtendedMusicSource source = (ExtendedMusicSource) PlaybackState.getMediaService().getItem(id);
        AuthProvider provider = source.getAuthProvider();
        provider.login(getActivity());
    }

    /**
     * Calls logout on the source's provider and then tells the activity about sourceId.
     */
    protected void detachSource(int id) {
        ExtendedMusicSource source = (ExtendedMusicSource) PlaybackState.getMediaService().getItem(id);
        AuthProvider provider = source.getAuthProvider();
        provider.logout(getActivity());
        // The field sourceId is reported to the host, not the id argument.
        notifySourceSelected();
    }

    /**
     * Calls logout and then login on the same provider, in that order, before notifying the activity.
     */
    protected void replaceSource(int id) {
        ExtendedMusicSource source = (ExtendedMusicSource) PlaybackState.getMediaService().getItem(id);
        AuthProvider provider = source.getAuthProvider();
        provider.logout(getActivity());
        provider.login(getActivity());
        notifySourceSelected();
    }

    protected void readArguments() {
        Bundle args = getArguments();
        if (!args.containsKey("AbstractLibraryFragment.Args.ARG_SOURCE_ID")) {
            throw new IllegalArgumentException("Missing arguments. No source id found. Please use newInstance()");
        }
        this.sourceId = args.getInt("AbstractLibraryFragment.Args.ARG_SOURCE_ID");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the view is created, so sourceId is already set when subclasses
        // build their views.
        readArguments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK together with one of the five listed request codes closes the host
        // activity; every other combination goes to the parent handler.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                case 300:
                case 400:
                case 500:
                case 600:
                    getActivity().finish();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements DeckActions gets its deck reset as soon as the fragment attaches.
        if (activity instanceof DeckActions) {
            ((DeckActions) activity).onDeckReset();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        int itemId = item.getItemId();

        if (itemId == Ids.menu_library_action_search) {
            SearchActivity.start(getActivity());
        } else {
            // The parent handler also covers the home button, which finishes the activity.
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    private void notifySourceSelected() {
        Activity activity = getActivity();
        // Fails with IllegalStateException when the host is not a PositionListener.
        if (!(activity instanceof PositionListener)) {
            throw new IllegalStateException("Parent activity must implement OnFragmentInteractionListener interface");
        }
        ((PositionListener) activity).onPositionUpdated(sourceId);
    }
}
