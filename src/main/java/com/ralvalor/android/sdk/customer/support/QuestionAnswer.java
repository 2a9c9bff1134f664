package com.ralvalor.android.sdk.customer.support;

import androidx.annotation.NonNull;

/**
 * This class store a support question and the user answer. It also provides useful method to help view drawing.
 */
class QuestionAnswer {

    @NonNull private final SupportQuestion question;
    @NonNull private String answer;

    QuestionAnswer(@NonNull SupportQuestion question) {
        this.question = question;
        // The answer starts empty. Until an answer is set, isAnswerLongEnough is false for any
        // minimum above zero.
        answer = "";
    }

    /**
     * Set the question answer.
     *
     * @param answer answer
     */
    void setAnswer(@NonNull String answer) {
        this.answer = answer;
    }

    /**
     * @return true if the answer length is at least the question minimum length, false otherwise.
     */
    boolean isAnswerLongEnough() {
        // String.length counts UTF-16 chars, so an emoji made of a surrogate pair counts as 2.
        return answer.length() >= question.getMinLength();
    }

    /**
     * Return the current question answer.
     *
     * @return the current question answer
     */
    @NonNull
    String getAnswer() {
        return answer;
    }

    /**
     * This method return the question that is associated with the class.
     *
     * @return the question
     */
    @NonNull
    SupportQuestion getQuestion() {
        return question;
    }
}
