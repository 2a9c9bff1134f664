/*
 * Library activity that keeps its ViewPager's page across stop and start: it saves the current
 * item on stop and moves back to the stored currentPagerItem on start.
 */
package com.renvoza.core.activities.library.utils;

import androidx.viewpager.widget.ViewPager;

import com.renvoza.core.activities.library.AbstractLibraryActivity;

public class LibPagerActivity extends AbstractLibraryActivity {

    /**
     * pager
     */
    protected ViewPager pager;

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped when no pager was assigned.
        if (pager != null) {
            saveCurrentPagerItem(pager.getCurrentItem());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pager != null) {
            pager.setCurrentItem(currentPagerItem);
        }
    }
}
