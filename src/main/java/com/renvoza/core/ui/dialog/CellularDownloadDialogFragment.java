/*
 * A non-cancelable DialogFragment asks the user to confirm a download over cellular data, with an
 * mp3 checkbox whose state lives in mp3Checked so it survives the view being rebuilt. Each of the
 * three buttons forwards to a CellularDownloadCallback: OK to onConfirmed, cancel to onCancelled
 * and the neutral button to onNdaRequested. The callback is either set through setCallback before
 * attach or taken from the host context in onAttach, and it is cleared in onDetach. The window is
 * created not focusable with the activity's system UI visibility copied over, and onResume clears
 * that flag.
 */
package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

public class CellularDownloadDialogFragment extends DialogFragment {
    /**
     * Holds a view only after onCreateDialog has run and is null before that, which is why
     * setMp3Checked checks it.
     */
    private CheckBox mp3CheckBox;
    /**
     * The stored checkbox state, updated both by the checkbox listener and by setMp3Checked.
     */
    private boolean mp3Checked;

    private CellularDownloadCallback callback;


    public boolean getMp3Checked() {
        return mp3Checked;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A callback set through setCallback takes priority; otherwise the host must implement the
        // interface or attaching fails with IllegalStateException.
        if (callback == null) {
            if (!(context instanceof CellularDownloadCallback)) {
                throw new IllegalStateException("Activity must implements " +
                        "EditTextDialogFragment#Callback.");
            }
            callback = (CellularDownloadCallback) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View content = getActivity().getLayoutInflater().inflate(LayoutIds
                .dialog_start_dranera_without_wifi, null);

        mp3CheckBox = (CheckBox) content.findViewById(Ids.dialog_checkbox_mp3);
        // The stored value is pushed into the freshly inflated checkbox before the listener is
        // attached, so this call does not trigger it.
        mp3CheckBox.setChecked(mp3Checked);
        mp3CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mp3Checked = b;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(content);

        builder.setTitle(ResourceIds.dialog_cellular_download_title);
        // The builder and the fragment are both made non-cancelable, because DialogFragment
        // applies its own cancelable flag to the dialog it shows.
        builder.setCancelable(false);
        setCancelable(false);
        builder.setPositiveButton(android.R.string.ok,
            new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onConfirmed();
                }
            }
        );
        builder.setNegativeButton(android.R.string.cancel,
            new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onCancelled();
                }
            }
        );
        builder.setNeutralButton(ResourceIds.dialog_cellular_download_nda_button,
            new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onNdaRequested();
                }
            }
        );
        Dialog dialog = builder.create();
        // The window starts not focusable and takes the activity's system UI visibility flags, so
        // the activity's bar state, such as hidden system bars, carries over while the dialog
        // window first appears.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow()
                .getDecorView().getSystemUiVisibility());
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the callback stops clicks from reaching a detached host; a callback given
        // through setCallback is lost too and must be set again before the next attach.
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the not-focusable flag set in onCreateDialog once the dialog is showing, so the
        // window can take key input focus.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Works before or after the view exists: the field is always updated, and the checkbox only
     * once it has been inflated.
     */
    public void setMp3Checked(boolean mp3Checked) {
        this.mp3Checked = mp3Checked;
        if (mp3CheckBox != null) {
            mp3CheckBox.setChecked(mp3Checked);
        }
    }

    public void setCallback(CellularDownloadCallback callback) {
        this.callback = callback;
    }


    public interface CellularDownloadCallback {
        void onConfirmed();

        void onCancelled();

        void onNdaRequested();
    }
}
