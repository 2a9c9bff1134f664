/*
 * Draws a success banner in which three diagonal translucent stripes sweep left to right while a
 * centred line of text grows in, holds, then grows further and fades out. Each animated value has
 * a private setter that the ObjectAnimators reach by property name; every setter stores its value
 * and calls invalidate(), so onDraw reads the current fields. onMeasure must run before drawing
 * has any effect, because it sizes the bounds and stripe and builds the stripe's gradient paint.
 * Callers can register AnimationCallback listeners in the public set.
 */
package com.renvoza.core.ftue_view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import com.belberio.apps.renvoza.expert.R
import kotlin.math.PI
import kotlin.math.atan

/**
 * The constructor takes an AttributeSet, so the view can be inflated from XML.
 */
class FirstTimeUserExperienceSuccessView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Negative tilt in degrees, set in onMeasure so each stripe leans by its own width-to-height
     * slope.
     */
    private var rotationAngle = 0f
    private var stripeOffset = 0f

    // Setters below are looked up by name by the ObjectAnimators.
    @set:Keep
    private var highlightProgressLine1 = 0f
        set(value) {
            field = value
            invalidate()
        }

    @set:Keep
    private var highlightProgressLine2 = 0f
        set(value) {
            field = value
            invalidate()
        }

    @set:Keep
    private var highlightProgressLine3 = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Both text fields start at zero, so the text is invisible until the in-animator sets them.
     */
    private var textScale = 0f

    private var textAlpha = 0

    val listeners: MutableSet<AnimationCallback> = mutableSetOf()

    val bounds = RectF()
    private val stripeRect = RectF()
    private val stripePaint = Paint()

    private val textPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        val textSize = context.resources
            .getDimensionPixelOffset(R.dimen.first_time_user_experience_success_view_text_size)
        this.textSize = textSize.toFloat()
    }

    private val text = context.getString(R.string.ftue__short_tutorial__end)

    private val highlightAnimator1 = ObjectAnimator
        .ofFloat(this, "highlightProgressLine1", 0f, 1f)
        .apply {
            // The stripes start 50 ms apart and each runs 600 ms, so they sweep across as a
            // staggered group.
            startDelay = 0
            interpolator = DecelerateInterpolator()
            duration = 600
        }

    private val highlightAnimator2 = ObjectAnimator
        .ofFloat(this, "highlightProgressLine2", 0f, 1f)
        .apply {
            startDelay = 50
            interpolator = DecelerateInterpolator()
            duration = 600
        }

    private val highlightAnimator3 = ObjectAnimator
        .ofFloat(this, "highlightProgressLine3", 0f, 1f)
        .apply {
            startDelay = 100
            interpolator = DecelerateInterpolator()
            duration = 600
        }

    private val textInAnimator = ObjectAnimator
        .ofFloat(this, "textInAnimationProgress", 0f, 1f)
        .apply {
            startDelay = 150
            interpolator = DecelerateInterpolator()
            duration = 600
        }

    private val textOutAnimator = ObjectAnimator
        .ofFloat(this, "textOutAnimationProgress", 0f, 1f)
        .apply {
            // The in-animator ends at 750 ms, so the text stays at full size and alpha for 500 ms
            // before this one starts.
            startDelay = 1250
            interpolator = AccelerateInterpolator()
            duration = 400
        }

    @Keep
    private fun setTextInAnimationProgress(progress: Float) {
        // Progress 0 gives scale 0.5 and alpha 0, and progress 1 gives scale 1 and alpha 255.
        textScale = progress * 0.5f + 0.5f
        textAlpha = (progress.coerceIn(0f, 1f) * 255).toInt()
        invalidate()
    }

    @Keep
    private fun setTextOutAnimationProgress(progress: Float) {
        // This continues from where the in-animation ends. Progress 0 gives scale 1 and alpha 255,
        // and progress 1 gives scale 1.5 and alpha 0.
        textScale = 0.5f * progress + 1f
        textAlpha = 255 - (progress.coerceIn(0f, 1f) * 255).toInt()
        invalidate()
    }

    fun drawStripe(canvas: Canvas, highlightProgress: Float) {
        canvas.save()
        // The translation maps progress 0 to -stripeOffset, which is off the left edge, and
        // progress 1 to the full width. For a 400 px wide view with stripeOffset 200, x moves from
        // -200 to 400.
        canvas.translate(
            highlightProgress * (bounds.width() + stripeOffset) - stripeOffset,
            0f
        )
        canvas.rotate(rotationAngle)
        // The line is extended below the bottom by the stripe width, so the rotated stroke still
        // reaches the lower edge.
        canvas.drawLine(
            stripeRect.centerX(),
            stripeRect.top,
            stripeRect.centerX(),
            stripeRect.bottom + stripeRect.width(),
            stripePaint
        )
        canvas.restore()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStripe(canvas, highlightProgress = highlightProgressLine1)
        drawStripe(canvas, highlightProgress = highlightProgressLine2)
        drawStripe(canvas, highlightProgress = highlightProgressLine3)

        canvas.save()
        textPaint.alpha = textAlpha

        // The canvas is scaled around the centre, so the text grows in place. The text baseline
        // sits on the vertical centre.
        canvas.scale(textScale, textScale, bounds.centerX(), bounds.centerY())
        canvas.drawText(text, bounds.centerX(), bounds.centerY(), textPaint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        bounds.set(0f, 0f, width, height)
        stripeRect.apply {
            set(0f, 0f, width * 0.25f, height)
            // For width 400 and height 1600, the stripe is 100 px wide, atan(100/1600) is about
            // 3.58°, and the stripes rotate by -3.58°.
            val stripeAngle = atan(stripeRect.width() / stripeRect.height())
            val stripeAngleDegree = stripeAngle * 180 / PI
            rotationAngle = -stripeAngleDegree.toFloat()
            stripeOffset = stripeRect.width() * 2
        }

        stripePaint.apply {
            isAntiAlias = true
            // The stroke is as wide as the stripe rectangle. The gradient runs horizontally across
            // that width with three colour stops, and CLAMP holds the end colours outside it.
            strokeWidth = stripeRect.width()

            val shader = LinearGradient(
                stripeRect.left, stripeRect.centerY(),
                stripeRect.right, stripeRect.centerY(),
                intArrayOf(
                    Color.parseColor("#30FFF4CE"),
                    Color.parseColor("#17FFFFFF"),
                    Color.parseColor("#00FFFFFF")
                ),
                floatArrayOf(0f, .5f, 1f),
                Shader.TileMode.CLAMP
            )

            setShader(shader)
        }
    }

    interface AnimationCallback {

        fun onCompleted()

        fun onCancelled()
    }
}
