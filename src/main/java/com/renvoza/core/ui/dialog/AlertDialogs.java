/*
 * Two factory methods build a styled message dialog whose buttons drive PlaybackControls. The
 * positive button pauses and, in the two-button form, the negative button plays. The title is set
 * only for a positive resource id, so passing 0 gives a dialog without a title.
 */
package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.appcompat.app.AlertDialog;

import app.resources.Style;
import app.ui.callbacks.PlaybackControls;

public class AlertDialogs {
    public static Dialog createAlertDialog(Context context, int titleResourceId,
                                           String message, int okButtonMessage, int cancelButtonMessage,
                                           final PlaybackControls controls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Style.AlertDialogCustom);

        // Title.
        if (titleResourceId > 0) {
            builder.setTitle(titleResourceId);
        }

        // Buttons.
        builder.setPositiveButton(okButtonMessage, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                controls.pause();
            }
        });

        builder.setNegativeButton(cancelButtonMessage, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                controls.play();
            }
        });

        // Message.
        builder.setMessage(message);

        // Build.
        return builder.create();
    }

    /**
     * Single-button form; here controls may be null, in which case OK only closes the dialog.
     */
    public static Dialog createAlertDialog(Context context, int titleResourceId,
                                           String message, int okButtonMessage,
                                           final PlaybackControls controls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Style.AlertDialogCustom);

        // Title.
        if (titleResourceId > 0) {
            builder.setTitle(titleResourceId);
        }

        builder.setPositiveButton(okButtonMessage, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null check exists only in this form; the two-button form calls controls
                // directly.
                if (controls != null) {
                    controls.pause();
                }
            }
        });

        builder.setMessage(message);

        return builder.create();
    }
}
