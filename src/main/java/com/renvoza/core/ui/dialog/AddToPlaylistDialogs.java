/*
 * Builds a single-choice list dialog from the given entries, in which each button maps to a
 * PlaybackControls call rather than editing a playlist here. Cancel calls play and the negative
 * button calls stop. The positive button is added only for a non-empty list and calls seekTo with
 * the index of the checked row.
 */
package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.resources.ResourceIds;
import app.resources.Style;
import app.ui.callbacks.PlaybackControls;

import java.util.List;

public class AddToPlaylistDialogs {
    public static Dialog createAddToPlaylistDialog(Context context, List<String> entries,
                                                   final PlaybackControls controls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Style.AlertDialogCustom);

        // Title.
        builder.setTitle(ResourceIds.popup_music_add_to_playlist);

        // List.
        builder.setSingleChoiceItems(entries.toArray(new CharSequence[entries.size()]), 0, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
            }
        });

        // Buttons.
        builder.setNeutralButton(android.R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                controls.play();
            }
        });

        // With no entries there is no row to check, so the positive button is left out.
        if (!entries.isEmpty()) {
            builder.setPositiveButton(ResourceIds.dialog_add_to_playlist_positive_button, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    ListView list = alertDialog.getListView();
                    // Row 0 is preselected, so this is the picked index; for three entries with
                    // the second one picked, seekTo receives 1.
                    int position = list.getCheckedItemPosition();
                    controls.seekTo(position);
                }
            });
        }

        builder.setNegativeButton(ResourceIds.dialog_create_new_playlist_positive_button, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                controls.stop();
            }
        });

        // Build.
        return builder.create();
    }
}
