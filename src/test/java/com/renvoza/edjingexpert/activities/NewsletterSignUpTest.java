package com.renvoza.edjingexpert.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.dialogs.AlertDialogFragment;
import com.renvoza.core.ui.preferences.NewsletterFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Newsletter sign-up: the e-mail form hands its address back to the newsletter screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsletterSignUpTest {

    @Test
    public void newsletterFormReturnsEmail() {
        NewsletterFormActivity form = Robolectric.buildActivity(NewsletterFormActivity.class).setup().get();
        EditText field = form.findViewById(R.id.activity_newsletter_form_edittext);
        field.setText("dj@renvoza.example");

        field.onEditorAction(EditorInfo.IME_ACTION_SEND);

        ShadowActivity shadow = shadowOf(form);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("dj@renvoza.example", shadow.getResultIntent().getStringExtra("NewsletterFormActivity.email"));
    }

    @Test
    public void emailSignUpWithoutServiceShowsError() {
        NewsletterHomeActivity.start(RuntimeEnvironment.getApplication(), null, null, "settings");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsletterHomeActivity home = Robolectric.buildActivity(NewsletterHomeActivity.class, start).setup().get();

        home.findViewById(R.id.activity_newsletter_home_button_email).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NewsletterFormActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("NewsletterFormActivity.email", "dj@renvoza.example"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialogFragment dialog = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) {
                dialog = (AlertDialogFragment) f;
            }
        }
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.activity_newsletter_home_loader).getVisibility());
    }
}
