/*
 * Touch handling classifies each gesture as vertical or horizontal, then feeds horizontal moves
 * into two effects: pulling the cover at adapter position getDataSize() along its stack offset and
 * rotation, and shifting every child while the first fully visible child sits right of the
 * midline. Both effects report progress through CoverListAnimationListener, and on release
 * ObjectAnimator property setters take them back while the list settles on the layout manager's
 * current snap position. Scroll-idle events and flings also go through re-stacking and snapping.
 * The layout manager and adapter must be set before touches or scroll callbacks arrive, and the
 * gesture detector, touch slop and overscroll animator exist only after onAttachedToWindow.
 */
package com.renvoza.core.ui.dranera;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoza.core.ui.dranera.track.DraneraCoverLayout;
import com.renvoza.core.ui.dranera.track.DraneraTrackAdapter;
import com.renvoza.core.ui.dranera.track.TrackViewHolder;

/**
 * Horizontal cover list that snaps to items, drives the start-child unstack and end-of-list
 * overscroll effects, and requires a SnappyLinearLayoutManager and an DraneraCoverLayout adapter.
 */
public class SnappyRecyclerView extends RecyclerView {
    private SnappyLinearLayoutManager layoutManager;
    private DraneraCoverLayout adapter;
    private GestureDetector gestureDetector;
    private ViewConfiguration viewConfiguration;
    private boolean actionEnabled = true;

    /**
     * Decided during the first moves of a gesture and cleared on up or cancel, so a drag keeps one
     * classification.
     */
    private boolean horizontalDrag;
    private boolean verticalDrag;

    /**
     * downX and downY come from ACTION_DOWN for classifying the drag; lastX moves with each
     * handled event so the effects use per-event deltas.
     */
    private float downX;
    private float downY;
    private float lastX;

    /**
     * The child that setStartChildAnimation moves; set by getAnimationUnstackFisrtChild and
     * animateStartChild.
     */
    private View unstackingChild;
    /**
     * When true, setStartChildAnimation also reports progress to the listener; unstackFirstChild
     * passes its animate argument here, and getAnimationUnstackFisrtChild sets it false.
     */
    private boolean startChildFlag;

    /**
     * Pixels a drag must exceed, up or sideways, before it is classified.
     */
    private float dragThreshold = 50;

    /**
     * True once the overscroll distance has passed the touch slop; isOverscrolling returns it.
     */
    private boolean overscrollActive;
    /**
     * Distance in pixels dragged past the end of the list
     */
    private float overscrollDistance;
    private ObjectAnimator overscrollAnimator;

    /**
     * Disables the start and end drag animations
     */
    private boolean disableStartAndEndAnimation;

    //Listener
    protected RecyclerView.OnScrollListener externalScrollListener;
    /**
     * Created on attach; it forwards both callbacks to externalScrollListener and re-stacks the
     * start cover when scrolling stops.
     */
    protected RecyclerView.OnScrollListener internalScrollListener;
    private CoverListAnimationListener coverListAnimationListener;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExternalOnScrollListener(RecyclerView.OnScrollListener externalScrollListener) {
        this.externalScrollListener = externalScrollListener;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        // Any other manager throws before super is called, so the previous manager stays in place.
        if (manager instanceof SnappyLinearLayoutManager) {
            layoutManager = (SnappyLinearLayoutManager)manager;
            super.setLayoutManager(layoutManager);
        } else {
            throw new IllegalStateException("The layout must implement SnappyLinearLayoutManager");
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only an DraneraCoverLayout adapter is accepted because stack offset, rotation and
        // dimensions are read from it; any other adapter throws.
        if (adapter instanceof DraneraCoverLayout) {
            this.adapter = (DraneraCoverLayout) adapter;
            super.setAdapter(adapter);
        } else {
            throw new IllegalStateException("The adapter must implement SnappyAdapter");
        }
    }

    public void setEnableActionEvent(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    /**
     * Linear scan of attached children by layout position; returns null when that position is not
     * attached.
     */
    public View getChildAtPosition(int position) {
        for (int i=0; i<getChildCount(); i++) {
            View v = getChildAt(i);
            int childPosition = getChildLayoutPosition(v);
            if (childPosition == position) {
                return v;
            }
        }

        return null;
    }

    /**
     * Takes the first attached track holder whose hitsCover accepts the truncated coordinates;
     * other holders are ignored.
     */
    private View findChildAt(float x, float y) {
        View result = null;
        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = getChildViewHolder(child);
            if (childViewHolder instanceof TrackViewHolder) {
                TrackViewHolder trackViewHolder = (TrackViewHolder) childViewHolder;
                if (trackViewHolder.hitsCover((int)x, (int)y)) {
                    result = child;
                    break;
                }
            }
        }
        return result;
    }

    public void setDisableStartAndEndAnimation(boolean disableStartAndEndAnimation) {
        this.disableStartAndEndAnimation = disableStartAndEndAnimation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Touch handling depends on the objects created here, so it needs the view to be attached.
        viewConfiguration = ViewConfiguration.get(getContext());
        gestureDetector = new GestureDetector(getContext(), new SingleTapListener());
        internalScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (externalScrollListener != null) {
                    externalScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (layoutManager == null) {
                    throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
                }
                if (adapter == null) {
                    throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
                }

                super.onScrollStateChanged(recyclerView, newState);
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // Each time scrolling settles, the start cover is animated back onto the stack.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    unstackFirstChild(true);
                }
            }
        };

        setOnScrollListener(internalScrollListener);

        // The property name matches setPositionItemEndListAnimation; the real start and end values
        // are set on release.
        overscrollAnimator = ObjectAnimator.ofFloat(this, "positionItemEndListAnimation", 0, 0);
        overscrollAnimator.setInterpolator(new OvershootInterpolator(5));
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean result;
        if (layoutManager != null && layoutManager.isSnapEnabled()) {
            int velocity = layoutManager.getOrientation() == HORIZONTAL ? velocityX : velocityY;
            result = true;
            // Along the layout orientation, a velocity above 600 scrolls to the snap target for
            // that velocity; slower flings return to the current snap position, and true means
            // RecyclerView runs no normal fling.
            if (Math.abs(velocity) > 600) {
                super.smoothScrollToPosition(layoutManager.findTargetSnapPosition(velocityX, velocityY));
            } else {
                smoothScrollToPosition(layoutManager.getCurrentSnapPosition());
            }
        } else {
            result = super.fling(velocityX, velocityY);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The adapter gets the measured width on every measure pass; a zero width is skipped.
        if (getMeasuredWidth()>0 && adapter != null) {
            adapter.computeDimensions(getMeasuredWidth());
        }
    }

    /**
     * Animate the first child in the adapter
     *
     * @return objectAnimator if animation is started else null
     */
    public ObjectAnimator getAnimationUnstackFisrtChild() {
        if (layoutManager == null) {
            throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
        }
        if (adapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        // Only acts when the first fully visible item is at position getDataSize(); animating 0 to
        // 1 takes that child from the full stack offset and rotation to none, without reporting
        // progress.
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstItem == adapter.getDataSize()) {
            unstackingChild = getChildAtPosition(firstItem);
            startChildFlag = false;

            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "startChildAnimation", 0, 1);
            animator.start();

            return animator;
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layoutManager == null) {
            throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
        }
        if (adapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        boolean result;

        // With actions disabled every event, ACTION_DOWN included, is declined after the setup
        // checks.
        if (!actionEnabled) {
            return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down that misses every cover means the view receives no
                // further events of that gesture.
                if (findChildAt(e.getX(), e.getY()) == null) {
                    result = false;
                } else {
                    gestureDetector.onTouchEvent(e);
                    downX = lastX = e.getX();
                    downY = e.getY();
                    result = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Upward drags count as vertical (y decreases by more than 50 px); sideways drags
                // beyond 50 px either way count as horizontal.
                if (!verticalDrag && !horizontalDrag) {
                    verticalDrag = e.getY() - downY < -dragThreshold;
                    horizontalDrag = Math.abs(e.getX() - downX) > dragThreshold;
                }

                // Handled detector events, pure vertical drags or disabled effects go straight to
                // RecyclerView with no cover effects.
                if (gestureDetector.onTouchEvent(e) || (verticalDrag && !horizontalDrag) || disableStartAndEndAnimation) {
                    result = super.onTouchEvent(e);
                } else {
                    // Animate the start child if the last item is fully visible
                    View lastItem = getChildAtPosition(layoutManager.getLastCompletelyVisiblePosition());

                    // The start cover follows the finger only when it is the last fully visible
                    // child and its right edge is at or left of the middle, or it is already
                    // shifted left.
                    if (getChildAdapterPosition(lastItem) == adapter.getDataSize() && lastItem != null && (lastItem.getRight() + lastItem.getTranslationX() <= getWidth()/2 || lastItem.getTranslationX()<0)) {
                        float offsetX = e.getX() - lastX;
                        float itemTranslationX = lastItem.getTranslationX() + offsetX;

                        // Keeps the translation no higher than 0 and no lower than one below the
                        // stack offset.
                        itemTranslationX = Math.min(0, Math.max(adapter.getStackOffset()-1, itemTranslationX));

                        lastItem.setTranslationX(itemTranslationX);
                        // Rotation scales with translation: at a translation equal to the stack
                        // offset it reaches the full first-cover rotation, at 0 it is zero.
                        lastItem.setRotation(adapter.getFirstCoverRotation() * itemTranslationX / adapter.getStackOffset());

                        // Progress is 1 at translation 0 and 0 at the full stack offset; with an
                        // offset of -100 and a translation of -40 it is 0.6.
                        float ratio = (itemTranslationX - adapter.getStackOffset()) / adapter.getStackOffset();
                        ratio = Math.abs(ratio);
                        if (coverListAnimationListener != null) {
                            coverListAnimationListener.onStartChildProgress(this, ratio);
                        }
                    }

                    // Overscroll the end of the list while dragging right
                    View firstItem = getChildAtPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
                    // Overscroll applies only when the first fully visible child is at adapter
                    // position getSpanCount(); left of the middle it resets.
                    if (getChildAdapterPosition(firstItem) == adapter.getSpanCount()) {
                        if (firstItem.getLeft() + firstItem.getTranslationX() < getWidth()/2) {
                            if (overscrollActive) {
                                setPositionItemEndListAnimation(0);
                                overscrollDistance = 0;
                                overscrollActive = false;
                            }
                        } else {
                            // Right drags grow the distance and left drags shrink it; past the
                            // touch slop, 80 px shifts every child 40 px and reports 20.
                            overscrollDistance += e.getX() - lastX;
                            if (overscrollDistance > viewConfiguration.getScaledTouchSlop()) {
                                setPositionItemEndListAnimation(overscrollDistance);
                                overscrollActive = true;

                                // Returning here skips RecyclerView's own handling, so the list
                                // does not scroll while overscrolled.
                                lastX = e.getX();
                                float lastY = e.getY();
                                return true;
                            }
                        }
                    }
                    lastX = e.getX();
                    float lastY = e.getY();
                    result = super.onTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the gesture state so the next gesture classifies its drag afresh.
                verticalDrag = horizontalDrag = false;
                downX = downY = 0;
                // If the detector reports the up event as handled, it goes to RecyclerView without
                // re-stacking, overscroll release or snapping.
                if (gestureDetector.onTouchEvent(e)) {
                    return super.onTouchEvent(e);
                }
                unstackFirstChild(true);
                result = super.onTouchEvent(e);
                // The animator runs from the accumulated distance back to 0 through
                // setPositionItemEndListAnimation, overshooting with tension 5.
                if (overscrollActive || overscrollDistance > 0) {
                    overscrollAnimator.setFloatValues(overscrollDistance, 0);
                    overscrollAnimator.start();
                }
                overscrollActive = false;
                overscrollDistance = 0;
                // If release started no scroll, the list is settled onto the current snap
                // position.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    smoothScrollToPosition(layoutManager.getCurrentSnapPosition());
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Setter for the "positionItemEndListAnimation" animator property: every child gets half the
     * value as translationX and the listener gets a quarter.
     */
    @SuppressWarnings("UnusedDeclaration")
    private void setPositionItemEndListAnimation(float value) {
        for (int i=0; i<layoutManager.getChildCount(); i++) {
            View rightItem = layoutManager.getChildAt(i);
            rightItem.setTranslationX(value / 2);
        }
        if (coverListAnimationListener != null) {
            coverListAnimationListener.onItemEndProgress(this, value / 4);
        }
    }

    /**
     * Setter for the "startChildAnimation" property: with an offset of -100 and a rotation of 20,
     * value 0.25 gives translation -75 and rotation 15.
     */
    @SuppressWarnings("UnusedDeclaration")
    private void setStartChildAnimation(float value) {
        DraneraCoverLayout currentAdapter = adapter;
        if (currentAdapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        if (unstackingChild != null) {
            float remaining = 1 - value;
            float translationX = currentAdapter.getStackOffset() * remaining;
            float currentRotation = remaining * adapter.getFirstCoverRotation();

            unstackingChild.setRotation(currentRotation);
            unstackingChild.setTranslationX(translationX);

            if (startChildFlag && coverListAnimationListener != null) {
                coverListAnimationListener.onStartChildProgress(this, value);
            }
        }
    }

    /**
     * Passes the value to updateCoverAnimation for each attached TrackViewHolder; other holders
     * are skipped.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setAnimationText(float value) {
        for (int i=0; i<getChildCount(); i++) {
            View v = getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = getChildViewHolder(v);
            if (childViewHolder instanceof TrackViewHolder) {
                adapter.updateCoverAnimation(value, childViewHolder);
            }
        }
    }

    /**
     * onStartChildProgress receives the start-cover progress, and onItemEndProgress receives a
     * quarter of the overscroll distance.
     */
    public interface CoverListAnimationListener {
        void onStartChildProgress(RecyclerView recyclerView, float progess);
        void onItemEndProgress(RecyclerView recyclerView, float negativeProgess);
    }

    public boolean isAtStart() {
        if (layoutManager == null) {
            throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
        }
        if (adapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        // No tracks counts as both start and end; otherwise the first attached child must be an
        // EmptyViewHolder whose left edge is at or right of 0.
        if (adapter.getTrackCount() == 0) {
            return true;
        }
        if (getChildCount() != 0) {
            RecyclerView.ViewHolder firstViewHolder = getChildViewHolder(getChildAt(0));
            return (firstViewHolder instanceof DraneraTrackAdapter.EmptyViewHolder && firstViewHolder.itemView.getLeft() >= 0);
        } else {
            return false;
        }
    }

    public boolean isAtEnd() {
        if (layoutManager == null) {
            throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
        }
        if (adapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        if (adapter.getTrackCount() == 0) {
            return true;
        }
        if (getChildCount() != 0) {
            // At the end when the last attached child is an EmptyViewHolder whose right edge is
            // within the view's width; no children gives false.
            RecyclerView.ViewHolder lastViewHolder = getChildViewHolder(getChildAt(getChildCount()-1));
            return (lastViewHolder instanceof DraneraTrackAdapter.EmptyViewHolder && lastViewHolder.itemView.getRight() <= getWidth());
        } else {
            return false;
        }
    }

    public boolean unstackFirstChild(boolean animate) {
        if (layoutManager == null) {
            throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
        }
        if (adapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        boolean result;
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        // The start cover is re-stacked only when it is the first fully visible item and its right
        // edge is at or left of the middle.
        if (firstItem == adapter.getDataSize()) {
            View firstVisibleView = getChildAtPosition(firstItem);
            if (firstVisibleView != null && firstVisibleView.getRight() + firstVisibleView.getTranslationX() <= getWidth() / 2) {
                // Inverts setStartChildAnimation so the animation starts where the drag left off:
                // offset -100 and translation -25 give ratio 0.75, and 0.75 maps back to -25
                // before easing to -100.
                final float initialRatio = Math.min(1, Math.max(0, Math.abs((firstVisibleView.getTranslationX() - adapter.getStackOffset()) / adapter.getStackOffset())));
                animateStartChild(firstVisibleView, initialRatio, animate);
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    private void animateStartChild(View unstackingChild, final float from, boolean animateStart) {
        this.unstackingChild = unstackingChild;
        startChildFlag = animateStart;

        // Animates the property from the given ratio down to 0, which ends at the full stack
        // offset and rotation.
        ObjectAnimator.ofFloat(this, "startChildAnimation", from, 0).start();
    }

    public boolean isPastMidpoint() {
        if (layoutManager == null) {
            throw new IllegalStateException("The layoutManager is null (at initialization of RecyclerView call setLayoutManager())");
        }
        if (adapter == null) {
            throw new IllegalStateException("The adapter is null (at initialization of RecyclerView call setAdapter())");
        }

        // With width 800, child width 200, 5 tracks, last fully visible position 3 and right edge
        // 600, progress is (500 - 400 + 2 * 200) / 900 ≈ 0.56, so past; getWidth() / 2 is integer
        // division.
        float midX = getWidth() / 2;
        float displacement = adapter.getTrackCount();
        int lastPosition = layoutManager.getLastCompletelyVisiblePosition();
        View lastVisibleChild = getChildAtPosition(lastPosition);
        boolean past = false;
        if (lastVisibleChild != null) {
            float currentItemMidX = lastVisibleChild.getRight() - lastVisibleChild.getWidth() / 2;
            float refItemMidX = lastVisibleChild.getWidth() * displacement - lastVisibleChild.getWidth() / 2;
            float currentProgress = (currentItemMidX - midX + ((displacement - lastPosition) * lastVisibleChild.getWidth())) / refItemMidX;
            past =  currentProgress > 0;
        }

        return past;
    }

    public void setOnCoverListAnimationListener(CoverListAnimationListener coverListAnimationListener) {
        this.coverListAnimationListener = coverListAnimationListener;
    }

    /**
     * Snap position 0 gives 0; otherwise the result is the track count minus one less than the
     * snap position, so snap 3 with 10 tracks gives 8.
     */
    public int getPositionAddTrack() {
        int currentPosition = layoutManager.getCurrentSnapPosition() - 1;
        return currentPosition == -1? 0 : adapter.getTrackCount() - currentPosition;
    }

    public boolean isOverscrolling() {
        return overscrollActive;
    }

    /**
     * Single taps are reported as handled; scrolls keep the default handling.
     */
    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
