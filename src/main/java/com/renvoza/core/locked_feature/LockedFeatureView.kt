/*
 * Shows an upsell bottom sheet for a locked feature: it inflates its own layout, routes every tap
 * to a presenter, and owns the BottomSheetBehavior that moves the sheet. The presenter is built on
 * first use and receives a screen wrapper of this view on attach, plus a UiPoster on the main
 * looper for posting back to the UI thread. Hosts call attachScreen before the sheet is used and
 * detachScreen afterwards; the two mirror each other's order. Host-facing requests are declared by
 * the nested Callback interface.
 */
package com.renvoza.core.locked_feature

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.belberio.apps.renvoza.expert.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

import k7.EditModePresenter
import k7.LockedFeatureAction
import k7.LockedFeatureBottomSheetCallback
import k7.Presenter

import x6.CoreComponentHolder
import a7.LibraryEventManager

class LockedFeatureView : CoordinatorLayout {
	/**
	 * Assigned by the host; it starts as null.
	 */
	var callback: LockedFeatureView.Callback? = null

	private val presenter: Presenter by lazy {
		// Layout previews get a presenter without any app dependencies.
		if (isInEditMode) {
			return@lazy EditModePresenter()
		}
		// Nothing here runs at construction, since the click lambdas only touch the presenter when
		// tapped, so the core component holder is first read on attachScreen or the first click.
		val coreComponent = CoreComponentHolder.get()
		LockedFeaturePresenter(
			coreComponent.analyticsCrashSender(),
			coreComponent.coreProductManager(),
			coreComponent.lockedFeatureManagerProvider.get(),
			LibraryEventManager.getInstance(),
			coreComponent.musicPlayerManagerProvider.get(),
			coreComponent.unlockDraneraRepositoryProvider.get(),
			coreComponent.unlockMwmTrackRepository(),
			coreComponent.unlockPreCuingRepositoryProvider.get(),
			coreComponent.unlockSamplePackRepositoryProvider.get(),
			coreComponent.unlockFxRepositoryProvider.get(),
			coreComponent.unlockHotCuesRepositoryProvider.get(),
			coreComponent.unlockRecordRepositoryProvider.get(),
			coreComponent.unlockSkinRepositoryProvider.get(),
			coreComponent.unlockDoubleFxPanelRepositoryProvider.get(),
			UiPoster(this, Handler(Looper.getMainLooper())),
		)
	}

	private val screen: LockedFeatureScreen by lazy {
		LockedFeatureScreen(this)
	}

	/**
	 * Each child lookup is lazy and depends on the inflate in the constructor having already added
	 * the layout's children.
	 */
	private val bottomSheetContainer: View by lazy {
		findViewById(R.id.locked_feature_bottom_sheet_container)
	}

	private val titleView: TextView by lazy {
		findViewById(R.id.locked_feature_title)
	}

	private val subtitleView: TextView by lazy {
		findViewById(R.id.locked_feature_subtitle)
	}

	private val adsTitleView: TextView by lazy {
		findViewById(R.id.locked_feature_ads_title)
	}

	private val storeTitleView: TextView by lazy {
		findViewById(R.id.locked_feature_store_title)
	}

	private val closeButton: ImageView by lazy {
		findViewById(R.id.locked_feature_close)
	}

	private val actionAds: View by lazy {
		findViewById(R.id.locked_feature_ads_container)
	}

	private val actionStore: View by lazy {
		findViewById(R.id.locked_feature_store_container)
	}

	private val actionOneTimePurchase: View by lazy {
		findViewById(R.id.locked_feature_one_time_purchase_container)
	}

	private val actionOneTimePurchaseSubtitle: TextView by lazy {
		findViewById(R.id.locked_feature_one_time_purchase_subtitle)
	}

	private val actionOneTimePurchasePrice: TextView by lazy {
		findViewById(R.id.locked_feature_one_time_purchase_price)
	}

	private val bottomSheetDim: View by lazy {
		findViewById(R.id.locked_feature_bottom_sheet_dim)
	}

	private val drawableLeft: ImageView by lazy {
		findViewById(R.id.locked_feature_drawable_left)
	}

	private val drawableLeftContainer: ImageView by lazy {
		findViewById(R.id.locked_feature_drawable_left_container)
	}

	private val backgroundLeft: ImageView by lazy {
		findViewById(R.id.locked_feature_left_background)
	}

	private val coverContainer: View by lazy {
		findViewById(R.id.locked_feature_cover_container)
	}

	private val coverImg: ImageView by lazy {
		findViewById(R.id.locked_feature_cover)
	}

	private val playerPreviewStatusContainer: LinearLayout by lazy {
		findViewById(R.id.locked_feature_preview_music_state)
	}

	private val playerPreviewStatusLoader: ProgressBar by lazy {
		findViewById(R.id.locked_feature_preview_music_state_loader)
	}

	private val playerPreviewStatusIcon: ImageView by lazy {
		findViewById(R.id.locked_feature_preview_music_state_icon)
	}

	private val playerPreviewStatusText: TextView by lazy {
		findViewById(R.id.locked_Feature_preview_music_state_text)
	}

	private val bottomSheetCallback: LockedFeatureBottomSheetCallback by lazy {
		LockedFeatureBottomSheetCallback(this)
	}

	/**
	 * Assigned exactly once, in the constructor, which is why it can be a non-lazy val.
	 */
	private val bottomSheetBehavior: BottomSheetBehavior<View>

	constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attributeSet,
		defStyleAttr
	) {
		// Must come before the listener wiring, because touching closeButton on the next line
		// triggers the first lazy findViewById.
		View.inflate(context, R.layout.locked_feature_view, this)
		closeButton.setOnClickListener { presenter.onCloseClicked() }
		actionAds.setOnClickListener { presenter.onAdsClicked() }
		actionStore.setOnClickListener { presenter.onStoreClicked() }
		actionOneTimePurchase.setOnClickListener { presenter.onOneTimePurchaseClicked() }
		playerPreviewStatusContainer.setOnClickListener { presenter.onPreviewStatusClicked() }

		// The sheet starts hidden, so nothing is visible until something later changes the
		// behavior's state.
		bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheetContainer).also {
			it.setState(BottomSheetBehavior.STATE_HIDDEN)
		}
		// Tints the indeterminate spinner white; SRC_ATOP keeps the drawable's shape and replaces
		// its color.
		playerPreviewStatusLoader.getIndeterminateDrawable()
			.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
		// Turns off this view's own saving and restoring of instance state.
		setSaveEnabled(false)
	}

	/**
	 * The two-argument form used for XML inflation, passing 0 as the default style attribute.
	 */
	constructor(context: Context, attributeSet: AttributeSet?) : this(
		context,
		attributeSet,
		0
	)

	/**
	 * The presenter gets its screen before the sheet callback is installed, so sheet events arrive
	 * only after the screen is attached.
	 */
	fun attachScreen() {
		presenter.attach(screen)
		bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)
	}

	/**
	 * Reverses attachScreen: the sheet callback is removed first, so no sheet event is delivered
	 * after the presenter lets go of the screen.
	 */
	fun detachScreen() {
		bottomSheetBehavior.setBottomSheetCallback(null)
		presenter.detach(screen)
	}

	/**
	 * The host forwards its own pause here, since the view has no lifecycle of its own.
	 */
	fun notifyPresenterPaused() {
		presenter.onPaused()
	}

	/**
	 * Each request carries the LockedFeatureAction it concerns; onDismissed takes no argument.
	 */
	interface Callback {
		fun onPreviewRequested(action: LockedFeatureAction)

		fun onUnlockRequested(action: LockedFeatureAction)

		fun onPurchaseRequested(action: LockedFeatureAction)

		fun onDismissed()
	}
}
