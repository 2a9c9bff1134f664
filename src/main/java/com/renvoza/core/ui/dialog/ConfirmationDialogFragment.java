/*
 * A DialogFragment shows a message with up to three buttons, all described by arguments that the
 * static newInstance overloads pack into a Bundle. onCreateDialog validates those arguments and
 * builds an AlertDialog. Each button click goes to a ConfirmationCallback together with the
 * request code and the optional extra bundle, so one host can tell several dialogs apart. The
 * callback comes from setCallback or, failing that, from the attached activity, and is cleared on
 * detach. The window starts not focusable with the activity's system UI visibility, and onResume
 * clears the flag.
 */
package com.renvoza.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ConfirmationDialogFragment extends DialogFragment {
    /**
     * Receives every button click; it is null between onDetach and the next onAttach or
     * setCallback.
     */
    private ConfirmationCallback callback;

    /**
     * Single-button form that is cancelable.
     */
    public static ConfirmationDialogFragment newInstance(int requestCode, int title,
                                                         int okButtonText, String message) {
        return newInstance(requestCode, title, okButtonText, message, true);
    }

    /**
     * Single-button form that passes a null extra.
     */
    public static ConfirmationDialogFragment newInstance(int requestCode, int title,
                                                         int okButtonText, String message,
                                                         boolean cancelable) {
         return newInstance(requestCode, title, okButtonText, message, cancelable, null);
    }

    public static ConfirmationDialogFragment newInstance(int requestCode, int title,
                                                         int okButtonText, String message,
                                                         boolean cancelable, Bundle extra) {
        // No negative or neutral key is stored, so onCreateDialog reads -1 for both and shows only
        // the positive button.
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();

        Bundle args = new Bundle();
        // The request code and extra keys are literal strings instead of Args constants; they must
        // stay identical to the literals read in onCreateDialog and checked in validateArguments.
        args.putInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE", requestCode);
        args.putInt(Args.ARG_TITLE_RESOURCE_ID, title);
        args.putInt(Args.ARG_POSITIVE_BUTTON_RESOURCE_ID, okButtonText);
        args.putString(Args.ARG_MESSAGE, message);
        args.putBoolean(Args.ARG_CANCELABLE, cancelable);
        args.putBundle("EditTextDialogFragment.Args.ARG_EXTRA_BUNDLE", extra);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Two-button form, cancelable with a null extra; in the full overload the extra comes before
     * the cancelable flag.
     */
    public static ConfirmationDialogFragment newInstance(int requestCode, int title,
                                                         int okButtonText,int noButtonText,
                                                         String message) {
        return newInstance(requestCode, title, okButtonText, noButtonText, message, null, true);
    }

    /**
     * Two-button form that also stores the negative button text, so onCreateDialog adds that
     * button.
     */
    public static ConfirmationDialogFragment newInstance(int requestCode, int title,
                                                         int okButtonText, int noButtonText,
                                                         String message, Bundle extra,
                                                         boolean cancelable) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();

        Bundle args = new Bundle();
        args.putInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE", requestCode);
        args.putInt(Args.ARG_TITLE_RESOURCE_ID, title);
        args.putInt(Args.ARG_POSITIVE_BUTTON_RESOURCE_ID, okButtonText);
        args.putInt(Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID, noButtonText);
        args.putString(Args.ARG_MESSAGE, message);
        args.putBundle("EditTextDialogFragment.Args.ARG_EXTRA_BUNDLE", extra);
        args.putBoolean(Args.ARG_CANCELABLE, cancelable);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Three-button form; it stores no cancelable flag, so onCreateDialog falls back to true.
     */
    public static ConfirmationDialogFragment newInstance(int requestCode, int title,
                                                         int okButtonText,
                                                         int noButtonText, int neutralButtonText,
                                                         String message, Bundle extra) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();

        Bundle args = new Bundle();
        args.putInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE", requestCode);
        args.putInt(Args.ARG_TITLE_RESOURCE_ID, title);
        args.putInt(Args.ARG_POSITIVE_BUTTON_RESOURCE_ID, okButtonText);
        args.putInt(Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID, noButtonText);
        args.putInt(Args.ARG_NEUTRAL_BUTTON_RESOURCE_ID, neutralButtonText);
        args.putString(Args.ARG_MESSAGE, message);
        args.putBundle("EditTextDialogFragment.Args.ARG_EXTRA_BUNDLE", extra);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * An explicitly set callback wins; otherwise the activity must implement ConfirmationCallback
     * or attaching throws IllegalStateException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (callback == null) {
            if (!(activity instanceof ConfirmationCallback)) {
                throw new IllegalStateException("Activity must implements " +
                        "ConfirmationDialog#Callback.");
            }

            callback = (ConfirmationCallback) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Throws IllegalArgumentException when a required key is absent, for example when the
        // fragment was created without newInstance.
        validateArguments(args);

        final int requestCode = args.getInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE");
        final Bundle extra = args.getBundle("EditTextDialogFragment.Args.ARG_EXTRA_BUNDLE");

        int titleResourceId = args.getInt(Args.ARG_TITLE_RESOURCE_ID);
        int okButtonMessage = args.getInt(Args.ARG_POSITIVE_BUTTON_RESOURCE_ID);
        // -1 marks a button that was not requested; for example the single-button newInstance
        // leaves out both keys, both reads return -1, and only the positive button is built.
        int noButtonMessage = args.getInt(Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID, -1);
        int neutralButtonMessage = args.getInt(Args.ARG_NEUTRAL_BUTTON_RESOURCE_ID, -1);
        String message = args.getString(Args.ARG_MESSAGE);
        // A missing flag defaults to true, which is what the three-button overload relies on.
        final boolean cancelable = args.getBoolean(Args.ARG_CANCELABLE, true);

        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleResourceId);
        builder.setMessage(message);
        builder.setCancelable(cancelable);

        builder.setPositiveButton(okButtonMessage, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // requestCode and extra are final locals captured by the listeners, so each click
                // reports the values this dialog was built with.
                callback.onPositiveClick(requestCode, extra);
            }
        });

        if (noButtonMessage != -1) {
            builder.setNegativeButton(noButtonMessage, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegativeClick(requestCode, extra);
                }
            });
        }

        if (neutralButtonMessage != -1) {
            builder.setNeutralButton(neutralButtonMessage, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNeutralClick(requestCode, extra);
                }
            });
        }

        Dialog dialog = builder.create();
        // The fragment's own cancelable flag is set as well, because DialogFragment applies it to
        // the dialog it shows, which would override the builder setting.
        this.setCancelable(cancelable);
        // Starting not focusable with the activity's system UI visibility copied keeps the
        // activity's bar state while the window first appears; onResume restores focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow()
                .getDecorView().getSystemUiVisibility());
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the callback, including one given through setCallback.
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes the not-focusable flag from onCreateDialog once the dialog is shown, so it can
        // take key focus.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Checks only the four keys that every newInstance overload writes; the optional button keys,
     * the cancelable flag and the extra are not required.
     */
    private void validateArguments(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Args can't be null.");
        }

        if (!args.containsKey("EditTextDialogFragment.Args.ARG_REQUEST_CODE")) {
            throw new IllegalArgumentException("Missing request code. " +
                    "Please use EditTextDialogFragment#newInstance()");
        }

        if (!args.containsKey(Args.ARG_TITLE_RESOURCE_ID)) {
            throw new IllegalArgumentException("Missing title resource id. " +
                    "Please use EditTextDialogFragment#newInstance()");
        }

        if (!args.containsKey(Args.ARG_POSITIVE_BUTTON_RESOURCE_ID)) {
            throw new IllegalArgumentException("Missing positive button resource id. " +
                    "Please use EditTextDialogFragment#newInstance()");
        }

        if (!args.containsKey(Args.ARG_MESSAGE)) {
            throw new IllegalArgumentException("Missing edit text hint resource id. " +
                    "Please use EditTextDialogFragment#newInstance()");
        }
    }

    public void setCallback(ConfirmationCallback callback) {
        this.callback = callback;
    }


    /**
     * Bundle keys for title, buttons, message and cancelable; the request code and extra keys are
     * not in this class.
     */
    private static class Args {
        public static final String ARG_CANCELABLE
                = "ConfirmationDialogFragment.Args.ARG_CANCELABLE";
        public static final String ARG_TITLE_RESOURCE_ID
                = "ConfirmationDialogFragment.Args.ARG_TITLE_RESOURCE_ID";
        public static final String ARG_POSITIVE_BUTTON_RESOURCE_ID =
                "ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID";
        public static final String ARG_NEGATIVE_BUTTON_RESOURCE_ID =
                "ConfirmationDialogFragment.Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID";
        public static final String ARG_NEUTRAL_BUTTON_RESOURCE_ID =
                "ConfirmationDialogFragment.Args.ARG_NEUTRAL_BUTTON_RESOURCE_ID";
        public static final  String ARG_MESSAGE
                = "ConfirmationDialogFragment.Args.ARG_MESSAGE";
    }

    /**
     * All three methods must be implemented even when the dialog shows only a positive button.
     */
    public interface ConfirmationCallback {
        void onPositiveClick(int requestCode, Bundle extra);
        void onNegativeClick(int requestCode, Bundle extra);
        void onNeutralClick(int requestCode, Bundle extra);
    }
}
