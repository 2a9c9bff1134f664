/*
 * Wraps one view and reports the first ACTION_DOWN on it to a registered callback, then stops
 * listening. Both constructors install this object as the view's touch listener; onTouch filters
 * the events, and dispatchTouch detaches the listener before calling the callback. updateBounds
 * copies the view's window rectangle into the public fields, and containsPoint tests against them,
 * so call updateBounds after layout and before hit-testing.
 */
package com.belberio.android.sdk.dynamictuto.library;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wrapper around a view to make it listen for touch events.
 *
 */
public class TouchableView implements View.OnTouchListener {

    public interface TouchCallback {

        void onViewTouched(View touchedView, MotionEvent event);

    }

    private final View view;
    private TouchCallback listener;
    public float x, y;
    public int width, height;
    public float centerX, centerY;

    /**
     *
     * @param resId the resource id of the view to obtain.
     */
    public TouchableView(int resId, Activity activity) {
        // findViewById returns null when the activity has no view with this id, and the next line
        // uses the result at once, so the id must name a view in the activity's current content.
        this.view = activity.findViewById(resId);
        this.view.setOnTouchListener(this);
    }

    /**
     *
     * @param view the view to listen to.
     */
    public TouchableView(View view) {
        this.view = view;
        this.view.setOnTouchListener(this);
    }

    public View getView() {
        return view;
    }

    public void setListener(TouchCallback listener) {
        this.listener = listener;
    }

    /**
     * Edges are excluded. With x = 10 and width = 100, a point at 10 or 110 is outside and 50 is
     * inside.
     */
    boolean containsPoint(float x, float y) {
        return (this.x < x && x < this.x + width)
                && (this.y < y && y < this.y + height);
    }

    void updateBounds() {
        final int[] locationInWindow = new int[2];
        view.getLocationInWindow(locationInWindow);
        x = locationInWindow[0] + view.getTranslationX();
        y = locationInWindow[1] + view.getTranslationY();
        height = view.getHeight();
        width = view.getWidth();
        // width / 2 is integer division done before adding to the float, so a width of 101 puts
        // centerX at x + 50.
        centerX = x + width / 2;
        centerY = y + height / 2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == view && event.getAction() == MotionEvent.ACTION_DOWN) {
            dispatchTouch(v, event);
        }
        // Returning false leaves the event unconsumed, so the view's own handling of the touch
        // still runs.
        return false;
    }

    private void dispatchTouch(View v, MotionEvent event) {
        // Removing the listener first makes the callback fire at most once for this wrapper.
        view.setOnTouchListener(null);
        if (listener != null)
            listener.onViewTouched(v, event);
    }
}
