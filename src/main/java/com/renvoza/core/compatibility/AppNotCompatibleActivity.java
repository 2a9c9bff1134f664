package com.renvoza.core.compatibility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belberio.apps.renvoza.expert.R;
import com.ralvalor.android.sdk.customer.support.CustomerSupportManager;

/**
 * Shown instead of the deck screen when the sound engine can't run on the device: the reason,
 * a link to the FAQ and the customer support form.
 */
public class AppNotCompatibleActivity extends AppCompatActivity {
    private static final String EXTRA_REASON = "AppNotCompatibleActivity.Extra.REASON";
    private static final String EXTRA_FAQ = "AppNotCompatibleActivity.Extra.FAQ";
    private static final String EXTRA_MAIL = "AppNotCompatibleActivity.Extra.MAIL";

    public static void start(Context context, int reason, int faqRes, int mailRes) {
        Intent intent = new Intent(context, AppNotCompatibleActivity.class);
        intent.putExtra(EXTRA_REASON, reason);
        intent.putExtra(EXTRA_FAQ, faqRes);
        intent.putExtra(EXTRA_MAIL, mailRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_not_compatible);
        final int faqRes = getIntent().getIntExtra(EXTRA_FAQ, R.string.faq_url);
        final int mailRes = getIntent().getIntExtra(EXTRA_MAIL, R.string.activity_support_email);
        int reason = getIntent().getIntExtra(EXTRA_REASON, -1);

        ((TextView) findViewById(R.id.app_not_compatible_reason))
                .setText(getString(R.string.app_not_compatible_reason, reason));
        findViewById(R.id.app_not_compatible_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(faqRes))));
            }
        });
        findViewById(R.id.app_not_compatible_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSupportManager.getInstance().start(AppNotCompatibleActivity.this,
                        SupportConfigFactory.buildSupportConfig(AppNotCompatibleActivity.this,
                                faqRes, mailRes));
            }
        });
    }
}
