/*
 * Handles the positive button of the edit-text dialog, reading the text field, animator and
 * controls straight from the show listener that installed it.
 */
package com.renvoza.core.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class EditTextClickListener implements View.OnClickListener {
	final EditTextShowListener showListener;
	final DialogInterface dialog;

	EditTextClickListener(EditTextShowListener showListener, DialogInterface dialog) {
		this.showListener = showListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String newPlaylistName = showListener.text.getText().toString();
		// Empty or rejected input keeps the dialog open and plays the shake animation
		if( newPlaylistName == null || newPlaylistName.isEmpty()) {
			showListener.animator.start();
		} else {
			// Dismisses only when loadTrack accepts the text; on false the dialog stays open.
			if(showListener.controls.loadTrack(showListener.text.getText().toString())){
				dialog.dismiss();
			} else {
				showListener.animator.start();
			}
		}
	}
}
