package com.renvoza.core.compatibility;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.resources.ResourceIds;

import com.belberio.apps.renvoza.expert.R;
import com.ralvalor.android.sdk.customer.support.SupportCategory;
import com.ralvalor.android.sdk.customer.support.SupportConfig;
import com.ralvalor.android.sdk.customer.support.SupportQuestion;

/**
 * Builds the configuration of the customer support form: the tree of support categories with
 * their questions, the app colours and the FAQ link / support mail address.
 */
public final class SupportConfigFactory {

    private static final int MIN_LENGTH = 30;

    private SupportConfigFactory() {
    }

    /**
     * @param faqRes   string resource of the FAQ link, opened when the FAQ did not help
     * @param emailRes string resource of the support mail address
     */
    public static SupportConfig buildSupportConfig(Context context, int faqRes, int emailRes) {
        SupportQuestion issueQuestion = new SupportQuestion(
                ResourceIds.support_issue_question_title,
                ResourceIds.mail_id_support_issue_question_title, 0, MIN_LENGTH);

        SupportCategory.Builder root = new SupportCategory.Builder(
                ResourceIds.support_mail_title_contact_customer,
                ResourceIds.mail_id_support_category_customer_support);
        root.addQuestion(issueQuestion);

        root.addCategory(leaf(ResourceIds.support_category_crash,
                ResourceIds.mail_id_support_category_crash, true));

        root.addCategory(leaf(ResourceIds.support_category_track_not_loaded,
                ResourceIds.mail_id_support_category_track_not_loaded, true));

        SupportCategory.Builder library = new SupportCategory.Builder(
                ResourceIds.support_category_library, ResourceIds.mail_id_support_category_library);
        library.setEnabled(true);
        library.addQuestion(new SupportQuestion(ResourceIds.support_library_question_title,
                ResourceIds.mail_id_support_library_question_title,
                ResourceIds.support_library_hint_text, MIN_LENGTH));
        root.addCategory(library.build());

        SupportCategory.Builder soundSystem = new SupportCategory.Builder(
                ResourceIds.support_category_sound_system, ResourceIds.mail_id_support_category_sound_system);
        soundSystem.addQuestion(new SupportQuestion(ResourceIds.support_issue_question_title,
                ResourceIds.mail_id_support_issue_question_title,
                ResourceIds.support_sound_quality_hint_text, MIN_LENGTH));
        int[] soundFeatures = {
                ResourceIds.support_sub_category_bpm, ResourceIds.support_sub_category_fx,
                ResourceIds.support_sub_category_hotcue, ResourceIds.support_sub_category_loops,
                ResourceIds.support_sub_category_pitch, ResourceIds.support_sub_category_precue,
                ResourceIds.support_sub_category_sampler, ResourceIds.support_sub_category_sync};
        for (int feature : soundFeatures) {
            soundSystem.addCategory(leaf(feature, feature, true));
        }
        root.addCategory(soundSystem.build());

        root.addCategory(leaf(ResourceIds.support_category_sources,
                ResourceIds.mail_id_support_category_sources, true));

        root.addCategory(leaf(ResourceIds.support_category_record,
                ResourceIds.mail_id_support_category_record, true));

        SupportCategory.Builder inApps = new SupportCategory.Builder(
                ResourceIds.support_category_in_apps, ResourceIds.mail_id_support_category_in_apps);
        inApps.addQuestion(new SupportQuestion(ResourceIds.support_issue_question_title,
                ResourceIds.mail_id_support_issue_question_title,
                ResourceIds.support_inapp_hit_text, MIN_LENGTH));
        root.addCategory(inApps.build());

        root.addCategory(leaf(ResourceIds.support_category_login,
                ResourceIds.mail_id_support_category_login, true));

        SupportCategory.Builder technical = new SupportCategory.Builder(
                ResourceIds.support_category_technical, ResourceIds.mail_id_support_category_technical);
        technical.addQuestion(new SupportQuestion(ResourceIds.support_technical_describe_question_title,
                ResourceIds.mail_id_support_technical_describe_question_title, 0, MIN_LENGTH));
        technical.addQuestion(new SupportQuestion(ResourceIds.support_technical_step_question_title,
                ResourceIds.mail_id_support_technical_step_question_title,
                ResourceIds.support_technical_step_hit_text, MIN_LENGTH));
        root.addCategory(technical.build());

        root.addCategory(leaf(ResourceIds.support_category_other,
                ResourceIds.mail_id_support_category_other, false));

        SupportConfig.Builder builder = new SupportConfig.Builder(emailRes, root.build());
        builder.setLink(faqRes);
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.white));
        builder.setAccentColor(ContextCompat.getColor(context, R.color.color_accent));
        builder.setBackgroundColor(ContextCompat.getColor(context, R.color.app_background));
        builder.setPrimaryColor(ContextCompat.getColor(context, R.color.color_primary));
        builder.setOrientation(2);
        return builder.build();
    }

    /**
     * A category without questions of its own: the form asks the questions of its parent. When
     * enabled, the "did the FAQ help" box comes first.
     */
    private static SupportCategory leaf(int nameRes, int mailNameRes, boolean enabled) {
        return new SupportCategory.Builder(nameRes, mailNameRes).setEnabled(enabled).build();
    }
}
