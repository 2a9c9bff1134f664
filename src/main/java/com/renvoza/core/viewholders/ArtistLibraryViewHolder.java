/*
 * Caches the views of one artist library row and opens the artist screen, either from a row tap or
 * from the open entry of an overflow popup. setAdapter both stores the image loader and decides
 * the overflow button's fate: the button is hidden when the loader's id is non-zero, and otherwise
 * wired to this listener. artist and the loader must be set before a click, since openArtist
 * passes both on. One object listens to the row, the button and the popup menu.
 */
package com.renvoza.core.viewholders;

import android.content.Context;
import android.os.Build;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.resources.MenuAndPopupIds;
import music.provider.ImageLoader;

import com.renvoza.core.activities.library.ArtistActivity;
import com.sdk.android.djit.datamodels.Artist;

public class ArtistLibraryViewHolder implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

    public ImageView coverView;
    public TextView nameView;

    public ImageButton overflowButton;

    public View rowView;

    public Artist artist;
    protected final Context context;
    private ImageLoader adapter;

    public ArtistLibraryViewHolder(View rowView) {
        // Kept for the pre-Lollipop start call; the transition branch reads its context from the
        // cover view instead.
        context = rowView.getContext();

        coverView = (ImageView) rowView.findViewById(Ids.row_artist_library_cover);
        nameView = (TextView) rowView.findViewById(Ids.row_artist_library_name);
        this.rowView = rowView.findViewById(Ids.row_artist_library);

        // A tap succeeds only if the passed row carries Ids.row_artist_library; otherwise onClick
        // throws.
        rowView.setOnClickListener(this);

        // No listener is attached here; setAdapter decides whether the button gets one.
        overflowButton = (ImageButton) rowView.findViewById(Ids.row_artist_library_overflow_button);

    }

    private void openArtist() {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ArtistActivity.startForArtist(context, artist, adapter);
        } else {
            ArtistActivity.startForArtistWithTransition(coverView.getContext(),
                    artist, adapter, coverView);
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == Ids.row_artist_library) {
            openArtist();

        } else if (id == Ids.row_artist_library_overflow_button) {
            showPopupMenu(v);
        } else {
            throw new IllegalArgumentException("Unsupported view clicked: " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the open entry as consumed; every other entry is reported as
        // unhandled.
        if (item.getItemId() == Ids.popup_artist_library_open) {
            openArtist();
            return true;
        }
        return false;
    }

    private void showPopupMenu(View view) {
        // The popup is anchored to the tapped button, and its entries come back to
        // onMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(view.getContext(),
                view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(MenuAndPopupIds.popup_artist_library, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public void setAdapter(ImageLoader adapter) {
        this.adapter = adapter;

        // INVISIBLE keeps the button's space in the layout, unlike GONE; only a loader id of 0
        // wires the button to this listener.
        if (this.adapter.getId() != 0) {
            overflowButton.setVisibility(View.INVISIBLE);
        } else {
            overflowButton.setOnClickListener(this);
        }
    }

}
