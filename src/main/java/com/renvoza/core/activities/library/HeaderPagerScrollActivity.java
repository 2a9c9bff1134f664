/*
 * Keeps a pager's current page and its list's scroll state across stop and start. onStop records
 * the page and the current fragment's list state through the inherited save methods. onStart
 * reapplies them to the pager and fragment after the superclass has started.
 */
package com.renvoza.core.activities.library;

import android.os.Parcelable;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j;
import androidx.viewpager.widget.ViewPager;

import com.renvoza.core.activities.library.soundcloud.HeaderScrollContainer;
import com.renvoza.core.fragments.ScrollingFragment;

public abstract class HeaderPagerScrollActivity extends HeaderScrollContainer {

    /**
     * Returns null when there is no pager, when its adapter is not a j, or when the result of c is
     * not a ScrollingFragment.
     */
    protected ScrollingFragment getCurrentScrollingFragment() {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null && viewPager.getAdapter() instanceof j) {
            Fragment fragment = ((j) this.viewPager.getAdapter()).c(currentPage);
            if (fragment instanceof ScrollingFragment) {
                return (ScrollingFragment) fragment;
            }
        }
        return null;
    }

    protected void restorePage() {
        // A stale page index falls back to 0, so a saved page 3 with only 2 pages opens page 0.
        if (currentPage >= viewPager.getAdapter().getCount()) {
            this.currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);

        ScrollingFragment fragment = this.getCurrentScrollingFragment();
        if (fragment != null && savedState != null) {
            fragment.setSavedListState(savedState);
        }
    }

    protected void savePage() {
        selectPage(currentPage);

        ScrollingFragment fragment = this.getCurrentScrollingFragment();
        if (fragment != null) {
            ListView listView = fragment.getListView();
            if (listView != null) {
                Parcelable listViewState = listView.onSaveInstanceState();
                this.saveListState(listViewState);

                // The scroll position is saved only when the fragment reports a saved position
                // other than -1.
                if (fragment.getSavedPosition() != -1) {
                    saveScrollPosition();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.restorePage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.savePage();
    }
}
