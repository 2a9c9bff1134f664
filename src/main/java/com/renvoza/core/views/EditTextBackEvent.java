/*
 * Notifies a listener with its current text when the back key is released, before the input method
 * handles the key, and then passes the event on to the normal key dispatch.
 */
package com.renvoza.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {

	private ImeBackListener listener;

	public EditTextBackEvent(Context context) {
		super(context);
	}

	public EditTextBackEvent(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public EditTextBackEvent(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public static interface ImeBackListener {
		public abstract void onImeBack(EditTextBackEvent ctrl, String text);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the key-up half triggers the callback, so one back press reports once, and
			// without a listener nothing happens.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (listener != null) {
					listener.onImeBack(this, getText().toString());
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void setOnEditTextImeBackListener(ImeBackListener listener) {
		this.listener = listener;
	}

}
