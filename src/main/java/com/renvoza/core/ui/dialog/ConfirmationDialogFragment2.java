/*
 * Shows a message dialog whose arguments travel in the fragment's Bundle. newInstance stores the
 * positive button text id and the message, and onCreateDialog reads them back, adding a title and
 * a negative button only when their keys hold ids other than -1. Neither button has a listener, so
 * any button just closes the dialog and no result reaches the caller. The window starts
 * non-focusable in onCreateDialog and onResume clears that flag, so the two must run in that
 * lifecycle order.
 */
package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmationDialogFragment2 extends DialogFragment {
  public static ConfirmationDialogFragment2 newInstance(int okButtonResourceId, String message) {
    ConfirmationDialogFragment2 fragment = new ConfirmationDialogFragment2();
    Bundle args = new Bundle();
    args.putInt("ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID", okButtonResourceId);
    args.putString("ConfirmationDialogFragment.Args.ARG_MESSAGE", message);
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Bundle args = this.getArguments();
    // Throws IllegalArgumentException before any read when the arguments are absent or lack the
    // positive button or message key.
    this.validateArgs(args);
    // newInstance never stores the title or negative button keys, so these lookups fall back to -1
    // and both stay hidden unless the arguments are filled some other way.
    int titleId = args.getInt("ConfirmationDialogFragment.Args.ARG_TITLE_RESOURCE_ID",
        -1);
    int positiveButtonTextId = args
        .getInt("ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID");
    int negativeButtonTextId = args.getInt(
        "ConfirmationDialogFragment.Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID", -1);
    String message = args.getString("ConfirmationDialogFragment.Args.ARG_MESSAGE");
    Context context = this.getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message);
    builder.setCancelable(true);
    builder.setPositiveButton(positiveButtonTextId, (DialogInterface.OnClickListener) null);
    if(titleId != -1) {
      builder.setTitle(titleId);
    }

    if(negativeButtonTextId != -1) {
      builder.setNegativeButton(negativeButtonTextId, (DialogInterface.OnClickListener) null);
    }

    AlertDialog dialog = builder.create();
    // Not focusable until resumed, so the activity's system UI visibility is kept
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    dialog.getWindow().getDecorView().setSystemUiVisibility(this.getActivity()
        .getWindow().getDecorView().getSystemUiVisibility());
    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Lifts the flag set at creation so the dialog can take key input focus once it is visible.
    this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  private void validateArgs(Bundle args) {
    if(args == null) {
      throw new IllegalArgumentException("Args can\'t be null.");
    } else if(!args.containsKey("ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID")) {
      throw new IllegalArgumentException("Missing positive button resource id. Please use SimpleDialogFragment#newInstance()");
    } else if(!args.containsKey("ConfirmationDialogFragment.Args.ARG_MESSAGE")) {
      throw new IllegalArgumentException("Missing edit text hint resource id. Please use SimpleDialogFragment#newInstance()");
    }
  }
}
