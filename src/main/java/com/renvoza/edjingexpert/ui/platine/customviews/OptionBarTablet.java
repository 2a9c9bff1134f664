/*
 * Draws a two-zone toggle bar for one deck, with option 0 on top and option 1 below, and a reset
 * strip between them that can grow and shrink. Touches are mapped to a zone by findOptionAt or
 * findResetZone. A press highlights the zone and a release by the same pointer flips its active
 * state, rotates its arrow and notifies the selection listener. currentResetHeight, animated
 * through its setter, is shared by hit testing, measuring, layout and drawing, so the drawables,
 * arrows and highlights move together. The reset strip takes taps only while numberActiveEffects
 * is above zero.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.renvoza.core.ui.selector.SelectorItem;
import com.belberio.apps.renvoza.expert.R;
import app.flags2.ViewStyleables;

/**
 * Only the two arrow ImageViews are real children, at indices 0 and 1; the icons, background,
 * highlights, strip and label are all painted in onDraw.
 */
public class OptionBarTablet extends ViewGroup {
    private static final int backgroundColor = Color.parseColor("#201F24");
    private static final int centerColor = Color.parseColor("#F39653");
    private static final int drawableOptionColor = Color.parseColor("#F39653");
    private static final int defaultTint = Color.parseColor("#36353A");
    private static final int lineColor = Color.parseColor("#303134");
    private static final int selectedLabelColor = Color.parseColor("#fd9c55");
    private int activeColor;
    private OnResetClickListener clickListener;
    private int colorDrawableOption;
    /**
     * Animated strip height in pixels, 0 when collapsed and up to resetZoneHeight when shown;
     * resetAnimator writes it through setCurrentResetHeight.
     */
    private int currentResetHeight;
    private int deck;
    private int defaultColor;
    private Drawable eqDrawable;
    private Drawable fxDrawable;
    private ImageView arrowFxView;
    private ImageView arrowEqView;
    private int height, width;
    /**
     * Supplied from outside; while above zero it enables reset taps and shows the label instead of
     * the divider line.
     */
    private int numberActiveEffects;
    private OptionSelector[] options;
    private OptionSelector resetOption;
    /**
     * Zone index under the most recent down, or -1; it is kept after release until the next down.
     */
    private int pressedOption = -1;
    /**
     * Paint
     */
    private Paint linePaint, backgroundPaint, selectedPaint, centerPaint, textPaint;
    /**
     * End value of the show and hide animations, and the half-height of the reset hit band in
     * findResetZone.
     */
    private int resetZoneHeight;
    private String label;
    private Rect textBounds;
    /**
     * Set by handleMove when the finger leaves the reset band; while true the next up is skipped,
     * and every down clears it.
     */
    private boolean touchIgnored;
    private ObjectAnimator resetAnimator;
    /**
     * Index matches the option index: 0 rotates the FX arrow, 1 rotates the EQ arrow.
     */
    private ObjectAnimator[] arrowAnimators;
    private OnOptionSelectionChangedListener optionSelectionChangedListener;

    public OptionBarTablet(Context context) {
        super(context);
        init(context, null);
    }

    public OptionBarTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OptionBarTablet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OptionBarTablet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        if (attrs != null) {
            Resources res = getResources();
            // Attributes are read by position in this styleable array, so each index below must
            // match the array's order.
            TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.OptionBarTablet);
            int bgPaint;
            int _linePaint;
            int selPaint;
            int fdrawableresid;
            int edrawableresid;
            int txtSize;
            int cPaint;
            try {
                deck = ta.getInt(2, 0);
                //saisir attributs
                bgPaint = ta.getColor(0, backgroundColor);
                _linePaint = ta.getColor(1, lineColor);
                selPaint = ta.getColor(12, selectedLabelColor);
                defaultColor = ta.getColor(4, defaultTint);
                activeColor = ta.getColor(6, Color.BLACK);
                colorDrawableOption = ta.getColor(5, drawableOptionColor);
                fdrawableresid = ta.getResourceId(9, 0);
                edrawableresid = ta.getResourceId(8, 0);
                label = ta.getString(13);
                // 80 and 12 are raw pixel fallbacks, used when the layout does not set the
                // attribute.
                resetZoneHeight = ta.getDimensionPixelOffset(11, 80);
                txtSize = ta.getDimensionPixelOffset(14, 12);
                cPaint = ta.getColor(10, centerColor);
            } finally {
                ta.recycle();
            }
            //Drawables
            fxDrawable = res.getDrawable(fdrawableresid).getConstantState().newDrawable().mutate();
            eqDrawable = res.getDrawable(edrawableresid).getConstantState().newDrawable().mutate();
            fxDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
            eqDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
            //Options save
            options = new OptionSelector[2];
            options[0] = new OptionSelector();
            options[1] = new OptionSelector();
            resetOption = new OptionSelector();
            //Paint
            linePaint = new Paint();
            linePaint.setColor(_linePaint);
            linePaint.setStrokeWidth(2);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(bgPaint);
            selectedPaint = new Paint();
            selectedPaint.setColor(selPaint);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(txtSize);
            // The font file name comes from a string resource and is loaded from the assets fonts
            // folder.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getResources().getString(R.string.renvoza_default_font));
            if (tf != null) {
                textPaint.setTypeface(tf);
            }
            textBounds = new Rect();
            centerPaint = new Paint();
            centerPaint.setColor(cPaint);
            currentResetHeight = 0;
            numberActiveEffects = 0;
            arrowAnimators = new ObjectAnimator[2];
            // ObjectAnimator finds setRotationArrowFX by this property name through reflection, so
            // renaming that setter stops the arrow animation.
            arrowAnimators[0] = ObjectAnimator.ofInt(this, "rotationArrowFX", 0);
            configureAnimator(arrowAnimators[0]);
            arrowAnimators[1] = ObjectAnimator.ofInt(this, "rotationArrowEQ", 0);
            configureAnimator(arrowAnimators[1]);
            // Drives setCurrentResetHeight by name; every frame therefore triggers a relayout and
            // a redraw.
            resetAnimator = ObjectAnimator.ofInt(this, "currentResetHeight", 0);
            configureAnimator(resetAnimator);
        }
    }

    /**
     * Restores the unpressed look after a move-out or cancel. Active gives activeColor on both
     * icon and arrow; inactive gives colorDrawableOption on the icon and defaultColor on the
     * arrow.
     */
    private void setOptionColors(int option, boolean state) {
        if (option == 0) {
            fxDrawable.setColorFilter(state ? activeColor : colorDrawableOption, PorterDuff.Mode.SRC_ATOP);
            arrowFxView.setColorFilter(state ? activeColor : defaultColor, PorterDuff.Mode.SRC_ATOP);
        } else if (option == 1) {
            eqDrawable.setColorFilter(state ? activeColor : colorDrawableOption, PorterDuff.Mode.SRC_ATOP);
            arrowEqView.setColorFilter(state ? activeColor : defaultColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Pressed look, inverted from the resting colors: an active option shows colorDrawableOption
     * while held, and an inactive one shows activeColor. Any index other than 0 takes the EQ
     * branch.
     */
    private void setOptionPressedColors(int option, boolean state) {
        if (option == 0) {
            fxDrawable.setColorFilter(state ? colorDrawableOption : activeColor, PorterDuff.Mode.SRC_ATOP);
            arrowFxView.setColorFilter(state ? colorDrawableOption : activeColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            eqDrawable.setColorFilter(state ? colorDrawableOption : activeColor, PorterDuff.Mode.SRC_ATOP);
            arrowEqView.setColorFilter(state ? colorDrawableOption : activeColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same color mapping as setOptionColors, followed by invalidate; it is used right after a
     * toggle.
     */
    private void updateOptionColors(int option, boolean state) {
        if (option == 0) {
            fxDrawable.setColorFilter(state ? activeColor : colorDrawableOption, PorterDuff.Mode.SRC_ATOP);
            arrowFxView.setColorFilter(state ? activeColor : defaultColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            eqDrawable.setColorFilter(state ? activeColor : colorDrawableOption, PorterDuff.Mode.SRC_ATOP);
            arrowEqView.setColorFilter(state ? activeColor : defaultColor, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    /**
     * Runs when the bar is disabled: clears both active flags, paints every icon and arrow
     * defaultColor and snaps the arrows to 0 degrees, without calling any listener.
     */
    private void resetVisuals() {
        options[0].setActive(false);
        options[1].setActive(false);
        fxDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        eqDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        arrowFxView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        arrowEqView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        setRotationArrowEQ(0);
        setRotationArrowFX(0);
        invalidate();
    }

    /**
     * Runs when the bar is enabled. It recolors only the icons from their active flags, and each
     * arrow keeps whatever filter it already has.
     */
    private void updateColors() {
        fxDrawable.setColorFilter(options[0].isActive() ? activeColor : colorDrawableOption, PorterDuff.Mode.SRC_ATOP);
        eqDrawable.setColorFilter(options[1].isActive() ? activeColor : colorDrawableOption, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    /**
     * All three animators run linearly over 150 ms.
     */
    private void configureAnimator(ObjectAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(150);
    }

    /**
     * The top zone is y 0..height/2-currentResetHeight and the bottom zone starts at
     * height/2+currentResetHeight. For example, with height 400 and strip 40, top is 0..160,
     * bottom is 240..400, and 161..239 gives -1. The excluded gap is twice the strip that onDraw
     * paints.
     */
    protected int findOptionAt(MotionEvent e) {
        // getActionIndex names the changed pointer for POINTER_DOWN and POINTER_UP; for MOVE it is
        // 0, so the first pointer is tested.
        int pointerIndex = e.getActionIndex();
        int xp = (int) e.getX(pointerIndex);
        int yp = (int) e.getY(pointerIndex);
        if (yp >= 0 && yp <= height / 2 - currentResetHeight && xp >= 0 && xp <= width) {
            return 0;
        }
        if (yp >= height / 2 + currentResetHeight && yp <= height && xp >= 0 && xp <= width) {
            return 1;
        }
        return -1;
    }

    /**
     * Uses the fixed resetZoneHeight rather than the animated height. With height 400 and
     * resetZoneHeight 80, y 121..279 counts, because both bounds are strict.
     */
    protected int findResetZone(MotionEvent e) {
        int pointerIndex = e.getActionIndex();
        int xp = (int) e.getX(pointerIndex);
        int yp = (int) e.getY(pointerIndex);
        if (yp > (height / 2) - resetZoneHeight
                && yp < (height / 2) + resetZoneHeight && xp >= 0 && xp <= width) {
            return 0;
        }
        return -1;
    }

    /**
     * Stores the pointer id on the hit option so handleRelease can match the same finger. The
     * reset band is tested only when no option was hit, so where the two overlap the option wins.
     */
    protected boolean handlePress(MotionEvent e) {
        int pointerIndex = e.getActionIndex();
        if (pointerIndex >= e.getPointerCount()) {
            return false;
        }
        int pid = e.getPointerId(pointerIndex);
        int option = findOptionAt(e);
        // Assigned even when the result is -1, so a miss forgets an earlier press.
        pressedOption = option;
        if (option != -1) {
            options[option].setPointerId(pid);
            options[option].setSelected(true);
            setOptionPressedColors(option, options[option].isActive());
            invalidate();
            return true;
        }
        if (numberActiveEffects > 0 && findResetZone(e) != -1) {
            resetOption.setPointerId(pid);
            resetOption.setSelected(true);
            return true;
        }
        return false;
    }

    /**
     * Toggles only if the releasing pointer is the one stored at press time, so a finger that went
     * down elsewhere and lifts over a zone does nothing.
     */
    protected boolean handleRelease(MotionEvent e) {
        int pointerIndex = e.getActionIndex();
        if (pointerIndex >= e.getPointerCount()) {
            return false;
        }
        int pid = e.getPointerId(pointerIndex);
        int option = findOptionAt(e);
        if (option != -1 && pid == options[option].getPointerId()) {
            options[option].setPointerId(-1);
            options[option].setSelected(false);
            boolean newState = !options[option].isActive();
            options[option].setActive(newState);
            if (newState) {
                // The arrow turns from 0 to 180 degrees on activation and back to 0 on
                // deactivation.
                arrowAnimators[option].setIntValues(0, 180);
            } else {
                arrowAnimators[option].setIntValues(180, 0);
            }
            arrowAnimators[option].start();
            updateOptionColors(option, newState);
            if (optionSelectionChangedListener != null) {
                optionSelectionChangedListener.onSelectionChanged(deck, option, newState);
            }
            return true;
        }
        // A reset tap calls the listener, then collapses the strip to 0 through hideResetHeight.
        if (numberActiveEffects > 0 && findResetZone(e) != -1) {
            resetOption.setPointerId(pid);
            resetOption.setSelected(false);
            if (clickListener != null) {
                clickListener.onReset(deck);
            }
            hideResetHeight();
            requestLayout();
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Staying on the pressed option does nothing. Otherwise the release is armed only inside the
     * reset band, and a pressed option loses its highlight and gets its resting colors back.
     */
    protected void handleMove(MotionEvent e) {
        int option = findOptionAt(e);
        if (option != -1 && pressedOption == option) {
            return;
        }
        int touched = findResetZone(e);
        if (touched != -1) {
            touchIgnored = false;
        } else {
            touchIgnored = true;
            if (pressedOption != -1) {
                options[pressedOption].setSelected(false);
                setOptionColors(pressedOption, options[pressedOption].isActive());
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (isEnabled()) {
            switch (actionMasked & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    handlePress(event);
                    // Cleared after handlePress, so each new pointer down re-arms release
                    // handling.
                    touchIgnored = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (!touchIgnored) {
                        handleRelease(event);
                    }
                    break;
                // Drops the press and the reset selection and restores the resting colors; no
                // option is toggled.
                case MotionEvent.ACTION_CANCEL:
                    if (pressedOption != -1) {
                        options[pressedOption].setPointerId(-1);
                        options[pressedOption].setSelected(false);
                        setOptionColors(pressedOption, options[pressedOption].isActive());
                    }
                    resetOption.setPointerId(-1);
                    resetOption.setSelected(false);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMove(event);
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        //On place les drawables
        int centerW = width / 2;
        int centerH = height / 2;
        int pad = currentResetHeight / 4; //moves the images toward the edges
        int wF = fxDrawable.getIntrinsicWidth() / 2;
        int hF = fxDrawable.getIntrinsicHeight() / 2;
        fxDrawable.setBounds(centerW - wF, (centerH / 2 - hF) - pad, centerW + wF, (centerH / 2 + hF) - pad);
        int wE = eqDrawable.getIntrinsicWidth() / 2;
        int hE = eqDrawable.getIntrinsicHeight() / 2;
        eqDrawable.setBounds(centerW - wE, (3 * centerH / 2 - hE) + pad, centerW + wE, (3 * centerH / 2 + hE) + pad);
        //On recupere la bounds du label
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int hPadding = (arrowEqView.getDrawable().getIntrinsicHeight());
        int wPadding = (arrowEqView.getDrawable().getIntrinsicWidth());
        int centerW = width / 2;
        int centerH = currentResetHeight / 4;
        int w = wPadding / 2;
        int fxDransationY = height / 4 - centerH;
        int eqTranslactionY = 3 * height / 4 + centerH;
        int dist = (centerW / 3) - w;
        arrowFxView.layout(dist, fxDransationY - (hPadding / 2), dist + w, fxDransationY + (hPadding / 2));
        arrowEqView.layout(dist, eqTranslactionY - (hPadding / 2), dist + w, eqTranslactionY + (hPadding / 2));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            updateColors();
        } else {
            resetVisuals();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrowFxView = (ImageView) getChildAt(0);
        arrowEqView = (ImageView) getChildAt(1);
        arrowFxView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        arrowEqView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        setEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //backGround
        int centerW = width / 2;
        int centerH = height / 2;
        int halfResetZone = currentResetHeight / 2;
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        if ((!options[0].isActive() && options[0].isSelected()) || (options[0].isActive() && !options[0].isSelected())) {
            canvas.drawRect(0, 0, width, centerH - currentResetHeight / 2, selectedPaint);
        }
        if ((!options[1].isActive() && options[1].isSelected()) || (options[1].isActive() && !options[1].isSelected())) {
            canvas.drawRect(0, centerH + currentResetHeight / 2, width, height, selectedPaint);
        }
        eqDrawable.draw(canvas);
        fxDrawable.draw(canvas);
        //Draw center
        canvas.drawRect(0, centerH - halfResetZone, width, centerH + halfResetZone, centerPaint);
        // The label also stays while the strip is still collapsing after the count drops to zero;
        // the line appears only once the height reaches 0.
        if (numberActiveEffects > 0 || (numberActiveEffects == 0 && currentResetHeight > 0)) {
            //Draw label
            canvas.drawText(label, centerW, centerH + textBounds.height() / 2, textPaint);
        } else {
            canvas.drawLine(0, centerH, width, centerH, linePaint);
        }
    }

    /**
     * Does not animate the strip; showResetHeight and hideResetHeight do that separately.
     */
    public void setNumberActiveEffects(final int number) {
        this.numberActiveEffects = number;
        invalidate();
    }

    public int getCurrentResetHeight() {
        return currentResetHeight;
    }

    /**
     * requestLayout is needed because icon bounds in onMeasure and arrow positions in onLayout
     * both depend on this value.
     */
    public void setCurrentResetHeight(int currentResetHeight) {
        this.currentResetHeight = currentResetHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Always starts from 0, so a show during a running hide first jumps the strip to zero.
     */
    public void showResetHeight() {
        if (resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
        resetAnimator.setIntValues(0, resetZoneHeight);
        resetAnimator.start();
    }

    /**
     * Always starts from resetZoneHeight, so a hide during a show first jumps to full height.
     */
    public void hideResetHeight() {
        if (resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
        resetAnimator.setIntValues(resetZoneHeight, 0);
        resetAnimator.start();
    }

    public void setOnOptionSelectionChangedListener(OnOptionSelectionChangedListener listener) {
        optionSelectionChangedListener = listener;
    }

    public void setOnClickResetListener(OnResetClickListener listener) {
        clickListener = listener;
    }

    /**
     * Sets the state without animation and without calling the selection listener, and snaps both
     * arrows to 0 degrees whichever option is given.
     */
    public void setOptionState(int option, boolean state) {
        options[option].setPointerId(-1);
        options[option].setSelected(false);
        options[option].setActive(state);
        arrowFxView.setRotation(0);
        arrowEqView.setRotation(0);
        updateOptionColors(option, state);
    }

    public void setDeck(int deck) {
        this.deck = deck;
    }

    /**
     * Nothing is redrawn here; the color is used at the next recolor.
     */
    public void setColorDrawableOption(int color) {
        this.colorDrawableOption = color;
    }

    /**
     * Called per frame by arrowAnimators through the property name.
     */
    public void setRotationArrowEQ(int value) {
        arrowEqView.setRotation(value);
    }

    public void setRotationArrowFX(int value) {
        arrowFxView.setRotation(value);
    }

    /**
     * Holds one zone's pointer id and pressed flag; the active flag is read through setActive and
     * isActive inherited from SelectorItem.
     */
    public static class OptionSelector extends SelectorItem {
        /**
         * Starts at 0 until a press sets it; -1 marks no owning pointer.
         */
        private int pointerId;
        private boolean selected = false;

        /**
         * Private, so only the enclosing bar creates selectors.
         */
        private OptionSelector() {
        }

        @Override
        protected void onUpdate() {

        }

        @Override
        public void setSelected(boolean value) {
            selected = value;
        }

        @Override
        public int getPointerId() {
            return pointerId;
        }

        @Override
        public void setPointerId(int id) {
            pointerId = id;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Called after a user toggle with the deck, the option index and its new state, but not by
     * setOptionState.
     */
    public interface OnOptionSelectionChangedListener {
        void onSelectionChanged(int deck, int optionIndex, boolean state);
    }

    /**
     * Called with the deck when the reset strip is tapped while effects are active.
     */
    public interface OnResetClickListener {
        void onReset(int deck);
    }
}
