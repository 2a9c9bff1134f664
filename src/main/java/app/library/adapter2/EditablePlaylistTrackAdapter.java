/*
 * Shows one playlist's tracks as list rows that can be opened, queued, removed from the playlist
 * or multi-selected. getView inflates a row once and keeps a view holder in its tag, then bindView
 * refreshes that holder with the track and position for every bind, including recycled rows. The
 * holder turns taps and popup menu picks into actions. Queue changes run a flip animation on the
 * cover, and the animation's end calls openTrackDetails or removeFromQueue depending on the final
 * flip state. Playlist removal goes through the PlaylistService registered in MediaLibrary under
 * this adapter's source id, and the row is dropped from the adapter's items afterwards.
 */
package app.library.adapter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.MenuAndPopupIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.dranera.DraneraManager;
import app.dranera.PlaylistAddingManager;
import app.dranera.QueueManager;
import app.dranera.TrackSelection;
import app.ui.callbacks.PadListener;
import app.ui.callbacks.Resettable;
import app.ui.callbacks.TrackListener;
import app.core.CoreApplication;
import app.util2.CorePreferences;
import app.util2.MiscUtils;
import app.session.TrackUtils;
import app.media.library.MediaLibrary;
import music.provider.playlist.PlaylistService;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitTrack;
import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.renvoza.core.viewholders.MultiSelectionViewHolder;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Stable ids are declared, and reset() rebinds every visible row so that selection and queue state
 * are read again.
 */
public class EditablePlaylistTrackAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<Track> implements Resettable {

	/**
	 * Used in bindView for the application context given to the cover loader and for the padding
	 * dimension.
	 */
	private Context context;
	/**
	 * Loaded once in the constructor and reused for every row that does not load cover art.
	 */
	private final Drawable defaultCover;

	/**
	 * Passed to every holder as its TrackListener and read in bindView to work out each row's
	 * selection flags.
	 */
	private TrackSelection selectionHelper;
    /**
     * Sent, with the track and its position, to PlaylistService.removeFromPlaylist when a row is
     * removed.
     */
    private String playlistId ;
	/**
	 * Key used to fetch the PlaylistService from MediaLibrary when a track is removed from the
	 * playlist.
	 */
	private int sourceId;
	protected boolean showCovers = true;

	public EditablePlaylistTrackAdapter(Context context, String playlistId, int sourceId, PadListener padListener) {
		super();
		this.context = context;
		selectionHelper = new TrackSelection(this.context, padListener,this);
		this.playlistId = playlistId;
        this.sourceId= sourceId;
		defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
	}

	private void attachViewHolder(View row) {
		// One holder per inflated row; recycled rows keep it and only go through bindView again.
		row.setTag(new EditablePlaylistTrackViewHolder(row, this, selectionHelper));
	}

	@Override
	public void reset() {
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is the track's hashCode widened to long, so it stays the same for as long as that
		// track's hashCode does.
		return getItem(position).hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_editable_playlist_track, parent, false);
			attachViewHolder(row);
		}
		// Runs for both new and recycled rows, so the holder's track and position always match the
		// current position.
		bindView((EditablePlaylistTrackViewHolder) row.getTag(), position);
		return row;
	}

	/**
	 * Keeps one row's views, its current track and its position, and handles that row's clicks,
	 * long clicks, popup menu picks and dialog results.
	 */
	private static class EditablePlaylistTrackViewHolder extends MultiSelectionViewHolder implements View.OnClickListener,
			PopupMenu.OnMenuItemClickListener, DialogCallbacks.DialogCallback, View.OnLongClickListener {

		private EditablePlaylistTrackAdapter adapter;
		public ImageView coverView;
		private FrameLayout coverContainer;

		public TextView titleView;

		public TextView artistView;

		public TextView durationView;

		public View rowView;

		public ImageView soundcloudIcon;

		private ObjectAnimator flipAnimator;

		private boolean flipped = false;

		public TextView bpmView;

		public View disabledOverlay;

		public Track track;
		/**
		 * Holds -1 until the first bind. After that it is the list index passed to
		 * removeFromPlaylist.
		 */
		int position = -1;

		public EditablePlaylistTrackViewHolder(View row, final EditablePlaylistTrackAdapter adapter, TrackListener trackListener) {
			super(trackListener);
			this.adapter = adapter;

			coverView = (ImageView) row.findViewById(Ids.row_editable_playlist_cover);
			coverContainer = (FrameLayout) row.findViewById(Ids.row_editable_playlist_cover_container);
			titleView = (TextView) row.findViewById(Ids.row_editable_playlist_track_title);
			artistView = (TextView) row.findViewById(Ids.row_editable_playlist_track_artist);
			durationView = (TextView) row.findViewById(Ids.row_editable_playlist_track_duration);
			bpmView = (TextView) row.findViewById(Ids.row_editable_playlist_track_number_bpm);
			ImageView addMarkView = (ImageView) row.findViewById(Ids.row_editable_playlist_add_mark);
			disabledOverlay = row.findViewById(Ids.row_editable_playlist_track_disable);
			rowView = row.findViewById(Ids.row_local_playlist_track);
			soundcloudIcon = (ImageView) row.findViewById(Ids.row_editable_playlist_soundcloud_source_icon);

			rowView.setOnClickListener(this);
			row.findViewById(Ids.row_editable_playlist_track_overflow_button).setOnClickListener(this);

			coverView.setOnClickListener(this);

			// ObjectAnimator calls setFlipValueAnimation with angles from 0 to 180 through the
			// "flipValueAnimation" property.
			flipAnimator = ObjectAnimator.ofInt(this, "flipValueAnimation", 0, 180);
			flipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			flipAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// flip() sets flipped before it starts or reverses the animator. A forward run
					// therefore ends here with flipped true, and a reverse run ends with it false.
					if (flipped) {
						openTrackDetails();
					}
					else {
						removeFromQueue();
					}
				}
			});
			// flip() replaces this with 400 ms before every run.
			flipAnimator.setDuration(1000);

			// selectionManager comes from the base holder. Without one, long presses on the row
			// are not registered.
			if (selectionManager != null)
				row.findViewById(Ids.row_local_playlist_track).setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// In multi-select mode a tap on any of the three views toggles selection instead of
			// running its own action.
			if (multiSelect) {
				toggleSelection();
			}
			else {

				int id = v.getId();

				if (id == Ids.row_local_playlist_track) {
					openTrack(track);
				}
				else if (id == Ids.row_editable_playlist_track_overflow_button) {
					showPopupMenu(v);
				}
				else if (id == Ids.row_editable_playlist_cover) {
					// Example: an unflipped cover is tapped, so flipped becomes true, the queue
					// dialog is built and the cover rotates 0 to 180 over 400 ms. When the
					// animation ends, openTrackDetails runs.
					flip(!flipped);
					if (flipped) {
						showQueueDialog();
					}
				}
				else {
					// Only the row, the overflow button and the cover get this listener, so any
					// other view is rejected.
					throw new IllegalArgumentException("View clicked not supported. Found : " + v);
				}
			}
		}

		@Override
		public boolean onLongClick(View view) {

			// Returns true so that the long press is consumed and no click follows it.
			selectionManager.onTrackRemoved(track);

			return true;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			int id = item.getItemId();

			if (id == Ids.popup_music_add_to_current_queue) {
				flip(!flipped);
				if (flipped) {
					showQueueDialog();
				}
			}
			else if (id == Ids.popup_music_remove_from_current_queue) {
				// The reverse animation this starts also ends in removeFromQueue, because flipped
				// is false by the time it finishes.
				flip(!flipped);
				QueueManager.getInstance().removeTrack(track);
			}
			else if (id == Ids.popup_music_remove_from_playlist) {
				removeFromPlaylist(track, position);

			}
			else if (id == Ids.popup_music_add_to_playlist) {
				ArrayList<Track> tracks = new ArrayList<>();
				tracks.add(track);
				PlaylistAddingManager.getInstance().showAddDialog(coverContainer.getContext(), tracks);
			}
			else {
				// Returning false leaves menu items this holder does not recognise unhandled.
				return false;
			}

			return true;

		}

		private void showPopupMenu(View view) {
			PopupMenu popup = new PopupMenu(view.getContext(), view);

			popup.getMenuInflater().inflate(MenuAndPopupIds.popup_music_library, popup.getMenu());

			// Only LocalTrack and DjitTrack rows are given the remove-from-playlist entry. The
			// null checks allow a menu resource that lacks an entry.
			if (track instanceof LocalTrack || track instanceof DjitTrack) {
				MenuItem item = popup.getMenu().findItem(Ids.popup_music_remove_from_playlist);
				if (item != null) {
					item.setVisible(true);
				}
			}

			// Exactly one of the two queue entries is made visible, depending on whether the queue
			// already contains the track.
			if (QueueManager.getInstance().containsTrack(track)) {
				MenuItem item = popup.getMenu().findItem(Ids.popup_music_remove_from_current_queue);
				if (item != null) {
					item.setVisible(true);
				}
			}
			else {
				MenuItem item = popup.getMenu().findItem(Ids.popup_music_add_to_current_queue);
				if (item != null) {
					item.setVisible(true);
				}
			}

			popup.setOnMenuItemClickListener(this);

			popup.show();
		}

		private void openTrackDetails() {
			TrackUtils.addTrack((Activity) rowView.getContext(), track, null);
		}

		private void showQueueDialog() {
			// On a positive click, the callback stores false for the add-to-queue popup preference
			// and sets PlaybackState not ready. Negative and neutral clicks do nothing.
			ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0, ResourceIds.queue_dialog_title, android.R.string.ok,
					ResourceIds.cancel, null);
			dialog.setCallback(new ConfirmationDialogFragment.ConfirmationCallback() {

				@Override
				public void onPositiveClick(int which, Bundle extras) {
					CorePreferences.setAddToQueuePopup(coverContainer.getContext(), false);
					PlaybackState.setReady(false);
				}

				@Override
				public void onNegativeClick(int which, Bundle extras) {

				}

				@Override
				public void onNeutralClick(int which, Bundle extras) {

				}
			});
		}

		private void removeFromQueue() {
			// While DraneraManager reports that it has started, the track is removed through
			// removeDraneraTrack instead of removeTrack.
			if (DraneraManager.getInstance(rowView.getContext()).isDraneraStarted()) {
				QueueManager.getInstance().removeDraneraTrack(track);
			} else {
				QueueManager.getInstance().removeTrack(track);
			}
		}

		private void flip(boolean newValue) {
			// The field is written before the animator runs so that onAnimationEnd sees the new
			// state.
			flipped = newValue;
			flipAnimator.setDuration(400);
			if (flipped) {
				flipAnimator.start();
			}
			else {
				flipAnimator.reverse();
			}
		}

		private void removeFromPlaylist(Track track, int position) {

			// The removal goes through the music source for this adapter's source id, with the
			// playlist's data id as the source gave it. The row is dropped locally only when the
			// source reports success.
			if (((PlaylistService) MediaLibrary.getInstance().getItem(adapter.getSourceId()))
					.removeFromPlaylist(adapter.playlistId +"" , track, position)) {
				// Removes by the position stored at bind time, so the adapter's items must not
				// have shifted since that bind.
				adapter.getItems().remove(position);
				adapter.notifyDataSetChanged();
			}
		}

		protected void openTrack(Track track) {
			// The row's context must be an AbstractLibraryActivity. Any other context makes this
			// cast throw.
			Activity activity = (AbstractLibraryActivity) rowView.getContext();
			TrackUtils.loadTrack((AbstractLibraryActivity) activity, track);
		}

		/**
		 * setter for objectanimator to flip the cover
		 */
		public void setFlipValueAnimation(int angle) {
			// The cover fades as it turns. For example, an angle of 90 gives an alpha of 1 -
			// 90/180 = 0.5, and an angle of 180 gives 0.
			coverContainer.setRotationY(angle);
			coverView.setAlpha(1 - angle / 180f);
		}

		/**
		 * Jumps straight to the end pose without animating and without triggering the
		 * animation-end actions, which is why bindView uses it.
		 */
		public void setFlipped(boolean isFlipped) {
			flipped = isFlipped;
			float alpha;
			int rotation;
			if (isFlipped) {
				alpha = 0f;
				rotation = 180;
			}
			else {
				alpha = 1f;
				rotation = 0;
			}
			coverContainer.setRotationY(rotation);
			coverView.setAlpha(alpha);
		}

		@Override
		public void onDialogResult(int dialogId, String action, Bundle extras) {
            {
				// Only dialog id 10 is acted on. The action string becomes the playback state's
				// title before createPlaylist runs.
				if (dialogId == 10) {
                    MediaLibrary.getInstance().getPlaybackState().setTitle(action);

                    CreatePlaylistDialogs.createPlaylist(rowView.getContext());
				}

			}
		}

		@Override
		public void onDialogClosed(int dialogId, Bundle extras) {

		}

		protected void toggleSelection() {
			selectionManager.onTrackAdded(track);
		}
	}

	/** binds the view with the information of the item */
	private void bindView(EditablePlaylistTrackViewHolder holder, int position) {
		// Reads the item for this position and writes its data and current state into the recycled
		// holder.
		final Track t = getItem(position);

		holder.track = t;
		holder.titleView.setText(t.getTrackName());
		holder.artistView.setText(t.getTrackArtist());
		holder.durationView.setText(t.getTrackReadableDuration());
		holder.track = t;
		holder.position = position;

		/**
		 * update source playlist icon
		 */
		updateSourceIcon(t, holder);

		// For example, a BPM of 128 shows "128". A BPM of 0 hides the view altogether.
		if (t.getBPM() != 0) {
			StringBuilder sb = new StringBuilder("");
			sb.append(t.getBPM());
			holder.bpmView.setText(sb.toString());
			holder.bpmView.setVisibility(View.VISIBLE);
		}
		else

		{
			holder.bpmView.setVisibility(View.GONE);
		}

		// Cover art is loaded only when covers are enabled and the device is not low-end.
		// Otherwise the preloaded default drawable is shown.
		if (!showCovers) {
			holder.coverView.setImageDrawable(defaultCover);
			holder.setFlipped(false);
		}
		else if (CoreApplication.isLowEndDevice()) {
			holder.coverView.setImageDrawable(defaultCover);
			holder.setFlipped(QueueManager.getInstance().containsTrack(t));
		}
		else {
			Context appContext = context.getApplicationContext();
			CoverArtManager coverArtManager = CoverArtManager.getInstance(appContext);

			// A 0 by 0 size is requested. A null URI is passed to Glide as null, and the
			// placeholder drawable stays in view.
			String uri = coverArtManager.getCoverUri(t, 0, 0);
			com.bumptech.glide.DrawableRequestBuilder<?> builder = com.bumptech.glide.Glide.with(appContext).load(uri != null ? Uri.parse(uri) : null);
			builder.placeholder(DrawableIds.ic_cover_track);
			builder.into(holder.coverView);
			holder.setFlipped(QueueManager.getInstance().containsTrack(t));
		}

		// if the track isn't in its source (a soundcloud track without access
		// to soundcloud, or a track that doesn't exist anymore) we mask item
		if (!TrackUtils.isTrackPresentInSource(t)) {
			holder.disabledOverlay.setVisibility(View.VISIBLE);
		}
		else {
			holder.disabledOverlay.setVisibility(View.GONE);
		}

		// This runs after the cover branch, so the row's final flip state always follows whether
		// the queue contains the track.
		holder.setFlipped(QueueManager.getInstance().containsTrack(t));

		// A row counts as selected only while the helper is in adding mode and the track is in its
		// selection.
		boolean isCurrentlySelected = (selectionHelper.getAdding() && selectionHelper.isSelected(t)) ? true : false;
		holder.setSelectionFlags(isCurrentlySelected, selectionHelper.getAdding());

		if (isCurrentlySelected) {
			// Selected rows get 50 px of padding on the left and right. Other rows get only right
			// padding, taken from the lib_item_padding dimension.
			holder.rowView.setPadding(50, 0, 50, 0);
		}
		else {
			holder.rowView.setPadding(0, 0, context.getResources().getDimensionPixelSize(Dimens.lib_item_padding), 0);
		}

	}

	public void setShowCovers(boolean showCovers) {
		this.showCovers = showCovers;
	}

	public int getSourceId() {
		return sourceId;
	}

	public List<Track> getTracks() {
		// Returns a new list holding the items in adapter order. Changing that list leaves the
		// adapter as it is.
		List<Track> tracks = new ArrayList<Track>(getCount());
		for (int i = 0; i < getCount(); i++) {
			tracks.add(getItem(i));
		}
		return tracks;
	}

	@SuppressLint("NewApi")
	public void setTracks(List<? extends Track> tracks) {
        super.addAll(tracks);
	}

	private void updateSourceIcon(Track track, EditablePlaylistTrackViewHolder holder) {

		// Only a DjitTrack whose origin source id is 3 shows the soundcloud icon; every other
		// track hides it.
		if (track instanceof DjitTrack) {
			int sourceId = ((DjitTrack) track).getOriginTrackSourceId();
			if (sourceId == 3) {
				holder.soundcloudIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.soundcloudIcon.setVisibility(View.GONE);
			}
		}
		else {
			holder.soundcloudIcon.setVisibility(View.GONE);
		}

	}

}
