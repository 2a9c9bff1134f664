/*
 * Lists the tracks of a mix source under a header that shows the account's user, and offers a menu
 * action about older mixes. onCreate looks up both the account source and the music source
 * registered under musicSourceId, then builds the adapter and two listeners. onCreateView attaches
 * the list and hides the header; for a MixSource it also registers trackListener and loads the
 * current page. Track deliveries, direct loads and result code 42 from a started activity all go
 * through updateTracks, which replaces the list content. onUserLoaded fills in and reveals the
 * header, and onDetach unregisters trackListener.
 */
package com.renvoza.core.fragments.streaming.edjingmix;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.a.ah;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.edjingmixsource.library.MixSource;
import com.belberio.android.sdk.edjingmixsource.library.model.dist.OldRenvozaMixInfo;
import com.belberio.android.sdk.sources.SourceManager;
import com.renvoza.core.adapters.library.MixLibraryAdapter;
import com.renvoza.core.fragments.MusicSourceLibraryFragment;
import com.renvoza.core.ui.common.DialogListener;
import com.renvoza.core.ui.common.MessageDialogFragment;
import com.library.core.R;
import com.sdk.android.djit.datamodels.Track;
import com.sdk.android.djit.datamodels.User;
import music.provider.MusicSource;
import com.sdk.android.djit.source.PaginatedList;
import com.sdk.android.djit.source.SourceListener;
import com.sdk.android.djit.source.account.AccountSource;
import com.sdk.android.djit.source.streaming.StreamingSource;

public class RenvozaMixLibraryFragment extends MusicSourceLibraryFragment {

    /**
     * Created in onCreateView; the header helpers and onUserLoaded check it for null because they
     * can run before then.
     */
    protected View headerView;

    protected MixLibraryAdapter adapter;

    protected ListView listView;

    protected AccountSource mixLibrary;

    protected MusicSource librarySource;

    /**
     * Argument passed to getTracks when the current track page is loaded.
     */
    protected int mixPosition;

    protected SourceListener trackListener;
    protected SourceListener userListener;

    /**
     * First user from the latest non-empty user result; it is kept across deliveries that bring no
     * users.
     */
    protected User user;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 42 from a started activity reloads the current track page; any other code
        // leaves the list as it is.
        if (resultCode == 42) {
            updateTracks(getCurrentTrackPage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMusicSourceId();

        // Handles one user delivery: it hands the result to onUserLoaded and then unregisters
        // itself. The unregister call casts mixLibrary to StreamingSource, which throws if the
        // account source is not one.
        userListener = new SourceListener() {
            @Override
            public void onUsersReceived(PaginatedList<User> paginatedUsers) {
                onUserLoaded(paginatedUsers);
                //unregister
                ((StreamingSource) mixLibrary).unregister(userListener);
            }
        };

        // Created once per fragment, so a recreated view reuses the same adapter and the tracks it
        // already holds.
        adapter = new MixLibraryAdapter(getActivity());

        mixLibrary = SourceManager.getInstance().getAccountSource(musicSourceId);
        librarySource = SourceManager.getInstance().getMusicSource(musicSourceId);

        // Every track delivery replaces the list content through updateTracks.
        trackListener = new SourceListener() {
            @Override
            public void onTracksReceived(PaginatedList<Track> paginatedTracks) {
                updateTracks(paginatedTracks);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_list_mixes, container, false);

        View emptyView = v.findViewById(R.id.layout_empty_view);
        listView = (ListView) v.findViewById(R.id.list_fast_scroll_list);
        listView.setEmptyView(emptyView);

        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        headerView = inflater.inflate(R.layout.header_mix, null, false);
        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);

        // Invalidates the menu so the old-mixes item is evaluated again, and hides the header
        // until a user is loaded.
        refreshOptionsMenu();

        // Only a MixSource gets the track listener and an immediate load; getCurrentTrackPage also
        // casts librarySource to StreamingSource.
        if (librarySource instanceof MixSource) {
            librarySource.register(trackListener);
            updateTracks(getCurrentTrackPage());
        }

        ah actionBarActivity = (ah) getActivity();
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bar_background));
        actionBarActivity.c().a(colorDrawable);


        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_library_mix_simple, menu);

        // The old-mixes item is made visible only when the account source is a MixSource whose old
        // mix info exists and has mixes. findItem can return null, so that case is checked.
        if (mixLibrary instanceof MixSource) {
            OldRenvozaMixInfo oldRenvozaMixInfo = ((MixSource) mixLibrary).getOldRenvozaMixInfo();
            if (oldRenvozaMixInfo != null && oldRenvozaMixInfo.hasMixes()) {
                MenuItem oldMixMenuItem = menu.findItem(R.id.menu_library_action_old_mixes);

                if (oldMixMenuItem != null) {
                    oldMixMenuItem.setVisible(true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Returning true marks the old-mixes item as handled; all other items go to the
        // superclass.
        if (itemId == R.id.menu_library_action_old_mixes) {
            showOldMixesDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showOldMixesDialog() {
        OldRenvozaMixInfo oldRenvozaMixInfo = ((MixSource) mixLibrary).getOldRenvozaMixInfo();

        // The dialog message is the localized template with the number of old mixes formatted into
        // it.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(0,
                R.string.mix_source_old_mixes_dialog_title,
                android.R.string.ok, R.string.cancel,
                String.format(getActivity().getString(R.string.mix_source_old_mixes_dialog_content), oldRenvozaMixInfo.getNbMixes()));

        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveClick(int valueId, Bundle args) {
                // The positive button opens, through whatever app handles ACTION_VIEW, a profile
                // address keyed by this device's ANDROID_ID.
                String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                String profileUrl = "http://www.mixapp.example/world/profiles/" + android_id;

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(profileUrl));
                startActivity(i);
            }

            // The negative and neutral buttons take no action here.
            @Override
            public void onNegativeClick(int valueId, Bundle args) {
            }

            @Override
            public void onNeutralClick(int valueId, Bundle args) {
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    protected void updateTracks(PaginatedList<Track> paginatedTracks) {
        // Replaces the content rather than appending to it: the adapter is cleared and the whole
        // result list is added. Result code 42 skips the update entirely. A null result list
        // leaves the rows as they were but still notifies the adapter.
        if (paginatedTracks.getResultCode() != 42) {
            if (paginatedTracks != null && paginatedTracks.getResultList() != null) {
                adapter.clear();
                adapter.addTracks(paginatedTracks.getResultList());
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void refreshOptionsMenu() {
        getActivity().invalidateOptionsMenu();
        hideHeader();
    }

    /**
     * Both header helpers toggle only the inner container, and do nothing before onCreateView has
     * created headerView.
     */
    private void hideHeader() {
        if (headerView != null) {
            headerView.findViewById(R.id.header_mix_container).setVisibility(View.GONE);
        }
    }

    private void showHeader() {
        if (headerView != null) {
            headerView.findViewById(R.id.header_mix_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first user of a non-empty result; an empty or null result keeps any earlier user.
     * The header is filled and shown only when both headerView and user exist, so a result that
     * arrives before onCreateView only stores the user.
     */
    final void onUserLoaded(PaginatedList<User> paginatedUsers) {
        if (paginatedUsers != null) {
            if (paginatedUsers != null && paginatedUsers.getResultList() != null && paginatedUsers.getResultList().size() > 0) {
                user = paginatedUsers.getResultList().get(0);
            }
        }

        if (headerView != null && user != null) {
            TextView artistNameView = (TextView) headerView.findViewById(R.id.header_mix_name);
            artistNameView.setText(user.getName());

            ImageView artistPicView = (ImageView) headerView.findViewById(R.id.header_mix_pic);

            // Glide requests the cover at the ImageView's measured width and height and shows
            // ic_cover_artist until the image arrives.
            Glide.with(getActivity().getApplicationContext())
                    .load(user.getCover(artistPicView.getMeasuredWidth(), artistPicView.getMeasuredHeight()))
                    .placeholder(R.drawable.ic_cover_artist)
                    .into(artistPicView);

            showHeader();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // trackListener is unregistered whenever librarySource exists, even when onCreateView
        // skipped registering it because the source was not a MixSource.
        if (librarySource != null) {
            librarySource.unregister(trackListener);
        }
    }

    private PaginatedList<Track> getCurrentTrackPage() {
        // Throws ClassCastException if the music source is not a StreamingSource.
        return ((StreamingSource) librarySource).getTracks(mixPosition);
    }
}
