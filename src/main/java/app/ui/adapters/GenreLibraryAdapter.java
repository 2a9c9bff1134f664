/*
 * Shows Genre items as rows inflated from row_genre_library, keeping each row's
 * GenreLibraryViewHolder in the row's tag so recycled rows reuse it. getView creates the holder
 * only for a new row, then bindViewHolder fills it with the genre's name, the genre itself and the
 * image loader given at construction. Section titles come from the first letter of the upper-cased
 * genre name, and each item position is used as its own section index.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.settings2.ArrayAdapterBase;
import app.util2.StringUtils;

import music.provider.ImageLoader;

import com.renvoza.core.viewholders.GenreLibraryViewHolder;
import com.sdk.android.djit.datamodels.Genre;

import java.util.List;

/**
 * Adapter for genres.
 */
public class GenreLibraryAdapter extends ArrayAdapterBase<Genre> {

    /**
     * Passed to every GenreLibraryViewHolder that getView creates, so all rows of one adapter
     * share the same mode.
     */
    protected final int viewHolderMode;
    protected final ImageLoader imageLoader;

    /**
     * Constructor.
     */
    public GenreLibraryAdapter(Context context, ImageLoader imageLoader, int mode) {
        super(context, LayoutIds.row_genre_library);
        this.imageLoader = imageLoader;
        this.viewHolderMode = mode;
    }

    /**
     * Bind to the view holder the item on the position.
     */
    public void bindViewHolder(GenreLibraryViewHolder holder, int position) {
        final Genre genre = getItem(position);
        holder.nameView.setText(genre.getGenreName());
        holder.genre = genre;
        // The holder's adapter field receives the image loader, not this adapter.
        holder.adapter = imageLoader;
    }

    @Override
    public String getSectionTitle(int itemPosition, int sectionsCount) {

        Genre item = getItem(itemPosition);

        if (selectedPosition == 0) {
            return " # ";
        }

        // Uses the first letter of the upper-cased genre name. An empty name gets the "#" default.
        String name = item.getGenreName().toUpperCase();
        // For a genre named "jazz" the name becomes "JAZZ" and the result is " J ", with one space
        // on each side of the letter.
        return " " + (name.isEmpty() ? "#" : StringUtils.valueOrDefault(name.substring(0, 1), "#")) + " ";
    }

    @Override
    public int getSectionForPosition(int itemPosition, int offset) {
        // One section per item: position 7 maps to section 7, and the offset argument is not used.
        return itemPosition;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (null == convertView) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.row_genre_library, parent, false);
            convertView = v;
            // The holder is stored as the tag so that the cast below works on recycled rows; any
            // convertView passed back in must have been created here.
            convertView.setTag(new GenreLibraryViewHolder(convertView, viewHolderMode));
        }

        // Runs for both new and recycled rows, so every field a row shows is overwritten on each
        // call.
        bindViewHolder((GenreLibraryViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Add many genres to adapter.
     * @param genres the genres list
     */
    public void addGenres(List<? extends Genre> genres) {
        addAll(genres);
    }


}
