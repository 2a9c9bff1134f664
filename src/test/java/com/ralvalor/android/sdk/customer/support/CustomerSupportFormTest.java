package com.ralvalor.android.sdk.customer.support;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.compatibility.SupportConfigFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The support form: pick a category, answer, Send opens the mail app with the composed mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CustomerSupportFormTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CustomerSupportActivity open() {
        SupportConfig config = SupportConfigFactory.buildSupportConfig(app, R.string.faq_url, R.string.activity_support_email);
        CustomerSupportManager.getInstance().start(app, config);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CustomerSupportActivity.class, intent).setup().get();
    }

    /** Selects the root category at the given label (as shown in the spinner). */
    private SupportFormLinearLayout pick(CustomerSupportActivity activity, int nameRes) {
        SupportFormLinearLayout form = activity.findViewById(R.id.customer_support_categories_section);
        Spinner spinner = (Spinner) ((FrameLayout) form.getChildAt(1)).getChildAt(0);
        for (int i = 1; i < spinner.getCount(); i++) {
            if (((SupportCategory) spinner.getItemAtPosition(i)).getNameRes() == nameRes) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private void answer(View questionView, String text) {
        ((EditText) questionView.findViewById(R.id.view_support_question_user_answer)).setText(text);
    }

    @Test
    public void sendOpensMailWithCategoryPathAndAnswers() {
        CustomerSupportActivity activity = open();
        SupportFormLinearLayout form = pick(activity, R.string.support_category_technical);
        int count = form.getChildCount();
        answer(form.getChildAt(count - 2), "The deck stops when I load a second track.");
        answer(form.getChildAt(count - 1), "Load a track on deck A, then one on deck B.");

        shadowOf(activity).clickMenuItem(R.id.customer_support_tool_bar_menu_send);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        assertTrue(uri, uri.startsWith("mailto:" + Uri.encode("support@renvoza.example") + "?subject="));
        String query = Uri.decode(uri.substring(uri.indexOf('?') + 1));
        assertTrue(query, query.startsWith("subject=[Customer support] Technical&body="));
        assertTrue(query, query.contains("Description\n------------------------------\n\nThe deck stops when I load a second track."));
        assertTrue(query, query.contains("Steps\n------------------------------\n\nLoad a track on deck A, then one on deck B."));
        assertTrue(query, query.contains("package name: " + app.getPackageName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooShortAnswerIsRefused() {
        CustomerSupportActivity activity = open();
        SupportFormLinearLayout form = pick(activity, R.string.support_category_technical);
        int count = form.getChildCount();
        answer(form.getChildAt(count - 2), "The deck stops when I load a second track.");
        answer(form.getChildAt(count - 1), "Crash");

        shadowOf(activity).clickMenuItem(R.id.customer_support_tool_bar_menu_send);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answersOfACategoryLeftForTheFaqBoxAreNotSent() {
        CustomerSupportActivity activity = open();
        SupportFormLinearLayout form = pick(activity, R.string.support_category_technical);
        int count = form.getChildCount();
        answer(form.getChildAt(count - 2), "The deck stops when I load a second track.");
        answer(form.getChildAt(count - 1), "Load a track on deck A, then one on deck B.");
        pick(activity, R.string.support_category_crash);

        shadowOf(activity).clickMenuItem(R.id.customer_support_tool_bar_menu_send);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noOnFaqBoxOpensFaqLink() {
        CustomerSupportActivity activity = open();
        SupportFormLinearLayout form = pick(activity, R.string.support_category_crash);

        form.getChildAt(form.getChildCount() - 1).findViewById(R.id.view_support_faq_question_negative_btn).performClick();

        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://faq.renvoza.example/", link.getDataString());
    }
}
