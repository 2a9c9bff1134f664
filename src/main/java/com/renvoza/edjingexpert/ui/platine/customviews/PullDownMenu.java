/*
 * Lays out up to four buttons in one row packed against the right edge, over a filled background.
 * The buttons are named by resource ids from the styled attributes. onMeasure looks each button up
 * by id and measures it to the view's height minus twice verticalMargin, then sets its own width
 * from the button count and stores it in bounds. onLayout starts from bounds.right, so it depends
 * on onMeasure having run first; the first button sits rightmost and each later one goes to its
 * left, buttonGap apart. Translation X and Y are saved and restored with the instance state.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import app.flags2.ViewStyleables;

/**
 * Pull Down menu.
 */
public class PullDownMenu extends ViewGroup {
    /**
     * Used only when the styled attributes give no background color.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#323337");

    /**
     * An id of 0 means the attribute was absent; that button is then neither looked up, measured,
     * laid out nor counted.
     */
    private int secondButtonId;
    private int firstButtonId;
    private int thirdButtonId;
    private int fourthButtonId;

    /**
     * verticalMargin offsets each button from the top and is subtracted twice from the child
     * height; buttonGap defaults to 2 px when unset.
     */
    private int verticalMargin;
    private int buttonGap;
    private Paint backgroundPaint;
    /**
     * Holds the width computed in onMeasure; onLayout places buttons leftward from its right edge.
     */
    private Rect bounds;

    private Button secondButton;
    private Button firstButton;
    private Button thirdButton;
    private Button fourthButton;

    /**
     * Constructor
     *
     * @param context - Context
     */
    public PullDownMenu(Context context) {
        super(context);

        readAttributes(context, null);
    }

    /**
     * Constructor
     *
     * @param context - Context
     * @param attrs   - AttributeSet
     */
    public PullDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context  - Context
     * @param attrs    - AttributeSet
     * @param defStyle - Int
     */
    public PullDownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context  - Context
     * @param attrs    - AttributeSet
     * @param defStyle - Int
     * @param compat   - Int
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullDownMenu(Context context, AttributeSet attrs, int defStyle, int compat) {
        super(context, attrs, defStyle, compat);

        readAttributes(context, attrs);
    }

    /**
     * Read Attributes
     *
     * @param context - Context
     * @param attrs   - AttributeSet
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        setWillNotDraw(false); // otherwise onDraw won't be called

        // styleables
        TypedArray typedAttrs = context.getTheme().obtainStyledAttributes(
                attrs, ViewStyleables.ContainerHeaderTablet, 0, 0);
        // Declared outside the try so it is still in scope after the finally block recycles the
        // array.
        int bgColor;
        try {
            secondButtonId = typedAttrs.getResourceId(2, 0);
            firstButtonId = typedAttrs.getResourceId(9, 0);
            thirdButtonId = typedAttrs.getResourceId(1, 0);
            fourthButtonId = typedAttrs.getResourceId(7, 0);
            bgColor = typedAttrs.getColor(11, DEFAULT_BACKGROUND_COLOR);
            verticalMargin = typedAttrs
                    .getDimensionPixelSize(20, 0);
            buttonGap = typedAttrs
                    .getDimensionPixelSize(19, 2);
        } finally {
            typedAttrs.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(bgColor);

        bounds = new Rect();
    }

    /**
     * Get Nb Children.
     *
     * @return Int
     */
    private int getNbChildren() {
        // Counts configured ids, not buttons found in the hierarchy; onMeasure multiplies the
        // per-button width by this count.
        int nb = 0;
        if (secondButtonId != 0) {
            nb++;
        }
        if (thirdButtonId != 0) {
            nb++;
        }
        if (firstButtonId != 0) {
            nb++;
        }
        if (fourthButtonId != 0) {
            nb++;
        }

        return nb;
    }

    /*
    *
    *
    * Overrides
    *
    *
    */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the whole measured area, so the background also shows through the gaps between
        // buttons.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
    }

    /**
     * On Finish Inflate.
     */
    @Override
    protected void onFinishInflate() {
        // Resolves the buttons once inflation has added them; onMeasure looks them up again on
        // every pass.
        super.onFinishInflate();

        // Get child views
        if (secondButtonId != 0) {
            secondButton = (Button) findViewById(secondButtonId);
        }
        if (thirdButtonId != 0) {
            thirdButton = (Button) findViewById(thirdButtonId);
        }
        if (firstButtonId != 0) {
            firstButton = (Button) findViewById(firstButtonId);
        }
        if (fourthButtonId != 0) {
            fourthButton = (Button) findViewById(fourthButtonId);
        }
    }

    /**
     * On Layout.
     * @param changed - boolean
     * @param l - int
     * @param t - int
     * @param r - int
     * @param b - int
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Buttons are placed right to left, each verticalMargin from the top. With bounds.right
        // 186, three 60 px buttons and a gap of 2, the first spans 126..186, the second 64..124
        // and the third 2..62. The l, t, r and b arguments are not read.
        int currentRight = bounds.right;

        if (firstButton != null) {
            int leftPos = currentRight - firstButton.getMeasuredWidth();

            firstButton.layout(leftPos, verticalMargin, currentRight, verticalMargin
                            + firstButton.getMeasuredHeight()
            );
            currentRight = currentRight - firstButton.getMeasuredWidth()
                    - buttonGap;
        }

        if (secondButton != null) {
            int leftPos = currentRight - secondButton.getMeasuredWidth();

            secondButton.layout(leftPos, verticalMargin, currentRight, verticalMargin
                            + secondButton.getMeasuredHeight()
            );
            currentRight = currentRight - secondButton.getMeasuredWidth()
                    - buttonGap;
        }

        if (thirdButton != null) {
            int leftPos = currentRight - thirdButton.getMeasuredWidth();

            thirdButton.layout(leftPos, verticalMargin, currentRight, verticalMargin
                            + thirdButton.getMeasuredHeight()
            );
            currentRight = currentRight - thirdButton.getMeasuredWidth()
                    - buttonGap;
        }

        if (fourthButton != null) {
            int leftPos = currentRight - fourthButton.getMeasuredWidth();

            fourthButton.layout(leftPos, verticalMargin, currentRight, verticalMargin
                            + fourthButton.getMeasuredHeight()
            );
        }
    }

    /**
     * On Measure.
     * @param widthMeasureSpec - int
     * @param heightMeasureSpec - int
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mHeight = getMeasuredHeight();
        // Children get an exact height: a measured height of 48 with verticalMargin 4 makes each
        // button 40 px tall. Their width spec is the one this view received.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mHeight - (verticalMargin * 2),
                MeasureSpec.EXACTLY);

        // Measure children
        if (secondButtonId != 0) {
            secondButton = (Button) findViewById(secondButtonId);
            secondButton.measure(widthMeasureSpec, childHeightSpec);
        }
        if (thirdButtonId != 0) {
            thirdButton = (Button) findViewById(thirdButtonId);
            thirdButton.measure(widthMeasureSpec, childHeightSpec);
        }
        if (firstButtonId != 0) {
            firstButton = (Button) findViewById(firstButtonId);
            firstButton.measure(widthMeasureSpec, childHeightSpec);
        }

        if (fourthButtonId != 0) {
            fourthButton = (Button) findViewById(fourthButtonId);
            fourthButton.measure(widthMeasureSpec, childHeightSpec);
        }

        // Measure self
        int nb = getNbChildren();
        // The width assumes every button is as wide as the fourth button, or the last one set when
        // the fourth is absent. For example, three ids, a width of 60 and a gap of 2 give
        // (60 + 2) * 3 = 186.
        Button widthButton = fourthButton != null ? fourthButton : thirdButton != null
                ? thirdButton : secondButton != null ? secondButton : firstButton;
        int measuredWidth = (widthButton.getMeasuredWidth() + buttonGap) * nb;
        int web = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        bounds.set(0, 0, measuredWidth, mHeight);

        setMeasuredDimension(web, heightMeasureSpec);
    }

    /**
     * Only a Bundle built by onSaveInstanceState restores the translation; anything else restores
     * the parent with an empty state and leaves the translation unchanged. The keys must match
     * those used when saving.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            Parcelable superState = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superState);

            setTranslationY(bundle.getFloat("Bundle.Keys.TRANSLATION_Y"));
            setTranslationX(bundle.getFloat("Bundle.Keys.TRANSLATION_X"));
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent state in a Bundle with both translations so the menu keeps its offset
        // when the view is recreated.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();

        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putFloat("Bundle.Keys.TRANSLATION_Y", getTranslationY());
        bundle.putFloat("Bundle.Keys.TRANSLATION_X", getTranslationX());

        return bundle;
    }
}
