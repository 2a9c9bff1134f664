/*
 * Binds one SoundCloud user row. The constructor stores the host adapter, the library item and the
 * user, then wires the row. A click opens that user's screen using the host's context. setUser
 * lets a reused holder point at a different user before the next click.
 */
package com.renvoza.core.viewholders;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.settings2.UserLibraryAdapter;
import music.provider.ImageLoader;

import com.renvoza.core.activities.library.soundcloud.SoundcloudUserActivity;
import com.sdk.android.djit.datamodels.User;

public class UserLibraryViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public TextView nameView;

    private UserLibraryAdapter host;
    private User user;
    private ImageLoader libraryItem;

    public UserLibraryViewHolder(View itemView, UserLibraryAdapter host, ImageLoader item, User user) {
        this.host = host;
        this.libraryItem = item;
        this.user = user;

        nameView = (TextView) itemView.findViewById(Ids.row_user_name);

        itemView.findViewById(Ids.row_user_library).setOnClickListener(this);
    }

    public void setUser(User user){
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        SoundcloudUserActivity.startForUser(host.getContext(), user, libraryItem);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false for every entry, so no popup selection is consumed here.
        return false;
    }

}
