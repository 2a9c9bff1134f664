/*
 * Caches the views of one row in the current play list and handles its clicks. A row tap loads the
 * track when clickToPlay is set. The delete button and the popup's remove entry both remove the
 * row's position from the adapter and from the QueueManager queue. The owner must keep position
 * and track current as rows are rebound.
 */
package com.renvoza.core.viewholders;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.settings2.CurrentListAdapter;
import app.dranera.QueueManager;
import app.session.TrackUtils;

import com.renvoza.core.activities.library.AbstractLibraryActivity;
import com.sdk.android.djit.datamodels.Track;

public class CurrentListViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public ImageView coverView;
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public TextView bpmView;
    public ImageButton deleteButton;
    public ImageView dragHandle;
    public ImageView soundcloudIcon;
    public View disableOverlay;

    public Track track;
    /**
     * When false, row taps are ignored while the delete button still works.
     */
    public boolean clickToPlay = true;

    /**
     * Starts at -1; removal uses it as an index into both lists, so it must be set before any
     * removal.
     */
    public int position = -1;

    private CurrentListAdapter adapter;

    public CurrentListViewHolder(View rowView, CurrentListAdapter adapter) {
        this.adapter = adapter;

        coverView = (ImageView) rowView.findViewById(Ids.row_current_list_cover);
        titleView = (TextView) rowView.findViewById(Ids.row_current_list_title);
        artistView = (TextView) rowView.findViewById(Ids.row_current_list_artist);
        durationView = (TextView) rowView.findViewById(Ids.row_current_list_duration);
        deleteButton = (ImageButton) rowView.findViewById(Ids.row_current_list_delete_button);
        dragHandle = (ImageView) rowView.findViewById(Ids.row_current_list_drag_button);
        disableOverlay = rowView.findViewById(Ids.row_current_list_disable);
        bpmView = (TextView) rowView.findViewById(Ids.row_current_list_bpm);
        soundcloudIcon = (ImageView) rowView.findViewById(Ids.row_current_list_soundcloud_source_icon);

        rowView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * The adapter and the queue are changed at the same index so that they stay aligned; for
     * example, position 2 drops the third entry of each.
     */
    private void removeItem(int position) {
        adapter.removeItem(position);
        QueueManager.getInstance().removeTrackAt(position);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == Ids.row_current_list_delete_button) {
            removeItem(position);
            // Only the delete button path notifies the adapter; the popup's remove entry does not.
            adapter.notifyDataSetChanged();
        } else if (id == Ids.row_current_list) {
            if (clickToPlay) {
                // The cast requires the row to live in an AbstractLibraryActivity; any other
                // context throws ClassCastException.
                TrackUtils.loadTrack((AbstractLibraryActivity) v.getContext(), track);
            }
        } else {
            throw new IllegalArgumentException("Unsupported view clicked : " + v);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // The play-now entry is consumed with no action, remove is consumed after removal, and
        // anything else returns false.
        if (id == Ids.popup_music_current_list_play_now) {
        } else if (id == Ids.popup_music_current_list_remove) {
            removeItem(position);
        } else {
            return false;
        }
        return true;
    }

}
