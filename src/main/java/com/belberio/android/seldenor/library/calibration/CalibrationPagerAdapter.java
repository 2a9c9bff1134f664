/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem attaches the stored
 * view at a position to the container and returns it as the item key. destroyItem detaches that
 * view but keeps it in the list for later reuse. Because each key is the view itself,
 * isViewFromObject compares by identity.
 */
package com.belberio.android.seldenor.library.calibration;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class CalibrationPagerAdapter extends PagerAdapter {

    private final List<View> pages = new ArrayList<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Appends at the next index. CalibrationActivity adds all pages before setAdapter, and
     * getCount comes straight from the list size.
     */
    void addPage(final View view) {
        Preconditions.checkNotNull(view);
        pages.add(view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (position > pages.size()) {
            throw new IllegalStateException("instantiateItem(): wrong position " + position + " > " + pages.size());
        }

        final View view = pages.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
