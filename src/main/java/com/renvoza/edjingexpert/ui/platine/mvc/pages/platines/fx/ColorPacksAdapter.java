/*
 * Feeds a fixed array of prebuilt page views to a ViewPager; each page view is also the key object
 * the pager tracks, so adding, removing and matching a page all use that same view instance.
 */
package com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class ColorPacksAdapter extends PagerAdapter {
  private ViewGroup[] pages;

  public ColorPacksAdapter(ViewGroup[] pages) {
    this.pages = pages;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ViewGroup page = pages[position];
    container.addView(page);
    return page;
  }

  @Override
  public int getCount() {
    return this.pages.length;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View v, Object object) {
    return v == object;
  }
}
