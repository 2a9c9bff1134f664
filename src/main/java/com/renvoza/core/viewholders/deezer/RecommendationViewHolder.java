/*
 * Binds a recommendation card for a track, album or playlist held in data. Tapping the card plays
 * a track or opens the album or playlist screen. The overflow button shows a popup whose entries
 * depend on data's type and on whether the queue holds the track. Tapping the type label of a
 * track flips the type container with an ObjectAnimator, which calls setFlipValueAnimation on
 * every frame to rotate the container and fade the label. When a forward flip ends and
 * PlaybackState is ready, the add-to-queue dialog opens. Callers set data and listener, and
 * setFlipped sets the flip state without animating.
 */
package com.renvoza.core.viewholders.deezer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.resources.MenuAndPopupIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.ui.callbacks.PlaybackControls;
import app.dranera.DraneraManager;
import app.dranera.PlaylistAddingManager;
import app.dranera.QueueManager;
import app.util2.CorePreferences;
import app.session.TrackUtils;
import music.provider.ImageLoader;
import app.media.library.MediaLibrary;

import com.belberio.android.sdk.multisource.deezer.model.DeezerAlbum;
import com.belberio.android.sdk.multisource.deezer.model.DeezerPlaylist;
import com.belberio.android.sdk.multisource.deezer.model.DeezerTrack;
import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.renvoza.core.activities.library.AlbumActivity;
import com.renvoza.core.activities.library.PlaylistActivity;
import com.renvoza.core.ui.dialog.AlertDialogs;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.sdk.android.djit.datamodels.Album;
import com.sdk.android.djit.datamodels.Data;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

public class RecommendationViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, DialogCallbacks.DialogCallback {

    /**
     * Set through setData before any click. The click and menu handlers branch on its runtime type
     * and cast it to Track, Album or Playlist.
     */
    public Data data;
    public TextView titleView;
    public TextView artistView;
    public TextView typeView;
    public ImageLoader listener;
    public ImageView coverView;
    public ImageButton overflowButton;
    public RelativeLayout typeContainer;
    /**
     * True while the type container is turned to 180 degrees. flip and setFlipped write it, and
     * the animator's end listener reads it.
     */
    private boolean flipped = false;
    private ObjectAnimator flipAnimator;

    public RecommendationViewHolder(View parent, ArrayAdapter adapter) {
        new TrackUtils.TrackAddCallback() {
            @Override
            public void onRestricted() {
                // NoOp
            }

            @Override
            public void onAdded() {
                // NoOp
            }
        };

        titleView = (TextView) parent.findViewById(Ids.card_recommendation_title);
        artistView = (TextView) parent.findViewById(Ids.card_recommendation_artist);
        typeView = (TextView) parent.findViewById(Ids.card_recommendation_type);
        coverView = (ImageView) parent.findViewById(Ids.card_recommendation_cover);
        overflowButton = (ImageButton) parent.findViewById(Ids.card_recommendation_overflow_button);
        ImageView addMark = (ImageView) parent.findViewById(Ids.card_recommendation_add_mark);
        typeContainer = (RelativeLayout) parent.findViewById(Ids.card_recommendation_type_container);

        // All three views share this listener and onClick tells them apart by view id, so parent
        // must carry the card_recommendation id.
        overflowButton.setOnClickListener(this);
        typeView.setOnClickListener(this);
        parent.setOnClickListener(this);

        // The animator drives the public setFlipValueAnimation by reflection from the property
        // name, so renaming that setter silently stops the flip.
        flipAnimator =
                ObjectAnimator.ofInt(
                        RecommendationViewHolder.this, "flipValueAnimation", new int[] {0, 180});
        flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // onAnimationEnd fires after both start and reverse. The flipped check limits the dialog
        // to forward flips, and PlaybackState.isReady gates it further.
        flipAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (flipped && PlaybackState.isReady()) {
                            showAddTrackDialog();
                        }
                    }
                });
        // Every flip call sets the duration to 400 before starting, so this 1000 only holds until
        // the first flip.
        flipAnimator.setDuration(1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.card_recommendation) {
            // Data of any other type falls through, and the card tap does nothing.
            if (data instanceof DeezerTrack) {
                playTrack();
            } else if (data instanceof DeezerAlbum) {
                openAlbum();
            } else if (data instanceof DeezerPlaylist) {
                openPlaylist();
            }
        } else if (id == Ids.card_recommendation_overflow_button) {
            showOverflowMenu(v);
        } else if (id == Ids.card_recommendation_type) {
            // Only tracks flip. For albums and playlists a tap on the label is ignored.
            if (data instanceof DeezerTrack) {
                flip(!flipped);
            }
        } else {
            throw new IllegalArgumentException("Unsupported view clicked : " + v);
        }
    }

    /**
     * Open activity with the playlist corresponding to data object.
     */
    private void openPlaylist() {
        PlaylistActivity.start(coverView.getContext(), (Playlist) data, listener);
    }

    /**
     * Open activity with the album corresponding to data object.
     */
    private void openAlbum() {
        AlbumActivity.startForAlbum(coverView.getContext(), (Album) data, listener);
    }

    /**
     * Play track corresponding to data object.
     */
    private void playTrack() {
        // The cast requires the card's context to be an AbstractLibraryActivity. Any other host
        // throws ClassCastException.
        TrackUtils.loadTrack(
                (AbstractLibraryActivity) typeContainer.getContext(), (Track) data);
    }

    /**
     * Flips the type container.
     *
     * @param isFlipped flip or not
     */
    private void flip(boolean isFlipped) {
        flipped = isFlipped;
        flipAnimator.setDuration(400);
        if (isFlipped) {
            flipAnimator.start();
        } else {
            // reverse plays the 0 to 180 animation back toward 0. If the animation is still
            // running, it turns back from the current value.
            flipAnimator.reverse();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int idm = item.getItemId();
        if (idm == Ids.popup_music_add_to_current_queue) {
            // Adding to the queue also toggles the flip. When that turns the card to the back,
            // showAddTrackDialog is called at once, without the PlaybackState check the animator
            // listener applies.
            TrackUtils.addTrack((Activity) typeContainer.getContext(), (Track) data, null);
            flip(!flipped);
            if (flipped) {
                this.showAddTrackDialog();
            }
            return true;
        } else if (idm == Ids.popup_music_remove_from_current_queue) {
            flip(!flipped);
            // The removal path depends on whether DraneraManager reports its session as started.
            if (DraneraManager.getInstance(typeContainer.getContext()).isDraneraStarted()) {
                QueueManager.getInstance().removeDraneraTrack((Track) data);
            } else {
                QueueManager.getInstance().removeTrack((Track) data);
            }
            return true;
        } else if (idm == Ids.popup_music_add_to_playlist) {
            PlaylistAddingManager.getInstance()
                    .showAddDialogForTrack(typeContainer.getContext(), (Track) data);
            // Returns false after opening the playlist dialog, whereas the two queue entries
            // return true.
            return false;
        }
        return false;
    }

    private void showOverflowMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(MenuAndPopupIds.popup_music_library, popupMenu.getMenu());
        // For tracks, the remove entry is made visible when the queue already contains the track,
        // and otherwise the add entry. Albums and playlists keep both entries as the menu resource
        // defines them.
        if (data instanceof DeezerTrack) {

            if (QueueManager.getInstance().containsTrack((Track) data)) {
                MenuItem item =
                        popupMenu
                                .getMenu()
                                .findItem(Ids.popup_music_remove_from_current_queue);
                // The null checks let the inflated menu lack these entries without crashing.
                if (item != null) {
                    item.setVisible(true);
                }
            } else {
                MenuItem item =
                        popupMenu.getMenu().findItem(Ids.popup_music_add_to_current_queue);
                if (item != null) {
                    item.setVisible(true);
                }
            }
        }

        // This test uses Track, not DeezerTrack, so any Track keeps the add-to-playlist entry.
        if (!(data instanceof Track)) {
            MenuItem item = popupMenu.getMenu().findItem(Ids.popup_music_add_to_playlist);
            if (item != null) {
                item.setVisible(false);
            }
        }

        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * Of the callback's methods, only play acts. It turns off the add-to-queue popup preference
     * and clears PlaybackState's ready flag, so the animator's end listener stops opening this
     * dialog afterwards.
     */
    private void showAddTrackDialog() {
        PlaybackControls callback =
                new PlaybackControls() {

                    @Override
                    public void pause() {
                        // NoOp
                    }

                    @Override
                    public void stop() {
                        // NoOp
                    }

                    @Override
                    public void seekTo(int millis) {
                        // NoOp
                    }

                    @Override
                    public void play() {
                        CorePreferences.setAddToQueuePopup(typeContainer.getContext(), false);
                        PlaybackState.setReady(false);
                    }

                    @Override
                    public boolean loadTrack(String path) {
                        return false;
                    }
                };
        // The message text is resolved here from ResourceIds.dialog_add_track, while the two
        // button labels go to AlertDialogs as resource ids.
        AlertDialogs.createAlertDialog(
                        typeContainer.getContext(),
                        -1,
                        titleView
                                .getContext()
                                .getString(ResourceIds.dialog_add_track),
                        android.R.string.ok,
                        ResourceIds.fragment_connection_never,
                        callback)
                .show();
    }

    /**
     * flipAnimator calls this on every frame with a value from 0 to 180. The rotation follows the
     * value and the label alpha is 1 - value/180, so at 90 the container is edge-on and the label
     * is half transparent, and at 180 the label is invisible. It must stay public for the
     * animator's property lookup.
     */
    public void setFlipValueAnimation(int animationValue) {
        Log.d(
                RecommendationViewHolder.class.getName(),
                "rotation value is " + animationValue);

        typeContainer.setRotationY(animationValue);
        typeView.setAlpha(1 - (((float) animationValue) / 180f));
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Jumps straight to the end state without the animator, giving the same rotation and alpha
     * that setFlipValueAnimation leaves at 0 or 180.
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        typeContainer.setRotationY((this.flipped) ? 180 : 0);
        typeView.setAlpha((this.flipped) ? 0f : 1f);
    }

    public void setListener(ImageLoader listener) {
        this.listener = listener;
    }

    @Override
    public void onDialogClosed(int requestCode, Bundle arguments) {
        // NoOp
    }


    @Override
    public void onDialogResult(int requestCode, String text, Bundle inputExtras) {
        // Only request code 10 is handled: the entered text becomes the playback state's title,
        // and then the playlist creation flow starts. Other codes are ignored.
        switch (requestCode) {
            case 10:
                MediaLibrary.getInstance().getPlaybackState().setTitle(text);

                CreatePlaylistDialogs.createPlaylist(coverView.getContext());
                break;
        }
    }
}
