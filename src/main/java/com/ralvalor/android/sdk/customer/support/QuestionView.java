package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * This class represent the view to display a question and allow a user to provide an answer
 */
class QuestionView extends LinearLayout {

    // Listener

    /**
     * This interface allow the class to inform about the interaction with the view to other components.
     */
    interface QuestionListener {

        /**
         * This method is notified about a change answer
         *
         * @param view view concerned by the change
         * @param answer the new answer
         */
        void onAnswerChanged(@NonNull QuestionView view, @NonNull String answer);
    }

    // Variables

    private QuestionListener listener;
    private SupportQuestion question;
    private TextView titleView;
    private EditText answerField;
    private TextView minLengthView;

    // Constructors

    public QuestionView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Set the {@link SupportQuestion } that must be displayed by the view, and apply themes elements.
     *
     * @param question    question to display
     * @param primaryColor color used for the title and the minimum length hint
     * @param secondaryColor color used for the text
     * @param highlightColor color applied to the answer field background
     */
    void setQuestion(SupportQuestion question, @ColorInt int primaryColor, @ColorInt int secondaryColor,
        @ColorInt int highlightColor) {
        // The watcher reads this field on every edit, so the question must be set before the user
        // can type.
        this.question = question;
        titleView.setTextColor(primaryColor);
        titleView.setText(question.getTitle());
        // The hint color is derived from the text color, which keeps the hint visually tied to the
        // typed text.
        answerField.setHintTextColor(ColorUtils.darken(secondaryColor, 70));
        answerField.setTextColor(secondaryColor);
        answerField.getBackground().mutate().setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
        // Each call adds another watcher. Calling setQuestion twice makes every edit notify the
        // listener twice.
        attachTextWatcher();

        int questionHintRes = question.getHintRes();
        // 0 is never a valid resource id. In that case the layout's own hint is kept.
        if (questionHintRes != 0) {
            answerField.setHint(questionHintRes);
        }

        int questionMinLength = question.getMinLength();
        if (questionMinLength > 0) {
            minLengthView.setVisibility(VISIBLE);
            minLengthView.setTextColor(primaryColor);
            // The initial hint always uses 0 as the current length, e.g. a minimum of 20 gives
            // arguments (0, 20), even if the field already has text.
            String hint =
                getContext().getString(
                    StringResources.customer_support_form_minimum_length,
                    0, questionMinLength);
            minLengthView.setText(hint);
        } else {
            // With no minimum the hint stays hidden, and updateMinLengthHint leaves it untouched.
            minLengthView.setVisibility(GONE);
        }
    }

    /**
     * Set a listener that will be use to inform about user actions.
     *
     * @param listener listener
     */
    void setListener(@NonNull QuestionListener listener) {
        this.listener = listener;
    }

    // Helpers

    private void init(Context context) {
        inflate(context, LayoutResources.view_support_question, this);
        setOrientation(VERTICAL);

        titleView = (TextView) findViewById(ViewIds.view_support_question_title);
        answerField = (EditText) findViewById(ViewIds.view_support_question_user_answer);
        minLengthView = (TextView) findViewById(ViewIds.view_support_question_min_length);
    }

    private void attachTextWatcher() {
        answerField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit with the full current text, not only the changed range.
                notifyAnswerChanged(s.toString());
                // e.g. 7 chars typed with a minimum of 20 formats as (7, 20).
                updateMinLengthHint(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });
    }

    private void updateMinLengthHint(int answerLength) {
        int minQuestionLength = question.getMinLength();
        if (minQuestionLength > 0) {
            String hint = getContext().getString(StringResources.customer_support_form_minimum_length, answerLength,
                minQuestionLength);
            minLengthView.setText(hint);
        }
    }

    private void notifyAnswerChanged(@NonNull String answer) {
        // Without a listener, edits only update the hint.
        if (listener != null) {
            listener.onAnswerChanged(this, answer);
        }
    }
}
