package com.renvoza.core.viewholders;

import android.view.View;
import android.widget.TextView;

import app.resources.Ids;

/**
 * Holds the views of a section header row in the playlist list: its title, the separator above it
 * and the mark of the multi-source section.
 */
public class PlaylistSectionHeaderViewHolder {
    public TextView titleView;
    public View separatorView;
    public View multisourceView;

    public PlaylistSectionHeaderViewHolder(View view) {
        titleView = (TextView) view.findViewById(Ids.row_section_header_title);
        separatorView = view.findViewById(Ids.row_section_header_separator);
        multisourceView = view.findViewById(Ids.row_section_header_popup_info);
    }
}
