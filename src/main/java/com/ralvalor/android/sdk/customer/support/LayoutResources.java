package com.ralvalor.android.sdk.customer.support;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layouts of the support form (aliases of the app's R).
 */
final class LayoutResources {
    static final int activity_customer_support = R.layout.activity_customer_support;
    static final int customer_support_category_spinner_item = R.layout.customer_support_category_spinner_item;
    static final int view_support_faq_question = R.layout.view_support_faq_question;
    static final int view_support_question = R.layout.view_support_question;
}
