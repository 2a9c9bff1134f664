/*
 * Builds a cancelable OK/cancel dialog whose OK button clears the queue held by the QueueManager
 * instance from getInstance, while cancel only closes the dialog.
 */
package com.renvoza.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import app.resources.ResourceIds;
import app.dranera.QueueManager;

/**
 * Asks the user to confirm clearing the dranera queue.
 */
public class QueueDialogFragment extends DialogFragment {

    public static QueueDialogFragment newInstance(){
        return new QueueDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title text resource is used as the dialog's message, so no separate title bar
        // appears.
        builder.setMessage(ResourceIds.queue_dialog_title);
        builder.setCancelable(true);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clear runs before the dialog closes itself, and back or outside taps skip it
                // since the dialog is cancelable.
                QueueManager.getInstance().clear();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();

        return dialog;
    }
}
