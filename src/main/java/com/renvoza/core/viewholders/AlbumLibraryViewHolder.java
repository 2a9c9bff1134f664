/*
 * Caches the views of one album library row and opens the album screen when the row is tapped. The
 * owner fills in album and, through setAdapter, the image loader before any click, because
 * openAlbum passes both to AlbumActivity. From Lollipop on, the cover view is passed along to the
 * transition variant of the start call.
 */
package com.renvoza.core.viewholders;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import music.provider.ImageLoader;

import com.renvoza.core.activities.library.AlbumActivity;
import com.sdk.android.djit.datamodels.Album;

public class AlbumLibraryViewHolder implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * Null until setAdapter runs; it is passed unchanged to the album screen.
     */
    private ImageLoader adapter;

    public ImageView coverView;
    public TextView titleView;
    public TextView artistView;
    public TextView trackCountView;

    public View rowView;

    public Album album;

    public AlbumLibraryViewHolder(View rowView) {
        rowView.getContext();

        this.coverView = (ImageView) rowView.findViewById(Ids.row_album_library_cover);
        this.titleView = (TextView) rowView.findViewById(Ids.row_album_library_title);
        this.artistView = (TextView) rowView.findViewById(Ids.row_album_library_artist);
        this.trackCountView = (TextView) rowView
                .findViewById(Ids.row_album_library_number_of_tracks);
        // This field holds the child found by this id, which may differ from the row passed in.
        this.rowView = rowView.findViewById(Ids.row_album_library);

        // The listener sits on the passed row, so a tap succeeds only when that row carries the id
        // Ids.row_album_library; any other id throws.
        rowView.setOnClickListener(this);

    }

    private void openAlbum() {
        // Below API level 21 the plain start is used; from 21 on, the cover view is also handed to
        // the transition variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AlbumActivity.startForAlbum(coverView.getContext(), album,
                    adapter);
        } else {
            AlbumActivity.startForAlbumWithTransition(coverView.getContext(), album,
                    adapter, coverView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.row_album_library) {
            openAlbum();
        } else {
            throw new IllegalArgumentException("Unsupported view clicked: " + v);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Always returns false, so no menu item is reported as handled.
        item.getItemId();
        return false;
    }

    public void setAdapter(ImageLoader adapter) {
        this.adapter = adapter;
    }
}
