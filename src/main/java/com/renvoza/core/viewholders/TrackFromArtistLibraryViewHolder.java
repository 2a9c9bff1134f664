/*
 * Handles one track row in an artist library list. Clicking the row plays the track, the overflow
 * button opens a popup menu, and the number container adds the track to the queue or takes it out.
 * Each queue change also updates the flipped flag through setFlipped, which drives the row's flip
 * animation when an animator is set. The popup reports back to onMenuItemClick, which runs the
 * same queue actions or adds the track to a playlist. The public view and track fields must be
 * assigned before clicks arrive, because the handlers read them.
 */
package com.renvoza.core.viewholders;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belberio.android.sdk.sources.SourceManager;
import com.belberio.android.sdk.sources.tracks.models.PlaylistCompatibleTrack;
import com.renvoza.core.CoreSettings;
import com.renvoza.core.R;
import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.renvoza.core.listeners.ConfirmationListener;
import com.renvoza.core.managers.AppSettings;
import com.renvoza.core.managers.PlaylistManager;
import com.renvoza.core.managers.QueueManager;
import com.renvoza.core.utils.SessionHelper;
import com.renvoza.core.utils.actions.TrackActions;
import com.renvoza.core.ui.dialogs.ConfirmDialog;
import com.renvoza.core.ui.dialogs.DialogCallbacks;
import com.renvoza.core.ui.dialogs.ErrorDialog;
import com.sdk.android.djit.datamodels.Track;

public class TrackFromArtistLibraryViewHolder implements
		PopupMenu.OnMenuItemClickListener,
		View.OnClickListener,
		DialogCallbacks.Listener {

	public View rowView;
	public TextView trackTitleText;
	public TextView trackNumberText;
	public Track track;
	/**
	 * Whether the row shows its queued state; inside this class it is written only through
	 * setFlipped.
	 */
	boolean flipped;
	private TrackActions.Listener queueListener;
	private com.c.a.j flipAnimator;
	private RelativeLayout frontContainer;
	private RelativeLayout backContainer;

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returns true for the three handled items so the popup counts the click as consumed; any
		// other id returns false.
		int id = menuItem.getItemId();
		boolean result = false;
		if (id == R.id.popup_music_add_to_current_queue) {
			addTrackToQueue();
			setFlipped(true);
			result = true;
		} else if (id == R.id.popup_music_remove_from_current_queue) {
			// Removes with QueueManager.remove directly, without the outside-queue check that
			// toggleTrackInQueue makes.
			setFlipped(false);
			QueueManager.getInstance().remove(track);
			result = true;
		} else if (id == R.id.popup_music_add_to_playlist) {
			PlaylistManager.getInstance().addToPlaylist(rowView.getContext(), track);
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int action = v.getId();
		if (action == R.id.row_track_number) {
			playTrack();
		} else if (action == R.id.row_track_number_overflow_button) {
			showPopupMenu(v);
		} else if (action == R.id.row_track_number_number_container) {
			// The flag sets the direction: a flipped row is taken out of the queue and an
			// unflipped one is added. The flag is then inverted, so two taps bring the row back to
			// where it started.
			if (flipped) {
				toggleTrackInQueue();
			} else {
				addTrackToQueue();
			}
			setFlipped(!flipped);
		} else {
			// Any view other than the three handled ids fails loudly.
			throw new IllegalArgumentException("View clicked not supported. Found : " + v);
		}
	}

	private void showPopupMenu(View anchorView) {
		PopupMenu popup = new PopupMenu(anchorView.getContext(), anchorView);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_music_library, popup.getMenu());
		// The add-to-playlist entry is shown only for tracks that implement
		// PlaylistCompatibleTrack.
		if (track instanceof PlaylistCompatibleTrack) {
			MenuItem addToPlaylistItem = popup.getMenu().findItem(R.id.popup_music_add_to_playlist);
			if (addToPlaylistItem != null) {
				addToPlaylistItem.setVisible(true);
			}
		}
		// Only one of the add and remove queue entries is made visible, chosen by whether the
		// queue holds the track; the null checks allow for a menu resource that lacks the item.
		if (QueueManager.getInstance().contains(track)) {
			MenuItem removeFromCurrentQueueItem = popup.getMenu()
					.findItem(R.id.popup_music_remove_from_current_queue);
			if (removeFromCurrentQueueItem != null) {
				removeFromCurrentQueueItem.setVisible(true);
			}
		} else {
			MenuItem addToCurrentQueueItem = popup.getMenu()
					.findItem(R.id.popup_music_add_to_current_queue);
			if (addToCurrentQueueItem != null) {
				addToCurrentQueueItem.setVisible(true);
			}
		}
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	protected void playTrack() {
		// The row's context must be an AbstractLibraryActivity, or the cast throws
		// ClassCastException.
		TrackActions.play((AbstractLibraryActivity)rowView.getContext(), track);
	}

	/**
	 * Shows the add-track dialog, which also offers a "never" option.
	 */
	final void showAddTrackDialog() {
		ConfirmationListener confirmationListener = new ConfirmationListener() {
			@Override
			public boolean onTextSubmitted(String type) {
				return false;
			}

			@Override
			public void onNeverClick() {
				// Choosing never disables the dialog through SessionHelper and sets the seen flag
				// in CoreSettings to false; the other callbacks do nothing.
				SessionHelper.setAddTrackDialogEnabled(rowView.getContext(), false);
				CoreSettings.setAddTrackDialogSeen(false);
			}

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onPositiveClick() {
			}

			@Override
			public void onCancel() {
			}
		};

		ConfirmDialog.newInstance(0,
				-1,
				trackTitleText.getContext().getString(R.string.dialog_add_track),
				android.R.string.ok,
				R.string.fragment_connection_never,
				rowView.getContext(),
				confirmationListener).show();
	}

	/**
	 * Add current track to the queue.
	 */
	private void addTrackToQueue() {
		TrackActions.addToQueue((Activity)rowView.getContext(), track, queueListener);
	}

	/**
	 * Takes the current track out of the queue that the app settings select.
	 */
	private void toggleTrackInQueue() {
		// The setting is read on every call, so a change takes effect on the next tap.
		boolean isOutsideQueue = AppSettings.getInstance(rowView
				.getContext()).isQueueOutside();
		if (isOutsideQueue) {
			QueueManager.getInstance().removeFromOutsideQueue(track);
		} else {
			QueueManager.getInstance().remove(track);
		}
	}

	private void setFlipped(boolean flipped) {
		// The flag is stored before the null check, so the state stays correct even when no
		// animator is attached.
		this.flipped = flipped;
		if (flipAnimator == null) {
			return;
		}
		flipAnimator.b(400L);
		if (flipped) {
			flipAnimator.a();
		} else {
			flipAnimator.m();
		}
	}

	private void setFlipValueAnimation(int flipValue) {
		// Alpha fades as the rotation goes towards 180
		float betweenAlphaValueAndFlipValue = flipValue / 180.f;
		Log.d(getClass().getName(), "rotation value is "
				+ flipValue);

		com.c.c.a_2.c(frontContainer, flipValue);
		com.c.c.a_2.a(trackNumberText,
				1 - betweenAlphaValueAndFlipValue);

		com.c.c.a_2.a(backContainer, 1 - betweenAlphaValueAndFlipValue);
	}

	@Override
	public void onDialogAction(int dialogId, String tag, Bundle results) {
		// Only dialog id 10 is handled: the tag goes to the source manager's tag handler and a
		// generic error dialog is shown. Other ids are ignored.
		if (dialogId == 10) {
			SourceManager.getInstance().getTagHandler().handleTag(tag);
			ErrorDialog.showGenericError(rowView.getContext());
		}
	}

	@Override
	public void onDialogDismissed(int dialogId, Bundle results) {

	}
}
