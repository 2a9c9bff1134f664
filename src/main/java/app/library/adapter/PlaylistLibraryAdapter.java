/*
 * Shows playlist rows in a multi-source library list. The adapter hands its sections to an inner
 * binder. The binder inflates each row once and keeps a view holder in the view tag. On each bind
 * it fills in the playlist, its name, a pluralised track count, its source and a cover. Low-end
 * devices share one default playlist drawable across all rows. Other devices load a cover URI
 * through Glide at the cover view's size, with that drawable as placeholder.
 */
package app.library.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.NumberOfTracksIds;
import app.core.CoreApplication;
import app.media.library.MediaLibrary;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.viewholders.PlaylistLibraryViewHolder;
import com.sdk.android.djit.datamodels.Playlist;

public class PlaylistLibraryAdapter extends LibraryAdapter<Playlist> {

    private static class PlaylistViewBinder extends MultiSourceAdapter<Playlist> {
        /**
         * Stays null unless the device is low-end; only the low-end branch of bindView uses it.
         */
        private Drawable defaultCover;

        PlaylistViewBinder(SparseArray<SourceSection<Playlist>> sections, Context context) {
            super(sections, context);
            if (CoreApplication.isLowEndDevice()) {
                defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_playlist);
            }
        }

        @Override
        protected View createView(int position, Playlist item, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.row_playlist_library, parent, false);
            PlaylistLibraryViewHolder viewHolder = new PlaylistLibraryViewHolder(view);
            // bindView casts this tag back to the holder, so it relies on views made by
            // createView.
            view.setTag(viewHolder);
            view.setBackgroundResource(DrawableIds.bg_row_multi_source_search_result);
            return view;
        }

        @Override
        protected void bindView(int position, View view, Playlist item) {
            PlaylistLibraryViewHolder viewHolder = (PlaylistLibraryViewHolder) view.getTag();
            Resources resources = view.getResources();
            // The same count selects the plural form and fills its number: 3 tracks picks the
            // plural form showing 3, and 1 track the singular form.
            String nbTracks = resources.getQuantityString(NumberOfTracksIds.row_playlist_library_number_of_tracks,
                    item.getPlaylistNbTrack(), item.getPlaylistNbTrack());

            // The source is looked up in the media library by the playlist's own source id, not
            // through the section map.
            viewHolder.setSource(MediaLibrary.getInstance().getItem(item.getSourceId()));
            viewHolder.playlist = item;
            viewHolder.playlistName.setText(item.getPlaylistName());
            viewHolder.numberOfTracks.setText(nbTracks);

            if (CoreApplication.isLowEndDevice()) {
                viewHolder.cover.setImageDrawable(defaultCover);
            } else {
                // Glide binds requests made with the application context to the application's
                // lifetime rather than a single screen.
                Context context = this.context.getApplicationContext();
                CoverArtManager coverArtManager = CoverArtManager.getInstance(context);
                // The cover URI is asked for at the cover view's measured width and height.
                DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(coverArtManager.getCoverUri(item,
                        viewHolder.cover.getMeasuredWidth(), viewHolder.cover.getMeasuredHeight()));
                // The default playlist drawable shows until the cover arrives.
                requestBuilder.placeholder(DrawableIds.ic_cover_playlist);
                requestBuilder.into(viewHolder.cover);
            }

            // Only the last row is given rounded bottom corners: with 4 rows, position 3 equals
            // getCount() - 1.
            if (position == getCount() - 1) {
                viewHolder.container.setBackgroundResource(DrawableIds.row_item_list_background_rounded_bottom);
            }
        }
    }

    //========================================================================================
    // Constructor
    //========================================================================================

    /**
     * Constructor.
     *
     * @param context parent context.
     */
    public PlaylistLibraryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void createAdapter(SparseArray<SourceSection<Playlist>> sections) {
        // The binder goes into the inherited adapter field together with the section map.
        this.adapter = new PlaylistViewBinder(sections, getContext());
    }
}
