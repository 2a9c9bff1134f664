/*
 * Builds a single-choice list dialog from a list of strings. Picking an item reports the request
 * id and the picked index to the listener, then closes the dialog, so callers can tell several
 * such dialogs apart by request id.
 */
package com.renvoza.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import app.resources.Style;

import java.util.ArrayList;

public class ChoiceDialog  {
	
	public interface OnChoiceListener {
		public void onChoiceSelected(int requestId, int choice);
	}

	public static Dialog createChoiceDialog(final int requestId, int titleResId, ArrayList<String> choices, int defaultSelection, Context context, final OnChoiceListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, Style.AlertDialogCustom);
		
		builder.setTitle(titleResId);
		builder.setSingleChoiceItems(choices.toArray(new CharSequence[choices.size()]), defaultSelection, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index is the position in choices, for example 2 for the third string.
				listener.onChoiceSelected(requestId, which);
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
