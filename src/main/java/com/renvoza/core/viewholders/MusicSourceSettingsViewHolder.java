/*
 * Caches the cover, title and connected views of one music source settings row; the owner assigns
 * sourceIndex to mark which source the row shows.
 */
package com.renvoza.core.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.Ids;

public class MusicSourceSettingsViewHolder {
    public ImageView coverView;
    public TextView titleView;
    public TextView connectedView;

    public int sourceIndex;

    public MusicSourceSettingsViewHolder(View rowView) {
        coverView = (ImageView) rowView.findViewById(Ids.row_search_settings_cover);
        titleView = (TextView) rowView.findViewById(Ids.row_search_settings_title);
        connectedView = (TextView) rowView.findViewById(Ids.row_search_settings_connected);
    }
}
