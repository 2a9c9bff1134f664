/*
 * Draws a collapsible radial menu. Collapsed, it shows one icon in a rounded box. On touch down it
 * grows into a disc whose right half is split into four 45-degree sectors, each holding an icon, a
 * label or a record knob. onTouchEvent drives the flow: touch down sets expandState, requests the
 * larger layout and animates animationRatio toward 1; each move maps the finger's angle to a
 * sector through selectFromTouch; release commits that sector to the listener and animates the
 * ratio back to 0. The animator calls setRatioAnimation on every frame, and
 * ToggleAnimationListener calls finishCollapse when a collapse ends, so onMeasure shrinks the view
 * again.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.flags2.ViewStyleables;
import app.util2.MiscUtils;

import com.renvoza.core.receivers.NotificationTimerReceiver;

public class OptionsView extends View
{
	/**
	 * Receives the index 0 to 3 of the sector committed on release, and a call on each touch down.
	 */
	public interface OptionsListener
	{
		public void onOptionSelected(int option);

		public void onMenuPressed();
	}

	private Drawable centerIcon;
	private Drawable topIcon;
	private Drawable bottomIcon;
	private Drawable vinylIcon;

	private Paint centerPaint;
	private Paint backgroundPaint;
	private Paint ringPaint;
	private Paint highlightPaint;
	private Paint labelPaint;
	private Paint knobPaint;
	private Paint knobAltPaint;
	private Paint knobRimPaint;

	private Paint textPaint;

	private float maxRadius;
	private int innerRadius;
	private int outerPadding;
	private int padding;
	/**
	 * Scale factor between 0 (collapsed) and 1 (fully open) applied to every drawn radius and to
	 * the touch radius; the first expand animates from this initial 0.2, later ones from wherever
	 * the last collapse stopped.
	 */
	private float animationRatio = 0.2f;
	private int centerColor;
	private int highlightColor;
	private int backgroundColor;
	private int ringColor;
	private int knobColor;
	private int knobAltColor;
	/**
	 * Disc center in view coordinates; only onMeasure's expanded branch sets it, so it keeps its
	 * last expanded value while collapsed.
	 */
	private int centerX;
	private int centerY;
	private int contentPadding;
	private int leftOffset;
	private Rect labelBounds;

	private Rect centerBounds;
	private Rect topBounds;
	private Rect bottomBounds;
	private RectF backgroundRect;
	private RectF highlightArcRect;

	private NotificationTimerReceiver levelReceiver;
	private int recordedSeconds;

	private Rect timerBounds;
	private Paint timerPaint;
	private int knobRadius;
	private int verticalMargin;
	private int timerTextSize;

	private int textSize;

	private boolean recording;

	/**
	 * Canvas angle where sector 0 begins; since canvas y grows downward, -90 makes the four
	 * sectors sweep clockwise from straight up to straight down.
	 */
	private int startAngle;

	private boolean vinylMode;

	private int expandState = 0; // 0 : not visible, 1: extending, -1 collapsing
	private ObjectAnimator ratioAnimator;
	/**
	 * -1 means no sector; 0 to 3 index the sectors clockwise from the top.
	 */
	private int selectedOption = -1;
	private Paint linePaint;
	private int lineColor;
	private int dimColor;
	/**
	 * Holds the sector from before the latest selectFromTouch assignment, so ACTION_MOVE repaints
	 * only when the two differ.
	 */
	private int previousOption = -1;
	/**
	 * Raised when a selection is cleared, telling the next ACTION_MOVE to repaint once.
	 */
	private boolean selectionChanged;

	private static final int DEFAULT_LINE_COLOR = Color.parseColor("#1E1F22");
    private static final int DEFAULT_TITLE_BACKGROUND_COLOR = Color.parseColor("#121214");
	private static final int DEFAULT_HIGHLIGHT_COLOR = Color.parseColor("#161719");
	private static final int DEFAULT_CENTER_COLOR = Color.parseColor("#1A1B1D");
	private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#222326");
	private static final int DEFAULT_RING_COLOR = Color.parseColor("#222326");
	private static final int DEFAULT_ACTIVE_TEXT_COLOR = Color.parseColor("#FD9C55");
	private static final int DEFAULT_DIM_COLOR = Color.parseColor("#18181B");
	private static final int DEFAULT_KNOB_COLOR = Color.parseColor("#EA3637");
	private static final int DEFAULT_KNOB_ALT_COLOR = Color.parseColor("#E85A5A");
	private String vinylOptionTitle;
	private String thirdOptionTitle;
	private String secondOptionTitle;
	private String firstOptionTitle;
	private String fourthOptionTitle;
	private int activeTextColor;
	private RectF selectedTitleRect;
	private Rect selectedTitleBounds;
	private Paint titleBackgroundPaint;
	private int titleBackgroundColor;
	private int textColor;
	private boolean labelActive;

	public OptionsView(Context context)
	{
		super(context);
		readAttributes(context, null);
	}

	public OptionsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public OptionsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public OptionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	/**
	 * Centers each icon's minimum-size box on the circle of the given radius. topIcon goes at
	 * +67.5 degrees, the middle of sector 3, which is below the center on screen. bottomIcon goes
	 * at -67.5 degrees, the middle of sector 0, above the center.
	 */
	private void drawRotatedIcons(Canvas canvas, float radius)
	{
		double centerTop = 67.5;
		double centerBottom = -67.5;

		// Draws top icon
		topBounds.set((int) (centerX + Math.cos(Math.toRadians(centerTop)) * radius - topIcon.getMinimumWidth() / 2),
			(int) (centerY + (float) Math.sin(Math.toRadians(centerTop)) * radius - topIcon.getMinimumHeight() / 2),
			(int) (centerX + (float) Math.cos(Math.toRadians(centerTop)) * radius + topIcon.getMinimumWidth() / 2),
			(int) (centerY + (float) Math.sin(Math.toRadians(centerTop)) * radius + topIcon.getMinimumHeight() / 2));
		topIcon.setBounds(topBounds);

		// Draws bottom icon
		bottomBounds.set((int) (centerX + Math.cos(Math.toRadians(centerBottom)) * radius
				- bottomIcon.getMinimumWidth() / 2),
			(int) (centerY + (float) Math.sin(Math.toRadians(centerBottom)) * radius - bottomIcon.getMinimumHeight() / 2),
			(int) (centerX + (float) Math.cos(Math.toRadians(centerBottom)) * radius
				+ bottomIcon.getMinimumWidth() / 2),
			(int) (centerY + radius * (float) Math.sin(Math.toRadians(centerBottom))
				+ bottomIcon.getMinimumHeight() / 2));
		bottomIcon.setBounds(bottomBounds);

		// vinylIcon shares the same slot, so toggling vinylMode swaps the icons without moving
		// them.
		vinylIcon.setBounds(bottomBounds);

		topIcon.draw(canvas);

		if (vinylMode) {
			vinylIcon.draw(canvas);
		} else {
			bottomIcon.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Only the opening and closing states draw the disc; the collapsed state draws just the
		// box and the center icon below.
		if (expandState != 0) {
			float valueRadius = animationRatio * maxRadius;
			// This local shadows the field: it is the scaled midpoint between the inner and outer
			// radius, where the label, icons and knob sit. For example, innerRadius 150, maxRadius
			// 300 and ratio 1 give 150 + 75 = 225.
			float knobRadius = animationRatio * (innerRadius + ((maxRadius - innerRadius) / 2));

			canvas.drawCircle(centerX, centerY, valueRadius, centerPaint);

			// Three spokes at -45, 0 and 45 degrees separate the four sectors; the straight-up and
			// straight-down edges need none.
			canvas.drawLine(centerX, centerY, centerX
					+ valueRadius * (float) Math.cos(Math.toRadians(-45)),
				centerY + valueRadius * (float) Math.sin(Math.toRadians(-45)), linePaint);
			canvas.drawLine(centerX, centerY,
				centerX + valueRadius * (float) Math.cos(Math.toRadians(0)),
				centerY + valueRadius * (float) Math.sin(Math.toRadians(0)), linePaint);
			canvas.drawLine(centerX, centerY,
				centerX + valueRadius * (float) Math.cos(Math.toRadians(45)),
				centerY + valueRadius * (float) Math.sin(Math.toRadians(45)), linePaint);

			// The wedge is drawn before the ring stroke, so the outline stays on top of the
			// highlight.
			drawSelectionArc(canvas, valueRadius);

			canvas.drawCircle(centerX, centerY, valueRadius, ringPaint);

			drawLabel(canvas, knobRadius);

			drawRotatedIcons(canvas, knobRadius);

			if (selectedOption > -1) {
				drawSelectedTitle(canvas);
			}

			// The knob sits at 22.5 degrees, the middle of sector 2.
			float x = centerX + knobRadius * (float) Math.cos(Math.toRadians(22.5));
			float y = centerY + knobRadius * (float) Math.sin(Math.toRadians(22.5));

			if (!recording) {
				canvas.drawCircle(x, y, this.knobRadius, knobRimPaint);
				canvas.drawCircle(x, y, this.knobRadius / 2, knobPaint);
			} else {

				// While recording, the knob shifts left by one knob radius and shrinks to half
				// size, leaving room for the timer text. Its fill alternates each second between
				// knobPaint and knobAltPaint, by the parity of recordedSeconds.
				canvas.drawCircle(x - this.knobRadius, y, this.knobRadius / 2, knobRimPaint);
				canvas.drawCircle(x - this.knobRadius, y, this.knobRadius / 4,
					recordedSeconds % 2 == 0 ? knobPaint : knobAltPaint);
				// formatDuration receives milliseconds, hence the factor 1000; the text is offset
				// right of the knob by a third of the sample text width.
				canvas.drawText(MiscUtils.formatDuration(recordedSeconds * 1000),
					x + timerBounds.width() / 3, y + timerBounds.height() / 2
						+ this.knobRadius / 8, timerPaint);
			}
			// The inner circle is painted last, so it hides the roots of the spokes and leaves a
			// ring; it scales with the ratio like the disc.
			canvas.drawCircle(centerX, centerY, animationRatio * innerRadius, backgroundPaint);
		}

		// The box and the center icon are drawn in every state, on top of the disc.
		canvas.drawRoundRect(backgroundRect, 5, 5, backgroundPaint);
		centerIcon.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Height left after the top and bottom margins; half of it is the full disc radius. For
		// example, a measured height of 800 with margin 50 gives 700 and radius 350.
		int measuredHeightMax = (getMeasuredHeight() - (verticalMargin * 2));
		int radius = measuredHeightMax / 2;
		// With the fallback sizes this gives 50 + 200 + 350 = 600.
		int fullWidth = leftOffset + contentPadding * 2 + radius; // MaxRadius + Text content
																	// padding

		int finalHeight = 0;
		int finalWidth = 0;

		// Expanded: the view takes the full disc size and centers the icon vertically, and the
		// disc center follows the icon center so the disc grows out of it.
		if (expandState != 0) {
			// Wide open ?
			finalHeight = MeasureSpec.makeMeasureSpec(measuredHeightMax, MeasureSpec.EXACTLY);
			finalWidth = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);

			int left = leftOffset;
			int top = (measuredHeightMax - centerIcon.getMinimumHeight()) / 2;
			int right = leftOffset + centerIcon.getMinimumWidth();
			int bottom = (measuredHeightMax + centerIcon.getMinimumHeight()) / 2;

			centerBounds.set(left, top, right, bottom);

			centerIcon.setBounds(centerBounds);

			backgroundRect.set(left - outerPadding, top - outerPadding, right + outerPadding,
				bottom + outerPadding);

			centerX = leftOffset + centerIcon.getMinimumWidth() / 2;
			centerY = measuredHeightMax / 2;
		} else {
			// Collapsed
			int iconWidth = leftOffset + centerIcon.getMinimumWidth() + outerPadding;
			int iconHeight = centerIcon.getMinimumHeight() + (outerPadding * 2);

			finalWidth = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY);
			finalHeight = MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY);

			int left = leftOffset;
			int top = outerPadding;
			int right = left + centerIcon.getMinimumWidth();
			int bottom = top + centerIcon.getMinimumHeight();

			centerBounds.set(left, top, right, bottom);

			centerIcon.setBounds(centerBounds);

			backgroundRect.set(left - outerPadding, top - outerPadding, right + outerPadding,
				bottom + outerPadding);
		}

		// Integer division happens before widening to float, so an odd height loses half a pixel
		// of radius.
		maxRadius = measuredHeightMax / 2;

		setMeasuredDimension(finalWidth, finalHeight);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// Reads the Bundle written by onSaveInstanceState; any other state is swapped for the
		// empty base state before it reaches super.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			Parcelable parcelable = bundle.getParcelable(Keys.SAVED_INSTANCE);
			super.onRestoreInstanceState(parcelable);
			setTranslationY(bundle.getFloat(Keys.TRANSLATION_Y));
			vinylMode = bundle.getBoolean(Keys.IS_VYNIL);
		} else {
			super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		// The super state is nested inside the Bundle next to translationY and vinylMode; the keys
		// must match the ones read in onRestoreInstanceState.
		Parcelable parcelable = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		bundle.putParcelable(OptionsView.Keys.SAVED_INSTANCE, parcelable);
		bundle.putFloat(OptionsView.Keys.TRANSLATION_Y, getTranslationY());
		bundle.putBoolean(OptionsView.Keys.IS_VYNIL, vinylMode);
		return bundle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction()) {
			// Open menu
			case MotionEvent.ACTION_DOWN:
				// The state flips before requestLayout, so the following onMeasure picks the
				// expanded size.
				expandState = 1;

				if (menuListener != null) {
					menuListener.onMenuPressed();
				}

				requestLayout();

				// Starting expand animation
				animateExpand();

				break;

			case MotionEvent.ACTION_MOVE:
				// Repaints only when the sector changes or a selection was just cleared, which
				// avoids an invalidate on every move event.
				boolean handled = selectFromTouch(event);

				if (handled && previousOption != selectedOption) {
					invalidate();
				} else if (selectionChanged) {
					invalidate();
					selectionChanged = false;
				}

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Commits before selectedOption is reset to -1, because commitSelection reads it.
				commitSelection();
				expandState = -1;
				selectedOption = -1;
				animateCollapse();
				break;

			default:
				return super.onTouchEvent(event);
		}

		// Returning true for down claims the gesture, so the view keeps receiving the move and up
		// events.
		return true;
	}

	/**
	 * Flags a repaint only when a sector was actually selected, so repeated moves outside the ring
	 * don't keep invalidating.
	 */
	private void clearSelection()
	{
		if (selectedOption != -1)
		{
			selectionChanged = true;
		}
		selectedOption = -1;
	}

	/**
	 * A touch inside the scaled disc but beyond innerRadius gets its angle from the horizontal, 0
	 * to 180 degrees. That angle comes from the law of cosines on the triangle of the center, the
	 * touch point and the rim point at 0 degrees. Whether the touch is above or below the center
	 * then picks the upper or lower sector. Any other touch clears the selection and returns
	 * false.
	 */
	private boolean selectFromTouch(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		float centerDistance = (float) Math.sqrt(Math.pow(x - centerX, 2)
			+ Math.pow(y - centerY, 2));

		float touchRadius = animationRatio * maxRadius;

		if (centerDistance < touchRadius && centerDistance > innerRadius) {
			float topDotDistance = (float) Math.sqrt(Math.pow(x - (centerX + touchRadius), 2)
				+ Math.pow(y - centerY, 2));
			boolean touchUp = y < centerY;

			// Example: center (100,200), touchRadius 300 and touch (250,100) give d 180.3 and rim
			// distance 180.3. Then cosP = 90000 / 108180 = 0.832, the angle is 33.7, and a touch
			// above the center selects 1.
			float cosP = (centerDistance * centerDistance + touchRadius * touchRadius
				- topDotDistance * topDotDistance) / (centerDistance * 2 * touchRadius);
			float angle = (float) Math.toDegrees(Math.acos(cosP));

			// 45 to 90 degrees is an outer sector: 0 above the center, 3 below. Angles past 90 lie
			// on the left half, which has no sectors.
			if (angle <= 90 && angle >= 45) {
				previousOption = selectedOption;
				selectedOption = touchUp ? 0 : 3;
			} else if (angle < 45 && angle >= 0) {
				previousOption = selectedOption;
				selectedOption = touchUp ? 1 : 2;
			} else {
				clearSelection();
				return false;
			}
		} else {
			clearSelection();
			return false;
		}

		return true;
	}

	/**
	 * Fills the selected 45-degree wedge starting at startAngle + option * 45; for example, option
	 * 2 sweeps from 0 to 45 degrees, just below the horizontal. The oval is offset by 1 or 2
	 * pixels depending on the sector.
	 */
	private void drawSelectionArc(Canvas canvas, float radius)
	{
		if (selectedOption > -1) {
			switch (selectedOption) {
				case 0:
					highlightArcRect.set(centerX - radius - 2, centerY - radius, centerX + radius
						- 2, centerY + radius);
					break;

				case 1:
					highlightArcRect.set(centerX - radius - 1, centerY - radius - 1,
						centerX + radius - 1, centerY + radius - 1);
					break;
				case 2:
					highlightArcRect.set(centerX - radius + 1, centerY - radius - 1,
						centerX + radius - 1, centerY + radius + 1);
					break;
				case 3:
					highlightArcRect.set(centerX - radius + 2, centerY - radius,
						centerX + radius + 2, centerY + radius);
					break;
			}

			canvas.drawArc(highlightArcRect, startAngle + selectedOption * 45, 45, true,
				highlightPaint);
		}
	}

	/**
	 * Sector 0's title follows vinylMode, matching the icon drawRotatedIcons shows there; callers
	 * must first check selectedOption > -1, as -1 throws.
	 */
	private String getSelectedOptionTitle()
	{
		switch(selectedOption){
			case 0: return vinylMode ? vinylOptionTitle : firstOptionTitle;
			case 1: return secondOptionTitle;
			case 2: return thirdOptionTitle;
			case 3: return fourthOptionTitle;
			default:
				throw new IllegalStateException("Selected option title doesn't exist");
		}
	}

	private void drawSelectedTitle(Canvas canvas)
	{
		String text = getSelectedOptionTitle();

		// The title is drawn to the right of the full disc, just past its edge.
		float x = centerX + maxRadius + padding;
		float y = getMeasuredHeight() / 2;

		// The text bounds size the background box, padded on every side; the baseline sits half
		// the text height below the vertical middle, so the text lands roughly centered in the
		// box.
		textPaint.getTextBounds(text, 0, text.length(), selectedTitleBounds);

		selectedTitleRect.set(x - padding, y - selectedTitleBounds.height() / 2 - padding,
			x + selectedTitleBounds.width() + padding, y + selectedTitleBounds.height() / 2
				+ padding);

		canvas.drawRoundRect(selectedTitleRect, 5, 5, titleBackgroundPaint);

		canvas.drawText(text, x, y + selectedTitleBounds.height() / 2, textPaint);
	}

	/**
	 * Applies the local effect of the released sector, then reports the same index to the
	 * listener: 0 toggles vinylMode, 2 resets the timer count, 3 runs finishCollapse and 1 only
	 * notifies. Does nothing when no sector is selected.
	 */
	private void commitSelection()
	{
		if (selectedOption > -1) {
			switch (selectedOption) {
				case 0:
					vinylMode = !vinylMode;
					break;
				case 1:
					break;
				case 2:
					recordedSeconds = 0;
					break;
				case 3:
					finishCollapse();
					break;
			}

			if (menuListener != null) {
				menuListener.onOptionSelected(selectedOption);
			}
		}
	}

	/**
	 * Undoes the registration made in readAttributes; the owner has to call it, since the view
	 * registers itself on construction.
	 */
	public void unregisterReceiver()
	{
		if (this.levelReceiver != null) {
			NotificationTimerReceiver.unregister(this.levelReceiver);
		}
	}

	/**
	 * Doesn't invalidate, so the knob changes on the next redraw, such as the one the receiver
	 * triggers on a timer update.
	 */
	public void setIsRecording(boolean recording)
	{
		this.recording = recording;
	}

	public void setOnClickOnMenu(OptionsListener listener)
	{
		this.menuListener = listener;
	}

	/**
	 * An interrupted expand collapses from its current ratio so the disc doesn't jump; an idle
	 * animator starts from the full size 1.
	 */
	private void animateCollapse()
	{
		if (ratioAnimator.isRunning()) {
			ratioAnimator.cancel();
			ratioAnimator.setFloatValues(getRationAnimation(), 0);
		} else {
			ratioAnimator.setFloatValues(1, 0);
		}

		ratioAnimator.start();
	}

	/**
	 * Cancelling first fires the listener's cancel and end callbacks, which keeps its collapse
	 * bookkeeping in step; the expand then resumes from the current ratio.
	 */
	private void animateExpand()
	{
		if (ratioAnimator.isRunning()) {
			ratioAnimator.cancel();
		}

		ratioAnimator.setFloatValues(getRationAnimation(), 1);
		ratioAnimator.start();
	}

	/**
	 * Called by the animator on every frame (found by reflection, which sees public methods only).
	 * The ratio scales every radius drawn in onDraw and the touch radius.
	 */
	public void setRatioAnimation(float value)
	{
		animationRatio = value;
		invalidate();
	}

	/**
	 * Read by the animate methods so a restarted animation begins at the current ratio.
	 */
	public float getRationAnimation()
	{
		return animationRatio;
	}

	/**
	 * State 0 stops the disc drawing, and requestLayout lets onMeasure shrink the view back to the
	 * icon box.
	 */
	private void finishCollapse()
	{
		expandState = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Uses the two-argument getDrawable with a null theme on Lollipop and newer, and the
	 * one-argument form below it.
	 */
	@SuppressLint("NewApi")
	private Drawable loadDrawable(Resources res, int id)
	{
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? res
			.getDrawable(id, null) : res.getDrawable(id);
	}

	/**
	 * Decides by parity when a collapse has finished: pendingFinish flips on every uncancelled end
	 * and on every cancel. Trace: an expand ends and it flips from false to true; a collapse then
	 * ends with it true, so finishCollapse runs and it flips back to false. If a release cancels a
	 * running expand, the cancel flips it to true and the end fired after the cancel is absorbed
	 * by the cancelled flag.
	 */
	private class ToggleAnimationListener implements Animator.AnimatorListener
	{
		private boolean cancelled = false;
		private boolean pendingFinish = false;

		@Override
		public void onAnimationCancel(Animator animation)
		{
			this.cancelled = true;
			pendingFinish = !pendingFinish;
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			if (!cancelled) {
				if (pendingFinish) {
					finishCollapse();
				}

				pendingFinish = !pendingFinish;
				return;
			}

			// This end belongs to a cancelled run; clearing the flag makes the next end count
			// again.
			cancelled = false;
		}

		@Override
		public void onAnimationRepeat(Animator animation)
		{
			// Do nothing
		}

		@Override
		public void onAnimationStart(Animator animation)
		{
			// Do nothing
		}
	}

	/**
	 * Places labelText at -22.5 degrees, the middle of sector 1, horizontally centered through
	 * labelPaint's alignment; the color is set on every draw, so a change of labelActive shows on
	 * the next redraw.
	 */
	private void drawLabel(Canvas canvas, float radius)
	{
		labelPaint.setColor(labelActive ? activeTextColor : textColor);

		canvas.drawText(labelText, centerX + radius
			* (float) Math.cos(Math.toRadians(-22.5)), centerY + radius
			* (float) Math.sin(Math.toRadians(-22.5)), labelPaint);
	}

	/**
	 * Reads colors, sizes, icon ids and titles from the styleable by index, each with a fallback,
	 * then builds the paints, rects, drawables, timer receiver and animator. With null attrs no
	 * reads happen, so the colors, sizes and icon ids keep their zero defaults.
	 */
	private void readAttributes(Context context, AttributeSet attrs)
	{
        int resourceIdCenterIcon = 0;
        int resourceIdTopIcon = 0;
        int resourceIdBottomIcon = 0;
        int resourceIdVinylIcon = 0;
		if(attrs != null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.OptionsView);
			try {
				centerColor = typedArray.getColor(7, DEFAULT_CENTER_COLOR);
				highlightColor = typedArray.getColor(2, DEFAULT_HIGHLIGHT_COLOR);
				backgroundColor = typedArray.getColor(11, DEFAULT_BACKGROUND_COLOR);
				textColor = typedArray.getColor(15, Color.WHITE);
				activeTextColor = typedArray.getColor(14, DEFAULT_ACTIVE_TEXT_COLOR);
				dimColor = typedArray.getColor(5, DEFAULT_DIM_COLOR);
				knobColor = typedArray.getColor(12, DEFAULT_KNOB_COLOR);
				knobAltColor = typedArray.getColor(13, DEFAULT_KNOB_ALT_COLOR);
				ringColor = typedArray.getColor(6, DEFAULT_RING_COLOR);
				lineColor = typedArray.getColor(9, DEFAULT_LINE_COLOR);
                titleBackgroundColor = typedArray.getColor(4, DEFAULT_TITLE_BACKGROUND_COLOR);
				// The dimension fallbacks are raw pixel counts, not scaled by density.
				innerRadius = typedArray.getDimensionPixelOffset(29, 150);
				leftOffset = typedArray.getDimensionPixelOffset(28, 50);
				outerPadding = typedArray.getDimensionPixelOffset(24, 20);
				contentPadding = typedArray.getDimensionPixelOffset(16, 100);
				textSize = typedArray.getDimensionPixelOffset(32, 24);
				knobRadius = typedArray.getDimensionPixelOffset(30, 50);
				verticalMargin = typedArray.getDimensionPixelOffset(26, 50);
				timerTextSize = typedArray.getDimensionPixelSize(33, 18);
				padding = typedArray.getDimensionPixelOffset(25, 15);
                labelText = typedArray.getString(0);
				resourceIdCenterIcon = typedArray.getResourceId(23, 0);
				resourceIdBottomIcon = typedArray.getResourceId(27, 0);
				resourceIdVinylIcon = typedArray.getResourceId(31, 0);
				resourceIdTopIcon = typedArray.getResourceId(22, 0);

                // Options titles
                firstOptionTitle = typedArray.getString(17);
                secondOptionTitle = typedArray.getString(18);
                thirdOptionTitle = typedArray.getString(19);
                fourthOptionTitle = typedArray.getString(20);
                vinylOptionTitle = typedArray.getString(21);
			} finally {
				// Recycling in finally releases the TypedArray even if a read throws.
				typedArray.recycle();
            }
		}

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(centerColor);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(backgroundColor);

		Resources resources = getResources();
		centerIcon = loadDrawable(resources, resourceIdCenterIcon);
		centerBounds = new Rect();

		bottomIcon = loadDrawable(resources, resourceIdBottomIcon);
		bottomBounds = new Rect();

		vinylIcon = loadDrawable(resources, resourceIdVinylIcon);

		topIcon = loadDrawable(resources, resourceIdTopIcon);
		topBounds = new Rect();

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(highlightColor);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(textColor);
		labelPaint.setTextSize(textSize);
		labelPaint.setTextAlign(Paint.Align.CENTER);

		labelBounds = new Rect();
		labelPaint.getTextBounds(labelText, 0, labelText.length(), labelBounds);

        selectedTitleBounds = new Rect();

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStrokeWidth(2);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(ringColor);

		backgroundRect = new RectF();
		highlightArcRect = new RectF();

		knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobPaint.setColor(knobColor);

		knobAltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobAltPaint.setColor(knobAltColor);

		knobRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobRimPaint.setColor(dimColor);

		labelActive = false;
		recording = false;
		startAngle = -90;

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(2);
		linePaint.setColor(lineColor);

        timerBounds = new Rect();
        timerPaint = new Paint();
        timerPaint.setTextSize(timerTextSize);
        timerPaint.setColor(Color.WHITE);
        timerPaint.setTextAlign(Paint.Align.CENTER);
        // Measures the first five characters of a sample string; onDraw only uses the resulting
        // width and height to offset the timer text.
        timerPaint.getTextBounds("aaaaaa", 0, 5, timerBounds);
        timerPaint.setAntiAlias(true);

        titleBackgroundPaint = new Paint();
        titleBackgroundPaint.setColor(titleBackgroundColor);
        selectedTitleRect = new RectF();

		// Each timer update stores the elapsed seconds and repaints, which drives the blinking
		// knob and the timer text.
		this.levelReceiver = new NotificationTimerReceiver(getContext()) {
			@Override
			public void onTimeRecordUpdated(int time)
			{
				OptionsView.this.recordedSeconds = time;
				OptionsView.this.invalidate();
			}
		};

		// Registers on every construction; unregisterReceiver undoes it.
		NotificationTimerReceiver.register(levelReceiver);

		selectionChanged = false;
		// The property name resolves to setRatioAnimation; the animate methods always set both
		// ends explicitly, so the start value never comes from a getter.
		ratioAnimator = ObjectAnimator.ofFloat(this, "ratioAnimation", 0);
		ratioAnimator.setInterpolator(new LinearInterpolator());
		ratioAnimator.setDuration(150);
		// The listener turns the end of a collapse into a call to finishCollapse.
		ratioAnimator.addListener(new ToggleAnimationListener());

		Rect textBounds = new Rect();
		textPaint.getTextBounds(vinylOptionTitle, 0, vinylOptionTitle.length(),
			textBounds);

		int contentTextWidth = textBounds.width();
	}

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	private static class Keys
	{
		public static final String SAVED_INSTANCE = "Bundle.Keys.SAVED_INSTANCE";
		public static final String TRANSLATION_Y = "Bundle.Keys.TRANSLATION_Y";
		public static final String IS_VYNIL = "Bundle.Keys.IS_VYNIL";
	}

	/**
	 * Text drawn in the middle of sector 1; readAttributes reads it from the styleable.
	 */
	private String labelText;
	/**
	 * Optional; each call site checks it for null before calling it.
	 */
	private OptionsListener menuListener;
}
