/*
 * Draws three or four labelled rounded squares, as a 2x2 grid or a single row of three, and turns
 * touches on them into a selection reported to a SquareChangedListener. onMeasure computes
 * squareRects, getSquareAt hit-tests a pointer against them, and onTouchEvent sends down, move,
 * and up or cancel events to handleDown, handleMove and handleRelease. Those handlers share
 * selectedIndex, the ordered selectedSquares list and each Square's pressed and selected flags,
 * which onDraw reads to pick active or inactive paints. In single-selection mode one square stays
 * selected after the finger lifts and moves are ignored; otherwise a square stays selected only
 * while a finger is on it.
 */
package com.renvoza.edjingexpert.ui.platine.customviews.FX;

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
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.selector.SelectorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom squares view, laid out as a 2x2 grid or as a row of three.
 */
public class SquaresView extends View {

    /**
     * Default colours used when the styleable attributes supply none.
     */
    private final static int BLACK_COLOR = Color.parseColor("#000000");

    private final static int WHITE_COLOR = Color.parseColor("#FFFFFF");

    private final static int DARK_GREY_COLOR = Color.parseColor("#3E3F43");

    private final static int ORANGE_COLOR = Color.parseColor("#FD9C55");


    /**
     * Always four entries, allocated before three-squares mode lowers squareCount; in that mode
     * onMeasure fills only the first three and getSquareAt never tests the fourth.
     */
    protected RectF squareRects[];

    protected Rect bounds;

    protected Paint activeBackgroundPaint;

    protected Paint inactiveBackgroundPaint;

    protected Paint activeTextPaint;

    protected Paint inactiveTextPaint;

    protected int inactiveBackgroundColor;

    protected int activeBackgroundColor;

    protected int activeTextColor;

    protected int textColor;

    /**
     * Starts as the attribute's pixel size for the paints, then is replaced in init by the pixel
     * height of the glyph "A", which onDraw halves to centre labels vertically.
     */
    protected int textSize;

    protected int spacing;

    protected int cornerRadius;

    protected Typeface fontTypeface;

    /**
     * Always four labels, read from styleable indices 0 to 3 with defaults A to D; in
     * three-squares mode the fourth is never drawn.
     */
    private String[] labels;

    private Square[] squares;

    private boolean threeSquaresMode;

    private boolean singleSelection;

    /**
     * 4 for the grid, lowered to 3 in init when three-squares mode is on; it sizes squares and
     * bounds every loop over them.
     */
    private int squareCount = 4;

    /**
     * Index of the most recently touched square, or -1 when none; in single-selection mode it is
     * the one selected square.
     */
    private int selectedIndex = -1;

    private SquareChangedListener listener;

    /**
     * Ordered indices of the selected squares without duplicates; the last entry is what
     * notifySquareChanged reports.
     */
    private List<Integer> selectedSquares;

    /**
     * Scratch list reused by handleMove, cleared on each call, holding the squares under a finger
     * in that event.
     */
    private List<Integer> touchedSquares;

    public SquaresView(Context context) {
        super(context);
        init(context, null);
    }

    protected static String getStringOrDefault(TypedArray data, int index, String defaultValue) {
        String s = data.getString(index);
        return s == null ? defaultValue : s;
    }

    protected void init(Context context, AttributeSet attrs) {
        // Attributes are read by index from ViewStyleables.SquaresView; labels is sized while
        // squareCount is still 4.
        TypedArray data = context.getTheme().obtainStyledAttributes(attrs, ViewStyleables.SquaresView, 0, 0);
        labels = new String[squareCount];

        try {
            threeSquaresMode = data.getBoolean(6, false);
            singleSelection =  data.getBoolean(7, false);
            textSize = data.getDimensionPixelSize(13, 24);
            activeTextColor = data.getColor(11, BLACK_COLOR);
            textColor = data.getColor(11, WHITE_COLOR);
            activeBackgroundColor = data.getColor(8, ORANGE_COLOR);
            inactiveBackgroundColor = data.getColor(9, DARK_GREY_COLOR);
            spacing = data.getDimensionPixelSize(10, 10);
            cornerRadius = data.getDimensionPixelSize(5, 8);
            labels[0] = getStringOrDefault(data, 0, "A");
            labels[1] = getStringOrDefault(data, 1, "B");
            labels[2] = getStringOrDefault(data, 2, "C");
            labels[3] = getStringOrDefault(data, 3, "D");
            String fontName = data.getString(4);

            // A named font loads from the assets "fonts/" folder; otherwise the asset path comes
            // from a string resource.
            if (fontName != null) {
                this.fontTypeface = Typeface.createFromAsset(getContext().getAssets(),  "fonts/" + fontName);
            } else {
                String fontDir = context.getString(R.string.renvoza_default_font_full_path);
                this.fontTypeface = Typeface.createFromAsset(getContext().getAssets(),  fontDir);
            }

        } finally {
            data.recycle();
        }

        this.bounds = new Rect();
        this.squareRects = new RectF[squareCount];
        for (int i = 0; i < squareCount; i++) {
            this.squareRects[i] = new RectF();
        }

        activeBackgroundPaint = new Paint();
        activeBackgroundPaint.setColor(activeBackgroundColor);
        activeBackgroundPaint.setAntiAlias(true);

        inactiveBackgroundPaint = new Paint();
        inactiveBackgroundPaint.setColor(inactiveBackgroundColor);
        inactiveBackgroundPaint.setAntiAlias(true);

        activeTextPaint = new Paint();
        activeTextPaint.setColor(activeTextColor);
        activeTextPaint.setTextAlign(Paint.Align.CENTER);
        activeTextPaint.setTextSize(textSize);
        activeTextPaint.setAntiAlias(true);

        inactiveTextPaint = new Paint();
        inactiveTextPaint.setColor(textColor);
        inactiveTextPaint.setTextAlign(Paint.Align.CENTER);
        inactiveTextPaint.setTextSize(textSize);
        inactiveTextPaint.setAntiAlias(true);
        // The loaded typeface is applied only on tablets or below API 21; elsewhere the paints
        // keep the default typeface.
        if (fontTypeface != null && ((context.getResources().getBoolean(R.bool.isTablet)) || 21 > Build.VERSION.SDK_INT) ) {
            activeTextPaint.setTypeface(this.fontTypeface);
            inactiveTextPaint.setTypeface(this.fontTypeface);
        }
        // Example: if "A" measures from top -17 to bottom 0, textSize becomes 17 and onDraw puts
        // each baseline 8 px below the square's centre (17 / 2 in integer maths).
        Rect bounds = new Rect();
        activeTextPaint.getTextBounds("A", 0, 1, bounds);
        textSize = bounds.bottom - bounds.top;

        // Runs after squareRects and labels were sized with four entries and before squares is
        // created, so squares has exactly squareCount entries.
        if (threeSquaresMode) {
            squareCount = 3;
        }
        this.squares = new Square[squareCount];
        for (int i = 0; i < squareCount; i++) {
            squares[i] = new Square(this);
        }

        this.selectedSquares = new ArrayList<Integer>();
        this.touchedSquares = new ArrayList<Integer>();
    }

    /**
     * Rebuilds the selection from where the fingers are now: each pointer over a square marks it
     * pressed and selected, and a square not yet listed (and not selectedIndex) is added and
     * reported. Then every listed square with no finger over it is released and dropped, notifying
     * the listener with the newest remaining square. Example: a finger slides from square 0 to 1,
     * so pass one adds and reports 1 and pass two drops 0.
     */
    protected boolean handleMove(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        final List<Integer> squaresWithPointer = this.touchedSquares;
        boolean handled = false;

        squaresWithPointer.clear();
        for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
            final int id = event.getPointerId(pointerIndex);
            final int squareIndex = getSquareAt(event, pointerIndex);

            if (squareIndex != -1) {
                if (squareIndex != selectedIndex && this.selectedSquares.indexOf(squareIndex) == -1) {
                    this.selectedSquares.add(squareIndex);
                    notifySquareChanged();
                }

                selectedIndex = squareIndex;

                this.squares[squareIndex].setPointerId(id);
                this.squares[squareIndex].setPressed(true);
                this.squares[squareIndex].setSelected(true);
                squaresWithPointer.add(this.selectedIndex);
            }
            handled = true;
        }

        for (int i = 0; i < this.selectedSquares.size(); i++) {
            final int index = this.selectedSquares.get(i);

            if (!squaresWithPointer.contains(index)) {
                this.squares[index].setPressed(false);
                this.squares[index].setSelected(false);
                // Integer.valueOf makes this List.remove(Object), removing the value rather than
                // the entry at that position.
                this.selectedSquares.remove(Integer.valueOf(index));
                notifySquareChanged();
            }
        }

        invalidate();

        return handled;
    }

    /**
     * In multi-selection, lifting a finger over a pressed square releases just that square.
     * Otherwise, once no square is pressed, the square at selectedIndex is released and the list
     * emptied, and single-selection also resets selectedIndex. Example in single-selection:
     * tapping the selected square again makes handleDown deselect it, so on release nothing is
     * pressed, the list is cleared and onSelectionCleared fires.
     */
    protected boolean handleRelease(MotionEvent event) {

        // An action index outside the pointer range leaves the event unhandled.
        if (event.getActionIndex() >= event.getPointerCount()) {
            return false;
        }
        final int squareIndex = getSquareAt(event, event.getActionIndex());

        if (squareIndex != -1 && this.squares[squareIndex].isPressed() && !this.singleSelection) {
            this.squares[squareIndex].setPressed(false);
            this.squares[squareIndex].setSelected(false);

            // The Integer cast selects remove(Object), so the value is removed, not the entry at
            // that position.
            this.selectedSquares.remove((Integer) squareIndex);
        } else if (selectedIndex != -1 && !isAnySquarePressed()) {
            this.squares[selectedIndex].setPressed(false);
            this.squares[selectedIndex].setSelected(false);

            this.selectedSquares.clear();
            if (this.singleSelection) {
                selectedIndex = -1;
            }
        }

        // The listener hears the newest remaining square, or onSelectionCleared when the list is
        // empty.
        if (this.listener != null) {
            if (this.selectedSquares.size() > 0) {
                notifySquareChanged();
            } else {
                listener.onSelectionCleared();
            }
        }

        invalidate();

        return true;
    }

    private boolean isAnySquarePressed() {
        for (int i = 0; i < squareCount; i++) {
            if (squares[i].isPressed()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Selected squares use the active paints, others the inactive ones; labels are centred
        // horizontally by the paints' CENTER alignment and vertically by the textSize offset.
        for (int i = 0; i < squareCount; i++) {
            if (this.squares[i].isSelected()) {
                canvas.drawRoundRect(this.squareRects[i], cornerRadius, cornerRadius, activeBackgroundPaint);
                canvas.drawText(labels[i], this.squareRects[i].centerX(), this.squareRects[i].centerY() + this.textSize / 2, activeTextPaint);
            } else {
                canvas.drawRoundRect(this.squareRects[i], cornerRadius, cornerRadius, this.inactiveBackgroundPaint);
                canvas.drawText(labels[i], this.squareRects[i].centerX(), this.squareRects[i].centerY() + this.textSize / 2, inactiveTextPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Grid mode insets the bounds by spacing on every side and splits them into two columns
        // and two rows with spacing between. Example: 210 x 210 with spacing 10 gives bounds
        // 10..200 and squares 90 px wide and high, at x 10..100 and 110..200 and y 10..100 and
        // 110..200.
        if (!threeSquaresMode) {
            this.bounds.set(spacing, spacing, width - spacing, height - spacing);

            // Row height comes from the smaller side, so on a tall view the rows stop short of the
            // bottom edge.
            final int squareHeight = Math.min(bounds.width(), bounds.height()) / 2 - spacing / 2;
            final int horizontalSquareSize = (bounds.width() - spacing) / 2;

            this.squareRects[0].set(bounds.left, bounds.top, bounds.left + horizontalSquareSize, bounds.top + squareHeight);

            this.squareRects[1].set(this.squareRects[0].right + spacing, bounds.top, this.squareRects[0].right + spacing + horizontalSquareSize, bounds.top + squareHeight);

            this.squareRects[2].set(bounds.left, this.squareRects[0].bottom + spacing, bounds.left + horizontalSquareSize, this.squareRects[0].bottom + spacing + squareHeight);

            this.squareRects[3].set(this.squareRects[0].right + spacing, this.squareRects[0].bottom + spacing, this.squareRects[0].right + spacing + horizontalSquareSize, this.squareRects[0].bottom + spacing + squareHeight);

        } else {
            // Row mode uses the full view with no outer margin, and the last square runs to the
            // right edge and absorbs rounding. Example: width 300 with spacing 10 gives the first
            // two squares 100 - 6 = 94 px each (0..94 and 104..198) and the third 208..300.
            this.bounds.set(0, 0, width, height);

            final int horizontalSquareSize = width / 3 - spacing * 2 / 3;

            this.squareRects[0].set(bounds.left, bounds.top, bounds.left + horizontalSquareSize, bounds.bottom);

            this.squareRects[1].set(this.squareRects[0].right + spacing, bounds.top, this.squareRects[0].right + spacing + horizontalSquareSize, bounds.bottom);

            this.squareRects[2].set(this.squareRects[1].right + spacing, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unpacked; anything else gives the parent
        // EMPTY_STATE. In single-selection mode the saved index is marked selected for drawing,
        // and -1 means nothing was selected.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));

            if (singleSelection) {
                selectedIndex = bundle.getInt("Bundle.Keys.SAVED_SQUARE");
                if (selectedIndex != -1) {
                    squares[selectedIndex].setSelected(true);
                }
            }
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", parcelable);

        // The selection is saved only in single-selection mode, matching the restore above.
        if (singleSelection) {
            bundle.putInt("Bundle.Keys.SAVED_SQUARE", selectedIndex);
        }

        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            // Moves are ignored in single-selection mode, so a finger cannot drag the selection to
            // another square.
            case MotionEvent.ACTION_MOVE:
                if (!singleSelection) {
                    handled = handleMove(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                handled = handleDown(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture for every finger, so every square is let go and the
                // release below clears the selection.
                for (Square square : squares) {
                    square.setPressed(false);
                    square.setSelected(false);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                handled = handleRelease(event);
                break;
        }
        return handled;
    }

    public void setOnSquareChangedListener(SquareChangedListener listener) {
        this.listener = listener;
    }

    public SquaresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquaresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaresView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super (context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reports only the last index in selectedSquares and stays silent when the list is empty.
     */
    private void notifySquareChanged() {
        if (listener != null && selectedSquares.size() > 0) {
            listener.onSquareSelected(selectedSquares.get(selectedSquares.size() - 1));
        }
    }

    /**
     * In single-selection mode every listed square is released first, then the touched square is
     * selected unless it was already selectedIndex, so touching the selected square toggles it
     * off. In multi-selection the square is pressed and appended if not already listed. A touch
     * outside every square changes nothing but still returns true.
     */
    protected boolean handleDown(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        if (pointerIndex >= event.getPointerCount()) {
            return false;
        }
        final int pointerId = event.getPointerId(pointerIndex);
        final int squareIndex = getSquareAt(event, event.getActionIndex());

        if (squareIndex != -1) {
            if (this.singleSelection) {
                for(int selectedId : this.selectedSquares) {
                    this.squares[selectedId].setPressed(false);
                    this.squares[selectedId].setSelected(false);
                }

                this.selectedSquares.clear();
                if (squareIndex != selectedIndex) {
                    this.selectedSquares.add(squareIndex);
                    selectedIndex = squareIndex;

                    this.squares[selectedIndex].setPointerId(pointerId);
                    this.squares[selectedIndex].setPressed(true);
                    this.squares[selectedIndex].setSelected(true);
                }
            } else {
                selectedIndex = squareIndex;
                this.squares[squareIndex].setPointerId(pointerId);
                this.squares[squareIndex].setPressed(true);
                this.squares[squareIndex].setSelected(true);

                if(this.selectedSquares.indexOf(squareIndex) == -1) {
                    this.selectedSquares.add(squareIndex);
                }
            }

            notifySquareChanged();
            invalidate();
        }
        return true;
    }

    /**
     * Hook reached through Square.onPressed; empty here, for subclasses.
     */
    protected void onSquarePressed(Square square) {
    }

    /**
     * Edges count as inside and squares are tested in order 0 to 3, so a point on a shared edge
     * goes to the lower index. The fourth square is tested only in grid mode, and -1 means no
     * square or a pointer index out of range.
     */
    protected int getSquareAt(MotionEvent event, int pointerIndex) {
        if (pointerIndex < event.getPointerCount()) {
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);

            if (y <= this.squareRects[0].bottom && y >= this.squareRects[0].top && this.squareRects[0].right >= x && this.squareRects[0].left <= x) {
                return 0;
            } else if (y <= this.squareRects[1].bottom && y >= this.squareRects[1].top && this.squareRects[1].right >= x && this.squareRects[1].left <= x) {
                return 1;
            } else if (y <= this.squareRects[2].bottom && y >= this.squareRects[2].top && this.squareRects[2].right >= x && this.squareRects[2].left <= x) {
                return 2;
            } else if (!threeSquaresMode && y <= this.squareRects[3].bottom && y >= this.squareRects[3].top && this.squareRects[3].right >= x && this.squareRects[3].left <= x) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * The inactive background keeps its colour. Nothing is invalidated here, so the new colours
     * appear on the next draw.
     */
    public void setColors(int activeTextColor, int textColor, int activeBackgroundColor) {
        this.activeTextColor = activeTextColor;
        this.activeTextPaint.setColor(this.activeTextColor);
        this.textColor = textColor;
        this.inactiveTextPaint.setColor(this.textColor);
        this.activeBackgroundColor = activeBackgroundColor;
        this.activeBackgroundPaint.setColor(this.activeBackgroundColor);
    }

    /**
     * Releases only the square at selectedIndex and empties the list; the listener is not
     * notified.
     */
    public void clearSelection() {
        if (selectedIndex != -1)
        {
            this.squares[selectedIndex].setPressed(false);
            this.squares[selectedIndex].setSelected(false);
            selectedIndex = -1;
        }

        selectedSquares.clear();
        invalidate();
    }

    /**
     * pos must be a valid square index. The list is replaced by pos alone, and if notify is set
     * the listener hears pos; choosing the already selected index does nothing, not even a
     * notification.
     */
    public void selectSquare(int pos, boolean notify) {
        if (pos != selectedIndex) {
            selectedIndex = pos;
            this.squares[selectedIndex].setPressed(true);
            this.squares[selectedIndex].setSelected(true);
            selectedSquares.clear();
            this.selectedSquares.add(selectedIndex);
            if (notify) {
                notifySquareChanged();
            }
            invalidate();
        }
    }

    /**
     * onSquareSelected receives the newest selected index; onSelectionCleared fires from
     * handleRelease when no square remains selected.
     */
    public interface SquareChangedListener {
        void onSelectionCleared();

        void onSquareSelected(int position);
    }

    /**
     * Keeps its owning view so its pressed callback can reach onSquarePressed.
     */
    public class Square extends  SelectorItem{
        private SquaresView squaresView;

        public Square(SquaresView squaresView) {
            this.squaresView = squaresView;
        }

        @Override
        protected void onPressed() {
            this.squaresView.onSquarePressed(this);
        }
    }
}
