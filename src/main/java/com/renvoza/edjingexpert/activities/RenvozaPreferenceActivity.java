/*
 * Shows the app's settings screen by placing a RenvozaPreferenceFragment in the layout's
 * container, below a toolbar that serves as the action bar. The activity closes itself when the
 * toolbar's up arrow is pressed.
 */
package com.renvoza.edjingexpert.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.belberio.apps.renvoza.expert.R;

/**
 * Screen that hosts RenvozaPreferenceFragment under a toolbar.
 */
public class RenvozaPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was called on the
        // line before. This shows the up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is cleared after the toolbar becomes the action bar, so no title text appears
        // next to the up arrow.
        toolbar.setTitle("");

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(R.id.containerPreferenceFragment, new RenvozaPreferenceFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate. Finishing the activity returns to whatever
            // screen opened it.
            case android.R.id.home: {
                finish();
                break;
            }
            default:
                // Any other item goes to the superclass, and its handled flag is returned instead
                // of true.
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
}
