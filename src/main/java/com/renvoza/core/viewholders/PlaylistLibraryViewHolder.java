/*
 * Binds one playlist row in a library list and sends its clicks to the playlist screen. The
 * constructor looks up the row's views and listens for clicks on the whole item. The caller then
 * fills the public fields, including playlist, and calls setItem. setItem stores the library item
 * that is passed on to the playlist screen and decides whether the overflow button responds. A row
 * click and the "open" entry of the overflow popup both end in openPlaylist, so both need playlist
 * and the library item to be set first.
 */
package com.renvoza.core.viewholders;

import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.resources.MenuAndPopupIds;
import music.provider.ImageLoader;

import com.renvoza.core.activities.library.PlaylistActivity;
import com.sdk.android.djit.datamodels.Playlist;

public class PlaylistLibraryViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public TextView nameView;
    public TextView tipCountView;
    public ImageView coverView;
    public Playlist playlist;
    public ImageButton overflowButton;
    public View rowView;

    private final Context context;
    private ImageLoader libraryItem;

    public PlaylistLibraryViewHolder(View itemView) {
        context = itemView.getContext();

        coverView = (ImageView) itemView.findViewById(Ids.row_playlist_library_cover);
        nameView = (TextView) itemView.findViewById(Ids.transition_playlist_name);
        tipCountView = (TextView) itemView.findViewById(Ids.row_playlist_library_number_of_tracks);
        rowView = itemView.findViewById(Ids.row_playlist_library);

        // Only the whole item is wired here; the overflow button gets its listener later in
        // setItem, and only for items whose id is 0.
        itemView.setOnClickListener(this);
        overflowButton = itemView.findViewById(Ids.row_playlist_library_overflow_button);

    }

    private void openPlaylist() {
        // Below Lollipop the screen opens with no shared-element transition. From Lollipop on,
        // coverView is passed as the shared element.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            PlaylistActivity.start(context, playlist, libraryItem);
        } else {
            PlaylistActivity.startWithTransition(context, playlist, libraryItem, coverView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.row_playlist_library) {
            openPlaylist();
        } else if (id == Ids.row_playlist_library_overflow_button) {
            showPopupMenu(v);
        } else {
            // Any other view id means a listener was wired to a view this holder does not handle,
            // so it fails at once.
            throw new IllegalArgumentException("Unsupported view clicked: " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean found = false;

        int id = item.getItemId();
        if (id == Ids.popup_playlist_library_open) {
            openPlaylist();
            found = true;
        }

        // Returns false for any entry other than "open", so the popup does not treat it as
        // consumed.
        return found;
    }

    private void showPopupMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(MenuAndPopupIds.popup_playlist_library, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public void setItem(ImageLoader item) {
        this.libraryItem = item;
        // A non-zero id hides the button with INVISIBLE, which keeps its space in the layout. An
        // id of 0 leaves it visible and makes a tap open the popup.
        if (libraryItem.getId() != 0) {
            overflowButton.setVisibility(View.INVISIBLE);
        } else {
            overflowButton.setOnClickListener(this);
        }
    }
}
