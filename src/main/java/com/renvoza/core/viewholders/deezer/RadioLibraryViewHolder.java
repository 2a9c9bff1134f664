/*
 * Binds a library list row for a radio. The constructor looks up the cover and name views and
 * registers itself as the row's click listener. A row click opens the radio screen with the radio
 * and callback fields the caller assigned, and on Lollipop and later it also passes the cover
 * image to the transition-enabled start.
 */
package com.renvoza.core.viewholders.deezer;

import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.Ids;
import app.deezer.auth.DeezerProvider;

import com.renvoza.core.activities.library.RadioActivity;
import com.sdk.android.djit.datamodels.Radio;

/**
 * View holder for radio item in library list.
 */
public class RadioLibraryViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Must be assigned before the row is clicked, because openRadio hands it to RadioActivity
     * unchanged.
     */
    public Radio radio;
    public DeezerProvider callback;
    public TextView nameView;
    public ImageView coverImage;
    private final Context context;

    public RadioLibraryViewHolder(View parent) {
        super();
        context = parent.getContext();
        coverImage = (ImageView) parent.findViewById(Ids.row_radio_library_cover);
        nameView = (TextView) parent.findViewById(Ids.row_radio_library_name);

        parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The constructor registers only the row view with this listener, so a click from any
        // other view id throws.
        if (v.getId() == Ids.row_radio_library) {
            openRadio();
        } else {
            throw new IllegalArgumentException("Unsupported view clicked : " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    private void openRadio() {
        // Below API 21 the activity starts without the cover view. From 21 on, coverImage goes to
        // startForRadioWithTransition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RadioActivity.startForRadio(context, radio, callback);
        } else {
            RadioActivity.startForRadioWithTransition(context, radio, callback, coverImage);
        }
    }
}
