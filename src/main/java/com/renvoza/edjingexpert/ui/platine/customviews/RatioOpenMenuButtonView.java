/*
 * Draws a menu toggle button whose look follows the checked state it inherits from
 * RatioToggleButtonView. Every constructor calls readAttributes, which reads the styled
 * attributes, builds all paints and loads the three icons, including a dark-tinted copy of the
 * main icon turned 180 degrees. onMeasure then fixes the background rectangle and the checked and
 * unchecked icon bounds from the measured size. onDraw uses those values to paint the background,
 * label, icon and two vertical border lines. setEnabled and perform each recolor one paint and
 * request a redraw.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;

public class RatioOpenMenuButtonView extends RatioToggleButtonView implements ActionCallback
{
    private static final int COLOR_DARK_BACKGROUND = Color.parseColor("#212224");
    private static final int COLOR_MID_BACKGROUND = Color.parseColor("#323337");
    private static final int COLOR_ORANGE_ACTIVE = Color.parseColor("#FD9C55");
    private static final int COLOR_ORANGE_ENABLED = Color.parseColor("#FD9C55");
    private static final int COLOR_WHITE_ACTIVE = Color.parseColor("#FFFFFF");
    private static final int COLOR_WHITE_ENABLED = Color.parseColor("#FFFFFF");
    private static final int COLOR_TEXT_DARK = Color.parseColor("#333438");
    private static final int COLOR_TEXT_GREY_DISABLED = Color.parseColor("#545454");

    /**
     * Starts empty and is replaced by the styled label attribute only when attributes are
     * supplied.
     */
    private String label = "";
    /**
     * textWidth and textHeight are measured once in readAttributes from a sample character, and
     * drawing uses them to offset the label and checked icon.
     */
    private int textWidth;
    /**
     * Extra downward shift of the label baseline in pixels, read from attributes with a default of
     * 12.
     */
    private int textOffset;
    private int textHeight;

    private int leftBorderColor;
    private int rightBorderColor;

    /**
     * Cached in onMeasure so onDraw can place the rotated icon without measuring again.
     */
    private int measuredHeight;
    private int measuredWidth;

    private Paint checkedTextPaint;
    private Paint uncheckedTextPaint;

    private Paint leftBorderPaint;
    private Paint rightBorderPaint;

    private Drawable uncheckedIcon;
    private Drawable checkedIcon;
    private Drawable iconDrawable;
    /**
     * The main icon tinted with COLOR_TEXT_DARK and turned 180 degrees, drawn only while checked.
     */
    public Bitmap rotatedIcon;

    private Rect textBounds;

    private Paint orangeFillPaint;
    private Paint whiteFillPaint;
    private Paint darkFillPaint;
    private Paint bitmapPaint;

    private Rect backgroundRect;

    /**
     * A value of 0 selects the orange fill and enabled text color; any other value selects white.
     */
    private int variant;

    /**
     * Asset file name under fonts/, applied only on tablets or below API 21.
     */
    protected String fontPath;

    public RatioOpenMenuButtonView(Context context)
    {
        super(context);

        readAttributes(context, null);
    }

    public RatioOpenMenuButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public RatioOpenMenuButtonView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public RatioOpenMenuButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    private Bitmap drawToBitmap(Drawable drawable)
    {
        // The color filter stays on the passed drawable, so iconDrawable keeps the dark tint after
        // this call.
        drawable.setColorFilter(COLOR_TEXT_DARK, PorterDuff.Mode.SRC_ATOP);
        // The bitmap takes the drawable's intrinsic size; a drawable without one reports -1, and
        // Bitmap.createBitmap rejects sizes that are not positive.
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return result;
    }

    /**
     * Reads view attributes
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        // These ids stay 0 when no attributes are given, and loading resource id 0 later throws
        // Resources.NotFoundException, so the icon attributes are required.
        int uncheckedIconResId = 0;
        int checkedIconResId = 0;
        int lineWidth = 0;
        int iconResId = 0;

        // reads atributes
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.OpenMenuButton);
            try
            {
                // Values are read by index into ViewStyleables.OpenMenuButton, so each index must
                // match that array's order.
                this.fontPath = typedArray.getString(7);

                iconResId = typedArray.getResourceId(0, 0);
                leftBorderColor = typedArray.getColor(4, COLOR_DARK_BACKGROUND);
                rightBorderColor = typedArray.getColor(5, COLOR_MID_BACKGROUND);

                // The fallback of 2 is a raw pixel count, not a density-scaled one.
                lineWidth = typedArray.getDimensionPixelOffset(9, 2);

                this.label = typedArray.getString(8);

                variant = typedArray.getInt(6, 0);

                uncheckedIconResId = typedArray.getResourceId(1, 0);
                checkedIconResId = typedArray.getResourceId(11, 0);

                textOffset = typedArray.getDimensionPixelOffset(10, 12);
            } finally
            {
                typedArray.recycle();
            }
        }

        // inits values
        final Resources resources = getContext().getResources();

        final float textSize = 10;
        // Converts 10sp to pixels and truncates; at density 2 with font scale 1 this gives 20 px.
        final int textSizePixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, resources.getDisplayMetrics());

        // text
        this.checkedTextPaint = new Paint();
        this.checkedTextPaint.setTextSize(textSizePixel);
        this.checkedTextPaint.setTextAlign(Paint.Align.CENTER);
        this.checkedTextPaint.setColor(COLOR_TEXT_DARK);
        this.checkedTextPaint.setAntiAlias(true);

        this.uncheckedTextPaint = new Paint();
        this.uncheckedTextPaint.setTextSize(textSizePixel);
        this.uncheckedTextPaint.setTextAlign(Paint.Align.CENTER);
        this.uncheckedTextPaint.setColor(COLOR_TEXT_GREY_DISABLED);
        this.uncheckedTextPaint.setAntiAlias(true);

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        // The custom typeface needs both a font path and either a tablet or an SDK below 21;
        // otherwise the paints keep the default typeface.
        if (this.fontPath != null && (isTablet || 21 > Build.VERSION.SDK_INT))
        {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontPath);
            this.checkedTextPaint.setTypeface(tf);
            this.uncheckedTextPaint.setTypeface(tf);
        }

        this.backgroundRect = new Rect();

        orangeFillPaint = new Paint();
        orangeFillPaint.setColor(COLOR_ORANGE_ACTIVE);

        whiteFillPaint = new Paint();
        whiteFillPaint.setColor(COLOR_WHITE_ACTIVE);

        darkFillPaint = new Paint();
        darkFillPaint.setColor(COLOR_TEXT_DARK);

        textBounds = new Rect();
        // Only the range 0 to 1 of the string is measured, so the bounds are those of its first
        // character; textBounds is reused later as a vertical offset.
        checkedTextPaint.getTextBounds("CUE", 0, 1, textBounds);
        textHeight = textBounds.bottom - textBounds.top;
        textWidth = textBounds.right - textBounds.left;

        // paint
        leftBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftBorderPaint.setColor(leftBorderColor);
        leftBorderPaint.setStrokeWidth(lineWidth);

        rightBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightBorderPaint.setColor(rightBorderColor);
        rightBorderPaint.setStrokeWidth(lineWidth);

        iconDrawable = loadDrawable(resources, iconResId);
        // iconDrawable must already be loaded, because rotateBitmap first renders it into a tinted
        // bitmap.
        rotatedIcon = rotateBitmap(iconDrawable, 180);
        uncheckedIcon = loadDrawable(resources, uncheckedIconResId);
        checkedIcon = loadDrawable(resources, checkedIconResId);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Bitmap rotateBitmap(Drawable drawable, float angle) {
        Bitmap source = drawToBitmap(drawable);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The matrix rotates about the origin and createBitmap sizes the result to fit, so a
        // 180-degree turn keeps the source width and height.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // draw background
        canvas.drawRect(backgroundRect, isChecked() ? (variant == 0 ? orangeFillPaint : whiteFillPaint) : darkFillPaint);

        // draw text
        if (isChecked()) {
            // The paint centers text on x, so subtracting half of textWidth shifts the label left
            // to make room for the rotated icon. Since textBounds.height() equals textHeight, with
            // height 100, textHeight 14 and offset 12 the baseline is (100 + 14 + 14) / 2 + 12 =
            // 76.
            canvas.drawText(this.label, getMeasuredWidth() / 2 - this.textWidth * 0.5f, (getMeasuredHeight() + textBounds.height()
                    + this.textHeight) / 2 + textOffset, this.checkedTextPaint);

            // Left edge at 80% of the cached width, vertically centered: with height 100 and a 24
            // px bitmap the top is 50 - 12 = 38.
            canvas.drawBitmap(rotatedIcon, (int) (measuredWidth * 0.8), (int) (measuredHeight * 0.5) - (rotatedIcon.getHeight() / 2), bitmapPaint);

            //draw checked icon
            this.checkedIcon.draw(canvas);
        } else {
            canvas.drawText(this.label, getMeasuredWidth() / 2, (getMeasuredHeight() + textBounds.height()
                    + this.textHeight) / 2 + textOffset, this.uncheckedTextPaint);
            // draw icon
            this.uncheckedIcon.draw(canvas);
        }

        // draw right
        canvas.drawLine(getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight(), rightBorderPaint);

        // draw left
        canvas.drawLine(0, 0, 0, getMeasuredHeight(), leftBorderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        this.backgroundRect.set(0, 0, measuredWidth, measuredHeight);

        // Centers the icon and raises it by the text height: for a 120x100 view, a 40x40 icon and
        // a 14 px text height, the bounds are 40, 16, 80, 56.
        this.uncheckedIcon.setBounds((measuredWidth - this.uncheckedIcon.getIntrinsicWidth()) / 2,
                (measuredHeight - this.uncheckedIcon.getIntrinsicHeight()) / 2 - textBounds.height(),
                (measuredWidth + this.uncheckedIcon.getIntrinsicWidth()) / 2,
                (measuredHeight + this.uncheckedIcon.getIntrinsicHeight()) / 2 - textBounds.height());

        // Same centering as the unchecked icon, moved left by half of textWidth to match the
        // shifted checked label.
        this.checkedIcon.setBounds((measuredWidth - this.checkedIcon.getIntrinsicWidth()) / 2 - (int)(this.textWidth * 0.5f),
                (measuredHeight - this.checkedIcon.getIntrinsicHeight()) / 2 - textBounds.height(),
                (measuredWidth + this.checkedIcon.getIntrinsicWidth()) / 2 - (int)(this.textWidth * 0.5f),
                (measuredHeight + this.checkedIcon.getIntrinsicHeight()) / 2 - textBounds.height());
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        if (!enabled)
        {
            // readAttributes also starts this paint grey, so the enabled color appears only after
            // setEnabled(true) is called.
            this.uncheckedTextPaint.setColor(COLOR_TEXT_GREY_DISABLED);
        } else
        {
            this.uncheckedTextPaint.setColor(variant == 0 ? COLOR_ORANGE_ENABLED : COLOR_WHITE_ENABLED);
        }

        invalidate();
    }

    @Override
    public void perform()
    {
        // Sets the left border back to its attribute color and redraws.
        leftBorderPaint.setColor(this.leftBorderColor);
        invalidate();
    }

    @SuppressLint("NewApi")
    private Drawable loadDrawable(Resources resources, int resid)
    {
        // On API 21 and later the two-argument overload is used with no theme; older versions use
        // the one-argument call.
        return Build.VERSION.SDK_INT >= 21 ? resources.getDrawable(resid, null) : resources.getDrawable(resid);
    }
}
