/*
 * Shows a library's albums as list rows, each pairing an album with a track-count label that is
 * formatted once. addAlbums wraps each album in an AlbumItem. getView then inflates or reuses a
 * row, and bindView fills it with the artist, the title, the count and a cover. The cover is
 * loaded through Glide, or a fixed placeholder is shown when covers are off or the device is
 * low-end. On landscape tablets the row background is rounded at the ends of the list, and section
 * titles come from the first letter of the album name.
 */
package app.library.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.core.CoreApplication;
import music.provider.MusicSource;
import app.resources.ConfigResources;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.NumberOfTracksIds;
import app.settings2.ArrayAdapterBase;
import app.util2.StringUtils;

import com.renvoza.core.viewholders.AlbumLibraryViewHolder;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.sdk.android.djit.datamodels.Album;

import java.util.Collection;

public class AlbumLibraryAdapter extends ArrayAdapterBase<AlbumLibraryAdapter.AlbumItem> {

    protected final MusicSource     musicSource;
    /**
     * Cover size in pixels is read once from dimension resources and passed to the cover URI
     * lookup, so the image is requested at the size the row draws it.
     */
    protected int                   coverHeight;
    protected int                   coverWidth;
    /**
     * Resolved once in the constructor, so rows without a remote cover all reuse one drawable
     * instead of looking it up on each bind.
     */
    private final Drawable placeholderDrawable;
    protected final Resources       resources;

    public AlbumLibraryAdapter(Context context, MusicSource musicSource) {
        super(context, LayoutIds.row_album_library);
        resources = context.getResources();
        coverHeight = resources.getDimensionPixelSize(Dimens.row_album_library_cover_height);
        coverWidth = resources.getDimensionPixelSize(Dimens.row_album_library_cover_width);
        coverEnabled = true;
        this.musicSource = musicSource;
        placeholderDrawable = ContextCompat.getDrawable(context, DrawableIds.ic_cover_album);
    }

    public void bindView(AlbumLibraryViewHolder vh, int position) {
        AlbumItem albumItem = getItem(position);
        // The music source must also be an ImageLoader, or this cast throws ClassCastException on
        // every bind.
        vh.setAdapter((music.provider.ImageLoader) musicSource);
        vh.album = albumItem.getAlbum();
        vh.artistView.setText(albumItem.getArtistName());
        vh.titleView.setText(albumItem.getAlbumName());
        vh.trackCountView.setText(albumItem.getTrackCountText());
        // coverEnabled is inherited and set true in the constructor; on low-end devices the Glide
        // request is skipped entirely and only the placeholder is set.
        if (coverEnabled && !CoreApplication.isLowEndDevice()) {
            Context applicationContext = getContext().getApplicationContext();
            com.bumptech.glide.DrawableRequestBuilder<?> requestBuilder = com.bumptech.glide.Glide.with(applicationContext).load(
                    CoverArtManager.getInstance(applicationContext)
                            .getCoverUri(albumItem.getAlbum(), coverWidth, coverHeight));
            requestBuilder.placeholder(DrawableIds.ic_cover_album);
            // Glide cancels any earlier request bound to the same ImageView, so a recycled row
            // does not end up showing the previous album's cover.
            requestBuilder.into(vh.coverView);
        } else {
            vh.coverView.setImageDrawable(placeholderDrawable);
        }
        boolean isLandscapeTablet = vh.rowView.getResources().getBoolean(
                ConfigResources.isTablet) && vh.rowView.getResources().getBoolean(
                ConfigResources.isLandscape);
        if (isLandscapeTablet) {
            // Tested first so that a one-row list (count 1, position 0) gets both ends rounded
            // rather than only the top.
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
    public String getSectionTitle(int position, int section) {
        if (position < getCount()) {
            AlbumItem item = getItem(position);
            // While the inherited selectedPosition is 0, every title is a bare space, whatever the
            // album is called.
            if (selectedPosition == 0) return " ";
            // Otherwise the upper-cased first letter goes through StringUtils.valueOrDefault with
            // "#" as the fallback and is padded with spaces, so "abbey road" gives "A" and then "
            // A ". An empty name uses "#" directly, which also keeps substring(0, 1) from
            // throwing.
            return " "
                    + StringUtils.valueOrDefault(
                    item.getAlbum().getAlbumName().isEmpty() ? "#"
                            : item.getAlbum().getAlbumName().toUpperCase().substring(0, 1),
                    "#")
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
            // attachToRoot is false because the list view adds the returned row itself.
            view = inflater.inflate(LayoutIds.row_album_library, parent,
                    false);
            view.setTag(new AlbumLibraryViewHolder(view));
        }
        bindView((AlbumLibraryViewHolder) view.getTag(), position);
        return view;
    }

    public void addAlbums(Collection<? extends Album> albums) {
        for (Album album : albums) {
            // The plural form is chosen by the track count and the same count is formatted into
            // the text, so 1 and 12 tracks can read differently. The label is built here once per
            // album, not on each bind.
            add(new AlbumItem(album, resources.getQuantityString(
                    NumberOfTracksIds.row_album_library_number_of_tracks, album.getAlbumNbTrack(),
                    album.getAlbumNbTrack())));
        }
    }

    @Override
    public int getSectionForPosition(int position, int i) {
        // Each position is its own section, and the second argument is ignored.
        return position;
    }

    /**
     * Pairs an album with its ready-made track-count label, so binding a row needs no resource
     * lookups.
     */
    public static class AlbumItem {
        protected Album  album;
        protected String trackCountText;

        public AlbumItem(Album album, String text) {
            super();
            this.album = album;
            trackCountText = text;
        }

        public Album getAlbum() {
            return album;
        }

        public String getArtistName() {
            return album.getAlbumArtist();
        }

        public String getTrackCountText() {
            return trackCountText;
        }

        public String getAlbumName() {
            return album.getAlbumName();
        }
    }
}
