/*
 * Shows album rows in a multi-source library list. The adapter passes its per-source sections to
 * an inner binder. The binder inflates each row once and keeps a view holder in the view tag. On
 * every bind it fills in the artist, the album name, a pluralised track count, the source of the
 * section holding the album, and a cover. Low-end devices show one shared default album drawable
 * in every row. Other devices get a Glide load of a cover URI sized to the cover view.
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

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.viewholders.AlbumLibraryViewHolder;
import com.sdk.android.djit.datamodels.Album;

public class AlbumLibraryAdapter extends LibraryAdapter<Album> {

    private static class AlbumViewBinder extends MultiSourceAdapter<Album> {
        /**
         * Loaded only on low-end devices and null otherwise; bindView reads it only in its low-end
         * branch.
         */
        private Drawable defaultCover;

        AlbumViewBinder(SparseArray<SourceSection<Album>> sections, Context context) {
            super(sections, context);
            if (CoreApplication.isLowEndDevice()) {
                defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_album);
            }
        }

        @Override
        protected View createView(int position, Album item, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.row_album_library, parent, false);
            AlbumLibraryViewHolder viewHolder = new AlbumLibraryViewHolder(view);
            // bindView casts this tag back to the holder, so every view it binds must have been
            // made here.
            view.setTag(viewHolder);
            view.setBackgroundResource(DrawableIds.bg_row_multi_source_search_result);
            return view;
        }

        @Override
        protected void bindView(int position, View view, Album item) {
            AlbumLibraryViewHolder viewHolder = (AlbumLibraryViewHolder) view.getTag();
            Resources resources = view.getResources();
            // The track count is both the quantity that picks the plural form and the number
            // formatted into it: 1 track uses the singular form, and 12 tracks uses the plural
            // form showing 12.
            String nbTracks = resources.getQuantityString(NumberOfTracksIds.row_album_library_number_of_tracks,
                    item.getAlbumNbTrack(), item.getAlbumNbTrack());
            viewHolder.album = item;
            // The source comes from whichever section contains this album.
            viewHolder.setSource(getSectionFor(item).getSource());
            viewHolder.artistName.setText(item.getAlbumArtist());
            viewHolder.albumName.setText(item.getAlbumName());
            viewHolder.numberOfTracks.setText(nbTracks);

            if (CoreApplication.isLowEndDevice()) {
                viewHolder.cover.setImageDrawable(defaultCover);
            } else {
                // Glide ties requests made with the application context to the application's
                // lifetime rather than to one screen.
                Context context = this.context.getApplicationContext();
                CoverArtManager coverArtManager = CoverArtManager.getInstance(context);
                // The requested size is taken from the cover view's last measure pass.
                DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(coverArtManager.getCoverUri(item,
                        viewHolder.cover.getMeasuredWidth(), viewHolder.cover.getMeasuredHeight()));
                // The default album drawable shows while the cover loads.
                requestBuilder.placeholder(DrawableIds.ic_cover_album);
                requestBuilder.into(viewHolder.cover);
            }

            // Only the final row gets the rounded bottom: with 5 rows, position 4 equals
            // getCount() - 1.
            if (position == getCount() - 1) {
                viewHolder.container.setBackgroundResource(DrawableIds.row_item_list_background_rounded_bottom);
            }
        }
    }

    /**
     * Constructor.
     *
     * @param context parent context.
     */
    public AlbumLibraryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void createAdapter(SparseArray<SourceSection<Album>> sections) {
        // The binder is stored in the inherited adapter field and receives the whole section map.
        this.adapter = new AlbumViewBinder(sections, getContext());
    }
}
