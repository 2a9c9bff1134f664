/*
 * Caches the name view of one genre row and opens a genre screen when the row is tapped. mode is
 * fixed at construction and chooses the target: 0 launches GenreActivity and 1 launches
 * TopChartsActivity. Each launch receives the row's genre and its image loader. genre and adapter
 * are public fields that the owner fills in before a click.
 */
package com.renvoza.core.viewholders;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.resources.Ids;
import music.provider.ImageLoader;

import com.renvoza.core.activities.library.deezer.TopChartsActivity;
import com.renvoza.core.activities.library.soundcloud.GenreActivity;
import com.sdk.android.djit.datamodels.Genre;

public class GenreLibraryViewHolder implements View.OnClickListener {

    public TextView nameView;

    public Genre genre;
    public ImageLoader adapter;

    protected final Context context;
    protected final int mode;

    public GenreLibraryViewHolder(View rowView, int mode) {
        this.context = rowView.getContext();
        this.mode = mode;

        nameView = (TextView) rowView.findViewById(Ids.row_genre_name);

        rowView.setOnClickListener(this);

    }

    protected void openGenre() {

        // 0 opens a SoundCloud genre, 1 opens Deezer top charts
        switch (mode) {
            // A mode other than 0 or 1 matches no case, so the tap opens nothing.
            case 0:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    GenreActivity.launch(context,
                            genre, adapter);
                } else {
                    GenreActivity.launch(context,
                            genre, adapter);
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    TopChartsActivity.launch(context,
                            genre, adapter);
                } else {
                    TopChartsActivity.launch(context,
                            genre, adapter);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The listener sits on the row passed to the constructor, so that row must carry
        // Ids.row_genre_library or the tap throws.
        if (v.getId() == Ids.row_genre_library) {
            openGenre();
        } else {
            throw new IllegalArgumentException("Unsupported view clicked: " + v);
        }
    }
}
