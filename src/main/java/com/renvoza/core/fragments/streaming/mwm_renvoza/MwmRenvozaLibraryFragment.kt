/*
 * Hosts the Renvoza tracks library page, a tabbed pager built on PagerMusicSourceLibraryFragment,
 * and ties it to the first-time-user-experience (FTUE) flow. onCreateView fetches the FtueManager
 * and builds the tab strip, pager and adapter. It also positions the FTUE anchor, sets up the
 * action bar and clipping header, and attaches the step view's presenter to its observer;
 * onDestroyView detaches it again. While an FTUE step is active, onScroll tells the FtueManager
 * whether the list sits at its top. The options menu adds a search action whose visibility depends
 * on the license type.
 */
package com.renvoza.core.fragments.streaming.mwm_renvoza

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip
import com.belberio.apps.renvoza.expert.R
import com.renvoza.core.fragments.PagerMusicSourceLibraryFragment
import com.renvoza.core.fragments.commons.PointerIconHelper
import com.renvoza.core.ftue_view.FirstTimeUserExperienceStepView
import di.AppComponent
import ftue.FtueManager
import host.FtueHost
import host.ScrollingHeaderHost
import library.LibraryPagerAdapter
import license.LicenseManager
import router.FtueRouterDelegate

class MwmRenvozaLibraryFragment : PagerMusicSourceLibraryFragment() {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    lateinit var stepView: FirstTimeUserExperienceStepView
    var ftueAnchorView: View? = null
    var ftueManager: FtueManager? = null

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int,
        scrollOffset: Int,
        actionBarHeight: Any?
    ) {
        super.onScroll(
            view,
            firstVisibleItem,
            visibleItemCount,
            totalItemCount,
            scrollOffset,
            actionBarHeight
        )

        // ftueManager is null until onCreateView runs, and nothing is reported unless the manager
        // has a current step.
        ftueManager?.let {
            if (it.currentStep() != null) {
                // Example: firstVisibleItem 0 with scrollOffset 12 gives true; scrollOffset 0, or
                // any firstVisibleItem above 0, gives false.
                val topOfList = firstVisibleItem == 0 && scrollOffset > 0
                it.setTopOfList(topOfList)
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // The as? cast yields null for an activity that does not implement FtueHost, so only
        // FtueHost activities are notified.
        val ftueHost = activity as? FtueHost
        ftueHost?.onFtueAttached()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_library_mwm_renvoza, menu)

        // Show the search button unless the license is PRO_LE.
        val licenseType = LicenseManager.getLicenseType()
        // For PRO_LE the item keeps whatever visibility the menu resource gives it; the ?. skips
        // the step if the inflated menu has no search item.
        if (licenseType != LicenseManager.LicenseType.PRO_LE) {
            menu.findItem(R.id.menu_library_action_search)?.isVisible = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fetched first so that onScroll can report FTUE progress as soon as the list scrolls.
        ftueManager = AppComponent.get().ftueManagerProvider.get()

        // Without this call, the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_mwm_renvoza_source_library, container, false)

        initLibrary()

        tabStrip = view.findViewById<PagerSlidingTabStrip>(R.id.fragment_mwm_renvoza_source_pager_tabs)
        // View.setPointerIcon exists only from API 24 (N), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val context = tabStrip!!.context
            tabStrip!!.pointerIcon = PointerIconHelper.create(context)
        }
        viewPager = view.findViewById(R.id.fragment_mwm_renvoza_source_view_pager)
        pagerAdapter = LibraryPagerAdapter(context, childFragmentManager)
        ftueAnchorView = view.findViewById(R.id.fragment_mwm_renvoza_source_ftue_view_anchor)

        // Move ftue view anchor when banner is hidden.
        val hasBanner = AppComponent.get().bannerManager.hasBanner()
        // When a banner exists, the anchor keeps the top margin from the layout file.
        if (!hasBanner) {
            val layoutParams = ftueAnchorView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = resources.getDimensionPixelOffset(
                R.dimen.first_time_user_experience_view_library_anchor_with_banner_margin_top
            )
            ftueAnchorView!!.layoutParams = layoutParams
        }

        // Called only after tabStrip, viewPager and pagerAdapter have been assigned above.
        super.initViews(view)

        (activity as AppCompatActivity).supportActionBar!!.setTitle(getString(R.string.music_source_name_renvoza_tracks))

        (activity as AppCompatActivity).supportActionBar!!
            .setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.action_bar_background)))

        setupHeader()

        val maxScroll =
            resources.getDimensionPixelSize(R.dimen.lib_tab_maxscroll).toFloat()

        // The header gets the negated tab max-scroll dimension; for a 120 px dimension this
        // becomes ClippingHeader(-120).
        mClippingHeader = ClippingHeader((-maxScroll).toInt())

        // Header and tab strip join the clipping header only when the hosting activity implements
        // ScrollingHeaderHost.
        if (activity is ScrollingHeaderHost) {
            mClippingHeader.addView(headerView)
            mClippingHeader.addView(tabStrip)
        }

        stepView = view.findViewById(R.id.first_time_user_experience_step_view)
        val router = FtueRouterDelegate(this)
        stepView.router = router
        // This attach is paired with the detach in onDestroyView, so the observer stays attached
        // only while this fragment's view exists.
        stepView.presenter.attach(stepView.viewStateObserver)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        stepView.presenter.detach(stepView.viewStateObserver)
    }
}
