/*
 * Animates moving one track of the list to the end of the adapter while moving its entry to index
 * 0 of the QueueManager queue. animateTrackInsert picks one of three chained animations, based on
 * which list children are laid out. Each chain runs its animators one after another from a single
 * listener that tells them apart by identity. Only after its last animator does a chain change the
 * queue and adapter and remove the temporary view it added above the list. The scale, fade and
 * translation animators are cached in fields and reset for each use, and dragBitmap holds the
 * current snapshot until the chain that made it recycles it; a TransitionListener, if set,
 * brackets every animated chain with start and end calls.
 */
package app.dranera.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.dranera.QueueManager;
import app.resources.LayoutIds;
import com.renvoza.core.ui.dranera.SnappyRecyclerView;
import com.renvoza.core.ui.dranera.track.DraneraTrackAdapter;
import com.renvoza.core.ui.dranera.track.TrackViewHolder;
import com.sdk.android.djit.datamodels.Track;

/**
 * Handles animations regarding dranera
 */

public class DraneraAnimator {
    private Context context;
    private SnappyRecyclerView recyclerView;
    /**
     * Single row holder, inflated once by createTrackView and refilled for every slide-in, so its
     * item view is added to the list's parent again on each use.
     */
    private TrackViewHolder trackViewHolder;
    /**
     * Cached animators handed out by the get...Animator methods, each reuse dropping their earlier
     * listeners; slideInAnimator holds the scale-up animator and slideOutAnimator the scale-down
     * one, as chosen in getScaleAnimator.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator translationAnimator;
    /**
     * Holds the combined scale and alpha fade-out that getFadeOutAnimator builds, not the grow or
     * shrink steps.
     */
    private ObjectAnimator scaleAnimator;
    private DraneraTrackAdapter trackAdapter;
    /**
     * Snapshot made by createDragSnapshot; it is recycled at the end of the slide-out and swap
     * chains, while the slide-in chain uses a real row view and frees no bitmap.
     */
    private Bitmap dragBitmap;
    private QueueManager trackLibrary;

    private TransitionListener transitionListener;
    /**
     * When false, animateTrackInsert returns false at once and changes neither the queue nor the
     * adapter.
     */
    private boolean enabled = true;

    /**
     * Start is called before a chain's first animator runs and end after its data changes and
     * cleanup; the branch with no animation calls neither.
     */
    public interface TransitionListener {
        public void onTransitionEnd();
        public void onTransitionStart();
    }
    public DraneraAnimator(Context context, SnappyRecyclerView recyclerView, DraneraTrackAdapter trackAdapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.trackAdapter = trackAdapter;
        trackLibrary = QueueManager.getInstance();
    }

    /**
     * Animates moving the track at the given position.
     * @return True unless the animations are disabled
     */
    public boolean animateTrackInsert(int trackPosition) {
        if(!enabled) return false;

        //position of the track in DraneRa with adapter indexes
        View nextViewToSwap = recyclerView.getChildAtPosition(trackPosition + 1);
        // Either lookup may give null, and the pair picks the branch: both present swaps, only the
        // next view slides out, only the last view slides in, and neither moves the data at once
        // with no animation.
        View lastView = recyclerView.getChildAtPosition(trackAdapter.getDataSize());

        if(nextViewToSwap != null && lastView != null) {
            // Move by swapping tracks
            View dragView = createDragSnapshot(nextViewToSwap);
            animateSwapTracks(trackPosition, nextViewToSwap, lastView, dragView);
        } else if (nextViewToSwap != null) {
            // Swap by sliding track out
            View dragView = createDragSnapshot(nextViewToSwap);
            animateSlideOut(trackPosition, nextViewToSwap, dragView);
        } else if (lastView != null) {
            // Slide in one track from the left
            View dragView = createTrackView(trackPosition, lastView);
            animateSlideInTrack(trackPosition, lastView, dragView);
        } else {
            //No animation required
            int oldIndex = trackAdapter.getTrackCount() - 2 - trackPosition;
            int newIndex = 0;
            // The queue index mirrors the adapter position against getTrackCount() - 2: with 10
            // items and position 3, queue entry 5 moves to index 0. The model is added at
            // getTrackCount() - 1 before the original at position is removed.
            Track model = trackLibrary.moveDraneraTrackNotifying(oldIndex, newIndex, false);
            trackAdapter.addTrack(trackAdapter.getTrackCount() - 1, model);
            trackAdapter.removeTrack(trackPosition, false);
        }
        return true;
    }

    /**
     * Slide out the given view to the right
     * @param position Track position in the adapter
     * @param lastView View that will be slid out
     * @param dragView View that will be used to animate. This view equals to a copy of lastView
     *                 but with its parameters modified (like translationX, translationY)
     */
    private void animateSlideOut(final int position, final View lastView, final View dragView) {
        // The snapshot first grows to 105% in 200 ms; the listener then hides the real row and
        // moves the snapshot's translationX from the row's x to the list's width.
        final ObjectAnimator scaleUpAnimator = getScaleAnimator(dragView, 1.0f, 1.05f);
        scaleUpAnimator.setDuration(200);
        final ObjectAnimator translationRightAnimator = getTranslationAnimator(dragView, lastView.getX(), recyclerView.getWidth());

        // One listener serves both animators and tells them apart by identity, so they must be
        // distinct objects; the scale and translation animators come from separate cache fields.
        final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation.equals(scaleUpAnimator)) {
                    // The real row is hidden only once the snapshot has grown over it, so from
                    // here only the snapshot is seen moving.
                    lastView.setVisibility(View.INVISIBLE);
                    translationRightAnimator.start();
                } else if (animation.equals(translationRightAnimator)) {
                    //Move the track in the queue and add it at the end of the adapter
                    int oldIndex = trackAdapter.getTrackCount() - 2 - position;
                    int newIndex = 0;
                    // Same queue index rule as the no-animation branch of animateTrackInsert; the
                    // data changes only after the snapshot has left the row's slot.
                    Track model = trackLibrary.moveDraneraTrackNotifying(oldIndex, newIndex, false);
                    trackAdapter.addTrack(trackAdapter.getTrackCount() - 1, model);
                    ((ViewGroup) dragView.getParent()).removeView(dragView);
                    dragBitmap.recycle();
                    trackAdapter.removeTrack(position, false);
                    lastView.setVisibility(View.VISIBLE);

                    if (transitionListener != null) {
                        transitionListener.onTransitionEnd();
                    }
                }
            }
        };

        scaleUpAnimator.addListener(listener);
        translationRightAnimator.addListener(listener);

        if (transitionListener != null) {
            transitionListener.onTransitionStart();
        }
        // createDragSnapshot adds the snapshot invisible; it appears only here, as the chain
        // starts.
        dragView.setVisibility(View.VISIBLE);
        scaleUpAnimator.start();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Animate the slide in of one DraneRa track
     * @param position The position of the track
     * @param lastView The view that fades out before the track slides in
     * @param dragView The view created for the track that slides in
     */
    private void animateSlideInTrack(final int position, final View lastView, final View dragView) {
        // The fade-out takes lastView to scale 0 and alpha 0; the new row then slides from one
        // width left of x 0 to lastView's x less the adapter's stack offset, and at last shrinks
        // from 105% to full size.
        final ObjectAnimator lastViewFadeOutAnimator = getFadeOutAnimator(lastView);
        final ObjectAnimator scaleDownAnimator = getScaleAnimator(dragView, 1.05f, 1.0f);
        scaleDownAnimator.setDuration(200);

        final ObjectAnimator translationRightAnimator =
                getTranslationAnimator(dragView, -lastView.getWidth(), lastView.getX() - trackAdapter.getStackOffset());

        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            Track model = null;
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation.equals(lastViewFadeOutAnimator)) {
                    // Scale is reset right after the fade while alpha stays 0, so the view keeps
                    // its size but stays unseen until alpha is restored after the slide.
                    lastView.setScaleX(1);
                    lastView.setScaleY(1);
                    dragView.setX(-lastView.getWidth());
                    dragView.setY(dragView.getY());
                    // Pre-scaled to 105% so the slide starts at the size the final scale-down
                    // begins from.
                    dragView.setScaleX(1.05f);
                    dragView.setScaleY(1.05f);
                    dragView.setVisibility(View.VISIBLE);
                    translationRightAnimator.start();

                } else if (animation.equals(translationRightAnimator)) {

                    //Move the track in the queue and add it at the end of the adapter
                    int oldIndex = trackAdapter.getTrackCount() - 2 - position;
                    int newIndex = 0;
                    model = trackLibrary.moveDraneraTrackNotifying(oldIndex, newIndex, false);
                    trackAdapter.addTrack(trackAdapter.getTrackCount() - 1, model);
                    // lastView is shown again only after the queue and adapter have changed.
                    lastView.setAlpha(1);
                    lastView.setVisibility(View.VISIBLE);

                    scaleDownAnimator.start();

                } else if (animation.equals(scaleDownAnimator)) {
                    ((ViewGroup) dragView.getParent()).removeView(dragView);
                    // The reused row view was detached on the line above; a view that still has a
                    // parent cannot be added again, so the next createTrackView call can now add
                    // it.
                    trackAdapter.removeTrack(position, false);

                    if (transitionListener != null) {
                        transitionListener.onTransitionEnd();
                    }
                }
            }
        };

        lastViewFadeOutAnimator.addListener(listener);
        translationRightAnimator.addListener(listener);
        scaleDownAnimator.addListener(listener);

        if (transitionListener != null) {
            transitionListener.onTransitionStart();
        }
        lastViewFadeOutAnimator.start();
    }
    /**
     * Fades out lastView, then hides nextViewToSwap and grows its snapshot, slides the snapshot
     * from nextViewToSwap's x to lastView's x, changes queue and adapter, shrinks the snapshot
     * back, and finally removes it and shows nextViewToSwap. The grow and shrink run in opposite
     * directions, so getScaleAnimator hands back two distinct objects and the shared listener can
     * tell all four steps apart.
     */
    private void animateSwapTracks(final int position, final View nextViewToSwap, final View lastView, final View dragView) {
        final ObjectAnimator lastViewFadeOutAnimator = getFadeOutAnimator(lastView);
        final ObjectAnimator scaleUpAnimator = getScaleAnimator(dragView, 1.0f, 1.05f);
        scaleUpAnimator.setDuration(200);
        final ObjectAnimator translationRightAnimator =
                getTranslationAnimator(dragView, nextViewToSwap.getX(), lastView.getX());
        final ObjectAnimator scaleDownAnimator = getScaleAnimator(dragView, 1.05f, 1.0f);
        scaleDownAnimator.setDuration(200);

        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            Track model = null;
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation.equals(lastViewFadeOutAnimator)) {
                    lastView.setScaleX(1);
                    lastView.setScaleY(1);
                    dragView.setVisibility(View.VISIBLE);
                    scaleUpAnimator.start();
                    // The real row is hidden once its snapshot is visible and starting to grow.
                    nextViewToSwap.setVisibility(View.INVISIBLE);

                }else if (animation.equals(scaleUpAnimator)) {
                    translationRightAnimator.start();

                } else if (animation.equals(translationRightAnimator)) {

                    //Move the track in the queue and add it at the end of the adapter
                    int oldIndex = trackAdapter.getTrackCount() - 2 - position;
                    int newIndex = 0;
                    // Same queue index rule as in animateTrackInsert: getTrackCount() - 2 -
                    // position moves to queue index 0.
                    model = trackLibrary.moveDraneraTrackNotifying(oldIndex, newIndex, false);
                    trackAdapter.addTrack(trackAdapter.getTrackCount() - 1, model);
                    lastView.setAlpha(1);
                    lastView.setVisibility(View.VISIBLE);

                    scaleDownAnimator.start();

                } else if (animation.equals(scaleDownAnimator)) {
                    ((ViewGroup) dragView.getParent()).removeView(dragView);
                    // This is the bitmap createDragSnapshot made when animateTrackInsert began
                    // this chain.
                    dragBitmap.recycle();
                    trackAdapter.removeTrack(position, false);
                    nextViewToSwap.setVisibility(View.VISIBLE);
                    if (transitionListener != null) {
                        transitionListener.onTransitionEnd();
                    }
                }
            }
        };

        lastViewFadeOutAnimator.addListener(listener);
        scaleUpAnimator.addListener(listener);
        translationRightAnimator.addListener(listener);
        scaleDownAnimator.addListener(listener);

        if (transitionListener != null) {
            transitionListener.onTransitionStart();
        }
        lastViewFadeOutAnimator.start();
    }

    /**
     * Returns the shared animator that scales down and fades out the given target
     */
    private ObjectAnimator getFadeOutAnimator(Object target) {
        // Built once for the first target, going from 1 to 0 in scaleX, scaleY and alpha; later
        // calls retarget it and drop all listeners, so listeners from an earlier chain no longer
        // fire on it.
        if (scaleAnimator == null) {
            // Targeting last view being scaled down
            PropertyValuesHolder scaleX =
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f);
            PropertyValuesHolder scaleY =
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f);
            PropertyValuesHolder alpha =
                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY, alpha);
        } else {
            scaleAnimator.removeAllListeners();
            scaleAnimator.setTarget(target);
        }

        return scaleAnimator;
    }

    /**
     * Returns the shared translationX animator set to the given values
     */
    private ObjectAnimator getTranslationAnimator(Object target, float fromFloat, float toFloat){
        if (translationAnimator == null) {
            // No duration is set on this or the fade-out animator, so both keep ObjectAnimator's
            // default.
            translationAnimator = ObjectAnimator.ofFloat(target, "translationX", fromFloat, toFloat);
        } else {
            translationAnimator.removeAllListeners();
            translationAnimator.setTarget(target);
            // setFloatValues replaces the range on the single cached animator, so every chain
            // shares one translation object.
            translationAnimator.setFloatValues(fromFloat, toFloat);
        }
        return translationAnimator;
    }

    /**
     * Returns an animator that scales the given view between the given values. Scaling up and
     * scaling down each reuse their own animator over multiple calls of the function
     */
    private ObjectAnimator getScaleAnimator(Object target, float fromFloatValue, float toFloatValue) {
        PropertyValuesHolder scaleX =
                PropertyValuesHolder.ofFloat("scaleX", fromFloatValue, toFloatValue);
        PropertyValuesHolder scaleY =
                PropertyValuesHolder.ofFloat("scaleY", fromFloatValue, toFloatValue);

        // 2 different ObjectAnimators for scaling up / down
        boolean slideIn = toFloatValue - fromFloatValue >= 0;

        final ObjectAnimator toChange = slideIn ? slideInAnimator : slideOutAnimator;
        final ObjectAnimator returnValue;
        if(toChange == null) {
            returnValue = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        } else {
            returnValue = toChange;
            // On reuse, old listeners are dropped and both target and values are replaced, so the
            // same object serves every chain in that direction.
            toChange.removeAllListeners();
            toChange.setTarget(target);
            toChange.setValues(scaleX, scaleY);
        }

        // Storing the result back fills the slot after the first call creates it.
        if(slideIn) {
            slideInAnimator = returnValue;
        } else {
            slideOutAnimator = returnValue;
        }

        return returnValue;
    }

    /**
     * Fills a row_dranera_track view with the track at the given position and adds it
     * above the list
     * @param position position of the track in the adapter
     * @param referenceView view whose position and cover size are copied
     */
    private View createTrackView(int position, View referenceView){
        // Inflated once with no parent; later calls only refill and reposition the same holder.
        if(trackViewHolder == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View draneRaTrack = layoutInflater.inflate(LayoutIds.row_dranera_track, null);
            trackViewHolder = new TrackViewHolder(draneRaTrack, null);
        }

        //add the new views
        int xPosition = -trackViewHolder.itemView.getWidth();

        // The row starts hidden, one width left of x 0; animateSlideInTrack shows it and places it
        // again after the fade-out.
        trackViewHolder.itemView.setX(xPosition);
        trackViewHolder.itemView.setY(referenceView.getY());
        trackViewHolder.itemView.setVisibility(View.INVISIBLE);

        Track model = trackAdapter.getTrack(position);

        trackViewHolder.loadCover(context, model.getCover(600, 600));
        trackViewHolder.titleText.setText(model.getTrackName());
        trackViewHolder.artistText.setText(model.getTrackArtist());

        trackAdapter.applyLayoutSize(trackViewHolder);

        //Add the track to the UI
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserted just after the list in the same parent, so it is drawn above the list.
        int templateChildIndex = ((ViewGroup) recyclerView.getParent()).indexOfChild(recyclerView);
        ((ViewGroup) recyclerView.getParent()).addView(trackViewHolder.itemView, templateChildIndex + 1, layoutParams);

        //Set the layout parameters of the new view
        TrackViewHolder referenceViewHolder = (TrackViewHolder) recyclerView.getChildViewHolder(referenceView);
        // The cover is made square at the reference row's cover width, with its padding copied, so
        // the sliding row matches the rows in the list.
        ViewGroup.LayoutParams imageParams = trackViewHolder.coverImage.getLayoutParams();
        imageParams.width = referenceViewHolder.coverImage.getWidth();
        imageParams.height = referenceViewHolder.coverImage.getWidth();
        trackViewHolder.coverImage.setPadding(referenceViewHolder.coverImage.getPaddingLeft(), referenceViewHolder.coverImage.getPaddingTop(),
                referenceViewHolder.coverImage.getPaddingRight(), referenceViewHolder.coverImage.getPaddingBottom());

        return trackViewHolder.itemView;
    }

    /**
     * Hides the view's foreground, or its background when it is not a FrameLayout, draws it into
     * an RGB_565 bitmap (no alpha, two bytes a pixel) kept in dragBitmap, and returns an invisible
     * ImageView of it placed over the view in the list parent.
     */
    private View createDragSnapshot(View view) {

        // Render view into a bitmap
        if (view instanceof FrameLayout) {
            Drawable foreground = ((FrameLayout) view).getForeground();
            if (foreground != null) {
                foreground.setVisible(false, false);
            }
        } else if (view.getBackground() != null) {
            view.getBackground().setVisible(false, false);
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dragBitmap);
        view.draw(canvas);

        // Create an image view showing the snapshot
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(dragBitmap);
        // getX and getY are relative to the list, so the list's left and top are added to place
        // the copy in the parent's coordinates.
        imageView.setX(view.getX() + recyclerView.getLeft());
        imageView.setY(view.getY() + recyclerView.getTop());
        imageView.setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int templateChildIndex = ((ViewGroup) recyclerView.getParent()).indexOfChild(recyclerView);
        ((ViewGroup) recyclerView.getParent()).addView(imageView, templateChildIndex + 1, layoutParams);

        return imageView;
    }

    public void setTransitionListener(TransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }
}
