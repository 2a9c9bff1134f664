/*
 * Hosts the FTUE step view and success view and picks an FTUE presenter at construction. It keeps
 * its state listener and the success listener registered only while the view is attached to a
 * window. In the layout editor preview (isInEditMode), an EditModeFtuePresenter replaces the
 * runtime presenter built from AppComponent.
 */
package com.renvoza.core.ftue_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belberio.apps.renvoza.expert.R
import di.AppComponent
import ftueview.EditModeFtuePresenter
import ftueview.FtuePresenter
import ftueview.FtueStateListener
import ftueview.RuntimeFtuePresenter
import ftueview.StepViewInitializer
import ftueview.SuccessViewInitializer

/**
 * A view-manager of the [FirstTimeUserExperienceStepView].
 *
 * It observes the FTUE state and manages the FTUE success view.
 */
class FirstTimeUserExperienceContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val presenter: FtuePresenter

    /**
     * Both child views are built on first access by their initializer objects, which receive this
     * container.
     */
    private val stepViewLazy = lazy(StepViewInitializer(this))
    private val stepView by stepViewLazy

    private val successViewLazy = lazy(SuccessViewInitializer(this))
    private val successView by successViewLazy

    private val successListener = SuccessListener(this)
    private val stateListener = FtueStateListener(this)

    init {
        presenter =
            if (isInEditMode) {
                EditModeFtuePresenter()
            } else {
                val ftueManager = AppComponent.get().ftueManagerProvider.get()
                val displayFtueManager = AppComponent.get().displayFtueManagerProvider.get()
                RuntimeFtuePresenter(ftueManager, displayFtueManager)
            }

        // Runs before the first read of stepView, which triggers its lazy initializer after the
        // children are inflated.
        View.inflate(context, R.layout.first_time_user_experience_container_view, this)

        // init a step view
        stepView.callback = StepCallback(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attachment also creates the success view lazily, before its listener is added.
        presenter.attach(stateListener)

        // init a success view
        successView.listeners += successListener
    }

    override fun onDetachedFromWindow() {
        // Removes the listeners in reverse order of onAttachedToWindow, before the base class
        // detaches.
        successView.listeners -= successListener
        presenter.detach(stateListener)
        super.onDetachedFromWindow()
    }
}
