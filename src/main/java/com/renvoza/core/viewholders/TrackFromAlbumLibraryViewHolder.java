/*
 * Shows one track row inside an album listing and turns its taps into playback, queue and playlist
 * actions. The track number sits in a container that flipAnimator rotates between 0 and 180
 * degrees. Tapping it while unflipped hands the track to TrackUtils.addTrack and flips it; tapping
 * it while flipped removes the track from the queue and flips it back. The flipped flag is shared
 * by the click handler, the popup menu, the animator's end listener and setFlipped, and it holds
 * the target state rather than the current angle. While multiSelect is on, every click routed to
 * onClick only toggles selection through the TrackListener.
 */
package com.renvoza.core.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.resources.MenuAndPopupIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.dranera.DraneraManager;
import app.dranera.PlaylistAddingManager;
import app.dranera.QueueManager;
import app.ui.callbacks.PlaybackControls;
import app.ui.callbacks.TrackListener;
import app.util2.CorePreferences;
import app.session.TrackUtils;
import app.media.library.MediaLibrary;

import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.renvoza.core.ui.dialog.AlertDialogs;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackFromAlbumLibraryViewHolder extends MultiSelectionViewHolder implements
        View.OnClickListener, PopupMenu.OnMenuItemClickListener,
        DialogCallbacks.DialogCallback,
        View.OnLongClickListener {

    public TextView numberView;
    public TextView titleView;
    public TextView durationView;
    public ImageView durationWarningView;
    public TextView bpmView;
    public ImageView selectedView;
    public View rowView;
    /**
     * Filled by whoever binds the row; it must be set before any click, because every action reads
     * it.
     */
    public Track track;

    private ObjectAnimator flipAnimator;
    private boolean flipped = false;
    private ViewGroup numberContainer;

    public TrackFromAlbumLibraryViewHolder(View itemView, TrackListener selectionManager) {
        super(selectionManager);

        numberView = (TextView) itemView.findViewById(Ids.row_track_number_number);
        titleView = (TextView) itemView.findViewById(Ids.row_track_number_title);
        durationView = (TextView) itemView.findViewById(Ids.row_track_number_duration);

        durationWarningView = itemView.findViewById(Ids.row_track_number_duration_warning);
        durationWarningView.setOnClickListener(this);

        bpmView = (TextView) itemView.findViewById(Ids.row_track_number_bpm);
        ImageView addMark = itemView.findViewById(Ids.row_track_number_add_mark);

        selectedView = itemView.findViewById(Ids.row_track_number_selected);
        numberContainer = (ViewGroup) itemView.findViewById(Ids.row_track_number_number_container);

        rowView = itemView.findViewById(Ids.row_track_number);
        View button = itemView.findViewById(Ids.row_track_number_number_container);
        button.setOnClickListener(this);

        itemView.findViewById(Ids.row_track_number).setOnClickListener(this);
        itemView.findViewById(Ids.row_track_number_overflow_button).setOnClickListener(this);

        // A TextView with marquee ellipsizing scrolls only while it is selected, so selecting the
        // title lets long titles scroll.
        titleView.setSelected(true);

        // ObjectAnimator finds setFlipValueAnimation from the property name "flipValueAnimation"
        // by reflection, so renaming that setter breaks the animation. Values run from 0 to 180.
        flipAnimator = ObjectAnimator.ofInt(this, "flipValueAnimation", 0, 180);
        flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog is offered only after a forward flip finishes and while PlaybackState
                // reports ready. A reverse run ends with flipped false and shows nothing.
                if (flipped && PlaybackState.isReady()) {
                    showAddTrackDialog();
                }
            }
        });
        // This 1000 ms is replaced by 400 ms in animateFlip before every run.
        flipAnimator.setDuration(1000L);

        // Long-press is wired only when a selection listener exists, because onLongClick calls it
        // directly.
        if (this.selectionManager != null)
            rowView.setOnLongClickListener(this);

    }

    private void openTrackDetails() {
        // Precondition: the row's context must be an Activity, or the cast throws.
        TrackUtils.addTrack((Activity) rowView.getContext(), track, null);
    }

    private void showAddTrackDialog() {
        Context context = rowView.getContext();
        // Contexts that are not an Activity, and activities that are finishing, get no dialog.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                final PlaybackControls playbackControls = new PlaybackControls() {
                    @Override
                    public void play() {
                        // The dialog's play callback turns off the add-to-queue popup preference
                        // and clears the ready flag, so the check in the animator listener fails
                        // on later flips. The other callbacks do nothing.
                        CorePreferences.setAddToQueuePopup(activity, false);
                        PlaybackState.setReady(false);
                    }

                    @Override
                    public void pause() {

                    }

                    @Override
                    public void stop() {

                    }

                    @Override
                    public void seekTo(int position) {

                    }

                    @Override
                    public boolean loadTrack(String trackId) {
                        return false;
                    }
                };
                AlertDialogs.createAlertDialog(activity, -1, activity.getString(ResourceIds.dialog_add_track),
                        android.R.string.ok, ResourceIds.fragment_connection_never, playbackControls).show();
            }
        }
    }

    private void toggleQueueMembership() {
        // While dranera runs, the track leaves through the dranera removal. Otherwise it is
        // removed from the plain queue.
        if (DraneraManager.getInstance(rowView.getContext()).isDraneraStarted()) {
            QueueManager.getInstance().removeDraneraTrack(track);
        } else {
            QueueManager.getInstance().removeTrack(track);
        }
    }

    /**
     * setter for objectanimator to flip with number of button
     */
    public void setFlipValueAnimation(int angle) {
        // The float divisor keeps the alpha from collapsing to 0 or 1 through integer division.
        // Example: angle 90 turns the container edge-on and sets the number's alpha to 1 - 90/180
        // = 0.5; at 180 the number is fully transparent.
        numberContainer.setRotationY(angle);
        numberView.setAlpha(1 - angle / 180f);
    }

    @Override
    public void onClick(View v) {
        // In multi-select mode the clicked view does not matter: row, overflow, number and warning
        // taps all toggle selection.
        if (multiSelect) {
            toggleSelection();
        } else {
            int id = v.getId();
            if (id == Ids.row_track_number) {
                openTrack();
            } else if (id == Ids.row_track_number_overflow_button) {
                showPopupMenu(v);
            } else if (id == Ids.row_track_number_number_container) {
                // Queue membership is read from flipped, not asked of QueueManager, so flipped has
                // to match the queue when the row is bound (see setFlipped).
                if (flipped) {
                    toggleQueueMembership();
                } else {
                    openTrackDetails();
                }
                animateFlip(!flipped);
            } else if (id == Ids.row_track_number_duration_warning) {
                // A duration above 600000 leads to the "won't load" dialog; any other value leads
                // to the "too long" dialog.
                boolean needsPurchase = track.getTrackDuration() > 600000L;
                showDurationWarning(needsPurchase);
            } else {
                throw new IllegalArgumentException("View clicked not supported. Found : " + v);
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Reports the track through onTrackRemoved. Returning true consumes the long press, so no
        // ordinary click follows it.
        selectionManager.onTrackRemoved(track);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == Ids.popup_music_add_to_current_queue) {
            // Matches a tap on the unflipped number: the track goes to addTrack, then the flip
            // toggles relative to the current flag.
            openTrackDetails();
            animateFlip(!flipped);
        } else if (id == Ids.popup_music_remove_from_current_queue) {
            // The flip back starts before the removal, and the removal path is chosen by whether
            // dranera is running.
            animateFlip(!flipped);
            toggleQueueMembership();
        } else if (id == Ids.popup_music_add_to_playlist) {
            // showAddDialog takes a list, so the single track is wrapped in a one-element list.
            List<Track> tracks = new ArrayList<>();
            tracks.add(track);
            PlaylistAddingManager.getInstance().showAddDialog(rowView.getContext(), tracks, null);
        } else {
            // Unknown entries return false, so the popup treats them as not handled.
            handled = false;
        }

        return handled;
    }

    private void showPopupMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(MenuAndPopupIds.popup_music_library, popupMenu.getMenu());
        QueueManager queueManager = QueueManager.getInstance();
        // One of the two queue entries is made visible, depending on whether QueueManager
        // currently holds the track. The null checks cover a menu resource that lacks that entry.
        if (queueManager.containsTrack(track)) {
            MenuItem item = popupMenu.getMenu().findItem(Ids.popup_music_remove_from_current_queue);
            if (item != null) {
                item.setVisible(true);
            }
        } else {
            MenuItem item = popupMenu.getMenu().findItem(Ids.popup_music_add_to_current_queue);
            if (item != null) {
                item.setVisible(true);
            }
        }

        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    private void animateFlip(boolean newFlippedValue) {
        // flipped changes before the animator runs, so the end listener sees the new state.
        // reverse plays the animation from 180 back to 0.
        flipped = newFlippedValue;
        flipAnimator.setDuration(400L);
        if (newFlippedValue) {
            flipAnimator.start();
        } else {
            flipAnimator.reverse();
        }
    }

    protected void openTrack() {
        // Precondition: the row's context must be an AbstractLibraryActivity, or the cast throws.
        TrackUtils.loadTrack((AbstractLibraryActivity) rowView.getContext(), track);
    }

    /**
     * needToBuy comes from the duration check in onClick.
     */
    private void showDurationWarning(boolean needToBuy) {
        if (needToBuy) {
            TrackUtils.showWontLoadDialog((Activity) rowView.getContext());
        } else {
            TrackUtils.showTooLongDialog((Activity) rowView.getContext(), null);
        }
    }

    /**
     * Sets the state and the pose at once, with no animation, for binding a row. true gives
     * rotation 180 and number alpha 0; false gives rotation 0 and alpha 1.
     */
    public void setFlipped(boolean newFlipped) {
        flipped = newFlipped;
        float newNumberAlpha = newFlipped ? 0 : 1;
        int newContainerAngle = newFlipped ? 180 : 0;
        numberContainer.setRotationY(newContainerAngle);
        numberView.setAlpha(newNumberAlpha);
    }

    @Override
    public void onDialogClosed(int requestCode, Bundle args) {

    }

    @Override
    public void onDialogResult(int requestCode, String result, Bundle args) {
        // Only request code 10 is handled. The result becomes the playback state's title, and then
        // the create-playlist dialog opens.
        if (requestCode == 10) {
            MediaLibrary.getInstance().getPlaybackState().setTitle(result);
            CreatePlaylistDialogs.createPlaylist(rowView.getContext());
        }
    }

    protected void toggleSelection() {
        // The local selected flag flips, but the listener is told onTrackAdded in both directions.
        selected = !selected;
        selectionManager.onTrackAdded(track);
    }
}
