// Stand-in for the QuickScroll fast-scroll library (com.andraskindler.quickscroll, not served on
// Maven Central): only the members the code calls, written from its callers.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fast-scroll bar beside a list: a handlebar that follows the list and can be dragged, and an
 * indicator that shows the section label of the row under the finger.
 */
public class QuickScroll extends RelativeLayout {
    public static final int TYPE_POPUP = 0;
    public static final int TYPE_INDICATOR = 1;
    public static final int TYPE_POPUP_WITH_HANDLE = 2;
    public static final int TYPE_INDICATOR_WITH_HANDLE = 3;
    public static final int TYPE_INDICATOR_WITH_HANDLE_FIXED = 4;
    public static final int STYLE_NONE = 0;
    public static final int STYLE_HOLO = 1;

    private ListView listView;
    private Scrollable scrollable;
    private int type;
    private View handlebar;
    private TextView indicator;
    private int handleColor = Color.GRAY;
    private int handleActiveColor = Color.GRAY;
    private boolean dragging;

    public QuickScroll(Context context) {
        super(context);
    }

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(int type, ListView list, Scrollable adapter, int style) {
        this.type = type;
        this.listView = list;
        this.scrollable = adapter;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;

        handlebar = new View(getContext());
        LayoutParams handleParams = new LayoutParams((int) (12 * density), (int) (48 * density));
        handleParams.addRule(ALIGN_PARENT_RIGHT);
        handlebar.setLayoutParams(handleParams);
        handlebar.setBackgroundColor(handleColor);
        addView(handlebar);

        indicator = new TextView(getContext());
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density));
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        indicatorParams.rightMargin = (int) (16 * density);
        indicator.setLayoutParams(indicatorParams);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        addView(indicator);
    }

    public void setHandlebarColor(int inactiveColor, int activeColor, int strokeColor) {
        handleColor = inactiveColor;
        handleActiveColor = activeColor;
        if (handlebar != null) {
            handlebar.setBackgroundColor(dragging ? handleActiveColor : handleColor);
        }
    }

    public void setIndicatorColor(int backgroundColor, int strokeColor, int textColor) {
        if (indicator != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            background.setStroke(1, strokeColor);
            indicator.setBackground(background);
            indicator.setTextColor(textColor);
        }
    }

    /**
     * Called from the list's scroll listener: moves the handlebar to the list's position.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (handlebar == null || dragging) {
            return;
        }
        int scrollable = totalItemCount - visibleItemCount;
        float ratio = scrollable <= 0 ? 0f : (float) firstVisibleItem / scrollable;
        moveHandlebar(ratio);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listView == null || scrollable == null || listView.getAdapter() == null) {
            return false;
        }
        int count = listView.getAdapter().getCount();
        if (count == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                handlebar.setBackgroundColor(handleActiveColor);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float ratio = Math.max(0f, Math.min(1f, (event.getY() - getPaddingTop())
                        / Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom())));
                int position = Math.min(count - 1, (int) (ratio * count));
                moveHandlebar(ratio);
                indicator.setText(scrollable.getSectionTitle(position, 0));
                indicator.setVisibility(VISIBLE);
                listView.setSelection(scrollable.getSectionForPosition(position, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handlebar.setBackgroundColor(handleColor);
                indicator.setVisibility(GONE);
                return true;
            default:
                return false;
        }
    }

    private void moveHandlebar(float ratio) {
        int range = getHeight() - getPaddingTop() - getPaddingBottom() - handlebar.getHeight();
        float y = getPaddingTop() + Math.max(0, range) * ratio;
        handlebar.setY(y);
        indicator.setY(y);
    }
}
