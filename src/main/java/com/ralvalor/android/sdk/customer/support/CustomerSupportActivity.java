/*
 * Hosts the support form. start packs a SupportConfig into an intent; onCreate reads it back,
 * applies the configured orientation and, unless the screen orientation must change first, sets up
 * the status bar, toolbar and form layout. The toolbar send item validates the form, notifies
 * CustomerSupportManager listeners with the current category's enabled flag and hands MailSender a
 * mail built from the category path, the answers and device info. The form's onSubmit callback
 * notifies listeners and opens the configured link. The unsupportedOrientation flag links
 * onCreate's early exit to onDestroy.
 */
package com.ralvalor.android.sdk.customer.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

public class CustomerSupportActivity extends AppCompatActivity implements SupportFormLinearLayout.OnSubmitListener {

    private static class Extras {

        /**
         * Key under which start stores the parcelable config and onCreate reads it; onCreate
         * throws when it is absent, so the activity must be launched through start.
         */
        private static final String EXTRA_SUPPORT_CONFIG = "CustomerSupportActivity.Extras.EXTRA_SUPPORT_CONFIG";

    }

    /**
     * True when applyOrientation found the screen in the opposite orientation; onCreate then
     * returns before building any view, and onDestroy skips listener cleanup.
     */
    private boolean unsupportedOrientation;

    private SupportFormLinearLayout formLayout;

    private SupportConfig config;

    protected static void start(Context context, SupportConfig config) {
        Intent intent = new Intent(context, CustomerSupportActivity.class);
        intent.putExtra(Extras.EXTRA_SUPPORT_CONFIG, config);

        // If the context used for starting activity

        // is not an instance of activity,
        // then we should add the new task flag
        // in order to avoid an exception.

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private void notifySubmitted() {
        try {
            // The parent's name becomes the category title and the current category's own name the
            // reason; when the current category is the root, getParent() is null, the
            // NullPointerException is swallowed and no listener is notified.
            String categoryName = formLayout.getCurrentCategory().getParent().getName(this);
            String reason = formLayout.getCurrentCategory().getName(this);
            CustomerSupportManager.getInstance().notifyListeners(categoryName, reason);
        } catch (NullPointerException e) {
            // Ignored, e.g. when the category has no parent
        }
    }

    private void notifySubmittedWithFlag() {
        try {
            String categoryName = formLayout.getCurrentCategory().getParent().getName(this);
            String reason = formLayout.getCurrentCategory().getName(this);
            // Besides the same name lookup, this passes the current category's enabled flag; it
            // likewise notifies nobody when the category has no parent.
            boolean enabled = formLayout.getCurrentCategory().isEnabled();
            CustomerSupportManager.getInstance().notifyListenersWithFlag(categoryName, reason, enabled);
        } catch (NullPointerException e) {
            // Ignored, e.g. when the category has no parent
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch all needed data

        Intent intent = getIntent();
        if (!intent.hasExtra(Extras.EXTRA_SUPPORT_CONFIG)) {
            throw new IllegalArgumentException("No support config were found. Please use CustomerSupportActivity#start(Context, SupportConfig)");
        }

        //noinspection ConstantConditions
        config = intent.getParcelableExtra(Extras.EXTRA_SUPPORT_CONFIG);

        // Apply orientation and check
        // if a re-creation is necessary
        if (ActivityOrientationHelper.applyOrientation(this, config.getOrientation())) {
            // The requested orientation was just applied to a screen in the other orientation, so
            // this instance stops without a content view, toolbar or form; config is already
            // assigned.
            unsupportedOrientation = true;
            return;
        }

        // Setup status bar

        setupStatusBar();

        // Setup

        setContentView(LayoutResources.activity_customer_support);
        // Both setup steps below look up views by id, so they must run after setContentView.
        setupToolbar();
        setupCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(LayoutIds.activity_customer_support, menu);

        // Dynamically update icon tint

        final int id = ViewIds.customer_support_tool_bar_menu_send;
        Drawable icon = menu.findItem(id).getIcon();
        if (icon != null) {
            // mutate gives this menu its own drawable state, so tinting the send icon with the
            // toolbar text color does not spread to other users of the same icon resource.
            icon.mutate().setColorFilter(config.getToolbarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // If there is a re-creation, then
        // we shouldn't reset the listener

        if (unsupportedOrientation) {
            // The early-exit instance never created formLayout, so there is no listener to clear.
            super.onDestroy();
            return;
        }

        // Remove listeners

        if (formLayout != null) {
            // Clearing the listener stops the form from calling onSubmit on this destroyed
            // activity.
            formLayout.setListener(null);
        }

        // Call super

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == ViewIds.customer_support_tool_bar_menu_send) {
            // validateAnswers shakes the offending view and returns false, in which case nothing
            // is notified or sent; listeners are notified before the mail app opens.
            if (formLayout.validateAnswers()) {
                notifySubmittedWithFlag();
                sendSupportMail(formLayout.getCurrentCategory(), formLayout.getQuestionItems());
            }
            return true;
        }

        return false;
    }

    @Override
    public void onSubmit() {
        // Called by the form after a negative feedback click; listeners get the flagless callback,
        // then the config's link opens in another app.
        notifySubmitted();
        openLink(config.getLink(this));
    }

    private void setupStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // The status bar uses the toolbar color with each channel lowered by 20, e.g. rgb(51,
            // 102, 204) becomes rgb(31, 82, 184); the system bar background flag above must be set
            // for this color to be drawn.
            int color = ColorUtils.darken(config.getToolbarColor(), 20);
            w.setStatusBarColor(color);

        }

    }

    private void setupToolbar() {

        // The window background is set before the null-toolbar return, so the config's background
        // color applies even when the layout has no toolbar.
        getWindow().setBackgroundDrawable(new ColorDrawable(config.getBackgroundColor()));

        Toolbar toolbar = findViewById(ViewIds.customer_support_tool_bar);
        if (toolbar == null) {
            return;
        }

        toolbar.setTitle(config.getRootCategory().getName(this));
        toolbar.setBackgroundColor(config.getToolbarColor());
        toolbar.setTitleTextColor(config.getToolbarTextColor());

        int textColor = config.getToolbarTextColor();
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(textColor);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow reports android.R.id.home, which onOptionsItemSelected handles by
            // finishing.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable overFlowIcon = toolbar.getOverflowIcon();
        if (overFlowIcon != null) {
            overFlowIcon.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    private void setupCategories() {

        formLayout = findViewById(ViewIds.customer_support_categories_section);
        formLayout.setConfig(config);
        formLayout.setListener(this);

    }

    private void openLink(String url) {

        // Prepare intent

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Open url via activity

        try {

            startActivity(intent);

        } catch (ActivityNotFoundException ignored) {

            int text = StringResources.customer_support_error_link_no_application;
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

        }

    }

    private void sendSupportMail(SupportCategory category, List<QuestionAnswer> questionAnswers) {

        final String to = config.getEmail(this);
        final String subject = buildCategoryPath(category);
        final String body = buildQuestionsSummary(questionAnswers);

        // Send Mail via activity

        if (MailSender.sendMail(this, to, subject, body)) {

            // The form closes only when a mail app accepted the intent; otherwise MailSender has
            // shown a toast and the answers stay on screen.
            finish();

        }

    }

    private String buildCategoryPath(SupportCategory category) {

        StringBuilder builder = new StringBuilder();

        SupportCategory current = category;
        // Walks parent links up to the root, prepending each ancestor's mail name in brackets; for
        // C under B under root A the loop yields "[A] [B] " and the result is "[A] [B] C".
        SupportCategory parent = current.getParent();

        while (parent != null) {


            builder.insert(0, "[" + parent.getMailName(this) + "] ");

            // Set next category

            current = parent;
            parent = current.getParent();


        }

        return builder.append(category.getMailName(this)).toString();

    }

    private String buildQuestionsSummary(List<QuestionAnswer> questionAnswers) {

        // Create builder

        StringBuilder builder = new StringBuilder();

        // Append all questions / answers

        for (QuestionAnswer questionAnswer : questionAnswers) {

            // Each answer is framed by its question text between dash rules, followed by blank
            // lines before the next one.
            builder.append("------------------------------");
            builder.append('\n');
            builder.append(questionAnswer.getQuestion().getText(this));
            builder.append('\n');
            builder.append("------------------------------");
            builder.append('\n');
            builder.append('\n');
            builder.append(questionAnswer.getAnswer());
            builder.append('\n');
            builder.append('\n');
            builder.append('\n');

        }

        // Append device info

        builder.append(buildAutoGeneratedInfo(this));

        // Return

        return builder.toString();

    }

    private String buildAutoGeneratedInfo(Context context) {

        StringBuilder builder = new StringBuilder();

        // The device report is wrapped between header lines; buildInfo ends each of its lines with
        // a newline, so the closing header starts on its own line.
        String header = "##########";
        builder.append(header).append('\n');
        builder.append("AUTO-GENERATED INFORMATION");
        builder.append('\n');
        builder.append("This information helps us with your request");
        builder.append('\n');
        builder.append(header).append('\n');
        builder.append(DeviceInfo2.buildInfo(context));
        builder.append(header).append('\n');

        return builder.toString();

    }

}
