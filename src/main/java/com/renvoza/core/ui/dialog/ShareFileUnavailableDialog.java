package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renvoza.core.R;

/**
 * Says that no app on the device can take a mix file.
 */
public class ShareFileUnavailableDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_file_unavailable_title)
                .setMessage(R.string.share_file_unavailable_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
