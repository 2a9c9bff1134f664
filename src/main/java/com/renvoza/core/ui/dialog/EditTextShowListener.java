/*
 * Waits until the dialog is shown, because getButton has no button before then. It then replaces
 * the positive button's click handler with one that checks the text, and that handler reads this
 * listener's fields directly.
 */
package com.renvoza.core.ui.dialog;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.ui.callbacks.PlaybackControls;

final class EditTextShowListener implements DialogInterface.OnShowListener {
	final AlertDialog dialog;
	final EditText text;
	final ObjectAnimator animator;
	final PlaybackControls controls;

	EditTextShowListener(AlertDialog dialog, EditText text, ObjectAnimator animator, PlaybackControls controls) {
		this.dialog = dialog;
		this.text = text;
		this.animator = animator;
		this.controls = controls;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditTextClickListener(this, dialogInterface));
	}
}
