/*
 * Collects an email address and hands it back to the caller as an activity result. When the
 * keyboard's send action fires, the screen finishes with RESULT_OK and the text in the
 * NewsletterFormActivity.email extra. The toolbar's up button and the keyboard back key close the
 * screen without setting a result, so the caller sees RESULT_CANCELED. The keyboard is opened
 * shortly after each resume and hidden before every finish.
 */
package com.renvoza.core.ui.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renvoza.core.views.EditTextBackEvent;

import app.core.lib.R;
import app.util2.KeyboardUtils;

/**
 * Form to enter email for newsletter.
 */
public class NewsletterFormActivity extends AppCompatActivity {

	/* ********************************************************** */
	/* **************************************************** FIELDS */
	/* ********************************************************** */

	protected Toolbar toolbar;
	/**
	 * This custom EditText reports the back key while the keyboard is up, which lets the form
	 * close on that key.
	 */
	protected EditTextBackEvent editText;

	/* ********************************************************** */
	/* ************************************************ LIFE CYCLE */
	/* ********************************************************** */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newsletter_form);

		// setupEditText runs first because the up-button and resume handlers both use the editText
		// field it assigns.
		setupEditText();
		setupToolbar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				KeyboardUtils.hideKeyboard(editText);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The call is posted with a 50 ms delay instead of being made directly, so the keyboard
		// request runs after onResume has returned.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyboardUtils.showKeyboard(editText);
			}
		}, 50);
	}

	/* ********************************************************** */
	/* ********************************************** PROTECTED M. */
	/* ********************************************************** */

	protected void setupEditText() {
		editText = (EditTextBackEvent) findViewById(R.id.activity_newsletter_form_edittext);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action is handled, and returning false for any other action leaves
				// it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Intent result = new Intent();
					result.putExtra("NewsletterFormActivity.email", editText.getText().toString());
					setResult(RESULT_OK, result);
					KeyboardUtils.hideKeyboard(editText);
					finish();
					return true;
				}
				return false;
			}
		});
		editText.setOnEditTextImeBackListener(new EditTextBackEvent.ImeBackListener() {

			@Override
			public void onImeBack(EditTextBackEvent ctrl, String text) {
				KeyboardUtils.hideKeyboard(editText);
				finish();
			}
		});

	}

	protected void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.activity_newsletter_form_tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
	}
	
}
