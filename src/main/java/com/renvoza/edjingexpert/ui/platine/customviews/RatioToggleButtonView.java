/*
 * A ToggleButton that takes its normal measured size and then reshapes it through a RatioMeasurer
 * built from the same XML attributes. It can also load a typeface from the app's assets. Its
 * selected flag is carried across state save and restore in a custom SavedState.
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
import android.view.View;
import android.widget.ToggleButton;

import app.flags2.ViewStyleables;

import com.belberio.apps.renvoza.expert.R;

public class RatioToggleButtonView extends ToggleButton {

    protected RatioMeasurer measurer;

    public RatioToggleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioToggleButtonView(Context context) {
        super(context);
        init(context, null);
    }

    protected void init(Context context, AttributeSet attrs) {

        // Built before anything else so onMeasure always has a measurer; with null attributes the
        // styled array holds only defaults, so the ratio and mode fall back to their default
        // values.
        measurer = new RatioMeasurer(context, attrs);

        //set font
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleables.MyToggleButton);

            String font = a.getString(0);
            // The asset font is applied only on tablets or on API levels below 21, and otherwise
            // the default typeface stays. The file is looked up in the assets fonts folder under
            // the attribute's value.
            if (font != null && (context.getResources().getBoolean(R.bool.isTablet) || 21 > Build.VERSION.SDK_INT)) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
                setTypeface(tf);
            }

            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The superclass measures first so that getMeasuredWidth and getMeasuredHeight hold the
        // button's natural size, which the measurer then reduces to its ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int contentWidth = getMeasuredWidth();
        int contentHeight = getMeasuredHeight();
        int[] size = measurer.computeSize(contentWidth, contentHeight);

        //call with new size
        setMeasuredDimension(size[0], size[1]);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioToggleButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public RatioToggleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below; any other Parcelable
        // type would throw here.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        //complete custom data
        this.setSelected(ss.selected);

    }

    /**
     * Saves the view's selected flag, not the toggle's checked state, alongside the superclass
     * state.
     */
    @Override
    public Parcelable onSaveInstanceState() {

        //get super data
        boolean selected = isSelected();
        Parcelable superState = super.onSaveInstanceState();

        //return custom state with super state
        return new SavedState(superState, selected);
    }

    private static class SavedState extends BaseSavedState {

        //custom data
        public boolean selected;

        public SavedState(Parcelable superState, boolean selected) {
            super(superState);
            this.selected = selected;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag is written after the superclass data as one byte, 1 for true and 0 for
            // false. The Parcel constructor below must read it back in the same order.
            out.writeByte((byte) (selected ? 0x01 : 0x00));
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        // Used for re-creation.
        private SavedState(Parcel in) {
            super(in);
            selected = in.readByte() == 0x01;
        }
    }
}
