/*
 * A two-half vertical option bar drawn by hand: the top half stands for deck 0 (label "A") and the
 * bottom half for deck 1 (label "B"), each with a colored background rectangle, a front drawable,
 * an icon and a label drawable tinted through SRC_ATOP color filters. Touch events pass through
 * onTouchEvent to the down, move and up handlers, which hit-test with findTouchedDeck, keep
 * pressed and pointer state in a DeckSelector per deck, and on release toggle the deck's checked
 * state and notify the listener. Callers shrink the most recently toggled deck's half through
 * setCurrentHeightFx; a checked half collapsed to smallHeight shows its label and letter instead
 * of its icon. onMeasure must run before drawing or touch handling, since it sets the sizes both
 * depend on, and the checked, active and height state survives recreation through a Bundle.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;
import com.renvoza.core.ui.selector.SelectorItem;

public class OptionBarSmartphone extends View {

    private static final int DEFAULT_SELECTED_COLOR = Color.parseColor("#FB9E55");
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#201F24");
    private static final int DEFAULT_DECK_SELECTED_COLOR = Color.parseColor("#FB9E55");
    private static final int DEFAULT_MID_BACKGROUND_COLOR = Color.parseColor("#101012");
    private static final int DEFAULT_ITEM_DISABLED_COLOR = Color.parseColor("#FF505258");
    private static final int DEFAULT_ICON_ACTIVE_COLOR = Color.parseColor("#FB9E55");
    private static final int DEFAULT_ICON_NORMAL_COLOR = Color.parseColor("#FFFFFF");
    /**
     * Per-deck drawables and state below are all two-element arrays indexed by deck: 0 is the top
     * half, 1 the bottom half.
     */
    private Drawable[] frontDrawables;
    private Paint normalPaint;
    private Paint dividerPaint;

    private Drawable[] iconDrawables;
    private Drawable[] labelDrawables;

    private DeckSelector[] selectors;

    /**
     * Height in pixels at which a deck's half counts as collapsed; drawing and touch acceptance
     * compare currentHeights against it with exact equality.
     */
    private int smallHeight;

    /**
     * Deck under the pointer during the current gesture, or -1 when the pointer is over no active
     * half.
     */
    private int touchedDeck = -1;
    private Paint[] paints;
    private int viewWidth;
    /**
     * Half of the measured height; a deck whose current height equals this fills its whole half.
     */
    private int normalHeight;
    private int viewHeight;
    private boolean[] activeStates;
    /**
     * Visible height of each deck's half; the difference normalHeight - currentHeights[i] is how
     * far the half has shrunk toward the center divider.
     */
    private int[] currentHeights;
    private String[] labels;
    private Rect textBounds;
    private Paint textPaint;
    private int[] deckColors;
    private int[] iconColors;
    private int selectedColor;
    private boolean[] visibilityFlags;
    private int selectedIconColor;
    private int idleColor;
    /**
     * Set when the pointer slides off every active half, so the following ACTION_UP does not
     * toggle a deck.
     */
    private boolean ignoreNextUp;
    /**
     * Deck toggled by the last accepted release; getCurrentHeightFx and setCurrentHeightFx act on
     * this deck only, starting from 0.
     */
    private int openedDeck;
    private OnOptionClickListener clickListener;

    public OptionBarSmartphone(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Reads the styled attributes and builds every drawable, paint and per-deck array; all other
     * methods rely on what is built here.
     */
    private void initAttributes(final Context context, final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        deckColors = new int[2];
        iconColors = new int[2];

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.OptionBarSmartphone);
        int backgroundResId = 0;
        int labelAResId = 0;
        int labelBResId = 0;
        int iconResId = 0;
        // These locals shadow the fields of the same name: local selectedColor goes only into
        // paints[0], while the field selectedColor read further down tints text and pressed or
        // checked drawables.
        int selectedColor = DEFAULT_SELECTED_COLOR;
        int normalColor = Color.WHITE;

        int selectedLabelColor = DEFAULT_BACKGROUND_COLOR;
        int selectedMidBackgroundColor = DEFAULT_MID_BACKGROUND_COLOR;

        int smallHeight = 180;

        int labelTextSize = 32;
        try {

            backgroundResId = a.getResourceId(17, backgroundResId);
            labelAResId = a.getResourceId(13, labelAResId);
            labelBResId = a.getResourceId(14, labelBResId);

            iconResId = a.getResourceId(18, iconResId);
            selectedColor = a.getColor(1, selectedColor);
            normalColor = a.getColor(2, normalColor);
            selectedLabelColor = a.getColor(0, selectedLabelColor);
            selectedMidBackgroundColor = a.getColor(5, selectedMidBackgroundColor);
            this.idleColor = a.getColor(4, DEFAULT_ITEM_DISABLED_COLOR);

            this.deckColors[0] = a.getColor(7, DEFAULT_DECK_SELECTED_COLOR);
            this.deckColors[1] = a.getColor(8, Color.WHITE);

            this.selectedColor = a.getColor(6, Color.BLACK);

            selectedIconColor = a.getColor(22, Color.BLACK);
            iconColors[0] = a.getColor(10, DEFAULT_ICON_ACTIVE_COLOR);
            iconColors[1] = a.getColor(11, DEFAULT_ICON_NORMAL_COLOR);

            this.smallHeight = a.getDimensionPixelOffset(23, smallHeight);

            labelTextSize = a.getDimensionPixelOffset(24, labelTextSize);

        } finally {
            a.recycle();
        }

        Resources res = getResources();

        this.iconDrawables = new Drawable[2];
        // Each drawable is taken from its constant state and mutated so the two decks own separate
        // copies, letting each carry its own color filter even when both come from the same
        // resource.
        this.iconDrawables[0] = res.getDrawable(iconResId).getConstantState().newDrawable()
                .mutate();
        this.iconDrawables[1] = res.getDrawable(iconResId).getConstantState().newDrawable()
                .mutate();
        this.iconDrawables[0].setColorFilter(iconColors[0], Mode.SRC_ATOP);
        this.iconDrawables[1].setColorFilter(iconColors[1], Mode.SRC_ATOP);

        this.frontDrawables = new Drawable[2];
        this.frontDrawables[0] = res.getDrawable(backgroundResId).getConstantState().newDrawable()
                .mutate();
        this.frontDrawables[1] = res.getDrawable(backgroundResId).getConstantState().newDrawable()
                .mutate();

        this.labelDrawables = new Drawable[2];
        this.labelDrawables[0] = res.getDrawable(labelAResId).getConstantState().newDrawable()
                .mutate();
        this.labelDrawables[1] = res.getDrawable(labelBResId).getConstantState().newDrawable()
                .mutate();

        // paints[deck] fills the background of a checked deck and normalPaint an unchecked one;
        // pickPaint swaps them while a deck is pressed.
        this.paints = new Paint[2];
        this.paints[0] = new Paint();
        this.paints[0].setColor(selectedColor);
        this.paints[1] = new Paint();
        this.paints[1].setColor(normalColor);
        this.normalPaint = new Paint();
        this.normalPaint.setColor(selectedLabelColor);
        this.textBounds = new Rect();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(this.selectedColor);
        this.textPaint.setTextAlign(Align.CENTER);
        this.textPaint.setTextSize(labelTextSize);
        // The height of the letter "A" at the label text size is measured once and used in onDraw
        // to push deck 1's letter below its baseline position.
        this.textPaint.getTextBounds("A", 0, 1, textBounds);
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(selectedMidBackgroundColor);

        selectors = new DeckSelector[2];
        selectors[0] = new DeckSelector();
        selectors[1] = new DeckSelector();

        this.currentHeights = new int[2];

        // Both decks start tinted with the idle color, inactive and unchecked, so neither can be
        // touched until setDeckActive enables it.
        this.frontDrawables[0].setColorFilter(idleColor, Mode.SRC_ATOP);
        this.frontDrawables[1].setColorFilter(idleColor, Mode.SRC_ATOP);

        this.activeStates = new boolean[2];
        this.activeStates[0] = false;
        this.activeStates[1] = false;

        this.labels = new String[2];
        this.labels[0] = "A";
        this.labels[1] = "B";

        this.visibilityFlags = new boolean[2];
    }

    public OptionBarSmartphone(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public OptionBarSmartphone(final Context context, final AttributeSet attrs, final int defStyle,
            final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Chooses the background paint by checked and pressed state: pressing shows the opposite of
     * the current checked look, previewing the toggle. Checked and released gives paints[deck],
     * checked and pressed gives normalPaint, unchecked and pressed gives paints[deck], and
     * unchecked and released gives normalPaint.
     */
    private Paint pickPaint(final int deck) {
        if (this.selectors[deck].isChecked()) {
            return this.selectors[deck].isPressed() ? normalPaint : paints[deck];
        } else {
            return this.selectors[deck].isPressed() ? paints[deck] : normalPaint;
        }
    }

    /**
     * Maps the pointer of the current action to a deck by vertical half, returning -1 outside the
     * view or over an inactive deck. With viewHeight 400, y = 120 gives 0 and y = 300 gives 1; y =
     * 200 lies on both ranges but returns 0 because the top half is tested first.
     */
    protected int findTouchedDeck(final MotionEvent event) {
        final int idx = event.getActionIndex();
        int i = (int) event.getX(idx);
        int j = (int) event.getY(idx);

        if (j >= 0 && j <= (this.viewHeight / 2) && i >= 0 && i <= viewWidth &&
                this.activeStates[0]) {
            return 0;
        } else if (j >= (this.viewHeight / 2) && j <= this.viewHeight && i >= 0 &&
                i <= viewWidth &&
                this.activeStates[1]) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Starts a press on the deck under the pointer, recording the pointer id so only that
     * pointer's release toggles the deck, and retints the front drawable and icon to show the
     * press. Returns true only when a deck was hit, so the view receives the rest of the gesture
     * only in that case.
     */
    protected boolean handleTouchDown(final MotionEvent event) {
        final int idx = event.getActionIndex();

        // Guards against an action index outside the pointer list before reading the pointer id.
        if (idx >= event.getPointerCount()) {
            return false;
        }

        final int pointerId = event.getPointerId(idx);

        this.touchedDeck = findTouchedDeck(event);
        if (this.touchedDeck != -1) {
            this.selectors[this.touchedDeck].setPointerId(pointerId);
            this.selectors[this.touchedDeck].setPressed(true);

            this.frontDrawables[this.touchedDeck].setColorFilter(
                    this.selectors[this.touchedDeck].isChecked() ? this.deckColors[this.touchedDeck]
                            : selectedColor,
                    Mode.SRC_ATOP);
            this.iconDrawables[this.touchedDeck]
                    .setColorFilter(selectedIconColor, Mode.SRC_ATOP);

            invalidate();

            return true;
        }

        return false;
    }

    /**
     * Tracks the pointer across the halves. Leaving every active half cancels the press and arms
     * ignoreNextUp; moving onto the other half moves the press there and clears ignoreNextUp, so
     * releasing over it toggles that deck.
     */
    protected boolean handleTouchMove(final MotionEvent event) {
        final int idx = event.getActionIndex();

        if (idx >= event.getPointerCount()) {
            return false;
        }

        final int pointerId = event.getPointerId(idx);

        int touchedDeck = findTouchedDeck(event);
        // The pointer left all active halves while a deck was pressed: the press is dropped and
        // that deck's colors are restored from its checked state.
        if (touchedDeck == -1 && this.touchedDeck != -1) {
            this.ignoreNextUp = true;

            this.selectors[this.touchedDeck].setPointerId(pointerId);
            this.selectors[this.touchedDeck].setPressed(false);

            this.frontDrawables[this.touchedDeck].setColorFilter(
                    this.selectors[this.touchedDeck].isChecked() ? selectedColor
                            : this.deckColors[this.touchedDeck],
                    Mode.SRC_ATOP);
            this.iconDrawables[this.touchedDeck].setColorFilter(
                    this.selectors[this.touchedDeck].isChecked() ? selectedIconColor
                            : this.iconColors[this.touchedDeck],
                    Mode.SRC_ATOP);

            this.touchedDeck = -1;
            invalidate();

            return true;
        }

        // Only a switch to a different deck gets here with touchedDeck set, since the -1 case was
        // handled above, so indexing with it is in range.
        if (touchedDeck != this.touchedDeck) {
            if (this.touchedDeck != -1) {
                this.selectors[this.touchedDeck].setPressed(false);
                this.frontDrawables[this.touchedDeck].setColorFilter(
                        this.deckColors[this.touchedDeck],
                        Mode.SRC_ATOP);
                this.iconDrawables[this.touchedDeck]
                        .setColorFilter(this.iconColors[this.touchedDeck], Mode.SRC_ATOP);
            }

            this.ignoreNextUp = false;

            this.selectors[touchedDeck].setPointerId(pointerId);
            this.selectors[touchedDeck].setPressed(true);
            this.frontDrawables[touchedDeck].setColorFilter(selectedColor, Mode.SRC_ATOP);
            this.iconDrawables[touchedDeck].setColorFilter(selectedIconColor, Mode.SRC_ATOP);
            this.touchedDeck = touchedDeck;
            invalidate();
        }

        return false;
    }

    /**
     * Completes a tap: when the releasing pointer matches the pointer stored on the deck under it,
     * the deck's checked state flips, its colors follow the new state, it becomes openedDeck and
     * the listener hears the deck id and new state. A release over no active deck, or by another
     * pointer, changes nothing and returns false.
     */
    protected boolean handleTouchUp(final MotionEvent event) {
        final int idx = event.getActionIndex();

        if (idx >= event.getPointerCount()) {
            return false;
        }

        final int pointerID = event.getPointerId(idx);

        int touchedDeck = findTouchedDeck(event);
        if (touchedDeck == -1) {
            return false;
        }

        if (pointerID == this.selectors[touchedDeck].getPointerId()) {
            this.selectors[touchedDeck].setPointerId(-1);
            this.selectors[touchedDeck].setPressed(false);

            boolean check = !this.selectors[touchedDeck].isChecked();
            this.selectors[touchedDeck].setChecked(check);

            this.frontDrawables[touchedDeck]
                    .setColorFilter(check ? selectedColor : this.deckColors[touchedDeck],
                            Mode.SRC_ATOP);
            this.iconDrawables[touchedDeck]
                    .setColorFilter(check ? selectedIconColor : iconColors[touchedDeck],
                            Mode.SRC_ATOP);
            // openedDeck is updated before the listener runs, so a listener calling
            // setCurrentHeightFx resizes the deck just toggled.
            this.openedDeck = touchedDeck;

            if (clickListener != null) {
                clickListener.onOptionClick(openedDeck, check);
            }
            invalidate();

            return true;
        }

        return false;
    }

    public int getCurrentHeightFx() {
        return currentHeights[this.openedDeck];
    }

    public int getNormalHeightFx() {
        return normalHeight;
    }

    public int getOpenedDeck() {
        return this.openedDeck;
    }

    public int getSmallHeightFx() {
        return smallHeight;
    }

    /**
     * Lays out and draws both halves from the current heights: each background spans from its
     * shrunk outer edge to the center line, then the front drawables are placed and drawn with
     * either the icon or, for a collapsed checked deck, the label drawable and letter.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        // Centers come from the fields stored by onMeasure, while the rectangle widths and deck
        // 1's bottom edge use the local measured sizes.
        int centerX = this.viewWidth / 2;
        int centerY = this.viewHeight / 2;

        int[] centersY = new int[2];

        for (int i = 0; i < 2; i++) {
            int w = this.frontDrawables[i].getIntrinsicWidth() / 2;
            int h = this.frontDrawables[i].getIntrinsicHeight() / 2;

            // Each front drawable is centered vertically in its visible band. With viewHeight 400
            // (normalHeight and centerY 200) and a current height of 180, deck 0's band runs 20 to
            // 200, so (200 - 180 + 200) / 2 = 110; deck 1's band runs 200 to 380, so 200 + (200 -
            // 20) / 2 = 290.
            if (i == 0) {
                centersY[i] = (this.normalHeight - this.currentHeights[i] + centerY) / 2;
            } else {
                centersY[i] = centerY + (centerY - (this.normalHeight - this.currentHeights[i])) / 2;
            }

            // With the icon shown, the front drawable and icon are stacked and the pair is shifted
            // down by half the icon's height so the stack is centered on centersY.
            if (visibilityFlags[i] && this.currentHeights[i] != this.smallHeight) {
                int totalHeight = this.frontDrawables[i].getIntrinsicHeight() +
                        this.iconDrawables[i]
                                .getIntrinsicHeight();

                this.frontDrawables[i].setBounds(
                        centerX - w,
                        centersY[i] - this.frontDrawables[i].getIntrinsicHeight() +
                                (totalHeight - this.frontDrawables[i].getIntrinsicHeight()) / 2,
                        centerX + w,
                        centersY[i] +
                                (totalHeight - this.frontDrawables[i].getIntrinsicHeight()) / 2);

                this.iconDrawables[i].setBounds(
                        centerX - this.iconDrawables[i].getIntrinsicWidth() / 2,
                        centersY[i] +
                                (totalHeight - this.frontDrawables[i].getIntrinsicHeight()) / 2,
                        centerX + this.iconDrawables[i].getIntrinsicWidth() / 2,
                        centersY[i] + this.iconDrawables[i].getIntrinsicHeight() +
                                (totalHeight - this.frontDrawables[i].getIntrinsicHeight()) / 2);
            } else {
                this.frontDrawables[i].setBounds(centerX - w, centersY[i] - h, centerX + w,
                        centersY[i] + h);
            }
        }

        // Deck A background
        canvas.drawRect(0, this.normalHeight - this.currentHeights[0], viewWidth, centerY,
                pickPaint(0));

        // Deck B background
        canvas.drawRect(0, centerY, viewWidth, viewHeight -
                (this.normalHeight - this.currentHeights[1]), pickPaint(1));

        // divider
        canvas.drawLine(0, centerY, viewWidth, centerY, this.dividerPaint);

        for (int i = 0; i < 2; i++) {
            this.frontDrawables[i].draw(canvas);

            // A collapsed, checked, released deck shows its label drawable and letter in place of
            // the icon; a pressed or unchecked deck at smallHeight shows neither.
            if (this.currentHeights[i] == this.smallHeight && !this.selectors[i].isPressed() &&
                    this.selectors[i].isChecked()) {
                this.labelDrawables[i].draw(canvas);

                float h;
                if (i == 0) {
                    // The letter sits half of smallHeight from the divider, moved back by half the
                    // front drawable. With centerY 200, smallHeight 180 and a 48 px front
                    // drawable, deck 0 draws at 200 - 90 + 24 = 134; deck 1 draws at 200 + 90 - 24
                    // plus the letter height, because text is drawn from its baseline.
                    h = centerY - this.smallHeight / 2 + this.frontDrawables[0].getIntrinsicHeight() / 2;
                } else {
                    h = centerY + this.smallHeight / 2 - this.frontDrawables[1].getIntrinsicHeight() / 2 +
                            this.textBounds.height();
                }

                canvas.drawText(this.labels[i], getMeasuredWidth() / 2, h, this.textPaint);
            } else if (visibilityFlags[i] && this.currentHeights[i] != this.smallHeight) {
                this.iconDrawables[i].draw(canvas);
            }
        }
    }

    /**
     * Stores the measured size, sets normalHeight to half the height, resets the heights of
     * inactive decks to it and places both label drawables; active decks keep their current height
     * across measures.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        final int centerX = viewWidth / 2;
        final int centerY = viewHeight / 2;

        this.normalHeight = viewHeight / 2;

        if (!this.activeStates[0]) {
            this.currentHeights[0] = this.normalHeight;
        }
        if (!this.activeStates[1]) {
            this.currentHeights[1] = this.normalHeight;
        }

        final int labelHalfHeight = this.labelDrawables[0].getIntrinsicHeight() / 2;
        final int labelHalfWidth = this.labelDrawables[0].getIntrinsicWidth() / 2;
        final int halfFrontHeight = this.frontDrawables[0].getIntrinsicHeight() / 2;

        // Label drawables sit beyond the collapsed half, on the outer side of the front drawable:
        // with centerY 200, smallHeight 180 and a front height of 48, deck 0's label centers at
        // 200 - 90 - 24 = 86 and deck 1's at 314. Both use deck 0's label and front sizes.
        int h = centerY - this.smallHeight / 2 - halfFrontHeight;
        this.labelDrawables[0].setBounds(centerX - labelHalfWidth, h - labelHalfHeight,
                centerX + labelHalfWidth, h + labelHalfHeight);

        h = centerY + this.smallHeight / 2 + halfFrontHeight;
        this.labelDrawables[1].setBounds(centerX - labelHalfWidth, h - labelHalfHeight,
                centerX + labelHalfWidth, h + labelHalfHeight);
    }

    /**
     * Reads back the keys written by onSaveInstanceState; the key strings must match exactly. A
     * state that is not a Bundle is passed on to the superclass as an empty state.
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            super.onRestoreInstanceState(b.getParcelable("Bundle.Keys.SAVED_INSTANCE"));

            setTranslationY(b.getFloat("Bundle.Keys.TRANSLATION_Y"));

            // The active-state array is replaced by the restored one, and color filters are then
            // rebuilt from the restored checked states; icon filters are not touched.
            this.activeStates = b.getBooleanArray("Bundle.Keys.ACTIVE_STATE");
            this.currentHeights[0] = b.getInt("Bundle.Keys.CURRENT_HEIGHT_FX_DECK_A");
            this.currentHeights[1] = b.getInt("Bundle.Keys.CURRENT_HEIGHT_FX_DECK_B");

            this.selectors[0].setChecked(b.getBoolean("Bundle.Keys.STATE_SELECTOR_DECK_A"));
            this.selectors[1].setChecked(b.getBoolean("Bundle.Keys.STATE_SELECTOR_DECK_B"));

            refreshColorFilters();
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    /**
     * Wraps the superclass state with the per-deck active flags, heights, checked states and the
     * view's vertical translation in one Bundle.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        Bundle b = new Bundle();
        b.putParcelable("Bundle.Keys.SAVED_INSTANCE", p);
        b.putBooleanArray("Bundle.Keys.ACTIVE_STATE", this.activeStates);
        b.putInt("Bundle.Keys.CURRENT_HEIGHT_FX_DECK_A", this.currentHeights[0]);
        b.putInt("Bundle.Keys.CURRENT_HEIGHT_FX_DECK_B", this.currentHeights[1]);
        b.putFloat("Bundle.Keys.TRANSLATION_Y", getTranslationY());

        b.putBoolean("Bundle.Keys.STATE_SELECTOR_DECK_A", this.selectors[0].isChecked());
        b.putBoolean("Bundle.Keys.STATE_SELECTOR_DECK_B", this.selectors[1].isChecked());

        return b;
    }

    /**
     * Uses the unmasked action, so secondary-pointer down and up actions and ACTION_CANCEL fall to
     * the default branch and are not consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            default:
                return false;

            case MotionEvent.ACTION_DOWN: {
                // A new press is accepted only when a checked deck is collapsed to smallHeight or
                // no deck is checked; while a checked deck is still open the bar ignores touches.
                if ((this.selectors[0].isChecked() && this.currentHeights[0] == this.smallHeight) ||
                        (this.selectors[1].isChecked() && this.currentHeights[1] == this.smallHeight) ||
                        (!this.selectors[0].isChecked() && !this.selectors[1].isChecked())) {
                    this.ignoreNextUp = false;

                    return handleTouchDown(event);
                }

                return false;
            }

            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(event);

            case MotionEvent.ACTION_UP:
                if (!this.ignoreNextUp) {
                    return handleTouchUp(event);
                }
                return false;
        }
    }

    /**
     * Sets the visible height of openedDeck and redraws; a value equal to smallHeight switches
     * that deck to its collapsed look.
     */
    public void setCurrentHeightFx(final int height) {
        this.currentHeights[this.openedDeck] = height;
        invalidate();
    }

    /**
     * Active decks accept touches. Deactivating tints the front drawable with the idle color;
     * activating restores the deck color only while the deck is not collapsed, so a collapsed deck
     * keeps its current tint.
     */
    public void setDeckActive(final int deck, final boolean active) {
        this.activeStates[deck] = active;
        if (!active) {
            this.frontDrawables[deck].setColorFilter(this.idleColor, Mode.SRC_ATOP);
        } else if (deck == 0 && this.currentHeights[0] != this.smallHeight) {
            this.frontDrawables[deck].setColorFilter(this.deckColors[0], Mode.SRC_ATOP);
        } else if (deck == 1 && this.currentHeights[1] != this.smallHeight) {
            this.frontDrawables[deck].setColorFilter(this.deckColors[1], Mode.SRC_ATOP);
        }

        invalidate();
    }

    /**
     * Controls whether the icon is drawn and the stacked layout used; it does not redraw on its
     * own, so the change shows on the next invalidate.
     */
    public void setDeckVisible(final int deckId, final boolean visible) {
        visibilityFlags[deckId] = visible;
    }

    public void setOnClickOptionListener(final OnOptionClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnOptionClickListener {

        void onOptionClick(int deckId, boolean selected);

    }


    /**
     * Holds pressed and pointer state locally for one deck, with the checked state handled by
     * SelectorItem; state changes trigger nothing here.
     */
    public static class DeckSelector extends SelectorItem {

        private boolean pressed = false;
        private int pointerId;

        private DeckSelector() {
        }

        @Override
        protected void onStateChanged() {
        }

        @Override
        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public int getPointerId() {
            return pointerId;
        }

        @Override
        public void setPointerId(int pointerId) {
            this.pointerId = pointerId;
        }

        @Override
        public boolean isPressed() {
            return this.pressed;
        }

    }


    /**
     * Returns a deck to its starting look: unchecked, full height and inactive with the idle tint.
     */
    public void resetDeck(int deckId) {
        selectors[deckId].setChecked(false);
        this.currentHeights[deckId] = normalHeight;
        setDeckActive(deckId, false);
        this.frontDrawables[deckId].setColorFilter(idleColor, Mode.SRC_ATOP);
    }

    /**
     * Re-applies the front tint of each active deck from its checked state; inactive decks keep
     * whatever filter they already carry.
     */
    private void refreshColorFilters() {
        if (this.activeStates[0]) {
            frontDrawables[0].setColorFilter(
                    selectors[0].isChecked() ? selectedColor : deckColors[0], Mode.SRC_ATOP);
        }
        if (this.activeStates[1]) {
            this.frontDrawables[1].setColorFilter(
                    selectors[1].isChecked() ? selectedColor : deckColors[1], Mode.SRC_ATOP);
        }
    }
}
