/*
 * A Button whose size is recomputed from its normal measurement by a RatioMeasurer built from the
 * same attributes, with an optional custom font loaded from assets. readAttributes runs in every
 * constructor, so the sizer exists before any measure pass. onMeasure lets Button measure first,
 * then replaces both dimensions with what computeSize returns. The selected state survives
 * recreation through a SavedState that writes it as one byte after the parent state.
 */
package com.renvoza.edjingexpert.ui.platine.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;

public class RatioButtonView extends Button {
    /*
     * Attributes
     */
    protected RatioMeasurer sizer;

    /*
        Create
     */

    public RatioButtonView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RatioButtonView(Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    public RatioButtonView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    protected void readAttributes(Context context, AttributeSet attrs){
        // Created before the attrs null check, so views built in code without attributes also get
        // a sizer.
        sizer = new RatioMeasurer(context, attrs);

        // custom font
        if(attrs != null) {
            TypedArray typedAttrs = getContext().obtainStyledAttributes(attrs,
                    ViewStyleables.MyToggleButton);
            try {
                // The font name is resolved as an asset under fonts/, so a value of "x.ttf" loads
                // "fonts/x.ttf". It is applied only when the isTablet resource is true or the
                // device runs below Lollipop; otherwise the button keeps its default typeface.
                String customFont = typedAttrs.getString(0);
                // set custom font
                if (customFont != null) {
                    if (context.getResources().getBoolean(R.bool.isTablet)
                            || Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
                        Typeface customTF = Typeface.createFromAsset(getContext().getAssets(),
                                "fonts/" + customFont);
                        setTypeface(customTF);
                    }
                }
            } finally {
                typedAttrs.recycle();
            }
        }
    }

    /**
     * On Measure.
     * @param widthMeasureSpec - int
     * @param heightMeasureSpec - int
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // newSize[0] becomes the width and newSize[1] the height.
        int[] newSize = sizer.computeSize(width, height);

        setMeasuredDimension(newSize[0], newSize[1]);
    }

    /*
        Saving
     */

    @Override
    public void onRestoreInstanceState(Parcelable state){
        // Unwraps the SavedState written by onSaveInstanceState, restoring the parent first and
        // then the selected flag.
        SavedState myState = (SavedState)state;

        super.onRestoreInstanceState(myState.getSuperState());

        setSelected(myState.sel);
    }

    @Override
    public Parcelable onSaveInstanceState(){
        boolean selected = isSelected();

        return new SavedState(super.onSaveInstanceState(), selected);
    }

    /**
     * The Parcel constructor must read in the order writeToParcel writes: the parent state first,
     * then one byte that is 1 for selected and 0 otherwise.
     */
    private static class SavedState extends BaseSavedState{
        // ---------------- FIELDS ... IMPLEMENTS PARCELABLE ------------------ //
        public boolean sel;

        // ---------------- METHODS ... IMPLEMENTS PARCELABLE ------------------ //
        @Override
        public void writeToParcel(Parcel out, int flags){
            super.writeToParcel(out, flags);
            out.writeByte((byte) (sel ? 1 : 0));
        }

        // ---------------- CREATOR ... IMPLEMENTS PARCELABLE ------------------ //
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {

                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        // ---------------- CONSTRUCTORS ------------------ //
        public SavedState(Parcelable superState, boolean selected){
            super(superState);
            this.sel = selected;
        }
        //used by CREATOR
        private SavedState(Parcel in){
            super(in);
            this.sel = (in.readByte() == 1);
        }
    }
}
