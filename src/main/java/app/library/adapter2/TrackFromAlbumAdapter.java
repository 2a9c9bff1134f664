/*
 * Shows the tracks of one album as list rows. Each row shows the track's position number, title,
 * duration, BPM and whether the track is queued or selected. getView inflates the row_track_number
 * layout only when no recycled row is passed in and stores a TrackFromAlbumLibraryViewHolder as
 * the row's tag. bindViewHolder then refills every view on every call, because a recycled row
 * still holds the values of its previous track. When a PadListener is given, a TrackSelection
 * shared with the view holders decides the selection state, and reset() redraws all rows after
 * that state changes.
 */
package app.library.adapter2;

import android.content.Context;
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

import com.renvoza.core.viewholders.TrackFromAlbumLibraryViewHolder;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackFromAlbumAdapter extends ArrayAdapterBase<Track>
   implements Resettable {

   /**
    * The selection manager is created only when a listener is given, so with a null listener every
    * row skips its selection handling.
    */
   public TrackFromAlbumAdapter(Context context, List<Track> tracks, PadListener listener) {
      super(context, LayoutIds.row_track_number);
      if(listener!=null){
         selectionManager = new TrackSelection(context,listener,this);
      }
   }

   protected void attachViewHolder(View parent) {
      parent.setTag(new TrackFromAlbumLibraryViewHolder(parent,selectionManager));
   }

   /**
    * Each branch below sets a view both ways, for example VISIBLE or GONE, so that a recycled row
    * never keeps a state from the track it showed before.
    */
   protected void bindViewHolder(TrackFromAlbumLibraryViewHolder holder, int position) {
      Track track = getItem(position);
      holder.track = track;

      /// Track name
      holder.titleView.setText(track.getTrackName());

      /// Track number
      String strTrackNumber = String.valueOf(position + 1);
      holder.numberView.setText(strTrackNumber);

      /// Track Duration
      long durationInMs = track.getTrackDuration();
      holder.durationView.setText(track.getTrackReadableDuration());
      // Low-end devices warn about tracks longer than 4 minutes (240000 ms). A 5-minute track
      // (300000 ms) shows the plain warning because it is under the 10-minute (600000 ms) red
      // limit, while a 12-minute track turns red.
      if (CoreApplication.isLowEndDevice() && durationInMs > 1000 * 60 * 4) {
         holder.durationWarningView.setVisibility(View.VISIBLE);
         if (durationInMs > 1000 * 60 * 10) {
            holder.durationWarningView.setColorFilter(ContextCompat
               .getColor(holder.durationWarningView.getContext(), ColorIds.soundsystem_cue_red));
         } else {
            // The filter is cleared because a recycled warning view may still carry the red tint.
            holder.durationWarningView.clearColorFilter();
         }
      } else {
         holder.durationWarningView.setVisibility(View.GONE);
      }

      /// BPM
      holder.track = track;
      float trackBPM = track.getBPM();
      // A BPM of 0 is treated as unknown, and the BPM view is hidden.
      if (trackBPM != 0) {
         holder.bpmView.setText(trackBPM + "");
         holder.bpmView.setVisibility(View.VISIBLE);
      } else {
         holder.bpmView.setVisibility(View.GONE);
      }

      // Marks the track when it is in the queue
      holder.setFlipped(QueueManager.getInstance().containsTrack(track));

      boolean isTabletLandscape = holder.rowView.getResources().getBoolean(
         ConfigResources.isTablet) && holder.rowView.getResources()
         .getBoolean(ConfigResources.isLandscape);
      // Backgrounds are only set in tablet landscape, where the last row gets rounded bottom
      // corners.
      if (isTabletLandscape) {
         if (position == getCount() - 1) {
            holder.rowView.setBackgroundResource(
               DrawableIds.row_item_list_background_rounded_bottom);
         } else {
            holder.rowView.setBackgroundResource(DrawableIds.library_item_selector);
         }
      }
      if (selectionManager != null) {
         boolean isInSelection = selectionManager.isSelected(track);
         // In adding mode the queue mark set above is cleared, so that only the selection state
         // shows.
         if(selectionManager.getAdding())holder.setFlipped(false);
         holder.setSelectionFlags(isInSelection, selectionManager.getAdding());
         if(isInSelection){
            holder.rowView.setActivated(true);
            holder.selectedView.setVisibility(View.VISIBLE);
         }else{
            holder.rowView.setActivated(false);
            holder.selectedView.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public int getSectionForPosition(int position, int section) {
      return position;
   }

   @Override public String getSectionTitle(int position, int section) {
      Track track = getItem(position);
      // Section 0 groups rows by BPM, with unknown BPM under "#". Any other section uses the
      // upper-cased first letter of the name, so "abba" gives " A " and an empty name gives " # ".
      switch (selectedPosition) {
         case 0:
            if (track.getBPM() != 0) {
               return " " + track.getBPM() + " ";
            } else {
               return " # ";
            }
         default:
            return " "
               + (track.getTrackName().isEmpty() ? "#"
                  : StringUtils.valueOrDefault(track.getTrackName().toUpperCase().substring(0, 1), "#"))
               + " ";
      }
   }

   @Override public void reset() {
      notifyDataSetChanged();
   }


   @Override public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null){
         convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.row_track_number, parent, false);
         attachViewHolder(convertView);
      }
      bindViewHolder((TrackFromAlbumLibraryViewHolder) convertView.getTag(),position);
      return convertView;
   }

   /**
    * Copies the adapter's current items, in order, into a new list sized to the item count.
    */
   public List<Track> getTracks() {
      List<Track> tracks = new ArrayList<>(getCount());
      for (int i = 0; i < getCount(); i++) {
         tracks.add(getItem(i));
      }
      return tracks;
   }

   public void addTracks(List<? extends Track> tracks) {
      addAll(tracks);
   }

   private TrackSelection selectionManager;
}
