/*
 * Lists mixes with title, duration, cover and export progress, and reveals an options panel under
 * one selected row. setSelectedItemPosition moves the current selection into the
 * previous-selection fields and rebinds the list. bindView then animates the options in on the
 * newly selected row and out on the row that was selected before. A single pair of animators is
 * reused: each run is retargeted to the holder being bound and has its listeners replaced. When
 * the out-animation ends, its listener clears the selection fields, so a second selection of the
 * same row closes its options again.
 */
package app.library.adapter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.dranera.MixExporter;
import app.dranera.QueueManager;
import app.core.CoreApplication;
import app.settings2.ArrayAdapterBase;
import app.util2.StringUtils;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.renvoza.core.viewholders.MixLibraryViewHolder;
import com.sdk.android.djit.datamodels.Track;

import java.util.List;

public class MixLibraryAdapter extends ArrayAdapterBase<Track> {

	/**
	 * Each animator runs "optionTranslation" over 300 ms, from 0 to 1 or from 1 to 0, on whichever
	 * holder it was last retargeted to.
	 */
	private ObjectAnimator optionOutAnimator;
	private ObjectAnimator optionInAnimator;
	/**
	 * A value of -1 means no row is selected. previousPosition holds the selection that came
	 * before the latest change.
	 */
	private int selectedItemPosition = -1;
	private int previousPosition = -1;
	/**
	 * These record whether the current and previous selections finished their in-animation; the
	 * out path only animates a previous row that did.
	 */
	private boolean selectedAnimated = false;
	private boolean previousAnimated = false;
	protected boolean showCovers = true;
	/**
	 * new Handler() binds to the looper of the thread that builds the adapter.
	 */
	private Handler handler = new Handler();
	private final Drawable defaultCover;

	public MixLibraryAdapter(Context context) {
		super(context, LayoutIds.row_mix_library);
		defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
		createAnimators();
	}

	@SuppressLint("ObjectAnimatorBinding")
	private void createAnimators() {
		// The adapter is only a placeholder target here. Each run calls setTarget with a holder
		// first.
		optionInAnimator = ObjectAnimator.ofFloat(this, "optionTranslation", 0, 1).setDuration(300);
		optionOutAnimator = ObjectAnimator.ofFloat(this, "optionTranslation", 1, 0).setDuration(300);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_mix_library, parent, false);
			row.setTag(new MixLibraryViewHolder(row, this));
		}
		bindView((MixLibraryViewHolder) row.getTag(), position);
		return row;
	}

	public void bindView(final MixLibraryViewHolder holder, int position) {
		Track track = getItem(position);
		// Every item in this adapter must be a RenvozaMix, or this cast throws.
		holder.setMix((RenvozaMix) track);
		holder.titleView.setText(track.getTrackName());

		holder.durationView.setText(track.getTrackReadableDuration());

		holder.position = position;

		holder.refresh();

		// Export callbacks are keyed by the track's data id. When a callback is present, it is
		// given this holder and the progress view is shown; otherwise progress is hidden.
		holder.setUploadTask(MixExporter.getInstance().getExportCallbacks().get(track.getDataId()));

		if (MixExporter.getInstance().getExportCallbacks().get(track.getDataId()) != null) {
			MixExporter.getInstance().getExportCallbacks().get(track.getDataId()).setViewHolder(holder);
			holder.showProgress();
		}
		else {

			holder.hideProgress();
		}

		// Example: selecting row 2 and then row 5 leaves previous=2 and selected=5. Row 5 animates
		// in here, and row 2 takes the out path.
		if (position == selectedItemPosition && previousPosition != position) {
			animateSelectionIn(holder);
		}
		else {
			animateSelectionOut(position, holder);
		}

		if (!showCovers) {
			holder.coverView.setImageDrawable(defaultCover);
			holder.setFlipped(false);
		}
		else if (CoreApplication.isLowEndDevice()) {
			holder.coverView.setImageDrawable(defaultCover);
			holder.setFlipped(QueueManager.getInstance().containsTrack(track));
		}
		else {
			Context appContext = context.getApplicationContext();
			CoverArtManager coverArtManager = CoverArtManager.getInstance(appContext);

			String uri = coverArtManager.getCoverUri(track, 0, 0);
			com.bumptech.glide.DrawableRequestBuilder<?> builder = com.bumptech.glide.Glide.with(appContext).load(uri != null ? Uri.parse(uri) : null);
			builder.placeholder(DrawableIds.ic_cover_track);
			builder.into(holder.coverView);
			holder.setFlipped(QueueManager.getInstance().containsTrack(track));
		}

	}

	@Override
	public int getSectionForPosition(int position, int sectionIndex) {
		return position;
	}

	@Override
	public String getSectionTitle(int position, int sectionIndex) {
		Track track = getItem(position);

		// When selectedPosition is 0, sections are labelled by BPM: 124 becomes " 124 " and a BPM
		// of 0 becomes " # ". Otherwise a title such as "beat" becomes " B ", and a null title
		// becomes " ".
		if (this.selectedPosition == 0) {
			if (track.getBPM() != 0)
				return " " + track.getBPM() + " ";
			else
				return " # ";

		}
		else {
			String trackName = track.getTrackName();
			if (trackName == null) {
				return " ";
			}

			// An empty title has no first letter, so it falls under "#".
			String firstLetter = trackName.isEmpty() ? "#" : trackName.toUpperCase().substring(0, 1);
			firstLetter = StringUtils.valueOrDefault(firstLetter, "#");

			return " " + firstLetter + " ";
		}
	}

	public void setSelectedItemPosition(int selectedItemPosition) {
		// The old selection and its animation flag move into the previous fields, and the new
		// selection starts out unanimated.
		this.previousPosition = this.selectedItemPosition;
		this.previousAnimated = this.selectedAnimated;
		this.selectedAnimated = false;
		this.selectedItemPosition = selectedItemPosition;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedItemPosition;
	}

	private void animateSelectionIn(final MixLibraryViewHolder holder) {
		// Once the in-animation has finished, later rebinds just show the panel again without
		// replaying it.
		if (selectedAnimated) {
			holder.optionsContainer.setVisibility(View.VISIBLE);
		}
		else {
			// The shared animator drops the listener from its previous run, which held a different
			// holder.
			optionInAnimator.removeAllListeners();
			optionInAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					selectedAnimated = true;
				}

				@Override
				public void onAnimationStart(Animator animation) {
					holder.optionsContainer.setVisibility(View.VISIBLE);
				}
			});
			optionInAnimator.setTarget(holder);
			optionInAnimator.start();
		}
	}

	private void animateSelectionOut(final int position, final MixLibraryViewHolder holder) {
		// A row animates out if it was the previous selection and finished animating in, or if the
		// same row was selected twice. For example, selecting 5 and then 5 again gives previous =
		// selected = 5.
		if (position == previousPosition && previousAnimated || previousPosition == selectedItemPosition && selectedItemPosition != -1 && selectedItemPosition == position) {
			optionOutAnimator.removeAllListeners();
			optionOutAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// Resetting the fields here makes a second selection of the same row close its
					// options and leave nothing selected.
					if (position == selectedItemPosition) {
						selectedItemPosition = -1;
						selectedAnimated = false;
					}
					if (position == previousPosition) {
						previousPosition = -1;
						previousAnimated = false;
					}
					holder.optionsContainer.setVisibility(View.GONE);

				}
			});
			optionOutAnimator.setTarget(holder);
			optionOutAnimator.start();
		}
		else {
			holder.optionsContainer.setVisibility(View.GONE);
		}
	}

	public void addTracks(List<? extends Track> tracks) {
			addAll(tracks);
	}

	@Override
	public void setCoverEnabled(boolean coverEnabled) {
		this.showCovers = coverEnabled;
	}

	public Handler getHandler() {
		return handler;
	}

}
