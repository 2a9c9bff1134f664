/*
 * Shows a toggle as one of two bitmaps instead of text, choosing the image, a lighting color
 * filter and an alpha from the checked, pressed and enabled state; with isTextState set it keeps
 * its text and only recolors it. loadFont reads the attributes and builds the filters and the
 * shared Paint and Rect. onMeasure sizes the view from the larger image and fills bounds, which
 * onDraw draws into, and each setter rebuilds its filter and invalidates.
 */
package com.renvoza.core.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.core.common.Styleable;

public class ToggleImageButton extends FontToggleButton
{
    private BitmapDrawable imageOff;
    private BitmapDrawable imageOn;

    private LightingColorFilter disabledFilter;
    private LightingColorFilter offFilter;
    private LightingColorFilter onFilter;
    private LightingColorFilter pressedFilter;

    /**
     * False selects image mode, where both bitmaps are required; true selects text mode, where the
     * colors go to the text.
     */
    private boolean textState = false;
    /**
     * True scales the bitmap into the padded bounds; false draws it at natural size, centered in
     * them.
     */
    private boolean clipToPadding = true;

    // attributes
    private int colorFilterOn = 0;
    private int colorFilterOff = 0;
    private int pressedColor = 0;
    private int disabledColor = 0xff888888;

    private Rect bounds;
    private Paint paint;

    /**
     * -1 is the sentinel for leaving paint alpha untouched; otherwise the unchecked image is drawn
     * at this fraction of full opacity.
     */
    private float alphaOff = -1.0F;

    @TargetApi(21)
    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs,  defStyle, defStyleRes);

        // loadFont also ran inside the superclass constructor, before this class's field
        // initializers; those initializers then reset values such as textState and alphaOff, so
        // this second call reads the attributes again and rebuilds the filters.
        loadFont(context, attrs);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        loadFont(context, attrs);
    }

    public ToggleImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadFont(context, attrs);
    }

    public ToggleImageButton(Context context)
    {
        super(context);

        loadFont(context, null);
    }

    @Override
    protected void loadFont(Context context, AttributeSet attrs)
    {
        super.loadFont(context, attrs);

        readAttributes(context, attrs);

        // In image mode both bitmaps are mandatory, and the text is cleared so the button paints
        // no label over the image.
        if(textState == false)
        {
            if(imageOn == null ||imageOff == null)
            {
                throw new IllegalStateException(" the imageOn and/or imageOff is null!");
            }

            setText(null);
            setTextOn(null);
            setTextOff(null);

            if (colorFilterOn != 0)
            {
                // A filter color of 0 means no filter, so a filter is built only for nonzero
                // colors.
                onFilter = new LightingColorFilter(colorFilterOn, 0x00000001);
            }


            if (colorFilterOff != 0)
            {
                offFilter = new LightingColorFilter(colorFilterOff, 0x00000001);
            }

        }
        else
        {
            // Text mode uses the on color as the initial text color; onDraw sets the color per
            // state later.
            if (colorFilterOn != 0)
            {
                setTextColor(colorFilterOn);
            }

            if (colorFilterOff != 0)
            {
                setTextColor(colorFilterOn);
            }
        }


        if (disabledColor != 0)
        {
            disabledFilter = new LightingColorFilter(disabledColor, 0x00000001);
        }


        if(pressedColor != 0)
        {
            pressedFilter = new LightingColorFilter(pressedColor, 0x00000001);
        }

        bounds = new Rect();
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    protected void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.ToggleImageButton,0,0);

        try
        {
            // Each read falls back to the field's current value, so the field initializers act as
            // the defaults.
            textState       = a.getBoolean(Styleable.ToggleImageButton_isTextState, textState);
            clipToPadding   = a.getBoolean(Styleable.ToggleImageButton_scaleImageClipToPadding, clipToPadding);
            // The casts require bitmap drawables; a vector or other drawable makes them throw
            // ClassCastException, and a missing attribute leaves the field null.
            imageOn         = (BitmapDrawable) a.getDrawable(Styleable.ToggleImageButton_imageOn);
            imageOff        = (BitmapDrawable)a.getDrawable(Styleable.ToggleImageButton_imageOff);
            alphaOff        = a.getFloat(Styleable.ToggleImageButton_alphaOff, alphaOff);
            colorFilterOn   = a.getColor(Styleable.ToggleImageButton_colorFilterOn, colorFilterOn);
            colorFilterOff  = a.getColor(Styleable.ToggleImageButton_colorFilterOff, colorFilterOff);
            pressedColor    = a.getColor(Styleable.ToggleImageButton_colorPressed, pressedColor);
            disabledColor   = a.getColor(Styleable.ToggleImageButton_desabledColor, disabledColor);
        }
        finally
        {
            a.recycle();
        }


    }

    public int getColorFilterOff()
    {
        return colorFilterOff;
    }

    public int getColorFilterOn()
    {
        return colorFilterOn;
    }

    public int getDisabledColor()
    {
        return disabledColor;
    }

    public BitmapDrawable getImageOff()
    {
        return imageOff;
    }

    public BitmapDrawable getImageOn()
    {
        return imageOn;
    }

    public int getPressedColor()
    {
        return pressedColor;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(textState == false)
        {
            Bitmap b = null;

            // paint is shared across draws, so the filter is cleared first and each branch sets
            // only what its state needs.
            paint.setColorFilter(null);

            if (isEnabled() && isChecked())
            {
                // Pressed takes priority over the on/off filter, but only when a pressed color was
                // given.
                if (isPressed() && pressedFilter != null)
                {
                    paint.setColorFilter(pressedFilter);
                }
                else if(onFilter != null)
                {
                    paint.setColorFilter(onFilter);
                }

                if (alphaOff != -1.0F)
                {
                    // Checked draws fully opaque; unchecked with alphaOff 0.4 draws at (int)(0.4 *
                    // 255) = 102.
                    paint.setAlpha(255);
                }

                b = imageOn.getBitmap();
            }
            else if (isEnabled() && !isChecked())
            {
                if (isPressed() && pressedFilter != null)
                {
                    paint.setColorFilter(pressedFilter);
                }
                else if(offFilter != null)
                {
                    paint.setColorFilter(offFilter);
                }

                if (alphaOff != -1.0F)
                {
                    paint.setAlpha((int) (alphaOff * 255));
                }

                b = imageOff.getBitmap();
            }
            else
            {
                // Disabled shows the off image regardless of the checked state, tinted by the
                // disabled filter if one exists.
                if(disabledFilter != null)
                {
                    paint.setColorFilter(disabledFilter);
                }

                b = imageOff.getBitmap();
            }


            // Natural size, centered: with bounds from 0 to 100 and a 40-pixel-wide bitmap, x = 50
            // - 20 = 30; a bitmap larger than bounds extends past them.
            if(clipToPadding == false )
            {
                int w = b.getWidth();
                int h = b.getHeight();

                int x = bounds.centerX()-w / 2;
                int y = bounds.centerY()-h / 2;

                canvas.drawBitmap(b, x, y, paint);
            }
            else
            {
                canvas.drawBitmap(b, null, bounds, paint);
            }
        }
        else
        {
            // An on or off color of 0 falls through to disabledColor, so an enabled button with no
            // color for its state shows the disabled color.
            if(isEnabled() && isChecked() && colorFilterOn != 0 )
            {
                setTextColor(colorFilterOn);
            }
            else if(isEnabled() && !isChecked() && colorFilterOff != 0 )
            {
                setTextColor(colorFilterOff);
            }
            else
            {
                setTextColor(disabledColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The natural size uses the larger of the two images so switching state never needs a
        // different size; both images must be set here, even in text mode.
        int width = Math.max(imageOn.getIntrinsicWidth(), imageOff.getIntrinsicWidth())+ getPaddingRight() + getPaddingLeft();
        int height = Math.max(imageOn.getIntrinsicHeight(), imageOff.getIntrinsicHeight()) + getPaddingTop() + getPaddingBottom();

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the natural size, and UNSPECIFIED keeps
        // it: images 48 and 40 wide with 8 pixels of padding each side give 64, which AT_MOST 50
        // reduces to 50.
        if (modeW == MeasureSpec.EXACTLY)
        {
            width = sizeW;
        }
        else if (modeW == MeasureSpec.AT_MOST)
        {
            width = Math.min(width, sizeW);
        }

        if (modeH == MeasureSpec.EXACTLY)
        {
            height = sizeH;
        }
        else if (modeH == MeasureSpec.AT_MOST)
        {
            height = Math.min(height, sizeH);
        }

        setMeasuredDimension(width, height);

        // The padded content area that onDraw scales or centers the bitmap into.
        bounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }

    @Override
    public void setChecked(boolean checked)
    {
        super.setChecked(checked);
        invalidate();
    }

    /**
     * A hue of 0 removes the filter instead of building one; the on, disabled and pressed setters
     * follow the same rule.
     */
    public void setColorFilterOff(int hue)
    {
        colorFilterOff = hue;

        if (colorFilterOff == 0)
        {
            offFilter = null;
        }
        else
        {
            offFilter = new LightingColorFilter(colorFilterOff, 0x00000001);
        }

        invalidate();
    }

    public void setColorFilterOffResource(int resId)
    {
        setColorFilterOff(ContextCompat.getColor(getContext(), resId));
    }

    public void setColorFilterOn(int hue)
    {
        colorFilterOn = hue;

        if (colorFilterOn == 0)
        {
            onFilter = null;
        }
        else
        {
            onFilter = new LightingColorFilter(colorFilterOn, 0x00000001);
        }

        invalidate();
    }

    public void setColorFilterOnResource(int resId)
    {
        setColorFilterOn(ContextCompat.getColor(getContext(), resId));
    }

    public void setDisabledColor(int hue)
    {
        disabledColor = hue;

        if (disabledColor == 0)
        {
            disabledFilter = null;
        }
        else
        {
            disabledFilter = new LightingColorFilter(disabledColor, 0x00000001);
        }

        invalidate();
    }

    public void setDisabledColorResource(int resId)
    {
        setDisabledColor(ContextCompat.getColor(getContext(), resId));
    }



    public void setImageOff(BitmapDrawable off)
    {
        imageOff = off;

        invalidate();
    }

    public void setImageOn(BitmapDrawable on)
    {
        imageOn = on;

        invalidate();
    }

    public void setPressedColor(int hue)
    {
        pressedColor = hue;

        if (pressedColor == 0)
        {
            pressedFilter = null;
        }
        else
        {
            pressedFilter = new LightingColorFilter(pressedColor, 0x00000001);
        }

        invalidate();
    }
}
