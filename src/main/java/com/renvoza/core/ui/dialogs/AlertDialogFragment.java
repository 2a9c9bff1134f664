package com.renvoza.core.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A simple alert dialog (title, message, positive and optional negative button) whose buttons and
 * cancellation are reported to the host activity when it implements {@link Callback}, with the
 * dialog id given at creation.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface Callback {
        void onPositiveButtonClicked(int dialogID, Bundle arguments);

        void onNegativeButtonClicked(int dialogID, Bundle arguments);

        void onDialogCancelled(int dialogID, Bundle arguments);
    }

    private static final String ARG_ID = "AlertDialogFragment.Args.ID";
    private static final String ARG_TITLE = "AlertDialogFragment.Args.TITLE";
    private static final String ARG_POSITIVE = "AlertDialogFragment.Args.POSITIVE";
    private static final String ARG_NEGATIVE = "AlertDialogFragment.Args.NEGATIVE";
    private static final String ARG_MESSAGE = "AlertDialogFragment.Args.MESSAGE";

    public static AlertDialogFragment newInstance(int id, int title, int positive, int negative, String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_POSITIVE, positive);
        args.putInt(ARG_NEGATIVE, negative);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /** A dialog with a positive button only. */
    public static AlertDialogFragment newInstance(int id, int title, int positive, String message) {
        return newInstance(id, title, positive, 0, message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getInt(ARG_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Callback callback = getCallback();
                        if (callback != null) {
                            callback.onPositiveButtonClicked(args.getInt(ARG_ID), args);
                        }
                    }
                });
        if (args.getInt(ARG_NEGATIVE) != 0) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Callback callback = getCallback();
                    if (callback != null) {
                        callback.onNegativeButtonClicked(args.getInt(ARG_ID), args);
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Callback callback = getCallback();
        if (callback != null) {
            callback.onDialogCancelled(getArguments().getInt(ARG_ID), getArguments());
        }
    }

    private Callback getCallback() {
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }
}
