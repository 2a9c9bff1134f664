/*
 * Draws a vertical slider whose value is held by a ValueController: a rounded background, an
 * indicator text, a fill between the track centre (or bottom) and the thumb, then the thumb.
 * initAttributes turns styled attributes into sizes, colours and paints. onMeasure lays out the
 * rectangles that drawing, hit testing and the value/position conversions read, so these need one
 * measure pass first. Touches pass through a GestureDetector, then to the pointer handlers, which
 * claim the thumb on down, map y to a snapped value on move and report it to the listener.
 */
package com.renvoza.core.ui.platine.fx;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.library.core.res.styleable;
import com.renvoza.core.ui.selector.Selector;

/**
 * Slider view.
 *
 */
public class FXSliderView extends View {

	/*****************************
	 * Private static final data *
	 *****************************/
	
	private final static int DEFAULT_STROKE_COLOR = Color.parseColor("#1C1D1F");
    private final static int DEFAULT_THUMB_LINE_COLOR = Color.parseColor("#FFFFFF");
	private final static int DEFAULT_INDICATOR_COLOR = Color.parseColor("#757579");
	private final static int DEFAULT_BACKGROUND_ACTIVE_COLOR = Color.parseColor("#FF1C1C1F");
	private final static int DEFAULT_BACKGROUND_INACTIVE_COLOR = Color.parseColor("#FF2B2C2F");
	private final static int DEFAULT_TRACK_ZERO_COLOR = Color.parseColor("#FFFB9B55");
	private final static int DEFAULT_THUMB_BACKGROUND_NORMAL_COLOR = Color.parseColor("#FFFFFF");
	private final static int DEFAULT_THUMB_BACKGROUND_HOVER_COLOR = Color.parseColor("#B2B2B2");
    private final static int DEFAULT_BACKGROUND_HOVERED_COLOR = Color.parseColor("#1AFFFFFF");
	
	/******************************
	 * Private and protected data *
	 ******************************/

	/** Sizes */
	protected Rect textBounds;
	protected RectF backgroundRect, indicatorRect, thumbRect, trackRect, valueRect, thumbTrackRect;
    protected int lineZeroHeight;
    protected float indicatorSize;
    protected int indicatorHeight;
    protected int strokeWidth;
    protected int thumbWidth;
    protected int thumbHeight;
    protected int thumbHorizontalPadding;
	protected int thumbRadius;
    protected boolean drawThumbLine;
	private int measuredHeight;
	private int measuredWidth;
	protected int trackHeight;
    protected int trackTop;
    protected int trackStart;
	
	/** Colors */
    private ArgbEvaluator argbEvaluator;
	protected int thumbLineColor;
	protected int strokeColor;
	protected int indicatorColor;
	protected int backgroundActiveColor;
	protected int backgroundInactiveColor;
	protected int trackZeroColor;
    protected int thumbBackgroundNormalColor;
    protected int thumbBackgroundHoverColor;
    protected int backgroundHoveredColor;

    /** Controller and listener */
    ValueController valueController;
    /**
     * Gets the value on drags and on setSliderValue(..., true); null means no one is told.
     */
    SliderValueListener listener;

	/** Text */
	protected Typeface typeface;
	protected String indicatorText;
	
	/** Paints */
    protected Paint thumbLinePaint;
    protected Paint indicatorPaint;
	protected Paint strokePaint;
	protected Paint thumbHoverPaint;
	protected Paint thumbNormalPaint;
	protected Paint activeBackgroundPaint;
	protected Paint inactiveBackgroundPaint;
	protected Paint trackLinePaint;
	protected Paint trackZeroPaint;
	
	/** Other */
    private GestureDetector gestureDetector;
    /**
     * When true, the fill runs from the thumb down to the bottom of the thumb track; otherwise it
     * runs between the thumb and the centre line.
     */
    private boolean bottomMode;
    private boolean active;
    /**
     * When set, onTouchEvent skips routing for exactly one event and then clears it.
     */
    boolean ignoreTouch;
	
	
	/**************************************
	 * Public methods : Getters & Setters *
	 **************************************/

    public void setOnSliderValueChangeListener(SliderValueListener listener) {
        this.listener = listener;
    }

	/**
	 * All four constructors end in initAttributes, which must run before measuring or drawing
	 * because it creates the rectangles, paints and controller these use.
	 */
	public FXSliderView(Context context) {
		super(context);

		initAttributes(context, null);
	}

	public FXSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	public FXSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FXSliderView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		initAttributes(context, attrs);
	}
	
	/**
	 * Wraps the superclass state in a Bundle, together with the current value and the active flag.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
		bundle.putFloat("Bundle.Keys.EQUALIZER_VALUES", getSliderValue());
        bundle.putBoolean("Bundle.Keys.ACTIVE_STATE", active);

		return bundle;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if(state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Unwraps the superclass state first; the value is then restored with withListener
			// false, so restoring never calls the listener.
			super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
			
			// Set the slider value
			setSliderValue(bundle.getFloat("Bundle.Keys.EQUALIZER_VALUES"), false);
            active = bundle.getBoolean("Bundle.Keys.ACTIVE_STATE");
		} else {
			super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
		}
	}
	
	/**
	 * Get attributes of the slider view.
	 * 
	 * @param context Context of the view
	 */
	protected void initAttributes(Context context, AttributeSet attrs) {
        // Created before the attributes are read, because the initial value attribute (default
        // 0.5) is stored into it inside the try block.
        valueController = new ValueController(this);

		final Resources.Theme theme = context.getTheme();
		TypedArray typedArray = theme.obtainStyledAttributes(attrs,
				styleable.FXSliderView, 0, 0);
		try {
			// Fallbacks for getDimensionPixelSize are raw pixel counts, so they are not scaled for
			// screen density.
			thumbHeight = typedArray.getDimensionPixelSize(styleable.FXSliderView_ThumbHeight, 10);
			thumbWidth = typedArray.getDimensionPixelSize(styleable.FXSliderView_ThumbWidth, 45);
			thumbHorizontalPadding = typedArray.getDimensionPixelSize(styleable.FXSliderView_ThumbHorizontalPadding, 8);
			thumbLineColor = typedArray.getColor(styleable.FXSliderView_ThumbLineColor, DEFAULT_THUMB_LINE_COLOR);
            drawThumbLine = typedArray.getBoolean(styleable.FXSliderView_DrawThumbLine, false);
			thumbRadius = typedArray.getDimensionPixelSize(styleable.FXSliderView_thumbRadius,0);
            thumbBackgroundNormalColor = typedArray.getColor(styleable.FXSliderView_ColorThumbBackgroundNormal, DEFAULT_THUMB_BACKGROUND_NORMAL_COLOR);
            thumbBackgroundHoverColor = typedArray.getColor(styleable.FXSliderView_ColorThumbBackgroundHover, DEFAULT_THUMB_BACKGROUND_HOVER_COLOR);
            bottomMode = typedArray.getBoolean(styleable.FXSliderView_IsBottomMode, false);
			indicatorText = typedArray.getString(styleable.FXSliderView_StringIndicator);
			if(indicatorText == null) {
				indicatorText = "";
			}
            String fontName = typedArray.getString(styleable.FXSliderView_FontDefault);
			if(fontName != null){
				typeface = Typeface.createFromAsset(getContext().getAssets(),
						"fonts/" + fontName);// get the fonts
			}
			indicatorSize = typedArray.getDimensionPixelSize(
					styleable.FXSliderView_IndicatorSize, 23);
            indicatorColor = typedArray.getColor(styleable.FXSliderView_ColorIndicator, DEFAULT_INDICATOR_COLOR);
            strokeColor = typedArray.getColor(styleable.FXSliderView_ColorStroke, DEFAULT_STROKE_COLOR);
			backgroundActiveColor = typedArray.getColor(
					styleable.FXSliderView_ColorBackgroundActive, DEFAULT_BACKGROUND_ACTIVE_COLOR);
			backgroundInactiveColor = typedArray.getColor(
					styleable.FXSliderView_ColorBackgroundInactive, DEFAULT_BACKGROUND_INACTIVE_COLOR);
            backgroundHoveredColor = typedArray.getColor(
                    styleable.FXSliderView_ColorBackgroundHovered, DEFAULT_BACKGROUND_HOVERED_COLOR);
			trackZeroColor = typedArray.getColor(styleable.FXSliderView_ColorTrackZero, DEFAULT_TRACK_ZERO_COLOR);
			strokeWidth = typedArray.getDimensionPixelSize(
					styleable.FXSliderView_StrokeSize, 1);
			lineZeroHeight = typedArray.getDimensionPixelSize(
					styleable.FXSliderView_LineZeroHeight, 4);
			indicatorHeight = typedArray.getDimensionPixelSize(
					styleable.FXSliderView_HeightIndicatorContainer, 30);
            float value = typedArray.getFloat(styleable.FXSliderView_FXSliderValue, 0.5f);
            valueController.setValue(value);

		} finally {
			// Recycled in finally, so the TypedArray is returned even when reading an attribute or
			// loading the font throws.
			typedArray.recycle();
		}

		textBounds = new Rect();
		backgroundRect = new RectF();
		indicatorRect = new RectF();
		thumbRect = new RectF();
		trackRect = new RectF();
		valueRect = new RectF();
		thumbTrackRect = new RectF();

		trackLinePaint = new Paint();
		trackLinePaint.setColor(trackZeroColor);
		trackLinePaint.setStrokeWidth(lineZeroHeight);

		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);

		activeBackgroundPaint = new Paint();
		activeBackgroundPaint.setColor(backgroundActiveColor);

		inactiveBackgroundPaint = new Paint();
		inactiveBackgroundPaint.setColor(backgroundInactiveColor);

		trackZeroPaint = new Paint();
		trackZeroPaint.setColor(backgroundHoveredColor);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setTextSize(indicatorSize);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setAntiAlias(true);
        // The custom typeface is applied only on tablets or below Lollipop; elsewhere the default
        // typeface stays.
        if (typeface != null && (context.getResources().getBoolean(com.library.core.res.bool.isTablet)
                || Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT)) {
            indicatorPaint.setTypeface(typeface);
        }
        indicatorPaint.getTextBounds(indicatorText, 0, indicatorText.length(), textBounds);
        // Replaces the indicatorHeight read from attributes with the measured height of the
        // indicator text.
        indicatorHeight = textBounds.bottom - textBounds.top;

        thumbNormalPaint = new Paint();
        thumbNormalPaint.setColor(thumbBackgroundNormalColor);
        thumbNormalPaint.setAntiAlias(true);

        thumbHoverPaint = new Paint();
        thumbHoverPaint.setColor(thumbBackgroundHoverColor);
        thumbHoverPaint.setAntiAlias(true);

        thumbLinePaint = new Paint();
        thumbLinePaint.setColor(thumbLineColor);
        thumbLinePaint.setStrokeWidth(lineZeroHeight);

        argbEvaluator = new ArgbEvaluator();
        gestureDetector = new GestureDetector(context, new FXSliderGestureListener(this));
        ignoreTouch = false;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		
		// Insets by strokeWidth on every side; for example, a 100×400 view with stroke 1 gives (1,
		// 1, 99, 399).
		backgroundRect.set(strokeWidth, strokeWidth, measuredWidth - strokeWidth,
				measuredHeight - strokeWidth);

		indicatorRect.set(backgroundRect.left,
				backgroundRect.top + indicatorHeight,
				backgroundRect.right, backgroundRect.top + indicatorSize);
		
		trackRect.set(
                backgroundRect.left,
				backgroundRect.top,
				backgroundRect.right,
                backgroundRect.bottom);
		
		// thumbHorizontalPadding insets this rectangle vertically, and insets thumbRect below
		// horizontally.
		thumbTrackRect.set(
				backgroundRect.left,
                backgroundRect.top + thumbHorizontalPadding,
				backgroundRect.right,
                backgroundRect.bottom - thumbHorizontalPadding);

		thumbRect.set(
                thumbTrackRect.left + thumbHorizontalPadding,
                thumbTrackRect.centerY() - thumbHeight / 2,
                thumbTrackRect.right - thumbHorizontalPadding,
                thumbTrackRect.centerY() + thumbHeight / 2);

        // trackTop equals backgroundRect.top + indicatorSize (for example, 1 + 23 = 24); the
        // conversions use it as the dead zone kept at each end of the track.
        trackTop = (int) (indicatorRect.bottom);
		trackStart = 0;
		trackHeight = (int)((thumbTrackRect.height()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        drawBase(canvas);
        drawThumb(canvas, valueController);

	}

    private void drawBase(Canvas canvas) {
        // The two draw calls differ in paint only; trackRect has the same bounds as backgroundRect
        // after onMeasure.
        if (active) {
            canvas.drawRoundRect(backgroundRect, 3f, 3f, activeBackgroundPaint);
            canvas.drawRoundRect(trackRect, 3f, 3f, activeBackgroundPaint);
        } else {
            canvas.drawRoundRect(backgroundRect, 3f, 3f, strokePaint);
            canvas.drawRoundRect(trackRect, 3f, 3f, inactiveBackgroundPaint);
        }
        // Shifting the baseline down by half the text height centres the glyphs vertically on
        // indicatorRect.
        canvas.drawText(indicatorText, indicatorRect.centerX(), indicatorRect.centerY() + indicatorHeight / 2, indicatorPaint);
        float thumbY = valueToY(valueController.getValue());

        if (bottomMode) {
            valueRect.set(thumbRect.left, thumbY, thumbRect.right, thumbTrackRect.bottom);
        } else {
            if (thumbY <= thumbTrackRect.centerY()) {
                valueRect.set(thumbRect.left, thumbY, thumbRect.right, thumbTrackRect.centerY());
            } else if (thumbY > thumbTrackRect.centerY()) {
                valueRect.set(thumbRect.left, thumbTrackRect.centerY(), thumbRect.right, thumbY);
            }
            canvas.drawLine(thumbTrackRect.left + 3, thumbTrackRect.centerY(), thumbTrackRect.right - 3, thumbTrackRect.centerY(), trackLinePaint);
        }
        // The fill uses trackZeroPaint, which carries backgroundHoveredColor; the centre line
        // above uses trackLinePaint, which carries trackZeroColor.
        canvas.drawRect(valueRect, trackZeroPaint);
    }


    private void drawThumb(Canvas canvas, ValueController valueController) {
        // Moves the thumb so its top sits at valueToY, keeping its size; for example, value 0.5
        // centres the thumb on the track centre.
        thumbRect.offsetTo(thumbRect.left, valueToY(valueController.getValue()));
        Paint thumbPaint = thumbNormalPaint;
        if(valueController.isPressed()){
            thumbPaint  = thumbHoverPaint;
        }
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);
        if (drawThumbLine) {
            canvas.drawLine(thumbRect.left + thumbHorizontalPadding, thumbRect.centerY(), thumbRect.right - thumbHorizontalPadding, thumbRect.centerY(), thumbLinePaint);
        }
    }

	/**
	 * Set the slider value.
	 * 
	 * @param position
	 *            New slider value
	 * @param withListener
	 *            Whether the listener is notified
	 */
	public void setSliderValue(float position,boolean withListener) {
		// The track area is repainted after every call, whether or not the listener is notified.
		valueController.setValue(position);

        if (withListener && listener != null) {
            listener.onSliderValueChanged(position);
        }
		invalidate((int) trackRect.left, (int) trackRect.top, (int) trackRect.right,
            (int) trackRect.bottom);
	}

	/**
	 * Get the slider value in the interval [0,1];
	 * 
	 * @return Slider value
	 */
	public float getSliderValue() {
		return valueController.getValue();
	}

	/**
	 * Return the y position of the thumb of the given controller.
	 */
	protected float getThumbY(ValueController controller) {
		// Gives trackTop + trackHeight·value + thumbHeight/2. For example, 24 + 382·0.5 + 5 = 220.
		// Only invalidateThumb uses it; drawing uses valueToY.
		return trackTop + trackHeight * controller.getValue() + thumbHeight / 2;
	}

	/**
	 * Invalidate the thumb of the given cursor.
	 * 
	 * @param controller
	 *            Cursor to invalidate
	 */
	protected void invalidateThumb(ValueController controller) {
		float thumbY = getThumbY(controller);
        // The area repainted reaches thumbHeight + 20 pixels above and below that y; with
        // thumbHeight 10 this is ±30.
        int margin = 20;
		invalidate((int) trackRect.left, (int) (thumbY - (thumbHeight + margin)),
            (int) trackRect.right, (int) (thumbY + (thumbHeight + margin)));
	}

	/**
	 * Return true if the touch is inside the thumb track area.
	 * 
	 * @param event
	 *            MotionEvent
	 * @param controller
	 *            Cursor to test
	 * @return True if the touch is inside the thumb track area
	 */
	protected boolean isTouchInside(MotionEvent event, Selector controller) {
		int index = event.getActionIndex();
		float x = event.getX(index);
		float y = event.getY(index);

        // Tests the action pointer against thumbTrackRect, with the lower edge stretched down by
        // the height of indicatorRect.
        return x <= thumbTrackRect.right && x >= thumbTrackRect.left && y >= thumbTrackRect.top && y <= thumbTrackRect.bottom +
            indicatorRect.height();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();

        // The detector sees every event. For down, up, cancel and move, its result is replaced by
        // the handler's result; for other actions it is returned as is.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        if(!ignoreTouch) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    eventConsumed = onPointerDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    eventConsumed = onPointerUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    eventConsumed = onPointerMove(event);
                    break;
            }
        } else {
            ignoreTouch = false;
        }
		return eventConsumed;
	}

	/**
	 * Process the action pointer down
	 * 
	 * @param event
	 *            MotionEvent
	 * @return True if the event has been consumed
	 */
	protected boolean onPointerDown(MotionEvent event) {
		boolean eventConsumed = false;

		int actionIndex = event.getActionIndex();
		// The controller takes the pointer id only when the press lands inside the thumb track, so
		// later moves of that pointer alone drive the value.
		if (actionIndex < event.getPointerCount()) {
			int pointerId = event.getPointerId(actionIndex);
			if (isTouchInside(event, valueController)) {
				valueController.setPointerId(pointerId);
                valueController.setPressed(true);
				invalidate();
				eventConsumed = true;
			}
		}
		return eventConsumed;
	}

	/**
	 * Process the action pointer up
	 * 
	 * @param event
	 *            MotionEvent
	 * @return True if the event has been consumed
	 */
	protected boolean onPointerUp(MotionEvent event) {
		boolean eventConsumed = false;

		int actionIndex = event.getActionIndex();
		if (actionIndex < event.getPointerCount()) {
			int pointerId = event.getPointerId(actionIndex);
			// -1 marks the controller as owned by no pointer; up events from other pointers only
			// cause a redraw.
			if (pointerId == valueController.getPointerId()) {
                eventConsumed = true;
				valueController.setPointerId(-1);
                valueController.setPressed(false);

			}
			invalidate();
		}

		return eventConsumed;
	}

	/**
	 * Process the action pointer Move
	 * 
	 * @param event
	 *            MotionEvent
	 * @return True if the event has been consumed
	 */
	protected boolean onPointerMove(MotionEvent event) {
		boolean eventConsumed = false;
		// Scans every pointer, because the owning pointer's index can differ from event to event.
		for (int i = 0; i < event.getPointerCount(); i++) {
			int id = event.getPointerId(i);
			if (id == valueController.getPointerId()) {
                eventConsumed = true;
                // Sets the controller value through snapToCenter without calling setSliderValue;
                // the listener gets the snapped value.
                float value = snapToCenter(yToValue(event.getY(i)));
                if(listener != null){
                    listener.onSliderValueChanged(value);
                }
				break;
			}
		}

		invalidate();
		return eventConsumed;
	}

    protected float snapToCenter(float centerValue){
        float finalValue;
        // Both bounds are exclusive: 0.49 becomes 0.5, while 0.48 and 0.52 are kept as they are.
        if (centerValue > 0.48f && centerValue < 0.52f) {
            valueController.setValue(0.5f);
            finalValue = 0.5f;

        } else {
            valueController.setValue(centerValue);
            finalValue = centerValue;

        }
        return finalValue;
    }
	protected float yToValue(float y) {
		// Clamps y to the track less trackTop at each end, then scales it to [0,1]. With trackRect
		// 1..399 and trackTop 24, yMin is 25 and the span is 350, so y = 200 gives 0.5.
		float yMin = trackRect.top + trackTop;
		float yMax = trackRect.bottom - trackTop;
		y = Math.min(Math.max(y, yMin), yMax);
		return (y - yMin) / (trackRect.height() - trackTop * 2);
	}

	protected float valueToY(float value) {
        // Returns the thumb's top edge, so the thumb centre lands on the y that yToValue maps to
        // the same value. With the numbers above and a 10-pixel thumb, 0.5 gives 200 − 5 = 195 and
        // 0 gives 20.
        return  (value - 0.5f) * (trackRect.height() - (trackTop * 2)) + trackRect.centerY() -
            (thumbRect.height() / 2f);
	}

    /**
     * Set the color of the zero track line.
     *
     * @param colorTrackZero New color track zero
     */
    public void setColorTrackZero(int colorTrackZero) {
        trackZeroColor = colorTrackZero;
        // Only the paint is updated; the new colour shows at the next redraw.
        trackLinePaint.setColor(trackZeroColor);
    }

	public void setIsActive(boolean isActive) {
        active = isActive;
        invalidate();
    }

    public void setSliderText(String text) {
        indicatorText = text;
        indicatorPaint.getTextBounds(indicatorText, 0, indicatorText.length(), textBounds);
        // indicatorRect keeps its bounds until the next measure, so only that region is repainted.
        indicatorHeight = textBounds.bottom - textBounds.top;
        invalidate((int) indicatorRect.left, (int) indicatorRect.top, (int) indicatorRect.right,
            (int) indicatorRect.bottom);
    }
}
