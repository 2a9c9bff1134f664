/*
 * Looks up, once and by id, the container and the "get it" button of a SoundCloud header, so
 * callers can style and wire them through public fields.
 */
package com.renvoza.core.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.Ids;

public class PlaylistSoundcloudHeaderViewHolder {

    public ConstraintLayout container;
    public TextView getItButton;

    public PlaylistSoundcloudHeaderViewHolder(View view) {
        container = view.findViewById(Ids.header_soundcloud_container);
        getItButton = view.findViewById(Ids.header_soundcloud_get_it);
    }
}
