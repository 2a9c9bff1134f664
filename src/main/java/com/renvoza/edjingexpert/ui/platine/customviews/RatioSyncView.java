/*
 * A sync toggle view that draws a filled background, a label and, optionally, a BPM value, and
 * handles its own touches. readAttributes sets the colors, label, text size, suffix and typeface,
 * builds the paints and creates a Handler-driven blink runnable. While isEnable is true, a tap
 * toggles isSync and notifies the listener; setIsSync, setIsEnable and updateColors choose the
 * fill and text colors from those two flags. setIsComputeBpm decides whether the BPM number is
 * drawn and whether the label carries the suffix. The sync, BPM and enable values are saved and
 * restored through a Bundle.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;

public class RatioSyncView extends View
{
    public interface OnCheckedChangeListener
    {
        void onCheckedChanged(boolean syncEnabled);
    }


    private static final int COLOR_ACCENT_ORANGE = Color.parseColor("#fd9c55");
    private static final int COLOR_BLACK = Color.parseColor("#000000");
    private static final int COLOR_GREY_DARK = Color.parseColor("#414246");
    private static final int COLOR_BRONZE = Color.parseColor("#BA733F");
    private static final int COLOR_DARKEST = Color.parseColor("#201F24");
    private static final int COLOR_ORANGE_LIGHT = Color.parseColor("#FD9C52");

    protected Typeface typeface;

    private int backgroundColor;
    private int syncColor;
    private int activeTextColor;
    private int idleTextColor;
    private int disabledColor;
    private int highlightColor;

    private String displayText;
    private String label;
    private String bpmSuffix;
    private boolean isTablet;

    private int textSize;

    /**
     * True once the suffix has been appended to displayText, so repeat calls do not append it
     * again.
     */
    private boolean isBpmTextComposed;
    private boolean isBpmComputed;
    private boolean isSync;
    private boolean isEnable;
    /**
     * Set on touch down and cleared when a move leaves the view; a tap toggles sync only while it
     * is still set on release.
     */
    private boolean isPressed;

    private float bpm;

    private Paint backgroundPaint;
    private Paint bpmPaint;
    private Paint labelPaint;

    private Rect textBounds;
    /**
     * Padded drawing area, set in onLayout and empty until the first layout.
     */
    private Rect bounds;

    private Handler handler;
    private Runnable blinkRunnable;

    private OnCheckedChangeListener checkedChangeListener;

    public RatioSyncView(Context context)
    {
        super(context);

        readAttributes(context, null);
    }

    public RatioSyncView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public RatioSyncView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public RatioSyncView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    /**
     * Reads view attributes
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.RatioSyncButton);
            try
            {
                this.backgroundColor = typedArray.getColor(0, COLOR_DARKEST);
                this.syncColor = typedArray.getColor(1, COLOR_ORANGE_LIGHT);
                this.activeTextColor = typedArray.getColor(5, COLOR_BLACK);
                this.idleTextColor = typedArray.getColor(4, COLOR_ACCENT_ORANGE);
                this.disabledColor = typedArray.getColor(3, COLOR_GREY_DARK);
                this.highlightColor = typedArray.getColor(2, COLOR_BRONZE);

                this.label = typedArray.getString(7);

                // Falls back to a fixed label when the attribute is missing.
                if (this.label == null) {
                    this.label = "SYNC";
                }

                // The fallback of 30 is in raw pixels.
                this.textSize = typedArray.getDimensionPixelSize(8, 30);

                this.bpmSuffix = typedArray.getString(6);

                String fontPath = typedArray.getString(0);

                // A given font name is loaded from the fonts/ asset folder; otherwise the path
                // stored in a string resource is used as it is.
                if (fontPath != null) {
                    this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontPath);
                }
                else {
                    //get default font from resource file
                    String defaultFontPath = context.getString(R.string.renvoza_default_font_full_path);
                    this.typeface = Typeface.createFromAsset(getContext().getAssets(), defaultFontPath);

                }
            } finally
            {
                typedArray.recycle();
            }

            this.isBpmTextComposed = false;
        }

        this.handler = new Handler();
        // Runs on the Handler created above, which is bound to the looper of the thread that
        // builds the view.
        this.blinkRunnable = new Runnable()
        {

            // The count lives in this single runnable instance, so it carries across startBlinking
            // calls until the final step resets it.
            private int blinkCount = 0;

            @Override
            public void run()
            {
                // Counts 0 and 2 paint the text red, and counts 1 and 3 paint it in disabledColor,
                // 150 ms apart. Count 4 ends the blink: started at 0 ms, the steps run at 150, 300
                // and 450, and the restore runs at 600.
                if (this.blinkCount < 4)
                {
                    if (this.blinkCount % 2 == 0)
                    {
                        RatioSyncView.this.labelPaint.setColor(Color.RED);
                        RatioSyncView.this.bpmPaint.setColor(Color.RED);
                        // On red steps the fill becomes backgroundColor even while synced, and the
                        // final step does not change the fill back.
                        RatioSyncView.this.backgroundPaint.setColor(RatioSyncView.this.backgroundColor);
                    } else
                    {
                        RatioSyncView.this.labelPaint.setColor(disabledColor);
                        RatioSyncView.this.bpmPaint.setColor(disabledColor);
                    }

                    RatioSyncView.this.invalidate();
                    ++blinkCount;

                    RatioSyncView.this.handler.postDelayed(this, 150);

                } else {
                    // Drops any further queued runs of this runnable, such as ones posted by extra
                    // startBlinking calls.
                    RatioSyncView.this.handler.removeCallbacks(RatioSyncView.this.blinkRunnable);
                    blinkCount = 0;
                    // The end colors are fixed and ignore isEnable and isSync until updateColors
                    // runs again.
                    RatioSyncView.this.bpmPaint.setColor(highlightColor);
                    RatioSyncView.this.labelPaint.setColor(idleTextColor);

                    RatioSyncView.this.invalidate();
                }
            }
        };

        this.displayText = this.label;
        // Cached because setIsComputeBpm appends the suffix only on phones.
        this.isTablet = this.getResources().getBoolean(R.bool.isTablet);
        this.isBpmComputed = false;
        this.isSync = false;
        // Starts disabled, so touches are ignored until setIsEnable(true).
        this.isEnable = false;

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.backgroundColor);

        this.bpmPaint = new Paint();
        this.bpmPaint.setColor(this.highlightColor);
        this.bpmPaint.setTextAlign(Paint.Align.CENTER);
        this.bpmPaint.setTextSize(this.textSize);
        this.bpmPaint.setAntiAlias(true);

        this.labelPaint = new Paint();
        this.labelPaint.setColor(this.disabledColor);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setTextSize(this.textSize);
        this.labelPaint.setAntiAlias(true);

        // The loaded typeface is applied only on tablets or below API 21.
        if (this.typeface != null && (context.getResources().getBoolean(R.bool.isTablet) || 21 > Build.VERSION.SDK_INT))
        {
            this.labelPaint.setTypeface(this.typeface);
            this.bpmPaint.setTypeface(typeface);
        }

        this.textBounds = new Rect();
        // Bounds of the current text in the BPM paint; their height drives the vertical layout in
        // onDraw.
        this.bpmPaint.getTextBounds(this.displayText, 0, this.displayText.length(), this.textBounds);
        this.bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawRect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom, this.backgroundPaint);
        int xPos = (getMeasuredWidth() / 2);
        // Baseline that centers one line of text: height 80 with a text height of 20 gives 50.
        int yPos = (getMeasuredHeight() + this.textBounds.height()) / 2;

        if (this.isBpmComputed)
        {
            // The BPM value goes one text height below the centered baseline and the label one
            // text height above it; with the numbers above, that is 70 and 30. String.format uses
            // the default locale, so the decimal separator follows it.
            canvas.drawText(String.format("%.2f", this.bpm), xPos, yPos + this.textBounds.height(), this.bpmPaint);

            yPos = yPos - this.textBounds.height();
        }

        canvas.drawText(this.displayText, xPos, yPos, this.labelPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Keeps the background inside the padding.
        this.bounds.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            Parcelable superParcelable = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superParcelable);

            // Fields are restored directly; only setIsComputeBpm is called, which rebuilds
            // displayText and textBounds from the restored flag.
            this.isSync = bundle.getBoolean("Bundle.Keys.IS_SYNC");
            this.isBpmComputed = bundle.getBoolean("Bundle.Keys.IS_BPM_COMPUTED");
            this.bpm = bundle.getFloat("Bundle.Keys.BPM");
            this.isEnable = bundle.getBoolean("Bundle.Keys.IS_ENABLE");
            this.setIsComputeBpm(this.isBpmComputed);
        } else
        {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superParcelable = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superParcelable);
        bundle.putBoolean("Bundle.Keys.IS_SYNC", this.isSync);
        bundle.putBoolean("Bundle.Keys.IS_BPM_COMPUTED", this.isBpmComputed);
        bundle.putFloat("Bundle.Keys.BPM", this.bpm);
        bundle.putBoolean("Bundle.Keys.IS_ENABLE", this.isEnable);

        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While disabled every event returns false, so touches are not consumed.
        if (this.isEnable)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:

                    // Returning true for ACTION_DOWN keeps the later move and up events coming to
                    // this view.
                    this.isPressed = true;
                    invalidate();

                    return true;

                case MotionEvent.ACTION_UP:

                    if (this.isPressed)
                    {
                        this.isPressed = false;
                        // Only the flag flips here; the fill and text colors change when setIsSync
                        // is called.
                        this.isSync = !this.isSync;

                        if (this.checkedChangeListener != null)
                        {
                            this.checkedChangeListener.onCheckedChanged(this.isSync);
                        }

                        invalidate();
                    }

                    return true;

                case MotionEvent.ACTION_MOVE:

                    // A move outside the view cancels the pending tap, so a later release does not
                    // toggle.
                    if (event.getX() < 0 || event.getX() > getMeasuredWidth() || event.getY() > getMeasuredHeight() || event.getY() < 0)
                    {
                        this.isPressed = false;
                        invalidate();
                    }

                    return false;

                default:

                    return false;
            }
        }

        return false;
    }

    ///region setter

    /**
     * Sets whether the view reacts to touches
     */
    public void setIsEnable(boolean enable)
    {
        this.isEnable = enable;
        this.updateColors();

        invalidate();
    }

    /**
     * Set Bpm value
     */
    public void setBpm(float bpm)
    {
        // Stored for drawing, but shown only while isBpmComputed is true.
        this.bpm = bpm;
        invalidate();
    }

    /**
     * Sets the bpm text visible or not
     */
    public void setIsComputeBpm(boolean computed)
    {
        this.isBpmComputed = computed;

        if (computed)
        {
            // The suffix is appended once, on phones only. The composed flag stops a repeat call
            // from appending it again. A null bpmSuffix throws here, so the layouts set one.
            if (!this.isTablet && !this.isBpmTextComposed) {
                this.displayText = this.label.concat(" ").concat(this.bpmSuffix);
                this.isBpmTextComposed = true;
            }

            // Re-measured from the new displayText so the vertical layout follows it; the else
            // branch keeps the last measurement.
            this.bpmPaint.getTextBounds(this.displayText, 0, this.displayText.length(), this.textBounds);

        } else
        {
            // Restores the plain label and clears the flag so a later call can append the suffix
            // again.
            this.displayText = this.label;
            this.isBpmTextComposed = false;
        }

        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.checkedChangeListener = listener;
    }

    /**
     * Starts blinking
     */
    public void startBlinking()
    {
        // The first blink step runs on the Handler's queue rather than inside this call.
        this.handler.post(this.blinkRunnable);
    }

    /**
     * Sets the synchronisation on or off
     */
    public void setIsSync(boolean isSync)
    {
        this.isSync = isSync;
        // Fills with syncColor while synced and with backgroundColor otherwise.
        this.backgroundPaint.setColor(this.isSync ? this.syncColor : this.backgroundColor);
        this.updateColors();

        invalidate();
    }

    ///endregion

    // region private

    /**
     * Update view colors on synchronisation state
     */
    private void updateColors()
    {
        // Disabled uses disabledColor for both texts; when enabled, the label uses activeTextColor
        // if synced or idleTextColor if not, while the BPM text always uses highlightColor.
        if (!this.isEnable)
        {
            this.labelPaint.setColor(this.disabledColor);
            this.bpmPaint.setColor(this.disabledColor);
        } else
        {
            if (this.isSync)
            {
                this.labelPaint.setColor(this.activeTextColor);
                this.bpmPaint.setColor(this.highlightColor);
            } else
            {
                this.labelPaint.setColor(this.idleTextColor);
                this.bpmPaint.setColor(this.highlightColor);
            }
        }
    }

    // endregion
}
