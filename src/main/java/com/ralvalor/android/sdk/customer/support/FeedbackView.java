package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

/**
 * This class represent the view to ask the user feedback about an answer.
 */
class FeedbackView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the two button clicks. No listener is required: clicks are ignored while it is
     * null.
     */
    interface FeedbackListener {

        /**
         * This method is triggered when the user click on the positive button.
         */
        void onPositiveClick();

        /**
         * This method is triggered when the user click on the negative button.
         */
        void onNegativeClick();
    }

    private FeedbackListener listener;
    private TextView titleView, positiveButton, negativeButton;

    public FeedbackView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Set the color to attach to the view.
     *
     * @param primaryColor color used for the title
     * @param secondaryColor color used for the button
     */
    void setButtonColors(@ColorInt int primaryColor, @ColorInt int secondaryColor) {
        titleView.setTextColor(primaryColor);

        positiveButton.setTextColor(secondaryColor);
        // mutate() keeps the tint off other views that share the same background drawable state.
        positiveButton.getBackground().mutate().setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);

        negativeButton.setTextColor(secondaryColor);
        negativeButton.getBackground().mutate().setColorFilter(secondaryColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.view_support_faq_question_positive_btn) {
            if (listener != null) {
                listener.onPositiveClick();
            }
        } else if (id == ViewIds.view_support_faq_question_negative_btn) {
            if (listener != null) {
                listener.onNegativeClick();
            }
        } else {
            // init registers this listener only on the two buttons, so any other id means the view
            // was attached to a foreign view.
            throw new IllegalStateException("the id of view clicked isn't supported.");
        }
    }

    /**
     * Set a listener that will be use to inform about user actions.
     *
     * @param listener listener
     */
    void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    // Helpers

    private void init(Context context) {
        // Inflating with this as root adds the layout's children directly to this LinearLayout.
        // The findViewById lookups below depend on that.
        inflate(context, LayoutResources.view_support_faq_question, this);
        setOrientation(VERTICAL);

        titleView = (TextView) findViewById(ViewIds.view_support_faq_question_title);
        positiveButton = (TextView) findViewById(ViewIds.view_support_faq_question_positive_btn);
        positiveButton.setOnClickListener(this);
        negativeButton = (TextView) findViewById(ViewIds.view_support_faq_question_negative_btn);
        negativeButton.setOnClickListener(this);
    }
}
