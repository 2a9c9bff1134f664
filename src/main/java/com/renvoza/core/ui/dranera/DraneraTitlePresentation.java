/*
 * Moves two track-title TextViews inside the parent's width only by translationX.
 * startTrackTransition narrows the margins, measures and colours the incoming title, slides it in
 * from the right end until it touches the current title, then shifts both left until the incoming
 * title's left edge is at the centre. startSlideAnimation continues from exactly those positions:
 * it centres the incoming title, pushes the current one off by its own width, and at the end
 * reloads the current view with the new deck's track and restores the default margins. The two
 * must be called in that order, and their lengths come from the public duration fields, which stay
 * 0 until set.
 */
package com.renvoza.core.ui.dranera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dranera.TrackManager;
import app.core.CoreApplication;
import app.resources.ColorIds;
import app.resources.Dimens;
import app.resources.Ids;
import app.resources.LayoutIds;

import com.sdk.android.djit.datamodels.Track;

/**
 * Shows the current track name and, during an dranera transition, slides the next track's name in
 * from the right while the current one moves off to the left. Track text is coloured by deck.
 */
public class DraneraTitlePresentation extends FrameLayout
{
    private TextView currentTrackView;
    private TextView transitionTrackView;
    /**
     * Measured glyph width plus horizontal padding of the current title, set by setTrackName; the
     * slide positions are derived from it.
     */
    private int currentTextWidth;
    /**
     * Same measure for the incoming title, set by setTransitionTrackText; startSlideAnimation uses
     * half of it.
     */
    private int transitionTextWidth;
    /**
     * Left and right margin while idle; the available width is the parent's width minus twice the
     * margin in use.
     */
    public int defaultMargin;
    /**
     * Narrower margin used from startTrackTransition until the slide ends.
     */
    public int transitionMargin;

    private int colorDeckA;
    private int colorDeckB;
    /**
     * Length in milliseconds of startTrackTransition's animation; each duration is split between
     * two phases in proportion to distances.
     */
    public int durationStartAnimation;
    /**
     * Length in milliseconds of startSlideAnimation's two phases together.
     */
    public int durationEndAnimation;

    public DraneraTitlePresentation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public DraneraTitlePresentation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DraneraTitlePresentation(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(LayoutIds.title_presentation_dranera, this);

        currentTrackView = (TextView) v.findViewById(Ids.dranera_current_track);
        transitionTrackView = (TextView) v.findViewById(Ids.dranera_transition_track);

        Resources res = getResources();

        // These colours also tell which deck a view shows, since setDeckAColor and setDeckBColor
        // and the transition colour compare text colours against them.
        colorDeckA = ContextCompat.getColor(context, ColorIds.dranera_default_color_deck_a);
        colorDeckB = ContextCompat.getColor(context, ColorIds.dranera_default_color_deck_b);

        defaultMargin = (int)res.getDimension(Dimens.dranera_menu_bottom_text_margin);
        transitionMargin = (int)res.getDimension(Dimens.dranera_menu_bottom_text_margin_transition);
    }

    private void setTrackName(int deckId, boolean animate)
    {
        // Asks the track manager for the track loaded on this deck id; with none, the view keeps
        // its previous text and width.
        Track track = TrackManager.getInstance(getContext().getApplicationContext()).getLoadedTrack(deckId);

        if(track == null)
        {
            CoreApplication.getCoreComponent().getLogger().log("DraneraTitlePresenter", "Track is null. Can't set track name.");
            return;
        }

        String trackText = bindTrackText(currentTrackView, track);

        currentTrackView.setTextColor(deckId == 0 ? colorDeckA : colorDeckB);

        Rect trackTextBounds = new Rect();
        Paint textPaint = currentTrackView.getPaint();
        textPaint.getTextBounds(trackText, 0, trackText.length(), trackTextBounds);

        // Example: glyph bounds 280 px wide with 10 px padding on each side give 300.
        currentTextWidth = trackTextBounds.width() + currentTrackView.getPaddingLeft() + currentTrackView.getPaddingRight();

        if (animate)
        {
            View parentView = ((View)getParent());
            // Width between the default margins; with a parent 1000 px wide and defaultMargin 50
            // it is 900.
            float parentWidth = parentView.getWidth() - 2 * defaultMargin;

            // Centres the title: 450 - 150 = 300 for a 300-px title; a title wider than 900 would
            // give a negative value, clamped to 0 so it starts at the left edge.
            float translationX = Math.max(0, parentWidth / 2 - currentTextWidth/2);
            translateView(currentTrackView, translationX);

            // Parks the transition view at the right end of the available width.
            if (transitionTrackView != null)
                translateView(transitionTrackView, parentWidth);

            // Marquee is switched back on because startTrackTransition turns ellipsizing off for
            // the slide.
            currentTrackView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    private String bindTrackText(TextView textView, Track track)
    {
        // Text is "name - artist" with only the name bold; the plain string is returned so callers
        // can measure it with the view's Paint.
        final SpannableString trackText = new SpannableString(track.getTrackName() + " - " + track.getTrackArtist());
        trackText.setSpan(new StyleSpan(Typeface.BOLD), 0, track.getTrackName().length(), 0);
        textView.setText(trackText);
        // A TextView's marquee only scrolls while the view is selected.
        textView.setSelected(true);

        return trackText.toString();
    }

    /*-------------------------------
    |----      Animation       -----
    |-------------------------------*/
    private void translateView(TextView textView, float translationX)
    {
        textView.setTranslationX(translationX);
    }

    /**
     * Target of the "translationXCurrentTextView" property used by the animators, so renaming it
     * breaks them.
     */
    public void setTranslationXCurrentTextView(float translationX)
    {
        translateView(currentTrackView, translationX);
    }

    /**
     * Target of the "translationXTransitionTextView" property used by the animators.
     */
    public void setTranslationXTransitionTextView(float translationX)
    {
        translateView(transitionTrackView, translationX);
    }

    public int getDurationStartAnimation()
    {
        return durationStartAnimation;
    }

    public void setDurationStartAnimation(int durationStartAnimation)
    {
        this.durationStartAnimation = durationStartAnimation;
    }

    public int getDurationEndAnimation()
    {
        return durationEndAnimation;
    }

    public void setDurationEndAnimation(int durationEndAnimation)
    {
        this.durationEndAnimation = durationEndAnimation;
    }

    public void setDeckAColor(int colorDeckA)
    {
        // The current view is taken to show deck A when its text colour equals the old deck A
        // colour; otherwise the transition view gets the new colour.
        boolean isCurrentDeckA = this.colorDeckA == currentTrackView.getCurrentTextColor();
        this.colorDeckA = colorDeckA;

        if (isCurrentDeckA)
            this.currentTrackView.setTextColor(this.colorDeckA);
        else
            this.transitionTrackView.setTextColor(this.colorDeckA);
    }

    public void setDeckBColor(int colorDeckB)
    {
        // The current view is taken to show deck B when its text colour equals the old deck B
        // colour; otherwise the transition view gets the new colour.
        boolean isCurrentDeckB = this.colorDeckB == currentTrackView.getCurrentTextColor();
        this.colorDeckB = colorDeckB;

        if (isCurrentDeckB)
            this.currentTrackView.setTextColor(this.colorDeckB);
        else
            this.transitionTrackView.setTextColor(this.colorDeckB);
    }

    public void setTrack(int deckId)
    {
        setTrackName(deckId, true);
    }

    public void startSlideAnimation(final int deckId)
    {
        View parentView = ((View)getParent());
        // Same width as startTrackTransition uses, so both methods work on one set of positions.
        float slideDistance = parentView.getWidth() - 2 * transitionMargin;
        float slideStart = slideDistance / 2;
        int slideWaitStart = Math.max(0, transitionTextWidth / 2);
        // Equals where startTrackTransition left the current view, the centre minus its width:
        // with a parent 1000 px wide, transitionMargin 100 and a 200-px title, 400 - 200 = 200.
        float translateStartPoint = slideStart - currentTextWidth;

        // The first phase gets the share of half the incoming width over half the available width:
        // with 100 of 400 and durationEndAnimation 1000 it takes 250 ms and the second phase 750
        // ms.
        int slideDurationStart = (int) (durationEndAnimation * (Math.abs(slideWaitStart) / slideStart));
        int slideDurationEnd = durationEndAnimation - slideDurationStart;

        // Both views move left by half the incoming title's width, so the incoming view goes from
        // 400 to 300 and a 200-px title ends up centred.
        ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(this, "translationXCurrentTextView", translateStartPoint, translateStartPoint - slideWaitStart);
        ObjectAnimator waitTransitionAnimation = ObjectAnimator.ofFloat(this, "translationXTransitionTextView", slideStart, slideStart - slideWaitStart);
        // This animator moves currentTrackView a further full width to the left, from 100 to -100
        // in the example, sliding it off.
        ObjectAnimator slideTransitionTextView = ObjectAnimator.ofFloat(this, "translationXCurrentTextView", translateStartPoint - slideWaitStart, translateStartPoint - slideWaitStart - currentTextWidth);

        slideTransitionTextView.setDuration(slideDurationEnd < 0 ? 0 : slideDurationEnd);
        slideTransitionTextView.setInterpolator(new LinearInterpolator());
        slideTransitionTextView.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                currentTrackView.setGravity(Gravity.CENTER_VERTICAL);
                // Reloads the current view with the new deck's track, which centres it, switches
                // marquee back on and parks the transition view.
                setTrackName(deckId, true);

                // Reset margins
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams)getLayoutParams();
                marginLayoutParams.leftMargin = defaultMargin;
                marginLayoutParams.rightMargin = defaultMargin;
                setLayoutParams(marginLayoutParams);

                // Overrides the park position from setTrackName with the transition width, where
                // startTrackTransition also starts the incoming title.
                setTranslationXTransitionTextView(slideDistance);
            }
        });

        AnimatorSet waitTransitionAnimationSet = new AnimatorSet();
        waitTransitionAnimationSet.playTogether(slideAnimation, waitTransitionAnimation);
        waitTransitionAnimationSet.setDuration(slideDurationStart < 0 ? 0 : slideDurationStart);
        waitTransitionAnimationSet.setInterpolator(new LinearInterpolator());
        waitTransitionAnimationSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The second phase starts only when the first set has ended.
                slideTransitionTextView.start();
            }
        });

         waitTransitionAnimationSet.start();
    }

    public void startTrackTransition(int deckId)
    {
        // Changing margin layout and set transition text view
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams)getLayoutParams();
        // Margins stay at transitionMargin until startSlideAnimation's end restores the defaults.
        marginLayoutParams.leftMargin = transitionMargin;
        marginLayoutParams.rightMargin = transitionMargin;
        setLayoutParams(marginLayoutParams);

        // Measures the incoming title into transitionTextWidth; with no track loaded, the earlier
        // text and width remain.
        setTransitionTrackText(deckId);

        View parent = ((View)getParent());
        // With a parent 1000 px wide and transitionMargin 100, the available width is 800 and the
        // centre 400.
        float endTransitionPoint = parent.getWidth() - 2 * transitionMargin;
        float centerParent = endTransitionPoint / 2;

        // A 200-px title is centred at 300, and its right edge at 500 is capped at the available
        // width.
        float translationXCurrentTextViewAnimationStart = Math.max(0, centerParent - currentTextWidth/2);
        float translationXCurrentTextViewAnimationEnd = Math.min(endTransitionPoint, translationXCurrentTextViewAnimationStart + currentTextWidth);

        // Prepare view for sliding without ellipsize
        currentTrackView.setEllipsize(null);
        // Without ellipsizing and with end gravity, the whole title stays drawn while it slides.
        currentTrackView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // Place views at their start positions
        translateView(currentTrackView, translationXCurrentTextViewAnimationStart);
        translateView(transitionTrackView, endTransitionPoint);
        transitionTrackView.setVisibility(VISIBLE);
        // Replaces the deck colour set by setTransitionTrackText: the incoming title gets
        // whichever deck colour the current title does not have.
        transitionTrackView.setTextColor(currentTrackView.getCurrentTextColor() == colorDeckA ? colorDeckB : colorDeckA);

        // The slide's share is the gap from the right end to the current title's right edge over
        // half the width: (800 - 500) / 400 = 0.75, so with durationStartAnimation 1000 the slide
        // takes 750 ms and the wait phase 250 ms; negative values are clamped to 0 below.
        int slideDuration = (int) (durationStartAnimation * (endTransitionPoint - translationXCurrentTextViewAnimationEnd) / centerParent);
        int slideWaitDuration = durationStartAnimation - slideDuration;

        // The incoming title slides from 800 to 500, until it touches the current title's right
        // edge.
        ObjectAnimator slideTransitionTextView = ObjectAnimator.ofFloat(this, "translationXTransitionTextView",
                endTransitionPoint,
                translationXCurrentTextViewAnimationEnd);

        slideTransitionTextView.setDuration(slideDuration < 0 ? 0 : slideDuration);
        slideTransitionTextView.setInterpolator(new LinearInterpolator());

        // Shift that brings the incoming title's left edge to the centre: 400 - 500 = -100, so the
        // current title moves from 300 to 200 and the incoming one from 500 to 400.
        float translationXCurrentTextViewAnimationWaitTransition = centerParent - translationXCurrentTextViewAnimationEnd;
        ObjectAnimator waitTransition = ObjectAnimator.ofFloat(this, "translationXCurrentTextView",
                translationXCurrentTextViewAnimationStart,
                translationXCurrentTextViewAnimationStart + translationXCurrentTextViewAnimationWaitTransition);

        ObjectAnimator waitTransitionTransitionTextView = ObjectAnimator.ofFloat(this, "translationXTransitionTextView",
                translationXCurrentTextViewAnimationEnd,
                translationXCurrentTextViewAnimationEnd + translationXCurrentTextViewAnimationWaitTransition);

        final AnimatorSet waitTransitionSet = new AnimatorSet();
        waitTransitionSet.playTogether(waitTransitionTransitionTextView, waitTransition);
        waitTransitionSet.setDuration(slideWaitDuration < 0 ? 0 : slideWaitDuration);
        waitTransitionSet.setInterpolator(new LinearInterpolator());

        slideTransitionTextView.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The wait phase starts only after the slide has ended.
                waitTransitionSet.start();
            }
        });

        slideTransitionTextView.start();
    }

    private void setTransitionTrackText(int deckId)
    {
        TrackManager trackManager = TrackManager.getInstance(getContext().getApplicationContext());

        Track transitionTrack = trackManager.getLoadedTrack(deckId);
        // The loaded track is null-checked here, as in setTrackName.
        if(transitionTrack == null)
        {
            CoreApplication.getCoreComponent().getLogger().log("DraneraTitlePresenter", "Track is null. Can't set transition track name.");
            return;
        }
        String transitionTrackName = bindTrackText(transitionTrackView, transitionTrack);

        transitionTrackView.setTextColor(deckId == 0 ? colorDeckA : colorDeckB);

        Rect trackTextBounds = new Rect();
        TextPaint textPaint = transitionTrackView.getPaint();
        textPaint.getTextBounds(transitionTrackName, 0, transitionTrackName.length(), trackTextBounds);

        // startSlideAnimation uses half of this width to centre the incoming title.
        transitionTextWidth = trackTextBounds.width() + transitionTrackView.getPaddingLeft() + transitionTrackView.getPaddingRight();
    }
}
