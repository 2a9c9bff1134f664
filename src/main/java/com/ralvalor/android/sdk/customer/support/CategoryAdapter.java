/*
 * Feeds a spinner whose row 0 is a "select a category" prompt and whose later rows are the
 * categories, shifted by one. Closed and dropdown rows come from one builder that inflates a new
 * TextView on every call and ignores convertView. Dropdown rows get a background that changes
 * while pressed. The closed view instead tints its parent's background with the text color.
 */
package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Custom adapter to help display nice category list in dropdown
 * the first item shows the "Select a category" text. Other items use the category name
 */
public class CategoryAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context context;
    private final int pressedColor;
    private final int normalColor;
    private final int textColor;
    private final List<SupportCategory> categories;

    public CategoryAdapter(Context context, int pressedColor, int textColor, List<SupportCategory> categories) {
        this.context = context;
        this.textColor = textColor;
        this.pressedColor = pressedColor;
        // Dropdown rows use the given color only while pressed, and this derived color at all
        // other times.
        this.normalColor = ColorUtils.darken(pressedColor, 10);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Adds one row for the prompt, so three categories give a count of 4 and an empty list
        // still shows the prompt.
        return categories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The prompt row has no item; for example, position 2 maps to categories.get(1).
        return position == 0 ? null : categories.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, parent, true);
    }

    private View createView(int position, ViewGroup parent, boolean isDropDownView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TextView tv = (TextView) inflater.inflate(LayoutResources.customer_support_category_spinner_item, parent, false);
        if (position == 0) {
            tv.setText(StringResources.customer_support_select_category_dropdown);
        } else {
            // The same position - 1 shift as getItem, so row 1 shows the first category.
            tv.setText(categories.get(position - 1).getNameRes());
        }
        tv.setTextColor(textColor);
        if (isDropDownView) {
            StateListDrawable drawableState = new StateListDrawable();
            // The pressed state is added before the empty state set, which matches any state, so a
            // press is found before the fallback.
            drawableState.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
            drawableState.addState(new int[]{}, new ColorDrawable(normalColor));
            tv.setBackground(drawableState);
        } else {
            // Only the closed view reaches this branch; it tints the background of the parent
            // passed in with the text color.
            parent.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }
        return tv;
    }
}
