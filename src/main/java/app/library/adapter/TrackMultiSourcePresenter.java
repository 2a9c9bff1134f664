/*
 * Track form of the multi-source list. Item rows are inflated with a TrackLibraryViewHolder, and
 * binding fills in title, duration, artist, cover and BPM. On low-end devices every cover is one
 * shared placeholder drawable, and long tracks show a duration icon. On other devices Glide loads
 * the cover art.
 */
package app.library.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.core.CoreApplication;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.viewholders.TrackLibraryViewHolder;
import com.sdk.android.djit.datamodels.Track;

public class TrackMultiSourcePresenter extends LibraryAdapter<Track> {

    public TrackMultiSourcePresenter(Context context) {
        super (context);
    }

    @Override
    protected void initAdapter(SparseArray<SourceSection<Track>> sections) {
        // Must assign adapter here, since initViews checks it straight after this call.
        adapter = new TrackMultiSourceAdapter(sections, getContext());
    }

    private static class TrackMultiSourceAdapter extends MultiSourceAdapter<Track> {

        /**
         * Loaded only on low-end devices and read only in the low-end branch of bindView, so it
         * stays null elsewhere.
         */
        private Drawable placeholderDrawable;

        TrackMultiSourceAdapter(SparseArray<SourceSection<Track>> sections, Context context) {
            super(sections, context);
            if (CoreApplication.isLowEndDevice()) {
                placeholderDrawable = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
            }
        }

        @Override
        protected View newView(int position, Track item, ViewGroup parent) {
            View rowTrackLibraryView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_track_library, parent, false);
            TrackLibraryViewHolder viewHolder = new TrackLibraryViewHolder(rowTrackLibraryView);
            rowTrackLibraryView.setTag(viewHolder);
            // Gives item rows their own background, distinct from the header layout.
            rowTrackLibraryView.setBackgroundResource(DrawableIds.bg_row_multi_source_search_result);

            return rowTrackLibraryView;
        }

        @Override
        protected void bindView(int position, View convertView, Track item) {
            // The tag was set in newView, so this cast holds only for rows created there.
            TrackLibraryViewHolder trackLibraryViewHolder = (TrackLibraryViewHolder) convertView.getTag();
            trackLibraryViewHolder.title.setText(item.getTrackName());
            trackLibraryViewHolder.duration.setText(item.getTrackReadableDuration());

            long duration = item.getTrackDuration();
            // The icon shows only on low-end devices when getTrackDuration() exceeds 240000, and
            // it is tinted red above 600000. A value of 300000 shows it untinted, 700000 shows it
            // red, and 200000 hides it.
            if (CoreApplication.isLowEndDevice() && duration > 240000L) {
                trackLibraryViewHolder.durationIcon.setVisibility(View.VISIBLE);
                if (duration > 600000L) {
                    ImageView imageView = trackLibraryViewHolder.durationIcon;
                    imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), ColorIds.soundsystem_cue_red));
                }
                else {
                    // Clears the tint so a recycled row that was red does not stay red.
                    trackLibraryViewHolder.durationIcon.clearColorFilter();
                }
            } else {
                trackLibraryViewHolder.durationIcon.setVisibility(View.GONE);
            }

            trackLibraryViewHolder.artist.setText(item.getTrackArtist());
            // Keeps the track on the holder so code holding the holder can reach the bound item.
            trackLibraryViewHolder.track = item;

            if (CoreApplication.isLowEndDevice()) {
                trackLibraryViewHolder.cover.setImageDrawable(placeholderDrawable);
            } else {
                Context applicationContext = context.getApplicationContext();
                // Glide runs on the application context, and the cover request is sized from the
                // cover view's measured width and height. If the request fails, the placeholder
                // set just below is shown.
                DrawableRequestBuilder<?> coverRequest = Glide.with(applicationContext)
                    .load(CoverArtManager.getInstance(applicationContext).getCover(
                        item,
                        trackLibraryViewHolder.cover.getMeasuredWidth(),
                        trackLibraryViewHolder.cover.getMeasuredHeight()));
                coverRequest.placeholder(DrawableIds.ic_cover_track);
                coverRequest.into(trackLibraryViewHolder.cover);
            }

            // A BPM of 0 or less hides the label instead of showing a number.
            if(item.getBPM() > 0) {
                trackLibraryViewHolder.bpm.setVisibility(View.VISIBLE);
                trackLibraryViewHolder.bpm.setText(String.valueOf(item.getBPM()));
            }
            else {
                trackLibraryViewHolder.bpm.setVisibility(View.GONE);
            }

            // Only the last flat position, which is getCount() - 1, is given the rounded-bottom
            // background.
            if(position == getCount() - 1) {
                trackLibraryViewHolder.container.setBackgroundResource(DrawableIds.row_item_list_background_rounded_bottom);
            }
        }

    }
}
