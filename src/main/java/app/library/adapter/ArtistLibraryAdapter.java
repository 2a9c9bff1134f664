/*
 * Shows artist rows in a multi-source library list. The adapter hands its per-source sections to
 * an inner binder. The binder inflates each row once, stores a view holder in the view tag, and on
 * every bind sets the artist, its name, the source of the section holding it, and a cover image.
 * Low-end devices get one shared default artist drawable for all rows. Other devices get a Glide
 * load of a cover URI matched to the cover view's size, with the default drawable as placeholder.
 */
package app.library.adapter;

import android.content.Context;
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
import app.core.CoreApplication;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.viewholders.ArtistLibraryViewHolder;
import com.sdk.android.djit.datamodels.Artist;

public class ArtistLibraryAdapter extends LibraryAdapter<Artist> {

    //========================================================================================
    // Inner classes
    //========================================================================================

    private static class ArtistViewBinder extends MultiSourceAdapter<Artist> {
        /**
         * Null except on low-end devices, where it is decoded once here and reused by every row.
         */
        private Drawable defaultCover;

        ArtistViewBinder(SparseArray<SourceSection<Artist>> sections, Context context) {
            super(sections, context);
            if (CoreApplication.isLowEndDevice()) {
                defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_artist);
            }
        }

        @Override
        protected View createView(int position, Artist item, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.row_artist_library, parent, false);
            ArtistLibraryViewHolder viewHolder = new ArtistLibraryViewHolder(view);
            // The holder kept in the tag is what bindView casts back, so bound views must be
            // created by createView.
            view.setTag(viewHolder);
            view.setBackgroundResource(DrawableIds.bg_row_multi_source_search_result);
            return view;
        }

        @Override
        protected void bindView(int position, View view, Artist item) {
            ArtistLibraryViewHolder viewHolder = (ArtistLibraryViewHolder) view.getTag();
            viewHolder.artist = item;
            // The source is taken from whichever section contains this artist.
            viewHolder.setSource(getSectionFor(item).getSource());
            viewHolder.artistName.setText(item.getArtistName());

            if (CoreApplication.isLowEndDevice()) {
                viewHolder.cover.setImageDrawable(defaultCover);
            } else {
                // Requests made with the application context follow the application's lifetime in
                // Glide, not that of one screen.
                Context context = this.context.getApplicationContext();
                CoverArtManager coverArtManager = CoverArtManager.getInstance(context);
                // The URI is built for the cover view's measured width and height.
                DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(coverArtManager.getCoverUri(item,
                        viewHolder.cover.getMeasuredWidth(), viewHolder.cover.getMeasuredHeight()));
                // This drawable shows while the cover loads.
                requestBuilder.placeholder(DrawableIds.ic_cover_artist);
                requestBuilder.into(viewHolder.cover);
            }

            // Rounded bottom corners go only on the last row: with 3 rows, position 2 matches.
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
    public ArtistLibraryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void createAdapter(SparseArray<SourceSection<Artist>> sections) {
        // The binder lands in the inherited adapter field and gets the full section map.
        adapter = new ArtistViewBinder(sections, getContext());
    }
}
