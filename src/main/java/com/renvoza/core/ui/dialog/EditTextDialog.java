/*
 * Builds a dialog holding one edit field that the user fills and confirms, while cancel resumes
 * playback. Confirmation is checked by the show and click listener pair in this package. The shake
 * animator is made here once and shared, so every rejected attempt replays the same animation.
 */
package com.renvoza.core.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.Style;
import app.ui.callbacks.PlaybackControls;
import app.util2.ShakeAnimation;

public class EditTextDialog {
	public static Dialog createEditTextDialog(Context context, int titleResourceId, String editTextText, final PlaybackControls controls){
		AlertDialog.Builder builder = new AlertDialog.Builder(context, Style.AlertDialogCustom);
		
		builder.setTitle(titleResourceId);

		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(LayoutIds.dialog_edit_text, null, false);
			
		final EditText editText = (EditText) dialogView.findViewById(Ids.dialog_edit_text_edit_text);
		builder.setView(dialogView);
		// Prefills only non-empty text, so null or empty leaves the field blank and the hint
		// visible.
		if(editTextText != null && !editTextText.isEmpty()){
			editText.setText(editTextText);
		}
		editText.setHint(ResourceIds.dialog_create_new_playlist_hint);
		final ObjectAnimator animator = ShakeAnimation.createShakeAnimator(editText, editText.getPaddingLeft());
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				controls.play();
			}
		});
		// The positive button's listener is replaced once the dialog is shown
		builder.setPositiveButton(android.R.string.ok, null);
		final AlertDialog dialog = builder.create();
		// The show listener installs the positive button's own click handler, which bypasses the
		// automatic dismiss so invalid input can keep the dialog open.
		dialog.setOnShowListener(new EditTextShowListener(dialog, editText, animator, controls));
		return dialog;
	}
}
