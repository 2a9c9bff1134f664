/*
 * Shows one FTUE dialog, with a pointing arrow, next to a target view and animates its appearance
 * and dismissal. A presenter, either runtime or edit-mode, drives it through viewStateObserver,
 * which callers attach to and detach from that presenter; the view starts GONE. When layout runs
 * and target holds a rect, onLayout places the dialog on the side chosen by the target's
 * orientation ordinal. It then shifts the dialog to stay inside the margins and aligns the arrow
 * on the anchor's centre.
 */
package com.renvoza.core.ftue_view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belberio.apps.renvoza.expert.R
import com.renvoza.core.ftue_view.FtueAnchor.FtueOrientation
import di.AppComponent
import events.EventManager
import ftue.FtueTarget
import ftueview.AnimatorSetEndListener
import ftueview.ArrowViewInitializer
import ftueview.DialogViewInitializer
import ftueview.DontShowClickListener
import ftueview.DontShowViewInitializer
import ftueview.EditModeStepPresenter
import ftueview.FtueStepPresenter
import ftueview.GlobalLayoutListenerInitializer
import ftueview.MessageViewInitializer
import ftueview.ProgressViewInitializer

/**
 * A dialog-manager of each FTUE step.
 *
 * It shows/hides a FTUE dialog for each FTUE step.
 */
class FirstTimeUserExperienceStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Returns the view's drawing rectangle (local coordinates, scroll included) converted into
         * its root view's coordinates; a root that is not a ViewGroup makes the cast throw
         * ClassCastException.
         */
        @JvmStatic
        fun getRectInRoot(view: View) = (view.rootView as ViewGroup).run {
            val rect = Rect()
            view.getDrawingRect(rect)
            offsetDescendantRectToMyCoords(view, rect)
            rect
        }
    }

    /**
     * Chosen once in init; in the layout editor preview, no AppComponent lookups happen.
     */
    val presenter: FtueStepPresenter
    /**
     * Each child view and the global layout listener is built on first access by an initializer
     * object that receives this view.
     */
    private val dialogViewLazy = lazy(DialogViewInitializer(this))
    private val dialogView by dialogViewLazy
    private val arrowViewLazy = lazy(ArrowViewInitializer(this))
    private val arrowView by arrowViewLazy
    private val dontShowViewLazy = lazy(DontShowViewInitializer(this))
    private val dontShowView by dontShowViewLazy
    private val messageViewLazy = lazy(MessageViewInitializer(this))
    private val messageView by messageViewLazy
    private val progressViewLazy = lazy(ProgressViewInitializer(this))
    private val progressView by progressViewLazy
    private val globalLayoutListenerLazy = lazy(GlobalLayoutListenerInitializer(this))
    private val globalLayoutListener by globalLayoutListenerLazy

    private val dialogMargin: Int // Distance between anchor and dialog views
    private val displayAnimator: ObjectAnimator
    private val dismissAnimator: ObjectAnimator
    private val bounceAnimatorSet: AnimatorSet
    private val showSequence: AnimatorSet

    /**
     * Holds the view to point at and the rect that onLayout uses; with a null target or null rect,
     * layout leaves the dialog and arrow where they were.
     */
    var target: FtueTargetView? = null
    val viewStateObserver: ViewStateObserver

    var callback: FtueStepCallback? = null
    var router: FtueRouter? = null

    interface FtueStepCallback {
        fun onDialogVisibilityChanged(visible: Boolean)
    }

    /**
     * A marker interface with no members; the library fragment assigns an FtueRouterDelegate here.
     */
    interface FtueRouter

    class FtueTargetView(
        val target: FtueTarget,
        val view: View,
        var rect: Rect?,
        val orientation: FtueOrientation
    ) {
        /**
         * Equality and hash include the mutable rect, so the same target and view with a different
         * rect compare unequal, and the hash changes when rect is reassigned.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FtueTargetView) return false

            if (target != other.target) return false
            if (view != other.view) return false
            if (rect != other.rect) return false
            if (orientation != other.orientation) return false

            return true
        }

        override fun hashCode(): Int {
            var result = target.hashCode()
            result = 31 * result + view.hashCode()
            result = 31 * result + (rect?.hashCode() ?: 0)
            result = 31 * result + orientation.hashCode()
            return result
        }

        override fun toString(): String {
            return "FtueTargetView(target=$target, view=$view, rect=$rect, orientation=$orientation)"
        }
    }

    init {
        presenter =
            if (isInEditMode) {
                EditModeStepPresenter()
            } else {
                val displayFtueManager = AppComponent.get().displayFtueManagerProvider.get()
                val ftueManager = AppComponent.get().ftueManagerProvider.get()
                val eventManager = EventManager.getInstance()
                RuntimeStepPresenter(displayFtueManager, ftueManager, eventManager)
            }

        // Created after the presenter; the library fragment attaches it to presenter in
        // onCreateView and detaches it in onDestroyView.
        viewStateObserver = ViewStateObserver(this)

        dialogMargin = resources.getDimensionPixelSize(R.dimen.first_time_user_experience_view_dialog_margin)

        // The bounce amplitude: pull moves the whole step view along translationY by this amount,
        // and push brings it back to 0, each over 800 ms.
        val dialogAnimDistance = resources.getDimensionPixelOffset(R.dimen.first_time_user_experience_view_dialog_anim_amplitude).toFloat()
        val pullAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, dialogAnimDistance)
        pullAnimator.interpolator = AnticipateOvershootInterpolator(1f, 0f)
        pullAnimator.duration = 800L
        val pushAnimator = ObjectAnimator.ofFloat(this, "translationY", dialogAnimDistance, 0f)
        pushAnimator.interpolator = AnticipateOvershootInterpolator(1f, 0f)
        pushAnimator.duration = 800L

        // The property name animateDisplayDialog matches the setter setAnimateDisplayDialog below;
        // this animator fades the dialog and arrow from 0.8 to 1 alpha in 150 ms.
        displayAnimator = ObjectAnimator.ofFloat(this, "animateDisplayDialog", 0.8f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 150L
        }
        // A reverse fade from 1 to 0.8 over 10 ms; DismissAnimatorListener receives its lifecycle
        // events.
        dismissAnimator = ObjectAnimator.ofFloat(this, "animateDismissDialog", 1f, 0.8f).apply {
            interpolator = LinearInterpolator()
            duration = 10L
            addListener(DismissAnimatorListener(this@FirstTimeUserExperienceStepView))
        }

        bounceAnimatorSet = AnimatorSet().apply {
            playSequentially(pullAnimator, pushAnimator)
            addListener(AnimatorSetEndListener())
        }
        // Plays the 150 ms alpha animation and then the 800 + 800 ms bounce, 1750 ms in all.
        showSequence = AnimatorSet().apply {
            playSequentially(displayAnimator, bounceAnimatorSet)
        }

        // Inflation happens before the dontShowView read below, whose lazy initializer runs on
        // that first read.
        View.inflate(context, R.layout.first_time_user_experience_view, this)

        dontShowView.setOnClickListener(DontShowClickListener(this))
        // Starts hidden; nothing in this init makes it visible.
        visibility = View.GONE
    }

    @Keep
    private fun setAnimateDismissDialog(alpha: Float) {
        dialogView.alpha = alpha
        arrowView.alpha = alpha
    }

    /**
     * Performs the same alpha update for displayAnimator, so the dialog and arrow always share one
     * alpha.
     */
    @Keep
    private fun setAnimateDisplayDialog(alpha: Float) {
        dialogView.alpha = alpha
        arrowView.alpha = alpha
    }

    /**
     * Manage the message before displaying it in the message view.
     * @param textRes string resource of the message to display.
     */
    private fun setMessage(@StringRes textRes: Int) {
        val message = resources.getString(textRes)
        // Only the first occurrence is styled, and both spans cover idx to idx + 6, the six
        // characters of the phrase. Example: "Load on Deck A now" gives idx 8 and a span of 8..14,
        // coloured with color_accent and made bold.
        if (message.contains("Deck A")) {
            val idx = message.indexOf("Deck A")
            val builder = SpannableString(message)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_accent))
            builder.setSpan(colorSpan, idx, idx + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val boldSpan = StyleSpan(Typeface.BOLD)
            builder.setSpan(boldSpan, idx, idx + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            messageView.text = builder
        } else {
            messageView.text = message
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Without a target or its rect, only the base FrameLayout layout runs.
        val target = target ?: return

        val anchorRect = target.rect ?: return

        val dialogRect = Rect()
        val dialogWidth = dialogView.width
        val dialogHeight = dialogView.height
        val margin = dialogMargin

        // Ordinals 0 to 3 of FtueOrientation pick the side; any other ordinal leaves dialogRect at
        // 0,0,0,0.
        when (target.orientation.ordinal) {
            0 -> { // dialog on the left of the anchor
                // Example: anchor top 100, anchor height 60 and dialog height 200 give a top of
                // 100 + (60 - 200) / 2 = 30, centring the dialog on the anchor.
                dialogRect.top = anchorRect.top + (anchorRect.height() - dialogHeight) / 2
                dialogRect.bottom = dialogRect.top + dialogHeight
                dialogRect.right = anchorRect.left - margin
                dialogRect.left = dialogRect.right - dialogWidth
            }
            1 -> { // dialog above the anchor
                dialogRect.left = anchorRect.left + (anchorRect.width() - dialogWidth) / 2
                dialogRect.right = dialogRect.left + dialogWidth
                dialogRect.bottom = anchorRect.top - margin
                dialogRect.top = dialogRect.bottom - dialogHeight
            }
            2 -> { // dialog on the right of the anchor
                dialogRect.top = anchorRect.top + (anchorRect.height() - dialogHeight) / 2
                dialogRect.bottom = dialogRect.top + dialogHeight
                dialogRect.left = anchorRect.right + margin
                dialogRect.right = dialogRect.left + dialogWidth
            }
            3 -> { // dialog below the anchor
                dialogRect.left = anchorRect.left + (anchorRect.width() - dialogWidth) / 2
                dialogRect.right = dialogRect.left + dialogWidth
                dialogRect.top = anchorRect.bottom + margin
                dialogRect.bottom = dialogRect.top + dialogHeight
            }
        }

        // Shifts the dialog back inside a band of width margin along this view's edges. Only one
        // of left or right is corrected, and likewise top or bottom, with the left and top checks
        // tested first. Example: width 1000, margin 20 and left -30 give offsetX 50.
        var offsetX = 0
        var offsetY = 0

        when {
            dialogRect.left < margin -> offsetX = margin - dialogRect.left
            dialogRect.right > width - margin -> offsetX = width - margin - dialogRect.right
        }

        when {
            dialogRect.top < margin -> offsetY = margin - dialogRect.top
            dialogRect.bottom > height - margin -> offsetY = height - margin - dialogRect.bottom
        }

        dialogRect.offset(offsetX, offsetY)
        // The arrow below is placed from the anchor's centre, not the shifted dialog, so it keeps
        // pointing at the anchor after the dialog is moved.
        dialogView.layout(dialogRect.left, dialogRect.top, dialogRect.right, dialogRect.bottom)

        val arrowRect = Rect()
        // The arrow overlaps the dialog by its size minus margin and reaches across the margin
        // gap, and rotation turns it toward the anchor. Example for ordinal 1: arrow height 30 and
        // margin 20 give top = dialog bottom - 10 and bottom = dialog bottom + 20, which is the
        // anchor top when no vertical offset was applied.
        when (target.orientation.ordinal) {
            0 -> { // dialog on the left of the anchor
                arrowRect.left = dialogRect.right - (arrowView.width - margin)
                arrowRect.right = arrowRect.left + arrowView.width
                arrowRect.top = anchorRect.centerY() - arrowView.height / 2
                arrowRect.bottom = arrowRect.top + arrowView.height
                arrowView.rotation = -90f
            }
            1 -> { // dialog above the anchor
                arrowRect.left = anchorRect.centerX() - arrowView.width / 2
                arrowRect.right = arrowRect.left + arrowView.width
                arrowRect.top = dialogRect.bottom - (arrowView.height - margin)
                arrowRect.bottom = arrowRect.top + arrowView.height
                arrowView.rotation = 0f
            }
            2 -> { // dialog on the right of the anchor
                // Arrow left works out to dialogRect.left - margin, the mirror image of ordinal 0.
                arrowRect.right = dialogRect.left + arrowView.width - margin
                arrowRect.left = arrowRect.right - arrowView.width
                arrowRect.top = anchorRect.centerY() - arrowView.height / 2
                arrowRect.bottom = arrowRect.top + arrowView.height
                arrowView.rotation = 90f
            }
            3 -> { // dialog below the anchor
                arrowRect.left = anchorRect.centerX() - arrowView.width / 2
                arrowRect.right = arrowRect.left + arrowView.width
                // Top works out to dialogRect.top - margin, so the arrow reaches up to the
                // anchor's bottom when no vertical offset was applied.
                arrowRect.bottom = arrowView.height - margin + dialogRect.top
                arrowRect.top = arrowRect.bottom - arrowView.height
                arrowView.rotation = 180f
            }
        }
        // Both children are positioned by hand here, after super.onLayout, so these bounds replace
        // the positions from the FrameLayout pass.
        arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom)
    }
}
