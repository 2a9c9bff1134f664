/*
 * Vertical form that turns a SupportConfig's category tree into child views: an optional bold
 * title, one spinner per chosen level, then either a feedback view or the question views of the
 * deepest chosen category. currentCategory tracks the selected node; changing a spinner trims the
 * children down to that level and rebuilds from there. questionItems mirrors the trailing question
 * views one to one, which validateAnswers relies on to find a view by index. The transitioning
 * flag routes refreshContent past the feedback view once a feedback button is pressed.
 */
package com.ralvalor.android.sdk.customer.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class SupportFormLinearLayout extends LinearLayout {

    interface OnSubmitListener {
        void onSubmit();
    }

    private SupportConfig config;

    private SupportCategory currentCategory;

    /**
     * Answers for the question views currently shown, in the same order; cleared whenever those
     * views are removed or rebuilt.
     */
    private List<QuestionAnswer> questionItems = new ArrayList<>();

    private OnSubmitListener listener;

    /**
     * Reset to false when a spinner selection changes and set true by either feedback button;
     * while true, refreshContent shows questions instead of the feedback view and further feedback
     * clicks are ignored.
     */
    private boolean transitioning;

    public SupportFormLinearLayout(Context context) {
        super(context);
    }

    public SupportFormLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportFormLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SupportFormLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    void setConfig(SupportConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("The argument 'supportConfig' cannot be null");
        }
        this.config = config;
        loadRootCategory();
    }

    void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public List<QuestionAnswer> getQuestionItems() {
        // Returns a new list, but the QuestionAnswer items are shared and keep receiving text from
        // their views.
        return new ArrayList<>(questionItems);
    }

    public SupportCategory getCurrentCategory() {
        return currentCategory;
    }

    boolean validateAnswers() {

        // If empty, animate view as not valid

        if (questionItems.isEmpty()) {

            // With no question views, the last child, such as the spinner or the feedback view, is
            // shaken instead.
            shakeView(getChildCount() - 1);
            return false;

        }

        // Iterate

        int viewIndex = getChildCount() - questionItems.size();
        // Question views are the last children, so the first sits at childCount minus the question
        // count, e.g. 5 children and 2 questions give index 3.
        for (QuestionAnswer questionAnswer : questionItems) {

            if (!questionAnswer.isAnswerLongEnough()) {
                shakeView(viewIndex);
                return false;
            }

            viewIndex++;
        }

        // Return

        return true;

    }

    private void shakeView(int viewIndex) {
        if (viewIndex >= getChildCount()) {
            throw new IllegalArgumentException("the viewIndex isn't target a child View : viewIndex -> " + viewIndex + " childCount : " + getChildCount());
        }
        // The shake amplitude is half the default padding, in pixels.
        final int defaultPaddingHalf = getResources().getDimensionPixelSize(DimensionIds.customer_support_default_padding_half);
        ShakeAnimator.createShakeAnimator(getChildAt(viewIndex), defaultPaddingHalf).start();
    }

    private void addQuestionView(SupportQuestion question) {

        // Prepare context and resources

        Context context = getContext();
        Resources resources = context.getResources();

        // Create view

        QuestionView questionView = new QuestionView(context);
        questionView.setQuestion(question, config.getTextColor(), config.getAccentColor(), config.getInputColor());

        LinearLayout.LayoutParams params;

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, resources.getDimensionPixelSize(DimensionIds.customer_support_default_padding_1_5), 0, 0);
        questionView.setLayoutParams(params);

        // Create answer item

        final QuestionAnswer questionAnswer = new QuestionAnswer(question);
        // The answer object is captured by the view listener, so text typed later updates the same
        // QuestionAnswer held in questionItems.
        questionView.setListener(new QuestionView.QuestionListener() {
            @Override
            public void onAnswerChanged(QuestionView view, String value) {
                questionAnswer.setAnswer(value);
            }
        });

        questionItems.add(questionAnswer);

        // Add views

        addView(questionView);

    }

    private void addCategorySpinner(final List<SupportCategory> categories) {

        // Get context and resources

        final Context context = getContext();
        Resources resources = context.getResources();

        // Create content

        FrameLayout layout = new FrameLayout(context);

        // Define layout params

        LayoutParams params;

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, resources.getDimensionPixelSize(DimensionIds.customer_support_default_padding), 0, 0);
        layout.setLayoutParams(params);

        // Define background

        layout.setBackgroundColor(ColorUtils.darken(config.getBackgroundColor(), 10));

        // Add spinner

        Spinner spinner = new Spinner(context);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(spinner);

        // Create adapter

        spinner.setAdapter(new CategoryAdapter(context, config.getBackgroundColor(), config.getAccentColor(), categories));

        // Define listener

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Starts at 0 so the callback the spinner fires for its initial position is ignored;
            // only real changes rebuild the form.
            private int selectedPosition = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == selectedPosition) {

                    return;

                }

                // Update category

                if (position > 0) {

                    // Adapter positions are shifted by one: position n selects categories.get(n -
                    // 1), e.g. position 2 selects the second category.
                    currentCategory = categories.get(position - 1);
                    transitioning = false;

                } else {

                    // Position 0 selects the category that owns this spinner, the shared parent of
                    // its entries; removeExtraViews then drops this spinner too, and
                    // refreshContent adds a fresh one at position 0.
                    currentCategory = categories.get(0).getParent();
                    transitioning = false;

                }

                // Remove extra views

                removeExtraViews();

                // add content

                refreshContent();

                // Update position

                selectedPosition = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Add in layout

        addView(layout);

    }

    private void removeExtraViews() {

        // Keeps the children up to and including this level's spinner. For example, with a title
        // and a depth-1 category, two children stay: the title and the root spinner. The question
        // views always come after it, so their answers go with them.
        int depth = getCategoryDepth(currentCategory);
        int count = getChildCount();
        questionItems.clear();

        // Depth 0, the root, keeps only the title.
        while (depth < (count - 1)) {

            removeViewAt(count - 1);
            count--;

        }

    }

    private void refreshContent() {
        // A node with children always gets a spinner; an enabled leaf gets the feedback view until
        // a button sets transitioning; anything else shows the questions found by walking up the
        // tree.
        List<SupportCategory> categories = currentCategory.getCategories();
        if (categories != null) {
            addCategorySpinner(categories);
        } else if (!transitioning && currentCategory.isEnabled()) {
            addFeedbackSection();
        } else {
            questionItems.clear();
            for (SupportQuestion question : findQuestions(currentCategory)) {
                addQuestionView(question);
            }
        }
    }

    private List<SupportQuestion> findQuestions(SupportCategory category) {
        if (category == null) {
            throw new IllegalArgumentException("The 'category' argument cannot be null.");
        }
        // Returns the first non-empty question list on the path from category to the root, so a
        // leaf without questions inherits its nearest ancestor's; the throw fires when no node on
        // that path has any.
        SupportCategory selectedCategory = category;
        do {
            List<SupportQuestion> questions = selectedCategory.getQuestions();
            if (questions != null && !questions.isEmpty()) {
                return questions;
            }
            selectedCategory = selectedCategory.getParent();
        } while (selectedCategory != null);
        throw new IllegalArgumentException("We not found questions on the hierarchy of the sub category : " + category.getName(getContext()));
    }

    private int getCategoryDepth(SupportCategory category) {

        // Counts parent links up to the root, e.g. root 0, its child 1, a grandchild 2.
        SupportCategory parent = category.getParent();
        if (parent == null) {

            return 0;

        } else {

            return getCategoryDepth(parent) + 1;

        }

    }

    private void loadRootCategory() {
        // Rebuilds from scratch on every setConfig; the title is added only when the root has
        // subcategories, which is the layout that the depth count in removeExtraViews expects.
        removeAllViews();

        // Load categories.

        currentCategory = config.getRootCategory();

        SupportCategory selectedCategory = currentCategory;
        List<SupportCategory> subCategories = selectedCategory.getCategories();

        if (subCategories != null) {
            addCategoryTitle();
        }

        // Add category

        refreshContent();

    }

    private void addFeedbackSection() {
        // Custom feedback question

        Context context = getContext();
        Resources resources = context.getResources();

        // Create view

        FeedbackView feedbackView = new FeedbackView(context);
        feedbackView.setButtonColors(config.getTextColor(), config.getAccentColor());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int defaultPadding = resources.getDimensionPixelSize(DimensionIds.customer_support_default_padding_1_5);
        params.setMargins(0, defaultPadding, 0, 0);
        feedbackView.setLayoutParams(params);

        feedbackView.setListener(new FeedbackView.FeedbackListener() {
            @Override
            public void onPositiveClick() {
                if (transitioning) {
                    return;
                }

                // Setting transitioning before refreshContent makes it add the question views
                // instead of another feedback view; the feedback view is the last child when
                // clicked.
                transitioning = true;
                removeViewAt(getChildCount() - 1);
                refreshContent();
            }

            @Override
            public void onNegativeClick() {
                if (transitioning) {
                    return;
                }

                transitioning = true;

                // Listeners are notified at once, while the feedback view is swapped for the
                // question views after one second.
                notifySubmit();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeViewAt(getChildCount() - 1);
                        refreshContent();
                    }
                }, 1000);
            }
        });
        addView(feedbackView);
    }

    private void notifySubmit() {
        if (listener != null) {
            // With no listener, a negative click still leads to the question views; only the
            // notification is skipped.
            listener.onSubmit();
        }
    }

    private void addCategoryTitle() {
        // Prepare context and resources

        Context context = getContext();
        Resources resources = context.getResources();

        // Create view

        TextView textView = new TextView(context);

        // Set layout params

        LayoutParams params;

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        // Set text color

        textView.setTextColor(config.getTextColor());

        // Set text size

        @SuppressWarnings("UnnecessaryLocalVariable") float size = resources.getDimensionPixelSize(DimensionIds.category_section_title);
        // The pixel size from the dimension resource is passed with COMPLEX_UNIT_PX so it is not
        // scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // Set text style

        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        // Set text value

        textView.setText(StringResources.customer_support_category);

        // Add to layout

        addView(textView);
    }

}
