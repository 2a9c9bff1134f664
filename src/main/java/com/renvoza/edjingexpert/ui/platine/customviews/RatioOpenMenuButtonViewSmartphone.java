/*
 * Draws the phone variant of the open-menu toggle from prebuilt bitmaps rather than text.
 * readAttributes reads icon ids and colors, then updateIconBitmaps and updateOverlay render the
 * icon upright and turned 180 degrees, plus the overlay image. All of them are tinted with
 * inactiveColor while isActive is false. setIsActive rebuilds those bitmaps, onMeasure places the
 * icon, and onDraw picks the upright or turned bitmap from the checked state before drawing the
 * left border line. The active, enabled and checked flags and translationY are saved and restored
 * through a Bundle.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import app.flags2.ViewStyleables;

public class RatioOpenMenuButtonViewSmartphone extends RatioToggleButtonView implements ActionCallback
{
    private static final int COLOR_DARK_BACKGROUND = Color.parseColor("#212224");
    private static final int COLOR_MID_BACKGROUND = Color.parseColor("#323337");
    private static final int COLOR_GREY_ACCENT = Color.parseColor("#52545A");
    /**
     * Left border color after construction and after each perform() call.
     */
    private int activeColor;

    /**
     * inactiveColor tints the icon and overlay while not active; checkedColor becomes the border
     * color once the view is drawn checked.
     */
    private int inactiveColor;
    private int checkedColor;

    private int iconResId;
    private int checkedIconResId;
    private Paint leftBorderPaint;
    private Paint bitmapPaint;
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    /**
     * Drawn centered when non-null; setBitmap and every updateOverlay call replace it.
     */
    private Bitmap overlayBitmap = null;
    /**
     * Icon position, computed in onMeasure from the measured size and the bitmap height.
     */
    private int iconLeft;
    private int iconTop;

    /**
     * Chooses tinted or untinted bitmaps and is stored in the saved instance state.
     */
    private boolean isActive;

    public RatioOpenMenuButtonViewSmartphone(Context context)
    {
        super(context);

        readAttributes(context, null);
    }

    public RatioOpenMenuButtonViewSmartphone(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public RatioOpenMenuButtonViewSmartphone(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public RatioOpenMenuButtonViewSmartphone(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    /**
     * Renders with whatever color filter the caller left on the drawable, so tinting is decided
     * before this call.
     */
    private Bitmap drawToBitmap(Drawable drawable)
    {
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
        int lineWidth = 0;

        // reads attributes
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.OpenMenuButton);
            try
            {
                // Both ids stay 0 without attributes, and getDrawable(0) throws
                // Resources.NotFoundException, so these attributes are required.
                iconResId = typedArray.getResourceId(0,0);
                checkedIconResId = typedArray.getResourceId(2, 0);
                activeColor = typedArray.getColor(4, COLOR_DARK_BACKGROUND);
                checkedColor = typedArray.getColor(5, COLOR_MID_BACKGROUND);
                inactiveColor = typedArray.getColor(3, COLOR_GREY_ACCENT);
                lineWidth = typedArray.getDimensionPixelOffset(9, 2);

            } finally
            {
                typedArray.recycle();
            }
        }

        final Resources resources = getContext().getResources();

        // paint
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        leftBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftBorderPaint.setColor(activeColor);
        leftBorderPaint.setStrokeWidth(lineWidth);

        // Set before the bitmaps are built so the first bitmaps come out with the inactive tint.
        isActive = false;

        // Needs iconResId and checkedIconResId from the block above; it also replaces any overlay
        // with the checked icon.
        updateIconBitmaps(resources);
        updateOverlay(resources);
    }

    private Bitmap rotateBitmap(Drawable drawable, float angle) {
        Bitmap source = drawToBitmap(drawable);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (overlayBitmap != null) {
            // Centers the overlay: a 40x40 bitmap in a 100x60 view is drawn at 30, 10.
            canvas.drawBitmap(overlayBitmap,  (getMeasuredWidth() - overlayBitmap.getWidth()) / 2, (getMeasuredHeight() - overlayBitmap.getHeight()) / 2, bitmapPaint);
        }

        if (isChecked()) {
            canvas.drawBitmap(onBitmap, this.iconLeft, this.iconTop, bitmapPaint);
            // The border keeps this color after the view is unchecked; only perform() sets
            // activeColor again.
            leftBorderPaint.setColor(checkedColor);
        }
        else {
            canvas.drawBitmap(offBitmap, this.iconLeft, this.iconTop, bitmapPaint);
        }

        // draw left
        canvas.drawLine(0, 0, 0, getMeasuredHeight(), leftBorderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Left edge at a tenth of the width; top centers the bitmap, e.g. height 60 and a 24 px
        // bitmap give 18. The 0 and 180 degree bitmaps share one height, so either works here.
        this.iconLeft = getMeasuredWidth() / 10;
        this.iconTop = (getMeasuredHeight() - onBitmap.getHeight()) / 2;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            // Reads back the keys written in onSaveInstanceState, with the superclass state nested
            // under its own key.
            Parcelable superParcelable = bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE");
            super.onRestoreInstanceState(superParcelable);
            this.setTranslationY(bundle.getFloat("Bundle.Keys.TRANSLATION_Y"));
            this.isActive = bundle.getBoolean("Bundle.Keys.IS_ACTIVE");
            // Rebuilds the bitmaps so their tint matches the restored flag.
            this.setIsActive(this.isActive);
            // Enabled is read from its own key, written separately by onSaveInstanceState.
            this.setEnabled(bundle.getBoolean("Bundle.Keys.IS_ENABLED"));
            this.setChecked(bundle.getBoolean("Bundle.Keys.IS_CHECKED"));
        } else
        {
            // Any state that is not a Bundle from this class resets the superclass to an empty
            // state.
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // The superclass state is wrapped inside the Bundle so the restore step can pass it back
        // unchanged.
        Parcelable superParcelable = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superParcelable);
        bundle.putBoolean("Bundle.Keys.IS_ACTIVE", this.isActive);
        bundle.putBoolean("Bundle.Keys.IS_ENABLED", this.isEnabled());
        bundle.putBoolean("Bundle.Keys.IS_CHECKED", this.isChecked());
        bundle.putFloat("Bundle.Keys.TRANSLATION_Y", this.getTranslationY());

        return bundle;
    }


    /**
     * A nonzero id replaces the overlay with an untinted render of that drawable, and 0 removes
     * it. The change shows on the next redraw and is replaced by the next setIsActive call.
     */
    public void setBitmap(int resourceId)
    {
        if (resourceId != 0)
        {
            final Resources resources = getContext().getResources();
            final Drawable drawable = resources.getDrawable(resourceId);
            overlayBitmap = drawToBitmap(drawable);
        } else
        {
            overlayBitmap = null;
        }
    }

    @Override
    public void perform()
    {
        // Sets the border back to activeColor, undoing the checkedColor set during a checked draw.
        leftBorderPaint.setColor(activeColor);
        invalidate();
    }

    public void setIsActive(boolean isActive)
    {
        // Both bitmaps and the overlay are re-rendered with the tint for the new flag.
        this.isActive = isActive;
        final Resources resources = getResources();
        updateIconBitmaps(resources);
        updateOverlay(resources);
    }

    private void updateOverlay(Resources resources) {
        Drawable drawable = resources.getDrawable(checkedIconResId);

        if (!isActive) {
            drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP);

        } else {
            drawable.clearColorFilter();
        }
        overlayBitmap = drawToBitmap(drawable);
    }

    /**
     * Leaves the view inactive, disabled and unchecked, passing the same false value to all three
     * setters.
     */
    public void reset() {
        this.isActive = false;
        this.setIsActive(isActive);
        this.setEnabled(isActive);
        this.setChecked(isActive);
    }

    private void updateIconBitmaps(Resources resources) {
        Drawable drawable = resources.getDrawable(iconResId);

        if (!isActive) {
            drawable.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_ATOP);

        } else {
            drawable.clearColorFilter();
        }

        // The 0-degree pass still goes through rotateBitmap, so offBitmap is a fresh copy with the
        // same size as onBitmap.
        offBitmap = rotateBitmap(drawable, 0);
        onBitmap = rotateBitmap(drawable, 180);
    }
}
