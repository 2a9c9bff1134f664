/*
 * Shows library tracks as list rows with artist, title, duration, BPM, a SoundCloud mark, cover
 * art, and queue and selection state. getView reuses recycled rows and keeps a
 * TrackLibraryViewHolder in each row's tag. bindViewHolder then resets every view for the item at
 * that position. Cover art is looked up through CoverArtManager and loaded by Glide, except when
 * covers are turned off or on low-end devices, where a cached placeholder drawable is used
 * instead. A TrackSelection created only when a PadListener is supplied is shared with the view
 * holders, and reset() redraws the rows when the selection or queue changes.
 */
package app.library.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.ConfigResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.settings2.ArrayAdapterBase;
import app.core.CoreApplication;
import app.dranera.QueueManager;
import app.dranera.TrackSelection;
import app.ui.callbacks.PadListener;
import app.ui.callbacks.Resettable;
import app.util2.StringUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.soundcloud.model.soundcloud.SoundcloudTrack;
import com.renvoza.core.viewholders.TrackLibraryViewHolder;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackLibraryAdapter extends ArrayAdapterBase<Track>
        implements Resettable {

   public TrackLibraryAdapter(Context context, List<Track> objects) {
      this(context,objects,null);
   }

   /**
    * Keeps the context for resource and application-context lookups during binding, and loads the
    * placeholder cover once here so that it is not fetched again for each row.
    */
   public TrackLibraryAdapter(Context context, List<Track> objects, PadListener listener) {
      super(context, LayoutIds.row_track_library, objects);

      this.context = context;
      coverEnabled = true;
      if (listener != null) {
         selectionManager = new TrackSelection(context, listener, this);
      }
      placeholderCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
   }

   public void bindViewHolder(TrackLibraryViewHolder holder, int position) {
      Track track = getItem(position);
      // A null item is reported to the core logger together with its position and the current
      // count, so the log shows how far the index was from the list size.
      if (track == null) {
         Throwable exception = new Throwable(
            "TrackLibraryArrayAdapter#bindViewHolder - track retrieved in the list is null. [position] = "
               + position + " listSize = " + getCount());
         CoreApplication.getCoreComponent().getLogger().recordException(exception);
      }
      holder.track = track;
      holder.artistView.setText(track.getTrackArtist());
      holder.titleView.setText(track.getTrackName());

      holder.durationView.setText(track.getTrackReadableDuration());
      long durationInMillis = track.getTrackDuration();

      // Only SoundcloudTrack instances show the SoundCloud icon, and it is hidden for all other
      // track types.
      if (track instanceof SoundcloudTrack) {
         holder.soundcloudIconView.setVisibility(View.VISIBLE);
      } else {
         holder.soundcloudIconView.setVisibility(View.GONE);
      }

      // On low-end devices, tracks over 4 minutes (240000 ms) show the warning, and tracks over 10
      // minutes (600000 ms) tint it red. A 7-minute track (420000 ms) gets the untinted icon.
      if (CoreApplication.isLowEndDevice() && durationInMillis > 1000 * 60 * 4) {
         holder.durationWarningView.setVisibility(View.VISIBLE);
         if (durationInMillis > 1000 * 60 * 10) {
            holder.durationWarningView.setColorFilter(ContextCompat
               .getColor(holder.durationWarningView.getContext(), ColorIds.soundsystem_cue_red));
         } else {
            holder.durationWarningView.clearColorFilter();
         }
      } else {
         holder.durationWarningView.setVisibility(View.GONE);
      }

      if (track.getBPM() != 0) {
         String bpm = String.valueOf(track.getBPM());
         holder.bpmView.setText(bpm);
         holder.bpmView.setVisibility(View.VISIBLE);
      } else {
         holder.bpmView.setVisibility(View.GONE);
      }

      // The three cover cases are: covers disabled, which shows the placeholder and no queue mark;
      // low-end devices, which show the placeholder and skip image loading but still mark queued
      // tracks; and all others, which load the cover through Glide.
      if (!coverEnabled) {
         holder.coverView.setImageDrawable(placeholderCover);
         holder.setFlipped(false);
      } else if (CoreApplication.isLowEndDevice()) {
         holder.coverView.setImageDrawable(placeholderCover);
         holder.setFlipped(QueueManager.getInstance().containsTrack(track));
      } else {
         Context applicationContext =
            context.getApplicationContext();
         CoverArtManager coverArtManager = CoverArtManager.getInstance(applicationContext);
         // The cover URI is looked up with 0 for both size arguments, and a missing URI is passed
         // to Glide as a null Uri, with ic_cover_track as the placeholder.
         String coverArtUri = coverArtManager.getCoverUri(track, 0, 0);
         Uri cover = coverArtUri != null ? Uri.parse(coverArtUri) : null;
         DrawableRequestBuilder<?> imageRequestBuilder =
            Glide.with(applicationContext).load(cover);
         imageRequestBuilder.placeholder(DrawableIds.ic_cover_track);
         imageRequestBuilder.into(holder.coverView);
         holder.setFlipped(QueueManager.getInstance().containsTrack(track));
      }

      boolean isTabletLandscape =
         context.getResources().getBoolean(ConfigResources.isTablet) && holder.rowView.getResources()
            .getBoolean(ConfigResources.isLandscape);
      if (isTabletLandscape) {
         if (position == 0 && position == getCount()) {
            holder.rowView.setBackgroundResource(
               DrawableIds.row_item_list_background_rounded_up_bottom);
         } else if (position == 0 && !firstRowRounded) {
            holder.rowView.setBackgroundResource(
               DrawableIds.row_item_list_background_rounded_up);
         } else if (position == getCount() - 1) {
            holder.rowView.setBackgroundResource(
               DrawableIds.row_item_list_background_rounded_bottom);
         } else {
            holder.rowView.setBackgroundResource(DrawableIds.library_item_selector);
         }
      }

      if (selectionManager != null) {
         // Adding mode clears the queue mark before the selection flags are applied.
         if (selectionManager.getAdding()) {
            holder.setFlipped(false);
         }
         boolean isSelected = selectionManager.isSelected(track);
         holder.setSelectionFlags(isSelected, selectionManager.getAdding());
         if (isSelected) {
            holder.rowView.setActivated(true);
            holder.selectedView.setVisibility(View.VISIBLE);
         } else {
            holder.rowView.setActivated(false);
            holder.selectedView.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public int getSectionForPosition(int position, int section) {
      return position;
   }

   /**
    * When set to true, position 0 no longer receives the rounded top background and falls through
    * to the later cases.
    */
   public void setFirstRowRounded(boolean firstRowRounded) {
      this.firstRowRounded = firstRowRounded;
   }

   @Override public String getSectionTitle(int position, int section) {
      // A position at or past the item count gets the " # " section instead of reading an item.
      if (position < getCount()) {
         Track track = getItem(position);
         switch (selectedPosition) {
            // Section 0 labels rows by BPM, for example " 128.0 " for a float BPM of 128, and uses
            // " # " when the BPM is 0.
            case 0:
               if (track.getBPM() != 0) {
                  return " " + track.getBPM() + " ";
               } else {
                  return " # ";
               }
            default:
               // An empty track name has no first letter and falls under "#".
               return " "
                  + (track.getTrackName().isEmpty() ? "#"
                     : StringUtils.valueOrDefault(track.getTrackName().toUpperCase().substring(0, 1), "#"))
                  + " ";
         }
      } else {
         return " # ";
      }
   }

   @Override public void reset() {
      notifyDataSetChanged();
   }

   @Override public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         convertView = inflater.inflate(LayoutIds.row_track_library, parent, false);
         convertView.setTag(new TrackLibraryViewHolder(convertView,selectionManager));
      }
      bindViewHolder((TrackLibraryViewHolder) convertView.getTag(), position);
      return convertView;
   }

   public void addTracks(List<? extends Track> tracks) {
      addAll(tracks);
   }

   /**
    * Builds a new list of the current items, in adapter order.
    */
   public List<Track> getTracks() {
      List<Track> result = new ArrayList<>(getCount());
      for (int index = 0; index < getCount(); ++index) {
         result.add(getItem(index));
      }
      return result;
   }

   /**
    * This flag is read only in tablet landscape, where it stops the first row from getting its
    * rounded top background.
    */
   private boolean firstRowRounded = false;

   private TrackSelection selectionManager;
   private final Drawable placeholderCover;
}
