package com.belberio.android.sdk.dynamictuto.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TutorialView extends RelativeLayout implements View.OnClickListener {

  private class AnimatorEndListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
      // The set holds grow then shrink played in sequence; restarting it only when the set itself
      // ends while the view is attached makes the pulse loop until listeners are removed in
      // remove() or the view leaves its window.
      if (animatorSet == animation && getWindowToken() != null) {
        animatorSet.start();
      }
    }
  }

  private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @SuppressLint("NewApi") @Override
    public void onGlobalLayout() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        // The listener runs once: it is removed on the first layout pass so the dialog views are
        // bound and the show sequence is started a single time.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      else {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }

      // Without a target set before the first layout, nothing is bound and the tutorial stays
      // hidden.
      if (target == null) {
        return;
      }

      // These lookups need tutoView to be inflated, which attachTo does right after adding this
      // view to the decor view.
      numberView = (TextView) tutoView.findViewById(ViewIds.dialog_number);
      dialog = (RelativeLayout) tutoView.findViewById(ViewIds.dialog);
      textView = (TextView) tutoView.findViewById(ViewIds.dialog_text);
      closeImage = (ImageView) tutoView.findViewById(ViewIds.img_close_tuto);
      arrowView = (ArrowIndicator) tutoView.findViewById(ViewIds.arrow_view);
      startButton = (Button) tutoView.findViewById(ViewIds.btn_start);
      if (hasStartButton) {
        startButton.setOnClickListener(TutorialView.this);
        startButton.setVisibility(VISIBLE);
        // Extra padding and a fixed button width are applied only when the start button is shown.
        applyDialogPadding();
      }

      // Simple mode never shows the close image, whatever hideCloseButton says.
      if (hideCloseButton || simpleMode) {
        closeImage.setVisibility(View.GONE);
      }
      else {
        closeImage.setOnClickListener(TutorialView.this);
      }
      textView.setText(text);
      numberView.setText(String.valueOf(number));

      // get the target bounds while views are layouted
      target.updateBounds();
      // nextTarget starts equal to target so a later hide animation that ends without a new
      // setTarget keeps the same target.
      nextTarget = target;

      updateRadius();

      // delay layout to force a redraw
      layoutPending = true;
      post(new Runnable() {

        @Override
        public void run() {
          requestLayout();
        }
      });
    }
  }

  private class TutorialAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {
      if (hideAnimation == animation) {
        // After dismiss() the hide animation ends by removing the whole view instead of moving to
        // the next target.
        if (sDismissed) {
          remove();
        }
        else {

          tutoView.setVisibility(INVISIBLE);

          // update target
          if (!hasSecondTarget) {
            secondTarget = null;
          }
          if (secondTarget != null) {
            secondTarget.updateBounds();
          }
          if (hasStartButton) {
            startButton.setVisibility(View.VISIBLE);
          }
          // The pending target kind is applied only here, once the dialog is hidden, so onDraw
          // never mixes the old dialog with the new target.
          useRectTarget = nextUsesRect;
          if (!useRectTarget) {
            target = nextTarget;
            target.updateBounds();
            circleRadius = computeCircleRadius(target.width, target.height);
          }
          else {
            targetRect = pendingRect;
            // For a rect target the radius uses pendingRect, and target keeps the previous view
            // for touch checks.
            circleRadius = computeCircleRadius(targetRect.width(), targetRect.height());
          }

          resizeAnimations(circleRadius);

          textView.setText(text);
          numberView.setText(String.valueOf(number));
          post(new Runnable() {

            @Override
            public void run() {
              requestLayout();
            }
          });
          // In simple mode the dialog is not laid out again and stays hidden; the listener is told
          // with closeTuto false.
          if (!simpleMode) {
            layoutPending = true;
          }
          else if (closeListener != null) {
            // call when simple mode hide the tuto
            closeListener.onCloseTuto(TutorialView.this, false);
          }
        }
      }
      else if (showAnimation == animation) {
        // Set again at the end so onTouchEvent starts letting touches on the target through.
        animatingIn = true;

        if (number != -1) {
          numberView.setVisibility(VISIBLE);
        }
        textView.setVisibility(VISIBLE);

      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
      // NOTHING TO DO
    }

    @Override
    public void onAnimationStart(Animation animation) {
      if (showAnimation == animation) {
        // On the very first show animatingIn is set at start instead of at end.
        if (firstOpen) {
          animatingIn = true;
          firstOpen = false;
        }

        if (arrowView != null) {
          arrowView.setVisibility(hideArrow ? GONE : VISIBLE);
        }

        started = true;
        // A number of -1 means no number; setNoNumber stores that value.
        if (number == -1) {
          numberView.setVisibility(View.GONE);
        }
        else {
          numberView.setVisibility(View.INVISIBLE);
          numberView.setText(String.valueOf(number));
        }
        textView.setText(text);

        // Number and text stay invisible while the dialog scales in and are shown when the show
        // animation ends.
        textView.setVisibility(View.INVISIBLE);

        // The timer counts from the start of the show animation; reset() cancels a pending click
        // runnable.
        if (timer != 0) {
          postDelayed(clickRunnable, timer);
        }

      }
      else if (hideAnimation == animation) {
        animatingIn = false;
      }
    }

  }

  public interface CloseListener {

    /**
     * Called when the close button or the start button is clicked, or when the simple mode hides the
     * tutorial.
     * 
     * @param source
     *          the tutoview.
     * @param closeTuto
     *          true if the tutorial must be close.
     */
    public void onCloseTuto(TutorialView source, boolean closeTuto);
  }

  /**
   * listener proving the new target touched
   *
   */
  public interface TouchTargetListener {

    /**
     * Call when the new target is touched
     * 
     * @param id
     *          - id of touched view
     */
    public void onTouchTarget(int id);
  }

  /**
   * Simple class to display a tuto.
   * You just need to call setTarget() whith the view you want to highlight.
   * 
   *
   */
  public static class TutorialBuilder {

    private final TutorialView tutoView;

    /**
     * Create a builder for the tutorial view.
     * 
     * @param context
     */
    public TutorialBuilder(final Activity context) {
      tutoView = new TutorialView(context);
    }

    /**
     * Shows the tutorial with the custom preference key if one is set, else the default one.
     * 
     * @see #showIfNeeded(Activity, String, boolean)
     */
    public TutorialView show(final Activity context, boolean force) {
      return showIfNeeded(context,
          tutoView.customPrefKey == null ? PREF_ALREADY_PLAYED : tutoView.customPrefKey, force);
    }

    /**
     * must call this to display the tutorial. The tutorial will be shown only if
     * the user has never seen it for this key.
     * 
     * @return a view for further configuration.
     */
    public TutorialView showIfNeeded(final Activity context, final String key, boolean force) {
      // With force true the tutorial is attached even if already played; with savePreference false
      // the stored flag is ignored.
      if (!wasPlayedWithKey(context, tutoView.isSavePreference(), key) || force) {
        attachTo(tutoView, context);
      }

      return tutoView;

    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setAutoIncrement(boolean autoIncrement) {
      tutoView.setAutoIncrement(autoIncrement);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setCloseTutoClickOnView(boolean closeTutoClickOnView) {
      tutoView.setCloseTutoClickOnView(closeTutoClickOnView);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setCustomPrefKey(String customPrefKey) {
      tutoView.setCustomPrefKey(customPrefKey);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setHasStartButton(boolean hasStartButton) {
      tutoView.setHasStartButton(hasStartButton);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setHideCloseButton(boolean hideCloseButton) {
      tutoView.setHideCloseButton(hideCloseButton);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setNoNumber(boolean noNumber) {
      tutoView.setNoNumber(noNumber);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setNumber(int number) {
      tutoView.setNumber(number);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setPosition(int horizontalPosition, int verticalPosition) {
      tutoView.setPosition(horizontalPosition, verticalPosition);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setTarget(TouchableView target, String text, int horizontalPosition,
        int verticalPosition) {
      tutoView.setTarget(target, text, horizontalPosition, verticalPosition);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setTimer(int timer) {
      tutoView.setTimer(timer);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setDrawCircles(boolean drawCircle) {
      tutoView.setDrawCircles(drawCircle);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setSavePreference(boolean savePreference) {
      tutoView.setSavePreference(savePreference);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setSimpleMode(boolean simpleMode) {
      tutoView.setSimpleMode(simpleMode);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setText(String text) {
      tutoView.setText(text);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setDrawBackground(boolean drawBackground) {
      tutoView.setDrawBackground(drawBackground);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setTouchNotBlocked(boolean touchNotBlocked) {
      tutoView.setTouchNotBlocked(touchNotBlocked);
      return this;
    }

    @SuppressWarnings("javadoc")
    public TutorialBuilder setHideArrow(boolean hideArrow) {
      tutoView.setHideArrow(hideArrow);
      return this;
    }
  }

  /**
   * Static, so it is shared by every tutorial view; attachTo clears it and dismiss sets it.
   */
  private static boolean sDismissed;

  private final static int pointColor = Color.parseColor("#7C7C7E");

  private final static int overlayColor = Color.parseColor("#80000000");;

  private final static int smallCircleColor = Color.parseColor("#aaaaaa");

  private final static int bigCircleColor = Color.parseColor("#dddddd");
  private boolean animatingIn;
  private Paint bigCirclePaint;

  private Paint pointPaint;

  private ObjectAnimator growAnimator;

  private ObjectAnimator shrinkAnimator;

  private Paint smallCirclePaint;
  private AnimatorSet animatorSet;

  // size of the circle that move around
  private float circleSize;

  // radius of the big circle
  private float circleRadius;

  // margin kept between the dialog and the screen edges
  private float screenMargin;

  // minimun size of the target
  private float minCircleSize;

  // maximum size of the target
  private float maxCircleSize;

  // padding added to the radius at the start of the circle animation
  private float startPadding;

  // padding added to the radius at the end of the circle animation
  private float endPadding;

  // the listener notified when the tutorial is closed by the user
  private CloseListener closeListener;

  // the listener that let you know if the user has hit the emulated view
  private TouchTargetListener touchTargetListener;

  // if the circle radius is computed to fit inside the target
  private boolean insideView;

  // distance between the target and the dialog
  private float dialogMargin;

  // size of the animated arrows
  private float arrowWidth;

  private float arrowHeight;

  private List<Arrows> arrows = new ArrayList<>();

  // An overlay that cover the all area when opened,
  private Paint overlayPaint;

  // preference key saving that the tutorial was already played
  private static final String PREF_ALREADY_PLAYED = "pref_key_already_played";

  // number of view or target autoIncrement("ex 1/5") shown.
  private boolean autoIncrement;

  private boolean tablet;

  // Display a point in at the center of target
  private boolean drawPoint;

  // whether the tutorial is open
  private boolean started;

  // use to auto increment de number
  private int counter;

  // layout pending
  private boolean layoutPending;

  // animation listener for the tutorial
  private TutorialAnimationListener animationListener;

  // hideAndShow animation for the tutorial
  private ScaleAnimation hideAnimation;

  // hideAndShow animation for the tutorial
  private ScaleAnimation showAnimation;

  // position of TutoView
  private int horizontalPosition;

  // position of TutoView
  private int verticalPosition;

  // text that will appear in the view.
  private String text;

  // true until the tutorial has been shown for the first time.
  private boolean firstOpen;

  // used to hide the close image button.
  private boolean hideCloseButton;

  // the button to close the tutorial
  private ImageView closeImage;

  // the arrow pointing to the target
  private ArrowIndicator arrowView;

  // the text of the dialog
  private TextView textView;

  // the number of the tutorial_view
  private TextView numberView;

  // the parent dalog
  private RelativeLayout dialog;

  // the parent view
  private FrameLayout tutoView;

  // draw the animated circles around the target view.
  private boolean drawCircles;
  // draw the overlay behind the tutorial.
  private boolean drawBackground;
  // number to display in TutorialView
  private int number;

  private Button startButton;

  // Runnable to simmulate click on the target, the runnable is schedule after
  // View.postDelayed
  private Runnable clickRunnable = new Runnable() {

    @Override
    public void run() {
      // In simple mode the timer hides the dialog instead of faking a tap on the target.
      if (simpleMode) {
        tutoView.startAnimation(hideAnimation);
      }
      else {
        // The down and up events go to the root view so the view under the target center receives
        // a tap.
        getRootView().dispatchTouchEvent(createTouchEvent(MotionEvent.ACTION_DOWN));
        getRootView().dispatchTouchEvent(createTouchEvent(MotionEvent.ACTION_UP));
      }
    }
  };
  private boolean hasStartButton;
  // Runnable that shows the tutorial_view after a delay, the runnable is schedule after
  // View.postDelayed
  private Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      // Visibility is set after starting the animation so the first frame is drawn at zero scale.
      tutoView.startAnimation(showAnimation);
      tutoView.setVisibility(VISIBLE);
    }
  };

  private boolean simpleMode;

  private float dialogLeft = 0;

  private float dialogTop = 0;

  private float dialogRight = 0;

  private float dialogBottom = 0;

  private int viewWidth;

  private int viewHeight;
  private TouchableView target;
  private TouchableView secondTarget;
  private RectF targetRect;
  private TouchableView nextTarget;
  private RectF pendingRect;
  private boolean closeOnTargetClick;
  private boolean hideArrow;
  private boolean useParentBounds;
  private int openDelay;
  private boolean hasSecondTarget;
  private boolean savePreference;
  private String customPrefKey;

  private boolean touchNotBlocked;
  private int timer;
  private int touchTargetId;

  private boolean useRectTarget;

  private boolean nextUsesRect;

  /**
   * Create a showcase view.
   */
  public TutorialView(Context context) {
    super(context);
    initialize();
  }

  private float getHorizontalScalingFactor() {
    FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) arrowView.getLayoutParams());
    // The arrow's left margin, set by positionArrow, gives the pivot for the scale animations.
    return layoutParams.leftMargin;
  }

  private void setImgClosePosition(int horizontalPosition) {

    LinearLayout containerLayout =
        (LinearLayout) findViewById(ViewIds.container_box_and_close);

    Resources r = this.getResources();
    LinearLayout.LayoutParams params =
        (android.widget.LinearLayout.LayoutParams) closeImage.getLayoutParams();

    // Position 2 puts the close image after the dialog in the row; any other value puts the dialog
    // last so the image comes first.
    switch (horizontalPosition) {
    case 2: {
      params.leftMargin = r.getDimensionPixelOffset(DimenRes.tuto_margin_img_close);
      params.rightMargin = 0;
      // Removing then adding moves the child to the end of the container.
      containerLayout.removeView(closeImage);
      containerLayout.addView(closeImage);
      break;
    }

    default: {
      params.leftMargin = 0;
      params.rightMargin = r.getDimensionPixelOffset(DimenRes.tuto_margin_img_close);
      containerLayout.removeView(dialog);
      containerLayout.addView(dialog);
    }
      break;
    }

    closeImage.setLayoutParams(params);
  }

  @Override
  public void onClick(View v) {
    if (closeListener != null) {
      // In simple mode the listener gets false so the tutorial is not closed.
      closeListener.onCloseTuto(this, !simpleMode);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {

    float circleX, circleY;

    // Nothing is drawn until the show animation has started; reset() clears started for each new
    // target.
    if (started) {
      if (useRectTarget) {
        circleX = targetRect.centerX();
      }
      else {
        circleX = target.centerX;
      }
      if (useRectTarget) {
        circleY = targetRect.centerY();
      }
      else {
        circleY = target.centerY;
      }

      // draw overlay screen
      if (drawBackground) {
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), overlayPaint);
      }

      // draw circle on the target
      if (animatorSet.isRunning() && drawCircles) {
        canvas.drawCircle(circleX, circleY, circleRadius, bigCirclePaint);
        canvas.drawCircle(circleX, circleY, circleSize, smallCirclePaint);
        if (secondTarget != null) {
          canvas.drawCircle(secondTarget.centerX, secondTarget.centerY, circleRadius, bigCirclePaint);
          canvas.drawCircle(secondTarget.centerX, secondTarget.centerY, circleSize, smallCirclePaint);
        }

        if (drawPoint) {
          canvas.drawCircle(circleX, circleY, circleRadius / 2, pointPaint);
        }
      }

      // draw arrows
      for (Arrows arrow : arrows) {
        // Each arrow is given a box twice the radius plus the arrow size, e.g. radius 40 and arrow
        // width 20 gives a width of 120.
        arrow.draw(canvas, circleX, circleY, (circleRadius + arrowWidth) * 2, (circleRadius + arrowHeight)
            * 2);
      }

    }
    super.onDraw(canvas);

  }

  /* (non-Javadoc)
    * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
    */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();

    if (tutoView != null) {
      if (secondTarget == null) {
        // Without a second target the dialog uses the bounds computed by placeDialog.
        tutoView.layout((int) dialogLeft, (int) dialogTop, (int) dialogRight, (int) dialogBottom);
      }
      else {
        // with a second target the dialog is centered
        int tutoWidth = tutoView.getMeasuredWidth();
        int tutoHeight = tutoView.getMeasuredHeight();
        int halfWidth = tutoWidth / 2;
        int halfHeight = tutoHeight / 2;
        int centerX = viewWidth / 2;
        int centerY;
        if (tablet) {
          // On tablets the vertical center comes from a dimension resource instead of half the
          // view height.
          centerY = getResources().getDimensionPixelOffset(DimenRes.tuto_middle_spectrum);
        }
        else {
          centerY = viewHeight / 2;
        }

        tutoView.layout(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY
            + halfHeight);
      }
    }
    // The flag is cleared before layoutTutorial so the dialog is placed and the show runnable
    // posted once per request.
    if (layoutPending) {
      layoutPending = false;
      layoutTutorial();
      postDelayed(showRunnable, openDelay);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (tutoView != null) {
      // tutoView is measured with this view's own specs so its measured size is ready for
      // placeDialog.
      measureChild(tutoView, widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // try to dismiss the tutorial if that switch is activate
    if (closeOnTargetClick) {
      dismiss(true);
    }

    // notify the listener when the rect target is touched
    if (useRectTarget && targetRect.contains(event.getX(), event.getY())) {
      // touchTargetListener must be set before using a rect target.
      touchTargetListener.onTouchTarget(touchTargetId);
      useRectTarget = false;
      return false;
    }

    // dont consume event
    if (touchNotBlocked) {
      return false;
    }
    // Touches are blocked outside the target, always with a start button, and before the show
    // animation ends; a touch on the target then falls through.
    if (isTouchOutsideTarget(event.getX(), event.getY()) || hasStartButton || !animatingIn) {

      return true;
    }
    return false;
  }

  /**
   * Set if the number is incrementing automatically (default is false).
   * 
   * @param autoIncrement
   *          true if the number will be incrementing.
   */
  public void setAutoIncrement(boolean autoIncrement) {
    this.autoIncrement = autoIncrement;
    // Enabling or disabling both resets the displayed number and the counter to 1.
    this.number = 1;
    this.counter = 1;
  }

  /**
   * @param closeTutoClickOnView
   *          the closeTutoClickOnView to set
   */
  public void setCloseTutoClickOnView(boolean closeTutoClickOnView) {
    this.closeOnTargetClick = closeTutoClickOnView;
  }

  /**
   * set a listener that let you know if the user has hidden the view or touch a point.
   * 
   * @param listener
   *          the listener.
   */
  public void setCloseTutoListener(CloseListener listener) {
    closeListener = listener;
  }

  /**
   * Change color for Larger Circle (default is bigCircleColor)
   * 
   * @param color
   *          for example : @code getResources().getColor(R.color.red1));
   */
  public void setColorBigCircle(int color) {
    bigCirclePaint.setColor(color);
  }

  /**
   * Change color for lower circle (default is smallCircleColor)
   * 
   * @param color
   *          for example : @code getResources().getColor(R.color.red1));
   */
  public void setColorSmallCircle(int color) {
    smallCirclePaint.setColor(color);
  }

  /**
   * Set the key to save the fact that this tuto was played in the sharedPreferences
   * 
   * @param customPrefKey
   *          the custom key.
   */
  public void setCustomPrefKey(String customPrefKey) {
    this.customPrefKey = customPrefKey;
  }

  /**
   * set the delay before display the tutorial view.
   * 
   * @param delay
   *          the delay in milliseconds.
   */
  public void setDelayOpenAnimation(int delay) {
    openDelay = delay;
  }

  /**
   * default is false
   * 
   * @param drawBackground
   *          true to display background
   */
  public void setDrawBackground(boolean drawBackground) {
    this.drawBackground = drawBackground;
  }

  /**
   * *
   * 
   * @param drawPoint
   *          true to displaya circle in the middle
   */
  public void setDrawPoint(boolean drawPoint) {
    this.drawPoint = drawPoint;
  }

  /**
   * Hide close button (default is false).
   * 
   * @param hideCloseButton
   *          true will hide the button
   */
  public void setHideCloseButton(boolean hideCloseButton) {
    this.hideCloseButton = hideCloseButton;
  }

  /**
   * Set if the circle radius is computed to fit inside the target.
   * 
   * @param insideView
   *          if true the radius is based on the smaller side of the target and kept between the
   *          minimum and maximum circle sizes, else it is half the target width.
   */
  public void setInsideView(boolean insideView) {
    this.insideView = insideView;
  }

  /**
   * Calling this method with true will hide the number.
   * 
   * @param noNumber
   *          true to set no number.
   */
  public void setNoNumber(boolean noNumber) {
    // Passing false does not bring back a number hidden earlier.
    if (noNumber) {
      number = -1;
    }
  }

  /**
   * Shows the given step number and sets the counter the automatic increment goes on from.
   */
  public void setStep(int number, int counter) {
    this.number = number;
    this.counter = counter;
  }

  /**
   * Shows or hides the circle on the target given by setSecondViewTarget.
   */
  public void setShowSecondTarget(boolean showSecondTarget) {
    hasSecondTarget = showSecondTarget;
  }

  /**
   * Set the step number of the tutorial, "display "5/5"
   * 
   * @param number
   *          the number to display.
   */
  public void setNumber(int number) {
    this.number = number;

  }

  /**
   * Set a listener that will call if there is one touch till the new target or receiver.
   * 
   * @param touchTargetListener
   *          - listener notifying.
   */
  public void setOnTouchTargetArea(TouchTargetListener touchTargetListener) {
    this.touchTargetListener = touchTargetListener;
  }

  /**
   * set secondary view target.
   * 
   * @param secondTarget
   *          target
   */
  public void setSecondViewTarget(TouchableView secondTarget) {
    this.secondTarget = secondTarget;
    // hasSecondTarget is cleared by reset(), so call this after setTarget.
    hasSecondTarget = true;
  }

  /**
   * Sets the radius of the animated circle, used by the circle animators.
   * 
   * @param newRadius
   *          Radius of the circle in pixels
   */

  public void setSizeCircle(float newRadius) {
    // Called through reflection by the animators with the "sizeCircle" property name; renaming it
    // breaks the pulse.
    circleSize = newRadius;
    invalidate();
  }

  /**
   * Change the stroke width.
   * 
   * @param value
   *          in px.
   */
  public void setStrokeWidth(int value) {
    smallCirclePaint.setStrokeWidth(value);
    bigCirclePaint.setStrokeWidth(value);
  }

  /**
   * Change text of the view.
   * 
   * @param text
   *          the text content.
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * Set a timer after which a click on the target is simulated (or the view is hidden in simple mode).
   * 
   * @param timer
   *          (ms) if 0 then no timer.
   */
  public void setTimer(int timer) {
    this.timer = timer;
  }

  /**
   * set the touch not blocked (default is false).
   * 
   * @param touchNotBlocked
   *          the touchNotBlocked to set
   */
  public void setTouchNotBlocked(boolean touchNotBlocked) {
    this.touchNotBlocked = touchNotBlocked;
  }

  private void layoutTutorial() {

    if (useParentBounds) {
      // Only reached with useParentBounds, which reset() always clears.
      ViewGroup parent = (ViewGroup) target.getView().getParent();

      int[] offset = new int[2];
      parent.getLocationInWindow(offset);
      placeDialog(offset[0], offset[1], parent.getMeasuredWidth(), parent.getMeasuredHeight());
    }
    else if (useRectTarget) {
      placeDialog(targetRect.left, targetRect.top, targetRect.width(), targetRect.height());
    }
    else {
      placeDialog(target.x, target.y, target.width, target.height);
    }
  }

  private float computeHorizontalOffset() {
    float offset = 0;
    // A dialog past the left margin is pushed right; otherwise one past the right margin is pushed
    // left, by exactly the overflow.
    if (dialogLeft < screenMargin) {
      offset = screenMargin - dialogLeft;
    }
    else if (dialogRight > viewWidth - screenMargin) {
      // For example with width 1000, margin 16 and right edge 1050 the offset is -66.
      offset = -(dialogRight - viewWidth + screenMargin);
    }
    return offset;
  }

  private float computeVerticalOffset() {
    float offset = 0;
    if (dialogTop < screenMargin) {
      offset = screenMargin - dialogTop;
    }
    else if (dialogBottom > viewHeight - screenMargin) {
      offset = -(dialogBottom - viewHeight + screenMargin);
    }
    return offset;
  }

  private void initialize() {
    // Needed so onDraw runs for this layout, which draws the overlay and circles itself.
    setWillNotDraw(false);

    // bind the dialog views once the layout is done
    getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());

    Resources r = getResources();

    tablet = r.getBoolean(BoolRes.isTabletTuto);
    screenMargin = r.getDimensionPixelSize(DimenRes.tuto_screen_margin_dialog);
    dialogMargin = r.getDimensionPixelOffset(DimenRes.tuto_margin_dialog);
    arrowWidth = r.getDimensionPixelOffset(DimenRes.tuto_animated_arrow_width);
    arrowHeight = r.getDimensionPixelOffset(DimenRes.tuto_animated_arrow_height);
    minCircleSize = r.getDimensionPixelSize(DimenRes.tuto_min_circle_size);
    maxCircleSize = r.getDimensionPixelSize(DimenRes.tuto_max_circle_size);
    startPadding = r.getDimensionPixelOffset(DimenRes.tuto_start_paddind_animation);
    endPadding = r.getDimensionPixelOffset(DimenRes.tuto_end_paddind_animation);
    int tuto_circle_stroke_width = r.getDimensionPixelOffset(DimenRes.tuto_circle_stroke_width);

    // paint for the circles
    bigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bigCirclePaint.setColor(bigCircleColor);
    bigCirclePaint.setStrokeWidth(tuto_circle_stroke_width);
    bigCirclePaint.setStyle(Paint.Style.STROKE);
    smallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    smallCirclePaint.setColor(smallCircleColor);
    smallCirclePaint.setStrokeWidth(tuto_circle_stroke_width);
    smallCirclePaint.setStyle(Paint.Style.STROKE);

    // animation for 2 moving circles
    growAnimator = ObjectAnimator.ofFloat(this, "sizeCircle", 0, 0);
    growAnimator.setInterpolator(new DecelerateInterpolator());
    shrinkAnimator = ObjectAnimator.ofFloat(this, "sizeCircle", 0, 0);
    shrinkAnimator.setInterpolator(new AccelerateInterpolator());
    animatorSet = new AnimatorSet();
    animatorSet.playSequentially(growAnimator, shrinkAnimator);
    // Each of the two animators lasts 400 ms, so one pulse is 800 ms.
    animatorSet.setDuration(400);
    animatorSet.addListener(new AnimatorEndListener());

    // animation listener
    animationListener = new TutorialAnimationListener();

    // point paint for the little point
    pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    pointPaint.setColor(pointColor);

    overlayPaint = new Paint();
    overlayPaint.setColor(overlayColor);

    // set default state
    insideView = true;
    drawCircles = false;
    counter = 0;
    firstOpen = true;
    savePreference = true;
  }

  /**
   * set default value for the flag before animating in.
   */
  private void reset() {
    arrows.clear();
    removeCallbacks(clickRunnable);
    int tuto_circle_stroke_width = getResources().getDimensionPixelOffset(
        DimenRes.tuto_circle_stroke_width);
    bigCirclePaint.setStrokeWidth(tuto_circle_stroke_width);
    smallCirclePaint.setStrokeWidth(tuto_circle_stroke_width);
    bigCirclePaint.setColor(bigCircleColor);
    smallCirclePaint.setColor(smallCircleColor);
    drawBackground = false;
    hasSecondTarget = false;
    insideView = true;
    // Circles are drawn by default once a target is set, unlike the false set in initialize().
    drawCircles = true;
    useParentBounds = false;
    drawPoint = false;
    touchNotBlocked = false;
    hasStartButton = false;
    hideCloseButton = false;
    started = false;
    hideArrow = false;
    nextUsesRect = false;
    timer = 0;
  }

  private void applyDialogPadding() {
    Resources r = getResources();
    int padding = r.getDimensionPixelOffset(DimenRes.tuto_padding_dialog);

    dialog.setPadding(0, padding, 0, 0);

    numberView.setPadding(padding, 0, 0, 0);
    textView.setPadding(0, 0, padding, padding);
    LayoutParams params = (LayoutParams) startButton.getLayoutParams();
    params.width = r.getDimensionPixelOffset(DimenRes.tuto_dialog_width);
  }

  /**
   * If you need to remove the tutorial from the activity.
   */
  public void remove() {
    // Removing listeners stops the endless restart of the pulse animation.
    animatorSet.removeAllListeners();
    Context c = getContext();
    // Only an Activity context gives access to the decor view this view was added to.
    if (!(c instanceof Activity)) {
      throw new IllegalStateException("Context must be an activity");
    }
    ((ViewGroup) ((Activity) c).getWindow().getDecorView()).removeView(this);
  }

  /**
   * Simple mode: the close button is hidden and the timer hides the tutorial instead of clicking the
   * target.
   * 
   * @param simpleMode
   *          true to enable the simple mode.
   */
  public void setSimpleMode(boolean simpleMode) {
    this.simpleMode = simpleMode;
  }

  /**
   * Close the tutorial, with a hide animation if requested, and save that it was played if
   * savePreference is set.
   * 
   */
  public void dismiss(boolean withAnimation) {
    sDismissed = true;
    // Without an animation or a dialog the view is removed at once.
    if (withAnimation && this.hideAnimation != null && tutoView != null) {
      tutoView.startAnimation(hideAnimation);
    }
    else {
      remove();
    }
    if (savePreference) {
      // The played flag is saved right away, even when the hide animation is still running.
      setPlayed(getContext(), customPrefKey == null ? PREF_ALREADY_PLAYED : customPrefKey);
    }
  }

  /**
   * get savePreference flag, true mean that you want to save the fact that this tuto was already
   * shown in SharepPreferences.
   * 
   * @return the savePreference
   */
  public boolean isSavePreference() {
    return savePreference;
  }

  public void updateRadius() {
    if (useRectTarget) {
      circleRadius = computeCircleRadius(targetRect.width(), targetRect.height());
    }
    else {
      circleRadius = computeCircleRadius(target.width, target.height);
    }
    startAnimations(circleRadius);
  }

  /**
   * Visualize when the tutorial dialog is shown, a circle shining around target view will appears. Default
   * is true, set to false to hide circles.
   * 
   * @param drawCircles
   *          boolean
   */
  public void setDrawCircles(boolean drawCircles) {
    this.drawCircles = drawCircles;
  }

  private boolean isTouchOutsideTarget(float x, float y) {
    return !target.containsPoint(x, y)
        && ((secondTarget == null) || !secondTarget.containsPoint(x, y));
  }

  private static void attachTo(TutorialView tutorialView, Activity activity) {
    sDismissed = false;
    ((ViewGroup) activity.getWindow().getDecorView()).addView(tutorialView);
    tutorialView.inflateView();
  }

  /**
   * set the wasSaved flag.
   * 
   * @param savePreference
   *          true if will be saved.
   */
  public void setSavePreference(boolean savePreference) {
    this.savePreference = savePreference;
  }

  /**
   * @return true once the dialog has been shown.
   */
  public boolean isAnimatingIn() {
    return animatingIn;
  }

  /**
   * @param hasStartButton
   *          the hasStartButton to set
   */
  public void setHasStartButton(boolean hasStartButton) {
    this.hasStartButton = hasStartButton;
  }

  /**
   * Make the tutorial_view view not play on first startup for the tutorial.
   * 
   * @param context
   *          the context.
   */
  public static void markAsPlayed(Context context) {
    setPlayed(context, PREF_ALREADY_PLAYED);
  }

  /**
   * Computes where the dialog is placed around the given bounds and builds the show and hide
   * animations.
   */
  private void placeDialog(float x, float y, float width, float height) {

    Resources r = getResources();

    int arrowMargin = r.getDimensionPixelOffset(DimenRes.tuto_arrow_margin);
    int arrowImageWidth = r.getDimensionPixelOffset(DimenRes.tuto_arrow_width);
    int halfArrowImageSize = arrowImageWidth / 2;
    int arrowImageHeight = r.getDimensionPixelOffset(DimenRes.tuto_arrow_height);
    int halfArrowImageHeight = arrowImageHeight / 2;

    float targetCenterX;

    int dialogWidth = dialog.getMeasuredWidth();
    // The arrow image width is added twice, half on each side of the dialog width.
    dialogWidth = dialogWidth + halfArrowImageSize * 4;

    // adding the size of the little button to the size when test if it go out of bound the screen.

    int closeXPadding = r.getDimensionPixelOffset(DimenRes.tuto_margin_close_icon);
    int closeSizeX = r.getDimensionPixelOffset(DimenRes.tuto_size_close_icon);

    boolean isImgCloseDisplay = closeImage.getVisibility() == VISIBLE;

    if (isImgCloseDisplay) {
      dialogWidth = dialogWidth + closeXPadding + closeSizeX;
    }

    // Without a number the number view's width and margin are taken away from the dialog width.
    if (number == -1) {
      int numberWidth = numberView.getMeasuredWidth();
      int numYPadding = r.getDimensionPixelOffset(DimenRes.tuto_margin_number);
      dialogWidth = dialogWidth - numYPadding - numberWidth;
    }

    int dialogHeight = tutoView.getMeasuredHeight();

    // Horizontal position

    switch (horizontalPosition) {

    // Position 0 puts the dialog left of the target, 1 centers it, 2 puts it to the right;
    // vertical 4 puts it beside the target instead of above or below.
    case 0: {
      if (verticalPosition != 4) {
        targetCenterX = x + width / 2f + arrowMargin - halfArrowImageHeight;
        dialogRight = targetCenterX;
      }
      else {
        dialogRight = x - dialogMargin;
      }
      dialogLeft = dialogRight - dialogWidth;

      break;
    }

    case 1: {
      dialogLeft = x + (width - dialogWidth) / 2 + halfArrowImageHeight;

      if (isImgCloseDisplay) {
        dialogLeft = dialogLeft - (closeXPadding + closeSizeX) / 2;
      }

      dialogRight = dialogLeft + dialogWidth;

      break;
    }

    case 2: {
      if (verticalPosition != 4) {
        targetCenterX = x + width / 2f - arrowMargin - halfArrowImageHeight;
      }
      else {
        float targetRight = x + width;
        targetCenterX = targetRight + dialogMargin;
      }
      dialogLeft = targetCenterX;

      dialogRight = dialogLeft + dialogWidth;

      break;
    }

    default:
      // Only 0, 1 and 2 are valid; any other value throws when layout runs.
      throw new IllegalStateException("Horizontal position unknown");
    }

    // The vertical pivot: 1 when the dialog is above, 0 when below, 0.5
    // beside.
    float targetPivotY = 0.5f;
    // Vertical position
    switch (verticalPosition) {
    case 3: {
      dialogBottom = y - dialogMargin;
      dialogTop = dialogBottom - dialogHeight;
      targetPivotY = 1f;
      break;
    }

    case 5: {
      float belowTarget = y + height + dialogMargin;
      dialogTop = belowTarget;
      dialogBottom = dialogTop + dialogHeight;
      targetPivotY = 0f;
      break;
    }

    case 4: {
      float targetCenterY = y + (height - dialogHeight) / 2;

      dialogTop = targetCenterY;
      dialogBottom = dialogTop + dialogHeight;

      break;
    }

    default:
      // Only 3 (above), 4 (beside) and 5 (below) are valid.
      throw new IllegalStateException("Vertical position unknown");
    }

    // The dialog is shifted after placing so it stays inside the screen margins.
    float deltaX = computeHorizontalOffset();
    float deltaY = computeVerticalOffset();

    dialogLeft += deltaX;
    dialogRight += deltaX;
    dialogTop += deltaY;
    dialogBottom += deltaY;

    // The pivot moves against the vertical shift so the scale still starts at the target, e.g.
    // pivot 0 with a shift of 50 on a 200 high dialog gives -0.25.
    float centerY = targetPivotY - deltaY / dialogHeight;

    if (closeImage != null) {
      setImgClosePosition(horizontalPosition);
    }

    if (arrowView != null) {
      positionArrow((int) (dialogRight - dialogLeft), horizontalPosition, verticalPosition, deltaX,
          deltaY, isImgCloseDisplay);
    }

    // Pivot x in the dialog is the arrow margin plus half the arrow width, as a share of the
    // dialog width.
    float verticalScalingFactor = getHorizontalScalingFactor() + halfArrowImageSize;

    verticalScalingFactor = verticalScalingFactor / (float) dialogWidth;

    // Hide and show are rebuilt for every placement so they scale around the arrow of the current
    // position.
    hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
        verticalScalingFactor, Animation.RELATIVE_TO_SELF, centerY);
    hideAnimation.setDuration(300);
    hideAnimation.setAnimationListener(animationListener);

    showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
        verticalScalingFactor, Animation.RELATIVE_TO_SELF, centerY);
    showAnimation.setDuration(300);
    showAnimation.setAnimationListener(animationListener);

  }

  /**
   *
   * @param horizontalPosition
   *          horizontal position
   * @param verticalPosition
   *          vericaltl position
   */
  public void setPosition(int horizontalPosition, int verticalPosition) {
    this.verticalPosition = verticalPosition;
    this.horizontalPosition = horizontalPosition;
  }

  private void resizeAnimations(float circleRadius) {
    float startRadius = startPadding + circleRadius;
    float endRadius = circleRadius + endPadding;

    growAnimator.setFloatValues(startRadius, endRadius);
    shrinkAnimator.setFloatValues(endRadius, startRadius);
  }

  /**
   * Adds an arrow to the showcase view.
   */
  public void addArrow(int drawableId, int distanceRatio) {
    arrows.add(new Arrows(getContext(), drawableId, distanceRatio));
  }

  /**
   * Inflate showcase view content.
   */
  public void inflateView() {
    // inflate
    LayoutInflater inflater = LayoutInflater.from(getContext());
    tutoView = (FrameLayout) inflater.inflate(LayoutRes.tuto_view_showcase, null);
    addView(tutoView);
  }

  private void positionArrow(int dialogWidth, int horizontal, int vertical, float dx, float dy,
      boolean isImgCloseDisable) {

    Resources r = getResources();

    int arrowImageHeight = r.getDimensionPixelOffset(DimenRes.tuto_arrow_height);
    int arrowImageWidth = r.getDimensionPixelOffset(DimenRes.tuto_arrow_width);
    int X_padding = r.getDimensionPixelOffset(DimenRes.tuto_arrow_margin);

    FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) arrowView.getLayoutParams());

    // The arrow lies below the dialog when the dialog is above, so width and height are swapped.
    if (vertical == 3) {
      arrowView.setOrientation(Arrows.ORIENTATION_TOP);

      layoutParams.topMargin = dialog.getMeasuredHeight() + arrowImageWidth;
      layoutParams.width = arrowImageHeight;
      layoutParams.height = arrowImageWidth;
      computeArrowMargin(layoutParams, horizontal, dialogWidth, arrowImageHeight, X_padding,
          arrowImageWidth, isImgCloseDisable);
    }
    else if (vertical == 4) {
      layoutParams.topMargin = (tutoView.getMeasuredHeight() - arrowImageHeight) / 2;
      layoutParams.width = arrowImageWidth;
      layoutParams.height = arrowImageHeight;
      if (horizontal == 0) {
        layoutParams.leftMargin = dialogWidth - arrowImageWidth;
        arrowView.setOrientation(Arrows.ORIENTATION_LEFT);
      }
      else if (horizontal == 1) {
        layoutParams.leftMargin = (dialogWidth - arrowImageHeight) / 2 - arrowImageWidth;
      }
      else if (horizontal == 2) {
        layoutParams.leftMargin = 0;
        arrowView.setOrientation(Arrows.ORIENTATION_RIGHT);
      }
    }
    else if (vertical == 5) {
      arrowView.setOrientation(Arrows.ORIENTATION_BOTTOM);

      layoutParams.topMargin = 0;
      layoutParams.width = arrowImageHeight;
      layoutParams.height = arrowImageWidth;
      computeArrowMargin(layoutParams, horizontal, dialogWidth, arrowImageHeight, X_padding,
          arrowImageWidth, isImgCloseDisable);
    }

    arrowView.requestLayout();
    // The arrow margins are shifted against the dialog shift so the arrow keeps pointing at the
    // target.
    layoutParams.leftMargin -= dx;
    layoutParams.topMargin -= dy;
  }

  private void computeArrowMargin(FrameLayout.LayoutParams layoutParams, int horizontal, int dialogWidth,
      int arrowImageHeight, int X_padding, int arrowImageWidth, boolean isImgCloseDisable) {
    if (horizontal == 0) {
      layoutParams.leftMargin = dialogWidth - X_padding;
    }
    else if (horizontal == 1) {
      int sum = dialogWidth - arrowImageHeight;

      if (isImgCloseDisable) {
        Resources r = getResources();
        int closeXPadding = r.getDimensionPixelOffset(DimenRes.tuto_margin_close_icon);
        int closeSizeX = r.getDimensionPixelOffset(DimenRes.tuto_size_close_icon);

        sum = sum + closeXPadding + closeSizeX;

      }

      layoutParams.leftMargin = sum / 2 - arrowImageWidth;

    }
    else if (horizontal == 2) {
      layoutParams.leftMargin = X_padding;
    }

  }

  private MotionEvent createTouchEvent(int action) {
    float x;
    float y;

    // The tap goes to the rect center only while the current target kind is a rect.
    if (nextUsesRect) {
      x = targetRect.centerX();
      y = targetRect.centerY();
    }
    else {
      x = target.centerX;
      y = target.centerY;
    }

    long eventTime = System.currentTimeMillis();
    // The action goes through MotionEvent.obtain, with no meta state.
    return MotionEvent.obtain(eventTime, eventTime + 50, action, x, y, 0);
  }

  /**
   * Set a new target for the tutorial view. If this is not the initial target, the dialog is hidden
   * first and the new target is applied when the hide animation ends.
   * 
   * @param target
   *          a touchable view.
   * @param text
   *          the text
   * @param horizontalPosition
   *          where the popup is displayed.
   * @param verticalPosition
   *          where the popup is displayed.
   */
  public void setTarget(TouchableView target, String text, int horizontalPosition, int verticalPosition) {
    reset();
    if (autoIncrement) {
      // The counter starts at 1 after setAutoIncrement, so the first call shows 2.
      this.number = ++counter;
    }
    this.verticalPosition = verticalPosition;
    this.horizontalPosition = horizontalPosition;
    this.text = text;
    // The first target is applied at once; later ones wait for the hide animation, which needs
    // hideAnimation built by a previous layout.
    if (firstOpen) {
      this.target = target;
      target.updateBounds();
    }
    else {
      tutoView.startAnimation(hideAnimation);
      nextTarget = target;
    }
  }

  /**
   * Set new target presented as a rectangle instead as just another view.
   * 
   * @param newTouchTargetId
   *          the id of the area
   * @param rect
   *          a rect rect with valid bounds
   * @param text
   *          the text to present
   * @param horizontalPosition
   *          where the popup is displayed.
   * @param verticalPosition
   *          where the popup is displayed.
   */
  public void setRectTarget(int newTouchTargetId, RectF rect, String text, int horizontalPosition,
      int verticalPosition) {
    reset();
    touchTargetId = newTouchTargetId;
    // Rect targets always go through the hide animation, so a view target must have been shown
    // first.
    nextUsesRect = true;
    this.verticalPosition = verticalPosition;
    this.horizontalPosition = horizontalPosition;
    this.text = text;
    if (autoIncrement) {
      this.number = ++counter;
    }
    tutoView.startAnimation(hideAnimation);
    this.pendingRect = rect;
  }

  private float computeCircleRadius(float width, float height) {
    if (insideView) {
      float minLength = Math.min(width, height);
      float distanceFromTarget =
          getResources().getDimensionPixelOffset(DimenRes.tuto_reduce_target_size);
      float circleRadius = minLength / 2 - distanceFromTarget;
      // The radius is half the shorter side minus a reduction, kept within the min and max sizes;
      // e.g. 100 by 60 with reduction 10 gives 20 before limits.
      return Math.max(Math.min(maxCircleSize, circleRadius), minCircleSize);
    }
    else {
      // Outside mode takes half the width and ignores the height and both limits.
      return width / 2;
    }
  }

  /**
   * get the key as a param, save the fact that this tuto was already played.
   * 
   * @param context
   *          the context.
   * @param pref_key
   *          the key.
   */
  public static void setPlayed(Context context, String pref_key) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(pref_key, true);
    editor.apply();
  }

  /**
   * Remove the fact that this tuto was already played.
   * 
   * @param context
   *          the context.
   */
  public static void resetPlayed(Context context) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    // Only the default key is cleared; custom keys stay marked as played.
    editor.putBoolean(PREF_ALREADY_PLAYED, false);
    editor.apply();
  }

  /**
   * return true if the tutorial was saved for this call flow with the key defined in parameter.
   * 
   * @param context
   *          the context.
   * @param savePreference
   *          true tutorial must be saved, false won't have effect on saving.
   * @param key
   *          the preference key.
   * @return true if the tutorial was already played with this key
   */
  public static boolean wasPlayedWithKey(Context context, boolean savePreference, String key) {
    boolean wasPlayed =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    // When savePreference is false this always returns false, so the tutorial is shown each time.
    return wasPlayed && savePreference;
  }

  /**
   * return true if the tutorial was saved for this call flow.
   * 
   * @param context
   *          the context.
   * @param savePreference
   *          true tutorial must be saved, false won't have effect on saving.
   * @return true if the tutorial was already played.
   */
  public static boolean wasPlayed(Context context, boolean savePreference) {
    return wasPlayedWithKey(context, savePreference, PREF_ALREADY_PLAYED);
  }

  /**
   * Hide or not the arrows attached to the tutorial.
   * 
   * @param hide
   *          true hide arrow.
   */
  public void setHideArrow(boolean hide) {
    hideArrow = hide;
  }

  public void startAnimations(float radius) {
    resizeAnimations(radius);
    animatorSet.start();
  }
}
