/*
 * Shows artists as list rows, each with its name and a cover fetched through Glide. A fixed
 * placeholder is shown instead when covers are disabled or the device is low-end. Rows are
 * inflated once and reused through a view holder stored in the tag, and on landscape tablets they
 * get rounded backgrounds at the ends of the list. Section titles use the first letter of the
 * artist name, and each position is its own section.
 */
package app.library.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.core.CoreApplication;
import music.provider.MusicSource;
import app.resources.ConfigResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.settings2.ArrayAdapterBase;
import app.util2.StringUtils;

import com.renvoza.core.viewholders.ArtistLibraryViewHolder;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.sdk.android.djit.datamodels.Artist;

import java.util.List;

public class ArtistLibraryAdapter extends ArrayAdapterBase<Artist> {

    protected final MusicSource musicSource;
    private final Drawable placeholderDrawable;

    public ArtistLibraryAdapter(Context context, MusicSource musicSource) {
        super(context, LayoutIds.row_artist_library);
        this.context = context;
        coverEnabled = true;
        this.musicSource = musicSource;
        // Used when covers are off or the device is low-end; it is the album cover icon, while the
        // Glide placeholder below uses the artist icon.
        this.placeholderDrawable = ContextCompat.getDrawable(context, DrawableIds.ic_cover_album);
    }

    public void bindView(ArtistLibraryViewHolder vh, int position) {
        Artist artist = getItem(position);
        vh.artist = artist;
        vh.nameView.setText(artist.getArtistName());
        // musicSource must implement ImageLoader, or this cast throws ClassCastException.
        vh.setAdapter((music.provider.ImageLoader) musicSource);
        if (coverEnabled && !CoreApplication.isLowEndDevice()) {
            Context applicationContext = getContext()
                    .getApplicationContext();
            com.bumptech.glide.DrawableRequestBuilder<?> requestBuilder = com.bumptech.glide.Glide.with(applicationContext).load(
                    CoverArtManager.getInstance(applicationContext).getCoverUri(artist, 0, 0));
            requestBuilder.placeholder(DrawableIds.ic_cover_artist);
            requestBuilder.into(vh.coverView);
        } else {
            vh.coverView.setImageDrawable(placeholderDrawable);
        }
        boolean isLandscapeTablet = vh.rowView.getResources().getBoolean(
                ConfigResources.isTablet) && vh.rowView.getResources().getBoolean(
                ConfigResources.isLandscape);
        if (isLandscapeTablet) {
            // Tested first so that a one-row list (count 1, position 0) gets both ends rounded.
            if (position == 0 && position == getCount() - 1) {
                vh.rowView.setBackgroundResource(
                        DrawableIds.row_item_list_background_rounded_up_bottom);
            } else if (position == 0) {
                vh.rowView.setBackgroundResource(
                        DrawableIds.row_item_list_background_rounded_up);
            } else if (position == getCount() - 1) {
                vh.rowView.setBackgroundResource(
                        DrawableIds.row_item_list_background_rounded_bottom);
            } else {
                vh.rowView.setBackgroundResource(
                        DrawableIds.library_item_selector);
            }
        }
    }

    @Override
    public String getSectionTitle(int position, int startingIndex) {
        if (position < getCount()) {
            Artist item = getItem(position);
            // While selectedPosition is 0, every title is " # ".
            if (selectedPosition == 0) return " # ";
            // Otherwise the upper-cased first letter is used, so "queen" gives " Q ". An empty
            // name gives "#" before substring(0, 1) could throw, and valueOrDefault falls back to
            // "#" as well.
            return " "
                    + (item.getArtistName().isEmpty() ? "#" : StringUtils.valueOrDefault(
                    item.getArtistName().toUpperCase().substring(0, 1),
                    "#"))
                    + " ";
        }
        // Positions past the end of the list fall back to the catch-all section.
        return " # ";
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view = row;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(LayoutIds.row_artist_library,
                    parent, false);
            view.setTag(new ArtistLibraryViewHolder(view));
        }
        bindView((ArtistLibraryViewHolder) view.getTag(), position);
        return view;
    }

    @SuppressLint("NewApi")
    public void addArtists(List<? extends Artist> artists) {
            // Hands the whole list to addAll in one call, and lint's NewApi check is suppressed
            // for it.
            addAll(artists);
    }

    @Override
    public int getSectionForPosition(int position, int i) {
        // Each position maps to a section of the same index, and the second argument is ignored.
        return position;
    }
}
