/*
 * Shows one track row in a library list, with a cover that flips to mark a queue action, a popup
 * of playback, queue and playlist actions, and a play limit on SoundCloud tracks for accounts
 * without Go. A row tap plays the track. A cover tap either hands the track to TrackUtils.addTrack
 * and flips the cover to 180 degrees or, when it is already flipped, removes the track from the
 * queue and flips it back. The flipped flag is shared by the click handler, the popup, the
 * animator's end listener and setFlipped. A static counter, shared by every instance in the
 * process, counts SoundCloud plays. While multiSelect is on, clicks only report the track to the
 * TrackListener.
 */
package com.renvoza.core.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.PointerIcon;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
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
import app.soundcloud.auth.SoundcloudConnection;
import app.soundcloud.auth.SoundcloudSource;

import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.renvoza.core.activities.library.PlaylistActivity;
import com.renvoza.core.ui.dialog.AlertDialogs;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.sdk.android.djit.datamodels.Track;

public class TrackLibraryViewHolder extends MultiSelectionViewHolder implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener,
        DialogCallbacks.DialogCallback,
        View.OnLongClickListener {

    public ImageView coverView;
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public ImageView durationWarningView;
    public TextView bpmView;
    public View rowView;
    public Track track;
    public ImageView soundcloudIconView;
    public ImageView selectedView;
    /**
     * Static, so every row shares one count. It is reset only in playSoundcloudTrack, when the
     * limit is reached.
     */
    private static int soundcloudPlayCount = 0;

    private ObjectAnimator flipAnimator;
    private boolean flipped = false;
    private FrameLayout coverContainer;
    /**
     * A no-op callback for TrackUtils.addTrack. Its outcome does not change the flip state.
     */
    private TrackUtils.TrackAddCallback flipCallback = new TrackUtils.TrackAddCallback() {
        @Override
        public void onAdded() {
        }

        @Override
        public void onRestricted() {
        }
    };

    public TrackLibraryViewHolder(View itemView) {
        // Builds a row with no TrackListener, so long-press stays unwired.
        this(itemView, null);
    }

    public TrackLibraryViewHolder(View itemView, TrackListener selectionManager) {
        super(selectionManager);
        rowView = itemView.findViewById(Ids.row_track_library);
        coverView = (ImageView) itemView.findViewById(Ids.row_track_library_cover);
        titleView = (TextView) itemView.findViewById(Ids.row_track_library_title);
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        titleView.setSelected(true);

        artistView = (TextView) itemView.findViewById(Ids.row_track_library_artist);
        durationView = (TextView) itemView.findViewById(Ids.row_track_library_duration);

        durationWarningView = itemView.findViewById(Ids.row_track_library_duration_warning);
        durationWarningView.setOnClickListener(this);


        bpmView = (TextView) itemView.findViewById(Ids.row_track_library_bpm);
        soundcloudIconView = itemView.findViewById(Ids.row_track_library_soundcloud_source_icon);

        ImageView addMark = itemView.findViewById(Ids.row_track_library_add_mark);
        selectedView = itemView.findViewById(Ids.row_track_selected);

        coverContainer = (FrameLayout) itemView.findViewById(Ids.row_track_library_cover_container);
        itemView.setOnClickListener(this);
        // isInEditMode skips this inside layout preview tools. PointerIcon needs API 24 (N), so
        // older devices keep the default pointer.
        if (!itemView.isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemView.setPointerIcon(PointerIcon.getSystemIcon(itemView.getContext(), PointerIcon.TYPE_HAND));
        }
        itemView.findViewById(Ids.row_track_library_overflow_button);
        itemView.findViewById(Ids.row_track_library_overflow_button).setOnClickListener(this);
        // The row and the cover share this listener; onClick tells them apart by view id.
        coverView.setOnClickListener(this);

        // ObjectAnimator finds setFlipValueAnimation from the name "flipValueAnimation" by
        // reflection, so renaming that setter breaks the flip. Values run from 0 to 180.
        flipAnimator = ObjectAnimator.ofInt(this, "flipValueAnimation", 0, 180);
        flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog is offered only after a forward flip finishes and while PlaybackState
                // reports ready.
                if (flipped && PlaybackState.isReady()) {
                    showAddTrackDialog();
                }
            }
        });
        // Replaced by 400 ms in animateFlip before every run.
        flipAnimator.setDuration(1000L);

        // Long-press is wired only with a listener, because onLongClick calls it directly.
        if (this.selectionManager != null)
            rowView.setOnLongClickListener(this);
    }

    /**
     * Returns true, meaning "show nothing", both for a finishing activity and for any context that
     * is not an Activity.
     */
    private boolean isActivityUnavailable(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }

    private void showAddTrackDialog() {
        Context context = rowView.getContext();
        if (isActivityUnavailable(context)) {
            return;
        }

        final PlaybackControls playbackControls = new PlaybackControls() {
            @Override
            public void play() {
                // The play callback turns off the add-to-queue popup preference and clears the
                // ready flag, so later flips no longer pass the animator's check. The other
                // callbacks are empty.
                CorePreferences.setAddToQueuePopup(coverContainer.getContext(), false);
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
        AlertDialogs.createAlertDialog(context, -1, context.getString(ResourceIds.dialog_add_track),
                android.R.string.ok, ResourceIds.fragment_connection_never, playbackControls).show();

    }

    private void playTrack() {
        // The shared counter goes up before the limit check, so the check already counts this tap.
        if (track instanceof SoundcloudTrack) {
            soundcloudPlayCount++;
            playSoundcloudTrack();
        } else {
            TrackUtils.loadTrack((AbstractLibraryActivity) rowView.getContext(), track);
        }
    }

    private void toggleQueueMembership() {
        if (DraneraManager.getInstance(rowView.getContext()).isDraneraStarted()) {
            QueueManager.getInstance().removeDraneraTrack(track);
        } else {
            QueueManager.getInstance().removeTrack(track);
        }
    }

    private void playSoundcloudTrack() {
        // The item at index 3 of the media service is cast to SoundcloudSource; any other type
        // there throws.
        SoundcloudSource soundcloudSource = (SoundcloudSource) PlaybackState.getMediaService().getItem(3);
        SoundcloudConnection connection = soundcloudSource.getConnection();
        // Trace for an account without Go: taps one and two load the track at counts 1 and 2. Tap
        // three reaches 3, resets the counter to 0 and refreshes instead of loading. Tap four
        // loads at 1. Go accounts always load, and their counter is never reset.
        if (!connection.isGoUser() && soundcloudPlayCount >= 3) {
            soundcloudPlayCount = 0;
            refreshPlaylist();
        } else {
            TrackUtils.loadTrack((AbstractLibraryActivity) rowView.getContext(), track);
        }
    }

    /**
     * setter for objectanimator to flip the cover
     */
    public void setFlipValueAnimation(int angle) {
        // The float divisor avoids integer division. Example: angle 90 gives a cover alpha of 1 -
        // 90/180 = 0.5, and 180 gives 0.
        coverContainer.setRotationY(angle);
        coverView.setAlpha(1 - angle / 180f);
    }

    @Override
    public void onClick(View v) {
        // In multi-select mode any routed click only selects, whatever view was tapped.
        if (multiSelect) {
            selectTrack();
        } else {
            int id = v.getId();
            if (id == Ids.row_track_library) {
                playTrack();
            } else if (id == Ids.row_track_library_overflow_button) {
                showPopupMenu(v);
            } else if (id == Ids.row_track_library_cover) {
                // Queue membership is read from flipped, so flipped has to match the queue when
                // the row is bound (see setFlipped).
                if (flipped) {
                    toggleQueueMembership();
                } else {
                    showTrackInfo();
                }
                animateFlip(!flipped);
            } else if (id == Ids.row_track_library_duration_warning) {
                // A duration above 600000 leads to the "won't load" dialog; any other value leads
                // to the "too long" dialog.
                boolean needsPurchase = track.getTrackDuration() > 600000L;
                showDurationWarning(needsPurchase);
            } else {
                throw new IllegalArgumentException("Unsupported view clicked : " + v);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no ordinary click follows it.
        selectionManager.onTrackRemoved(track);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == Ids.popup_music_play_track) {
            playTrack();
        } else if (id == Ids.popup_music_add_to_current_queue) {
            showTrackInfo();
            // These entries set the target state directly, true after adding and false before
            // removing, instead of toggling the current flag as the cover tap does.
            animateFlip(true);
        } else if (id == Ids.popup_music_remove_from_current_queue) {
            animateFlip(false);
            toggleQueueMembership();
        } else if (id == Ids.popup_music_add_to_playlist) {
            // This call takes the single track directly, with no list.
            PlaylistAddingManager.getInstance().showAddDialogForTrack(rowView.getContext(), track);
        } else {
            // Unknown entries return false, so the popup treats them as not handled.
            handled = false;
        }

        return handled;
    }

    private void showPopupMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(MenuAndPopupIds.popup_music_library, popupMenu.getMenu());
        // The play entry is made visible only while auto-play is on.
        if (PlaybackState.isAutoPlay()) {
            MenuItem item = popupMenu.getMenu().findItem(Ids.popup_music_play_track);
            if (item != null) {
                item.setVisible(true);
            }
        }

        QueueManager queueManager = QueueManager.getInstance();
        // One of the two queue entries is made visible, depending on whether QueueManager holds
        // the track. The null checks cover a menu resource without that entry.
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

        MenuItem item = popupMenu.getMenu().findItem(Ids.popup_music_add_to_playlist);
        // Hidden for sample tracks. There is no null check here, so the menu resource must contain
        // this entry.
        item.setVisible(!PlaybackState.isSampleTrack(track));

        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    private void showTrackInfo() {
        // Precondition: the context must be an Activity. flipCallback ignores the outcome, so the
        // flip that follows in the callers runs whatever addTrack decides.
        Activity activity = (Activity) rowView.getContext();
        TrackUtils.addTrack(activity, track, flipCallback);
    }

    private void refreshPlaylist() {
        Context context = rowView.getContext();
        // Only a PlaylistActivity can show the SoundCloud library. In any other context, reaching
        // the limit loads nothing and shows nothing.
        if (context instanceof PlaylistActivity) {
            PlaylistActivity activity = (PlaylistActivity) context;
            activity.showSoundcloudLibrary();
        }
    }

    private void showDurationWarning(boolean needToBuy) {
        if (needToBuy) {
            TrackUtils.showWontLoadDialog((Activity) rowView.getContext());
        } else {
            TrackUtils.showTooLongDialog((Activity) rowView.getContext(), null);
        }
    }

    private void animateFlip(boolean newFlippedValue) {
        // flipped changes before the animator runs, so the end listener sees the new state.
        // reverse plays from 180 back to 0.
        flipped = newFlippedValue;
        flipAnimator.setDuration(400L);
        if (newFlippedValue) {
            flipAnimator.start();
        } else {
            flipAnimator.reverse();
        }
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
            CreatePlaylistDialogs.createPlaylist(coverView.getContext());
        }
    }

    /**
     * Sets the state and the pose with no animation, for binding a row. true gives rotation 180
     * and cover alpha 0; false gives rotation 0 and alpha 1.
     */
    public void setFlipped(boolean newFlipped) {
        flipped = newFlipped;
        float newCoverAlpha = newFlipped ? 0 : 1;
        int newContainerAngle = newFlipped ? 180 : 0;
        coverContainer.setRotationY(newContainerAngle);
        coverView.setAlpha(newCoverAlpha);
    }

    protected void selectTrack() {
        // Only notifies the listener; unlike a toggle, it does not change the selected flag.
        selectionManager.onTrackAdded(track);
    }

}
