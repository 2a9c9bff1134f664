/*
 * Draws a strip of five columns. The left one is a "clear" column with a text label, and the other
 * four are hot-cue slots, each with an icon tinted in its own colour. onMeasure splits the
 * measured width into fifths, and onTouchEvent hit-tests each pointer down, up or cancel against
 * one item. onDraw repaints from the pressed and active flags held by one MainCueItem and four
 * CueItems. Pressing an empty cue sets it and pressing a set cue plays it until release; in clear
 * mode, pressing a set cue removes it. Every constructor runs loadAttributes, which creates the
 * paints, rectangles and items that measuring and drawing need.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.SelectorItem;

import app.flags2.ViewStyleables;

/**
 * Special button controlling the Cues logic.
 */
public class CuesButton extends View {

    /**
     * Callbacks for cue gestures, made from the touch handlers below and only when a listener has
     * been set.
     */
    @SuppressWarnings("unused")
    public static interface OnCuesButtonListener {

        /**
         * Sent when an empty cue is pressed outside clear mode, just before the cue is marked set.
         * Releasing that same pointer then sends onCueStateChanged(index, false).
         */
        void onCueTouchDown(int cueIndex);

        /**
         * Sent when a set cue is pressed while clear mode is on. The cue is unset right after, so
         * its release sends no further callback.
         */
        void onCueRemoved(int cueIndex);

        /**
         * True when a set cue is pressed outside clear mode. False when a pressed cue that is set
         * is released or its gesture is cancelled.
         */
        void onCueStateChanged(int cueIndex, boolean isEnabled);
    }

    // Warning: colors are not managed by XML attributes

    private static final int COLOR_GREEN = Color.parseColor("#1ED570");

    /**
     * Cue tints by slot: green for cue 0, orange for 1, red for 2 and blue for 3, applied to the
     * icons in onDraw.
     */
    private static final int COLOR_ORANGE = Color.parseColor("#FFC600");

    private static final int COLOR_RED = Color.parseColor("#EA3637");

    private static final int COLOR_BLUE = Color.parseColor("#00D2FF");

    /**
     * Colours and sizes are read from the styled attributes in loadAttributes. A missing colour
     * falls back to black and a missing size to 0 px.
     */
    protected int colorPressed;

    protected int colorText;

    protected int colorActiveText;

    protected int colorPressedText;

    protected int colorBorder;

    protected int colorFill;

    protected int colorDivider;

    /**
     * Font file under the fonts/ assets folder. loadAttributes applies it only when it is non-null
     * at that moment.
     */
    protected String fontName;

    protected int textSize;

    /**
     * Gap left above and below each divider line.
     */
    protected int verticalMargin;

    protected int strokeWidth;

    /**
     * Inset taken from the left edge of the clear column and from the right edge of the last cue
     * column.
     */
    protected int mainInset;

    /**
     * Selection listener.
     */
    private OnCuesButtonListener listener;

    /**
     * Helps drawing border.
     */
    protected Paint borderPaint;

    /**
     * Paint for the pressed state.
     */
    protected Paint pressedPaint;

    /**
     * Helps displaying separators.
     */
    protected Paint dividerPaint;

    /**
     * Paint to draw text.
     */
    protected Paint textPaint;

    /**
     * Paint for interior area.
     */
    protected Paint fillPaint;

    /**
     * Label
     */
    protected String label;

    /**
     * Measured size in pixels, 0 until the first onMeasure. Hit tests, redraw regions and drawing
     * all scale from these values.
     */
    protected int height;

    protected int width;

    /**
     * Pixel height of the label's text bounds, used to centre it vertically.
     */
    protected int textHeight;

    /**
     * Used to draw the rect where the text is contained.
     */
    protected RectF rectMain;

    /**
     * Columns for cues 0 to 3 in that order, each one fifth of the width.
     */
    protected RectF rectCue1;

    protected RectF rectCue2;

    protected RectF rectCue3;

    protected RectF rectCue4;

    protected RectF rectBounds;

    protected RectF rectEndSlot;

    /**
     * Four slots indexed 0 to 3. Each item keeps its own index, so a state change redraws only its
     * column.
     */
    private CueItem[] cueItems;

    /**
     * Clear-mode item: while it is active, pressing a set cue removes that cue.
     */
    private MainCueItem mainItem;

    /**
     * Icon for a set cue; unsetDrawable is the icon for an empty slot. Both are recentred and
     * retinted every time an icon is drawn.
     */
    Drawable setDrawable;

    Drawable unsetDrawable;

    /**
     * Invalidates only the cue's own column, a strip 10% of the width on each side of the cue's
     * centre. With width 500, cue 1 centres at 250 and redraws 200 to 300, the same span as
     * rectCue2.
     */
    protected void invalidateCue(CueItem cue, int cueIndex) {
        float cueX = getCueX(cue, cueIndex);

        int halfWidth = (int) ((float) this.width * 0.10f);
        int center = (int) cueX;
        invalidate(center - halfWidth, 0, center + halfWidth, height);
    }

    /**
     * Works like invalidateCue for the clear column, centred at 10% of the width, so width 500
     * redraws 0 to 100.
     */
    protected void invalidateMain(MainCueItem main) {
        float mainX = getMainX(main);

        int halfWidth = (int) ((float) this.width * 0.10f);
        int center = (int) mainX;
        invalidate(center - halfWidth, 0, center + halfWidth, height);
    }

    /**
     * Controls the main item (clear mode).
     */
    public static class MainCueItem extends SelectorItem {
        protected CuesButton parent;

        /**
         * Each state change redraws just the clear column.
         */
        @Override
        protected void onStateChanged() {
            parent.invalidateMain(this);
        }

        private MainCueItem(CuesButton parent) {
            this.parent = parent;
        }
    }

    /**
     * Controls each cue item.
     */
    public static class CueItem extends SelectorItem {
        /**
         * Slot number 0 to 3, fixed at creation.
         */
        private int index;

        protected CuesButton parent;

        @Override
        protected void onStateChanged() {
            parent.invalidateCue(this, index);
        }

        private CueItem(CuesButton parent, int index) {
            this.parent = parent;
            this.index = index;
        }
    }

    /**
     * Horizontal centre of the clear column. The argument is not read.
     */
    protected float getMainX(MainCueItem main) {
        return (float) this.width * 0.1f;
    }

    /**
     * Centre of the given cue column, at 30%, 50%, 70% and 90% of the width for indices 0 to 3.
     */
    protected float getCueX(CueItem cue, int index) {
        return ((float) this.width * (0.3f + (float) index * 0.2f));
    }

    /**
     * Reads sizes and colours, then builds the paints, the layout rectangles, the label metrics,
     * the five items and both icons. The rectangles stay empty until onMeasure sizes them.
     */
    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs,
                ViewStyleables.CuesButton, 0, 0);

        try {
            styledAttributes.getDimensionPixelSize(12, 0);
            this.textSize = styledAttributes.getDimensionPixelSize(13, 0);
            this.strokeWidth = styledAttributes.getDimensionPixelSize(14, 0);
            this.verticalMargin = styledAttributes.getDimensionPixelSize(11, 0);
            this.mainInset = styledAttributes.getDimensionPixelSize(9, 0);
            this.colorBorder = styledAttributes.getColor(1, Color.BLACK);
            this.colorPressed = styledAttributes.getColor(2, Color.BLACK);
            this.colorText = styledAttributes.getColor(5, Color.BLACK);
            this.colorActiveText = styledAttributes.getColor(3, Color.BLACK);
            this.colorDivider = styledAttributes.getColor(6, Color.BLACK);
            this.colorPressedText = styledAttributes.getColor(4, Color.BLACK);
            this.colorFill = styledAttributes.getColor(0, Color.BLACK);
            styledAttributes.getDimensionPixelSize(15, 3);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            styledAttributes.recycle();
        }

        // instantiate the paints used to draw text and borders
        borderPaint = new Paint();
        borderPaint.setColor(colorBorder);
        borderPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(colorFill);
        fillPaint.setAntiAlias(true);

        pressedPaint = new Paint();
        pressedPaint.setColor(colorPressed);
        pressedPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setColor(colorDivider);
        // Only the divider paint gets the stroke width, because drawLine uses it as the line
        // thickness.
        dividerPaint.setStrokeWidth((float) strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(colorText);
        // Centre alignment makes the x passed to drawText the middle of the label.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // A custom typeface is loaded only when a font name is set and the device is a tablet or
        // runs below Lollipop; otherwise the default typeface stays.
        if (this.fontName != null && (context.getResources().getBoolean(R.bool.isTablet)
                || android.os.Build.VERSION_CODES.LOLLIPOP > android.os.Build.VERSION.SDK_INT)) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/" + this.fontName);
            textPaint.setTypeface(font);
        }

        // container rect for each button
        rectBounds = new RectF();
        rectMain = new RectF();
        rectCue1 = new RectF();
        rectCue2 = new RectF();
        rectCue3 = new RectF();
        rectEndSlot = new RectF();
        rectCue4 = new RectF();

        new ArgbEvaluator();

        // label
        Rect textBounds = new Rect();
        label = context.getString(R.string.platine_clear);

        // The label is measured once, with the final text size and typeface, so drawLabel can
        // centre it without measuring on every frame.
        textPaint.getTextBounds(label, 0, this.label.length(), textBounds);
        textHeight = textBounds.bottom - textBounds.top;

        Math.abs(textBounds.width());

        mainItem = new MainCueItem(this);

        // Exactly four slots; onDraw, the touch loops and getCueIndexAt all assume this count.
        cueItems = new CueItem[4];
        for (int i = 0; i < 4; i++) {
            cueItems[i] = new CueItem(this, i);
        }

        setDrawable = getResources().getDrawable(R.drawable.pro_hotcue_set_white);
        // mutate gives this drawable its own state, so the colour filters set in drawCueIcon do
        // not reach other users of the same resource.
        unsetDrawable = getResources().getDrawable(R.drawable.pro_hotcue_unset).mutate();
    }

    /**
     * Hit test for the clear column, using the pointer that caused this event. It requires x
     * within the left fifth and y within the view, so width 500 accepts x from 0 to 100.
     */
    protected boolean isInMainArea(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        float x = event.getX(actionIndex);
        float y = event.getY(actionIndex);

        return y <= height && y >= 0 && x >= 0 && x <= width * 0.2f;
    }

    /**
     * Maps the acting pointer's x to a cue slot by splitting the right four fifths into equal
     * quarters. With width 500, x 260 gives (260 - 100) * 4 / 400 = 1.6, truncated to 1. Points
     * left of the first cue column, or above or below the view, return -1.
     */
    protected int getCueIndexAt(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        float x = event.getX(actionIndex);
        float y = event.getY(actionIndex);

        if (y <= height && y >= 0 && x >= width * 0.2f && x <= width) {
            // a touch on the right edge would give index 4
            return Math.min(3, (int) ((x - (width * 0.2f)) * 4 / (width * 0.8f)));
        }

        return -1;
    }

    /**
     * Paints in layers: column backgrounds, dividers, label, then icons, so the icons sit on top
     * of the fills.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // frame
        drawCueRect(canvas, mainItem.isActive(), rectMain, mainItem.isPressed(), borderPaint, pressedPaint,
                fillPaint);
        // drawCueRect takes the active flag as its second argument and the pressed flag as its
        // fourth. A true second argument paints fillPaint instead of borderPaint, and a true
        // fourth lays pressedPaint over it. Only the clear column passes a real active flag, so
        // cue columns always start from borderPaint.
        drawCueRect(canvas, false, rectCue1, cueItems[0].isPressed(), borderPaint, pressedPaint,
                fillPaint);
        drawCueRect(canvas, false, rectCue2, cueItems[1].isPressed(), borderPaint, pressedPaint,
                fillPaint);
        drawCueRect(canvas, false, rectCue3, cueItems[2].isPressed(), borderPaint, pressedPaint,
                fillPaint);
        drawCueRect(canvas, false, rectCue4, cueItems[3].isPressed(), borderPaint, pressedPaint,
                fillPaint);

        drawDividers(canvas);

        drawLabel(canvas);

        // icons
        drawCueIcon(canvas, cueItems[0].isActive(), mainItem.isActive(), rectCue1.centerX(), rectCue1.centerY(),
                Color.BLACK, COLOR_GREEN);

        // Every icon also receives the clear-mode flag, which switches empty slots to black while
        // clearing.
        drawCueIcon(canvas, cueItems[1].isActive(), mainItem.isActive(), rectCue2.centerX(), rectCue2.centerY(),
                Color.BLACK, COLOR_ORANGE);

        drawCueIcon(canvas, cueItems[2].isActive(), mainItem.isActive(), rectCue3.centerX(), rectCue3.centerY(),
                Color.BLACK, COLOR_RED);

        drawCueIcon(canvas, cueItems[3].isActive(), mainItem.isActive(), rectCue4.centerX(), rectCue4.centerY(),
                Color.BLACK, COLOR_BLUE);
    }

    /**
     * Splits the width into five columns with integer division, so width 503 puts the borders at
     * 100, 201, 301 and 402. The clear column starts mainInset from the left, and cue 3 ends
     * mainInset from the right.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // update current container width and height
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // adjust drawing bounds based on new width
        rectBounds.set(0, 0, width / 5, height);
        rectMain.set(mainInset, 0, width / 5, height);
        rectCue1.set(width * 1 / 5, 0, width * 2 / 5, height);
        rectCue2.set(width * 2 / 5, 0, width * 3 / 5, height);
        rectCue3.set(width * 3 / 5, 0, width * 4 / 5, height);
        rectEndSlot.set(width * 4 / 5, 0, width * 5 / 5, height);
        rectCue4.set(width * 4 / 5, 0, (width * 5 / 5 - mainInset), height);

    }

    /**
     * Each pointer is handled on its own, so several cues can be held at once. Moves fall to
     * default, so sliding a finger onto another column changes nothing; an item is released only
     * by the pointer id that pressed it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return onPointerDown(event);

            case MotionEvent.ACTION_CANCEL:
                return onTouchCancel();

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                return onPointerUp(event);

            default:
                return false;
        }
    }

    /**
     * Drops every held item without the effects of a normal release. Clear mode is not toggled,
     * and each held cue that is set gets onCueStateChanged(i, false).
     */
    private boolean onTouchCancel() {
        mainItem.setPointerId(-1);
        mainItem.setPressed(false);
        for (int i = 0; i < 4; i++) {
            if (cueItems[i].isPressed()) {
                cueItems[i].setPointerId(-1);
                cueItems[i].setPressed(false);
                if (listener != null && cueItems[i].isActive()) {
                    listener.onCueStateChanged(i, false);
                }
            }
        }
        invalidate();
        return true;
    }

    /**
     * Finds the item held by the lifted pointer by its id, not its position. Releasing the clear
     * column toggles clear mode only if the finger is still inside it. Returns true only when some
     * item was held by this pointer.
     */
    protected boolean onPointerUp(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        if (actionIndex >= event.getPointerCount()) {
            return false;
        }

        int pointerId = event.getPointerId(actionIndex);

        boolean pointerNeedsUpdate = false;
        // Items that are not held store pointer id -1, which no Android pointer id takes, so only
        // the holding item can match.
        if (pointerId == mainItem.getPointerId()) {
            // the pointer goes on the main item
            pointerNeedsUpdate = true;
            mainItem.setPointerId(-1);
            mainItem.setPressed(false);

            if (isInMainArea(event)) {
                // the pointer goes up in main area -> toggle clear mode
                mainItem.setActive(!mainItem.isActive());
            }
        } else {
            for (int i = 0; i < 4; i++) {
                if (pointerId == cueItems[i].getPointerId()) {
                    // the pointer goes on a cue item
                    pointerNeedsUpdate = true;
                    cueItems[i].setPointerId(-1);
                    cueItems[i].setPressed(false);

                    if (listener != null && cueItems[i].isActive()) {
                        // we release this cue -> send event to listener
                        listener.onCueStateChanged(i, false);
                    }
                }
            }
        }

        invalidate();
        return pointerNeedsUpdate;
    }

    /**
     * Picks one item for the new pointer and records the pointer's id on it, so the matching up
     * event can find that item.
     */
    protected boolean onPointerDown(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        if (actionIndex >= event.getPointerCount()) {
            return false;
        }

        int id = event.getPointerId(actionIndex);

        // The clear column takes a press only while at least one cue is set. With none set, the
        // touch falls through to getCueIndexAt, which gives -1 for any point left of the first cue
        // column, and the event goes unhandled.
        if (isInMainArea(event)
                && hasActiveCue()) {
            // within delete area, register pointerId
            mainItem.setPointerId(id);
            mainItem.setPressed(true);

            invalidate();
            return true;
        } else {
            int cueIndex = getCueIndexAt(event);
            if (cueIndex != -1) {
                // within a cue area, register pointerId
                cueItems[cueIndex].setPointerId(id);
                cueItems[cueIndex].setPressed(true);

                // For example, with cues 0 and 2 set and clear mode on, pressing cue 2 removes it.
                // Pressing cue 0 then removes it too and turns clear mode off. An empty cue
                // pressed in clear mode is only shown pressed.
                if (cueItems[cueIndex].isActive()) {
                    // the cue is already set on this cue point
                    if (!mainItem.isActive()) {
                        // then callback
                        if (this.listener != null) this.listener.onCueStateChanged(cueIndex, true);
                    } else {
                        // or delete this cue
                        if (this.listener != null) this.listener.onCueRemoved(cueIndex);

                        cueItems[cueIndex].setActive(false);

                        if (!hasActiveCue()) {
                            mainItem.setActive(false);
                        }
                    }
                } else {
                    // this cue was not set yet
                    if (!mainItem.isActive()) {
                        // if not in clear mode, set
                        if (this.listener != null) this.listener.onCueTouchDown(cueIndex);
                        cueItems[cueIndex].setActive(true);
                    }
                }

                invalidate();
                return true;
            }
        }

        return false;
    }

    /**
     * Every constructor runs loadAttributes, which all the drawing and touch code depend on.
     */
    public CuesButton(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public CuesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public CuesButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CuesButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        loadAttributes(context, attrs);
    }

    /**
     * Fills the rectangle with paintPressedBackground when the second argument is true, else with
     * paintBorder. Then it overlays paintActiveForeground when the fourth argument is true.
     */
    private void drawCueRect(Canvas canvas, boolean pressed, RectF rectangle, boolean active,
            Paint paintBorder, Paint paintActiveForeground, Paint paintPressedBackground) {

        if (pressed) {
            canvas.drawRect(rectangle, paintPressedBackground);
        } else {
            canvas.drawRect(rectangle, paintBorder);
        }

        if (active) {
            canvas.drawRect(rectangle, paintActiveForeground);
        }
    }

    /**
     * Draws four vertical lines at the column borders, one fifth apart, each shortened by
     * verticalMargin at the top and bottom.
     */
    private void drawDividers(Canvas canvas) {
        for (int i = 1; i < 5; i++) {
            canvas.drawLine(width * i / 5, verticalMargin, width * i / 5, height - verticalMargin,
                    dividerPaint);
        }
    }

    /**
     * The colour is chosen again on every draw: the pressed-text colour in clear mode, then
     * colorActiveText if any cue is set, otherwise the idle colour.
     */
    private void drawLabel(Canvas canvas) {
        // label
        if (mainItem.isActive()) {
            textPaint.setColor(colorPressedText);
        } else if (hasActiveCue()) {
            textPaint.setColor(colorActiveText);
        } else {
            textPaint.setColor(colorText);
        }

        // Text is centre-aligned, so x is the clear column's centre, width / 10. The baseline
        // (height + textHeight) / 2 centres the text box; for example, height 80 and textHeight 20
        // give baseline 50.
        canvas.drawText(label, width / 10, (height + textHeight) / 2, textPaint);
    }

    /**
     * True if any of the four cues is set. The loop always visits all of them.
     */
    private boolean hasActiveCue() {
        boolean hasActiveCue = false;
        for (CueItem cueItem : cueItems) {
            hasActiveCue = hasActiveCue || cueItem.isActive();
        }

        return hasActiveCue;
    }

    /**
     * Centres both icons on (x, y) at their intrinsic size, then draws one of them. A set cue
     * shows setDrawable in the cue colour, and an empty cue shows unsetDrawable in the cue colour,
     * or in foregroundColor while clear mode is on.
     */
    private void drawCueIcon(Canvas canvas, boolean active, boolean isDeleting, float x, float y,
            int foregroundColor, int backgroundColor) {

        unsetDrawable.setBounds((int) x - (this.unsetDrawable.getIntrinsicWidth() / 2),
                (int) y - (this.unsetDrawable.getIntrinsicHeight() / 2),
                (int) x + (this.unsetDrawable.getIntrinsicWidth() / 2),
                (int) y + (this.unsetDrawable.getIntrinsicHeight() / 2));

        setDrawable.setBounds((int) x - (this.setDrawable.getIntrinsicWidth() / 2),
                (int) y - (this.setDrawable.getIntrinsicHeight() / 2),
                (int) x + (this.setDrawable.getIntrinsicWidth() / 2),
                (int) y + (this.setDrawable.getIntrinsicHeight() / 2));

        if (active || isDeleting) {
            if (!active) {
                unsetDrawable.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
                unsetDrawable.draw(canvas);
            } else {
                setDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                setDrawable.draw(canvas);
            }
        } else {
            unsetDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
            unsetDrawable.draw(canvas);
        }
    }

    /**
     * Change the button background color when pressed.
     * 
     * @param color the new color to set.
     */
    public void setColorBackgroundPressed(int color) {
        // Takes effect the next time a pressed column is drawn; no redraw is requested here.
        this.colorPressed = color;

        pressedPaint.setColor(colorPressed);
    }

    /**
     * Change the button text color when active.
     * 
     * @param color the new color to set.
     */
    public void setColorForeground(int color) {
        // Stored as the label colour used while a cue is set. drawLabel picks the paint colour
        // again on each draw, so the direct paint change lasts only until then.
        this.colorActiveText = color;

        textPaint.setColor(colorActiveText);
    }

    /**
     * Change the cue state.
     * 
     * @param active true to set the cue, false to reset it.
     * @param index cue index.
     */
    public void setCueActive(boolean active, int index) {
        // The index must be 0 to 3. Clear mode is left as it is, even if this unsets the last cue.
        cueItems[index].setActive(active);
    }

    /**
     * Set the execution callback.
     * 
     * @param listener the callback.
     */
    public void setOnCuesButtonListener(OnCuesButtonListener listener) {
        // May be null; every callback site checks for null first.
        this.listener = listener;
    }
}
