package com.renvoza.edjingexpert.activities;

import android.os.Bundle;
import android.support.v7.a.e;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.utils.KeyboardUtils;
import com.renvoza.core.views.EditTextBackEvent;
import com.facebook.appevents.AppEventsLogger;

public class NewsletterFormActivity extends e {

    // Attributes
    /**
     * Newsletter edit text
     */
    protected EditTextBackEvent editText;

    /**
     * Toolbar
     */
    protected Toolbar toolbar;

    /*
     * Events
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.activity_newsletter_form);

        // Init widgets
        initEditText();
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Send analytics
        AppEventsLogger.activateApp(this);

        // Post a delayed task on the edit text
        editText.postDelayed(new DelayedFocusRunnable(this), 50);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Send analytics
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Init edit text
     */
    protected void initEditText() {
        // Instantiate edit text
        editText = (EditTextBackEvent) findViewById(R.id.activity_newsletter_form_edittext);

        // Set editor action listener
        editText.setOnEditorActionListener(new EditorActionListener(this));

        // Set ime back event listener
        editText.setOnEditTextImeBackListener(new ImeBackListener(this));
    }

    /**
     * Init toolbar
     */
    protected void initToolbar() {
        // Instantiate toolbar
        toolbar = (Toolbar) findViewById(R.id.activity_newsletter_form_tool_bar);

        // Set as support action bar
        a(toolbar);

        // Set back button as up navigation
        c().a(true);
        // An empty title leaves only the up arrow in the toolbar.
        c().a("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get item id
        int itemId = item.getItemId();

        // If is back button
        if (itemId == android.R.id.home) {
            // Dismiss keyboard
            KeyboardUtils.hideKeyboard(editText);

            // Close the activity
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
