/*
 * Lets the user sign up for a newsletter by email, Facebook or Google, and switches among a
 * request view, a loader and a congratulation view. start packs the push, splash and source
 * extras. onCreate rejects a launch without a source, creates a NewsletterManager and registers
 * this activity as its listener, which onDestroy undoes. The email path goes through
 * NewsletterFormActivity and comes back in onActivityResult, while the social paths report through
 * the listener callbacks. Success hides everything except the congratulation view, a cancellation
 * hides the loader, and errors hide it and show a dialog.
 */
package com.renvoza.edjingexpert.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.dialogs.AlertDialogFragment;
import com.renvoza.core.ui.preferences.NewsletterFormActivity;

import app.sdk.android.newsletter.social.login.NewsletterManager;

/**
 * Newsletter screen, allowing the user to register by email, Facebook or Google.
 */
public class NewsletterHomeActivity extends AppCompatActivity implements
	NewsletterManager.Listener,
	AlertDialogFragment.Callback {

	/**
	 * The same tag list is passed to the manager at construction and on email registration.
	 */
	private static final String[] tags = new String[]{"renvoza"};

	/* ********************************************************** */
	/* **************************************************** FIELDS */
	/* ********************************************************** */
	protected Toolbar toolbar;

	/**
	 * showLoader does not hide the request view, so the loader and the request are both visible
	 * while a sign-up is pending.
	 */
	protected View requestView;
	protected View congratulationView;
	protected View loaderView;

	/* ********************************************************** */
	/* ************************************************ LIFE CYCLE */
	/* ********************************************************** */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsletter_home);

		Intent startIntent = getIntent();
		String push = startIntent.getStringExtra(EXTRA_PUSH_ID);
		String splash = startIntent.getStringExtra(EXTRA_SPLASH_ID);
		// The source extra is required and a missing one throws below, so the activity has to be
		// opened through start with a non-null source.
		source = startIntent.getStringExtra(EXTRA_SOURCE);

		if(source == null){
			throw new IllegalArgumentException("you must use startActivity(Context, String, String, Sources) method");
		}

		// The manager is initialized before the listener is added, and this setup is paired with
		// the removeListener and release calls in onDestroy.
		socialLogin = new NewsletterManager(this, false, "renvoza", tags);
		socialLogin.initialize();
		socialLogin.addListener(this);

		setupViews();
		setupToolbar();
		setupButtons();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		socialLogin.removeListener(this);
		socialLogin.release();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/* ********************************************************** */
	/* ********************************************** PROTECTED M. */
	/* ********************************************************** */

	protected void setupViews() {

		requestView = findViewById(R.id.activity_newsletter_home_request);
		congratulationView = findViewById(R.id.activity_newsletter_home_congratulation);
		loaderView = findViewById(R.id.activity_newsletter_home_loader);

		// At the start only the request view is visible.
		congratulationView.setVisibility(View.GONE);
		loaderView.setVisibility(View.GONE);
		requestView.setVisibility(View.VISIBLE);

	}

	protected void setupButtons() {

		Button emailButton = (Button) findViewById(R.id.activity_newsletter_home_button_email);
		Button facebookButton = (Button) findViewById(R.id.activity_newsletter_home_button_facebook);
		Button googleButton = (Button) findViewById(R.id.activity_newsletter_home_button_google);

		// Each button is optional in the layout, and a missing one is skipped instead of causing a
		// NullPointerException.
		if(emailButton != null) {
			emailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsletterHomeActivity.this, NewsletterFormActivity.class);
					// 4242 is the request code that onActivityResult matches to read the entered
					// email.
					startActivityForResult(intent, 4242);
				}
			});
		}

        if(facebookButton != null) {
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Facebook path shows the loader before connecting, and onCancelled,
                    // onError or showCongratulation hides it again.
                    showLoader();
                    socialLogin.connectWithFacebook(NewsletterHomeActivity.this);
                }
            });
        }

        if(googleButton != null) {
            googleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialLogin.connectWithGoogle(NewsletterHomeActivity.this);
                }
            });
        }

		// The footer band in the congratulation view closes the screen.
		View ok = findViewById(R.id.activity_newsletter_home_congratulation_footerband);
		if (ok != null) {
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.activity_newsletter_home_tool_bar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
		}
        // The toolbar is visible on the request screen and is hidden only by showCongratulation.
        toolbar.setVisibility(View.VISIBLE);

	}

	/* ********************************************************** */
	/* ************************************************** PUBLIC S. */
	/* ********************************************************** */
	public static final String EXTRA_PUSH_ID = "com.renvoza.edjingexpert.activities.NewsletterHomeActivity.PUSH_ID";
	public static final String EXTRA_SPLASH_ID = "com.renvoza.edjingexpert.activities.NewsletterHomeActivity.SPLASH_ID";
	public static final String EXTRA_SOURCE = "com.renvoza.edjingexpert.activities.NewsletterHomeActivity.SOURCE";

	public static void start(Context context, String push, String splash, String source) {
		Intent intent = new Intent(context, NewsletterHomeActivity.class);
		intent.putExtra(EXTRA_PUSH_ID, push);
		intent.putExtra(EXTRA_SPLASH_ID, splash);
		intent.putExtra(EXTRA_SOURCE, source);
		// A context that is not an activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
		// needed, and CLEAR_TOP removes any activities above an existing instance in that task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}

	/* ********************************************************** */
	/* ********************************************* OnActivityRe */
	/* ********************************************************** */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Results for 4242 come from the email form, while every other request code goes to the
		// manager first and reaches the superclass only if the manager returns false.
		switch (requestCode) {
			case 4242:
				switch (resultCode) {
					case Activity.RESULT_OK:
						// On RESULT_OK the entered email is sent to the manager for registration
						// while the loader is showing.
						String email = result.getStringExtra("NewsletterFormActivity.email");
						showLoader();
						socialLogin.registerEmail(this, email, "renvoza", tags);
						break;
                    // Backing out of the form gives RESULT_CANCELED and only hides the loader, and
                    // any other result code ends in the default error dialog.
                    case Activity.RESULT_CANCELED:
                        loaderView.setVisibility(View.GONE);
                        break;
					default:
						showError("unreliable", resultCode);
						break;
				}
				break;
			default:
				if (!socialLogin.onActivityResult(requestCode, resultCode, result)) {
					super.onActivityResult(requestCode, resultCode, result);
				}
				break;
		}
	}

	/**
	 * Both error dialogs share this id, and the dialog callbacks below take no action for it.
	 */
	protected final static int DIALOG_ERROR_ID = 888;

	@Override
	public void onNegativeButtonClicked(int dialogID, Bundle arguments) {
	}

	@Override
	public void onDialogCancelled(int dialogID, Bundle arguments) {

	}

	@Override
	public void onPositiveButtonClicked(int id, Bundle arguments) {}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/* ********************************************************** */
	/* ***************************************************** SOURCE */
	/* ********************************************************** */
	private String source;

	/* ********************************************************** */
	/* *************************************************** DIALOGS */
	/* ********************************************************** */

	private void showError(String provider, int code) {

		// The message defaults to the generic error and changes to a provider-specific one only
		// for code 1 from facebook or google, so onError("google", 1) shows the Google connection
		// message while ("google", 2) keeps the default.
		loaderView.setVisibility(View.GONE);

		int msgID = R.string.newsletter_error_default;
		if ("unreliable".equals(provider) && (code == 1 || code == 2)) { // unreliable infos
			msgID = R.string.newsletter_error_default;
		} else if ("facebook".equals(provider) && code == 1) {
			msgID = R.string.newsletter_error_facebook_connection;
		} else if ("google".equals(provider) && code == 1) {
			msgID = R.string.newsletter_error_google_connection;
		}

		AlertDialogFragment dialog = AlertDialogFragment.newInstance(
				DIALOG_ERROR_ID,
				R.string.newsletter_error_title,
				android.R.string.ok,
                android.R.string.cancel,
				getString(msgID));
		dialog.show(getSupportFragmentManager(), null);

	}

	/**
	 * Used for code 3 from onError, and unlike showError it builds the dialog without the cancel
	 * button text.
	 */
	private void showAlreadyRegisteredError() {
		loaderView.setVisibility(View.GONE);

		AlertDialogFragment dialog = AlertDialogFragment.newInstance(
				DIALOG_ERROR_ID,
				R.string.newsletter_error_title,
				android.R.string.ok,
				getString(R.string.newsletter_user_already_registered));
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * The manager is created in onCreate, so every button and callback handler here assumes
	 * onCreate has run.
	 */
	private NewsletterManager socialLogin;

	@Override
	public void onCancelled(String provider) {
		loaderView.setVisibility(View.GONE);
	}

	@Override
	public void onRegistered(String email) {
		showCongratulation();
	}

	@Override
	public void onError(String provider, int code) {
		// code 3: the user is already registered
		if(code == 3){
			showAlreadyRegisteredError();
		}else{
			showError(provider, code);
		}
	}

	/**
	 * In this final state everything except the congratulation view is hidden, including the
	 * toolbar and the loader.
	 */
	private void showCongratulation() {
		requestView.setVisibility(View.GONE);
		toolbar.setVisibility(View.GONE);
		loaderView.setVisibility(View.GONE);
		congratulationView.setVisibility(View.VISIBLE);
	}

	private void showLoader() {
		loaderView.setVisibility(View.VISIBLE);
	}
}
