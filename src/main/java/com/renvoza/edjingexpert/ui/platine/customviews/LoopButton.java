/*
 * Draws a three-part loop control for a deck: a left toggle that shows a label with the current
 * loop length, a middle strip that shortens the loop and a right strip that lengthens it, split at
 * 40% and 70% of the width. readAttributes builds all paints, rectangles and selectors once, so it
 * must run before measuring, drawing or any setter. onMeasure turns the measured size into the
 * segment rectangles, and onDraw paints them with dividers and content. Touches go through
 * onTouchEvent to pressPointer or releasePointer, which track a pointer id per selector, change
 * shared paint colors and the loop index, and notify the listener.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.Selector;
import com.renvoza.core.ui.selector.SelectorItem;

public class LoopButton extends View {

    /**
     * Display text for each loop length; the index into this array is loopIndex, so its length
     * bounds the index in increaseLoopIndex.
     */
    private static final String[] LOOP_LABELS = new String[]{"1/64",
            "1/32",
            "1/16",
            "1/8",
            "1/4",
            "1/2",
            "1",
            "2",
            "4",
            "8",
            "16",
            "32",
            "64",
            "128"};

    /**
     * Parallel to LOOP_LABELS: the value sent to the listener is index plus one, so loopIndex 9
     * shows "8" but reports 10.
     */
    protected static final int[] LOOP_VALUES = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    protected Typeface typeface;

    /**
     * Only one of these two strings is shown at a time, through currentLabel; pressPointer and
     * setLoopValue pick it from the toggle state.
     */
    private String inactiveLabel;
    private String activeLabel;

    protected int width;
    protected int height;

    protected RectF mainRect;
    protected RectF decreaseRect;
    protected RectF increaseRect;
    protected RectF increaseAreaRect;

    protected RectF loopRect;
    /**
     * Height of the inactive label in the text paint, measured once in readAttributes and used to
     * centre the label vertically.
     */
    protected int textHeight;
    protected int indicatorStrokeWidth;
    protected int strokeWidth;

    protected Paint normalPaint;
    protected Paint pressedPaint;
    protected Paint secondaryPaint;
    protected Paint dividerPaint;
    protected Paint textPaint;
    protected Paint[] indicatorPaints;

    protected int rectInset;
    protected int textSize;
    protected int iconSize;
    protected int colorNormal;
    protected int colorBackgroundPressed;
    protected int colorSecondary;
    protected int colorDivider;
    protected int colorForeground;
    protected int colorForegroundUnactivated;
    protected String defaultValueText;
    protected String fontPath;
    private String currentLabel;

    /**
     * Tracks press, active state and pointer id of the left toggle segment.
     */
    private LoopSelector mainSelector;
    /**
     * Index 0 is the decrease strip and index 1 the increase strip, matching getTouchedPart
     * results and indicatorPaints.
     */
    private ButtonSelector[] subSelectors;

    /**
     * Current position in LOOP_LABELS and LOOP_VALUES, kept within 0 to 13 by the step methods.
     */
    private int loopIndex;

    private OnLoopButtonListener listener;

    public LoopButton(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public LoopButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public LoopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoopButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    /**
     * Called by every constructor; reads styled attributes, then creates every paint, rectangle
     * and selector that the rest of the class dereferences without null checks.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.LoopButton, 0, 0);

        try {
            fontPath = a.getString(9);
            // A custom font is looked up under the assets fonts folder; without one, the full
            // asset path comes from a string resource.
            if (fontPath != null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontPath);
            } else {
                String defaultFontFullPath = context.getString(R.string.renvoza_default_font_full_path);
                typeface = Typeface.createFromAsset(getContext().getAssets(), defaultFontFullPath);
            }

            textSize = a.getDimensionPixelSize(13, 0);
            iconSize = a.getDimensionPixelSize(12, 0);
            strokeWidth = a.getDimensionPixelSize(14, 0);
            a.getDimensionPixelSize(11, 0);
            rectInset = a.getDimensionPixelSize(8, 0);
            colorNormal = a.getColor(1, Color.BLACK);
            colorBackgroundPressed = a.getColor(2, Color.BLACK);
            colorSecondary = a.getColor(0, Color.BLACK);
            colorForegroundUnactivated = a.getColor(4, Color.BLACK);
            colorDivider = a.getColor(7, Color.BLACK);
            colorForeground = a.getColor(3, Color.BLACK);
            indicatorStrokeWidth = a.getDimensionPixelSize(15, 3);
            defaultValueText = a.getString(10);
            if (defaultValueText == null) defaultValueText = "4";

            inactiveLabel = context.getString(R.string.platine_inactive_loop);
            activeLabel = context.getString(R.string.platine_active_loop);

        } finally {
            a.recycle();
        }

        normalPaint = new Paint();
        normalPaint.setColor(colorNormal);
        normalPaint.setAntiAlias(true);

        pressedPaint = new Paint();
        pressedPaint.setColor(colorBackgroundPressed);
        pressedPaint.setAntiAlias(true);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(colorSecondary);
        secondaryPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setColor(colorDivider);
        dividerPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(colorForegroundUnactivated);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // The typeface is applied only on tablets or on releases below Lollipop; elsewhere the
        // text paint keeps its default typeface.
        if ((context.getResources().getBoolean(R.bool.isTablet) || Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)) {
            textPaint.setTypeface(typeface);
        }
        textPaint.setAntiAlias(true);

        indicatorPaints = new Paint[2];
        indicatorPaints[0] = new Paint();
        indicatorPaints[1] = new Paint();

        indicatorPaints[0].setColor(colorForegroundUnactivated);
        indicatorPaints[0].setStrokeWidth(indicatorStrokeWidth);
        indicatorPaints[1].setColor(colorForegroundUnactivated);
        indicatorPaints[1].setStrokeWidth(indicatorStrokeWidth);

        loopRect = new RectF();
        mainRect = new RectF();
        decreaseRect = new RectF();
        increaseAreaRect = new RectF();
        increaseRect = new RectF();

        // Measured after the text size is set, so textHeight matches what drawContent will render.
        Rect rect = new Rect();
        textPaint.getTextBounds(inactiveLabel, 0, inactiveLabel.length(), rect);
        textHeight = rect.bottom - rect.top;

        // The index passed to each selector is echoed back to invalidateSubSelector, so it must
        // match its position in the array.
        subSelectors = new ButtonSelector[2];
        for (int i = 0; i < 2; ++i) {
            subSelectors[i] = new ButtonSelector(this, i);
        }
        mainSelector = new LoopSelector(this);

        // Starts at index 9, which shows "8" and reports value 10.
        loopIndex = 9;

        currentLabel = activeLabel;
    }

    /**
     * Repaints a band of 20% of the width either side of the selector's x; with width 500 the x is
     * 100 and the band is 0 to 200, the whole toggle segment.
     */
    protected void invalidateSelector(Selector selector) {
        float x = getSelectorX(selector);
        int inval = (int) (width * 0.2f);
        invalidate((int) x - inval, 0, (int) x + inval, height);
    }

    /**
     * Repaints 15% of the width either side; with width 500, index 0 gives 200 to 350 and index 1
     * gives 350 to 500, exactly the decrease and increase strips.
     */
    protected void invalidateSubSelector(Selector selector, int index) {
        float x = getSubSelectorX(selector, index);
        int inval = (int) (width * 0.15f);
        invalidate((int) x - inval, 0, (int) x + inval, height);
    }

    /**
     * Clamps at 0, so repeated presses at the shortest length leave the index there and still
     * report value 1.
     */
    public void decreaseLoopIndex() {
        --loopIndex;
        if (loopIndex < 0) {
            loopIndex = 0;
        }
    }

    /**
     * Clamps at the last label, so the index never passes 13.
     */
    public void increaseLoopIndex() {
        ++loopIndex;
        if (loopIndex >= LOOP_LABELS.length) {
            loopIndex = LOOP_LABELS.length - 1;
        }
    }

    /**
     * True for the left 40% of the view; with width 500, x from 0 to 200 counts, edges included.
     */
    protected boolean isInMainArea(MotionEvent event) {
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);

        if (y > height || y < 0 || x < 0 || x > width * 0.4f)
            return false;
        return true;
    }

    /**
     * Covers 40% to 70% of the width, both edges included, so a touch exactly on a boundary also
     * satisfies the neighbouring test; callers check this one before the increase test.
     */
    protected boolean isInDecreaseArea(MotionEvent event) {
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);

        if (y > height || y < 0 || x < width * 0.4f || x > width * 0.7f)
            return false;
        return true;
    }

    /**
     * Covers 70% of the width to the right edge; with width 500, x from 350 to 500.
     */
    protected boolean isInIncreaseArea(MotionEvent event) {
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);

        if (y > height || y < 0 || x < width * 0.7f || x > width)
            return false;
        return true;
    }

    // -1 : none
    // 0 : decrease
    // 1 : increase
    protected int getTouchedPart(MotionEvent event) {
        int index = event.getActionIndex();
        float x = event.getX(index);
        float y = event.getY(index);

        // Outside the two right strips returns -1; a touch exactly at 70% of the width counts as
        // decrease, since the next test uses less-than-or-equal.
        if (y > height || y < 0 || x < width * 0.4f || x > width)
            return -1;

        if (x <= width * 0.7f) {
            return 0;
        }
        return 1;
    }

    /**
     * Paints back to front: the three segment backgrounds first, then the dividers over their
     * edges, then the label and icons on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSegment(canvas, mainSelector.isActive(), mainSelector.isPressed(), mainRect,
                normalPaint, pressedPaint, secondaryPaint);

        drawSegment(canvas, subSelectors[0].isPressed(), false, decreaseRect,
                normalPaint, pressedPaint, null);

        drawSegment(canvas, subSelectors[1].isPressed(), false, increaseRect,
                normalPaint, pressedPaint, null);

        drawDividers(canvas);

        drawContent(canvas);
    }

    /**
     * With width 500, the toggle spans 0 to 200, decrease 200 to 350 and increase 350 to 500; the
     * outer two rectangles lose rectInset on their outside edge only.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        loopRect.set(0, 0, (int) (width * 0.4f), height);

        mainRect.set(rectInset, 0,
                (int) (width * 0.4f), height);
        decreaseRect.set((int) (width * 0.4f), 0,
                (int) (width * 0.7f), height);

        increaseAreaRect.set((int) (width * 0.7f), 0,
                width, height);
        increaseRect.set((int) (width * 0.7f), 0,
                width - rectInset, height);
    }

    /**
     * Down events return true only when a segment was hit; per the Android touch contract,
     * returning false on the first down stops further events for that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                return pressPointer(event);

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return releasePointer(event);
        }
        return false;
    }

    /**
     * The half-pixel shift places each divider line on the boundary that onMeasure and the hit
     * tests use.
     */
    private void drawDividers(Canvas canvas) {
        canvas.drawLine(width * 0.4f - 0.5f, 0, width * 0.4f - 0.5f, height, dividerPaint);
        canvas.drawLine(width * 0.7f - 0.5f, 0, width * 0.7f - 0.5f, height, dividerPaint);
    }

    /**
     * The highlight paint is drawn over the base fill only when the active flag is set and a
     * highlight paint is given; onDraw passes null for the two side strips.
     */
    private void drawSegment(Canvas canvas,
                             boolean pressed,
                             boolean active,
                             RectF rect,
                             Paint normalPaint,
                             Paint pressedPaint,
                             Paint highlightPaint) {
        canvas.drawRect(rect, pressed ? pressedPaint : normalPaint);
        if (active && highlightPaint != null)
            canvas.drawRect(rect, highlightPaint);
    }

    /**
     * The label is centred at 20% of the width; with height 100 and textHeight 20, the baseline is
     * at 60 by integer division.
     */
    private void drawContent(Canvas canvas) {

        // Joins the state label, a space and the current loop label, such as the label followed by
        // " 8" at index 9.
        canvas.drawText(currentLabel.concat(" " + LOOP_LABELS[loopIndex]), width * 0.2f,
                (height + textHeight) / 2, textPaint);

        LineDrawer.drawHorizontalLine(canvas, width * 0.55f, height / 2, iconSize, indicatorPaints[0]);
        LineDrawer.drawCross(canvas, width * 0.85f, height / 2, iconSize, indicatorPaints[1]);
    }

    /**
     * Only one main selector exists, so its x is fixed at the centre of the toggle segment.
     */
    protected float getSelectorX(Selector selector) {
        return width * 0.2f;
    }

    /**
     * Index 0 gives 55% and index 1 gives 85% of the width, the centres of the two strips and
     * where drawContent places their icons.
     */
    protected float getSubSelectorX(Selector selector, int index) {
        return width * (0.55f + index * 0.3f);
    }

    /**
     * Handles both the first finger and later fingers; the toggle is checked first, so a touch
     * there never reaches the strip logic.
     */
    protected boolean pressPointer(MotionEvent event) {
        int index = event.getActionIndex();
        // Guards against an action index past the pointers in the event before reading its id.
        if (index >= event.getPointerCount()) {
            return false;
        }

        int id = event.getPointerId(index);

        // Each press flips the active state, swaps the text colour and label, and reports the new
        // state with the current value, then repaints the whole view.
        if (isInMainArea(event)) {
            mainSelector.setPointerId(id);
            mainSelector.setPressed(true);
            mainSelector.setActive(!mainSelector.isActive());

            if (mainSelector.isActive()) {
                textPaint.setColor(colorForeground);
                currentLabel = inactiveLabel;
            } else {
                textPaint.setColor(colorForegroundUnactivated);
                currentLabel = activeLabel;
            }

            if (listener != null) {
                listener.onLoopToggled(mainSelector.isActive(), LOOP_VALUES[loopIndex]);
            }

            invalidate();
            return true;
        }

        // Lights the icon of the touched strip; the colour is reset in releasePointer by the same
        // index.
        if (isInDecreaseArea(event)) {
            subSelectors[0].setPressed(true);
            indicatorPaints[0].setColor(colorForeground);
        } else if (isInIncreaseArea(event)) {
            subSelectors[1].setPressed(true);
            indicatorPaints[1].setColor(colorForeground);
        }

        // Maps the touch to 0 or 1 so the same index selects the selector, the step direction and
        // the listener call.
        int touchedPart = getTouchedPart(event);
        if (touchedPart != -1) {
            subSelectors[touchedPart].setPointerId(id);
            subSelectors[touchedPart].setPressed(true);

            // The loop index only steps when a listener is set; the listener then receives the
            // value after clamping.
            if (listener != null && subSelectors[touchedPart].isPressed()) {
                if (touchedPart == 0) {
                    decreaseLoopIndex();
                    listener.onLoopDecreased(LOOP_VALUES[loopIndex]);
                } else {
                    increaseLoopIndex();
                    listener.onLoopIncreased(LOOP_VALUES[loopIndex]);
                }
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Clears every selector whose stored pointer id matches the lifted finger, resets that strip's
     * icon colour and repaints; returns whether anything was released.
     */
    protected boolean releasePointer(MotionEvent event) {
        boolean valid = false;

        int index = event.getActionIndex();
        if (index >= event.getPointerCount()) {
            return false;
        }

        int id = event.getPointerId(index);
        // A cancel ends the gesture for every finger, so it releases every selector still held.
        boolean cancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL;

        // A pointer id of -1 marks a selector as not held; the cancel branch frees the toggle
        // regardless of which finger the event names.
        if (id == mainSelector.getPointerId() || (cancel && mainSelector.getPointerId() != -1)) {
            mainSelector.setPointerId(-1);
            mainSelector.setPressed(false);
            valid = true;
        }

        // Index i serves both subSelectors and indicatorPaints, relying on the shared 0 for
        // decrease and 1 for increase order.
        for (int i = 0; i < 2; ++i) {
            if (id == subSelectors[i].getPointerId()
                    || (cancel && subSelectors[i].getPointerId() != -1)) {
                subSelectors[i].setPointerId(-1);
                subSelectors[i].setPressed(false);
                indicatorPaints[i].setColor(colorForegroundUnactivated);
                valid = true;
            }
        }

        invalidate();
        return valid;
    }

    /**
     * Takes effect on the next draw because the pressed paint is updated at once.
     */
    public void setColorBackgroundPressed(int color) {
        colorBackgroundPressed = color;
        pressedPaint.setColor(colorBackgroundPressed);
    }

    /**
     * Only stores the colour; it is applied the next time a press or setLoopValue activates the
     * toggle or lights a strip.
     */
    public void setColorForeground(int color) {
        colorForeground = color;
    }

    /**
     * Resets the text and both icons to this colour immediately, whatever the current toggle
     * state.
     */
    public void setColorForegroundUnactivated(int color) {
        colorForegroundUnactivated = color;
        textPaint.setColor(colorForegroundUnactivated);

        indicatorPaints[0].setColor(colorForegroundUnactivated);
        indicatorPaints[1].setColor(colorForegroundUnactivated);
    }

    /**
     * Sets state from outside without notifying the listener; only the toggle segment is
     * repainted.
     */
    public void setLoopValue(int loopValue, boolean active) {

        // Looks up the position of the value; a value not in LOOP_VALUES leaves loopIndex
        // unchanged.
        for (int i = 0; i < LOOP_VALUES.length; i++) {
            if (LOOP_VALUES[i] == loopValue) {
                loopIndex = i;
                break;
            }
        }
        // Same colour and label choice as a press on the toggle, so external updates and touches
        // render alike.
        mainSelector.setActive(active);
        if (mainSelector.isActive()) {
            textPaint.setColor(colorForeground);
            currentLabel = inactiveLabel;
        } else {
            textPaint.setColor(colorForegroundUnactivated);
            currentLabel = activeLabel;
        }

        invalidateSelector(mainSelector);
    }

    /**
     * Passing null turns off notifications and, because of the check in pressPointer, also stops
     * the strips from stepping the loop index.
     */
    public void setOnLoopButtonListener(OnLoopButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Values passed here come from LOOP_VALUES, after any clamping of the index.
     */
    public interface OnLoopButtonListener {
        void onLoopToggled(boolean active, int value);

        void onLoopDecreased(int value);

        void onLoopIncreased(int value);
    }

    /**
     * When its state-change hook runs, it repaints only the toggle segment of its owning view.
     */
    public static class LoopSelector extends SelectorItem {
        protected LoopButton loopButton;

        private LoopSelector(LoopButton loopButton) {
            this.loopButton = loopButton;
        }

        @Override
        protected void onStateChanged() {
            loopButton.invalidateSelector(this);
        }
    }


    /**
     * Keeps its array position so its state-change hook repaints only its own strip.
     */
    public static class ButtonSelector extends SelectorItem {
        protected LoopButton loopButton;
        private int index;

        private ButtonSelector(LoopButton loopButton, int index) {
            this.loopButton = loopButton;
            this.index = index;
        }

        @Override
        protected void onStateChanged() {
            loopButton.invalidateSubSelector(this, index);
        }
    }
}
