/*
 * Draws a row of equal-width rounded segments, one per step, filling the measured width with a
 * fixed spacing between them. Segments with an index up to and including currentSegment use the
 * progress paint; the rest use the track paint.
 */
package com.renvoza.core.ftue_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belberio.apps.renvoza.expert.R

/**
 * The progress bar drawing one segment per FTUE step.
 *
 * The segments up to the current step are highlighted.
 */
class FirstTimeUserExperienceProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * These are plain fields with no setter logic, so a new value shows only on the next draw.
     */
    var segmentCount: Int = 0
    var currentSegment: Int = 0

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4DFFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80A3FF")
    }
    private val segmentSpacing: Int

    private val cornerRadius: Float

    init {
        val resources = resources
        segmentSpacing = resources.getDimensionPixelOffset(R.dimen.first_time_user_experience_progress_space)
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.first_time_user_experience_progress_corner_radius).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // Example: width 300, spacing 6 and 4 segments give 300 - 18 = 282, or 70.5 per segment,
        // so segment 2 starts at 141 + 12 = 153. With segmentCount 0 the loop draws nothing.
        val totalWidth = measuredWidth.toFloat() - (segmentCount - 1) * segmentSpacing
        val segmentWidth = totalWidth / segmentCount
        for (i in 0 until segmentCount) {
            val left = i * segmentWidth + i * segmentSpacing
            val right = left + segmentWidth
            canvas.drawRoundRect(left, 0f, right, measuredHeight.toFloat(), cornerRadius, cornerRadius, if (i <= currentSegment) progressPaint else trackPaint)
        }
    }
}
