/*
 * Shows the playing position of the active deck as (H:)mm:ss in one TextView and, during a deck
 * switch, the other deck's position in a second TextView that grows in while the first shrinks
 * away. Attaching to a window starts a TimeUpdater thread that reads both deck controllers every
 * 500 ms and posts the formatted text to the UI thread; detaching interrupts it.
 * startEnterAnimation is meant to come before startExitAnimation: the first sets transitioning so
 * the second view gets updated, and the end of the exit swaps activeDeck, moves the incoming time
 * into the main view and resets both views to their resting sizes.
 */
package com.renvoza.core.ui.dranera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dranera.DraneraManager;
import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.core.main.Styleables;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

public class DraneraTimeView extends FrameLayout
{
    /**
     * Reused by every formatTime call from both the updater thread and the UI thread, which is why
     * formatTime is synchronized.
     */
    private final StringBuilder timeBuilder = new StringBuilder();
    /**
     * Text size the main view rests at and the scale the two animation setters multiply; read from
     * the maxTextSize attribute, 12 when it is unset.
     */
    private float maxTextSize;

    private TextView mainView;
    private TextView slaveView;

    private int colorDeckA;
    private int colorDeckB;
    /**
     * Indexes TimeUpdater.deckControllers and picks the colour of the main view; the slave view
     * shows the other deck.
     */
    private int activeDeck;    // 0 or 1, cannot be -1

    private DraneraTimeView.TimeUpdater timeUpdater;
    /**
     * Set by startEnterAnimation and cleared when the exit animation ends; while true the updater
     * also writes the other deck's time into the slave view.
     */
    private boolean transitioning = false;

    public DraneraTimeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DraneraTimeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public DraneraTimeView(Context context)
    {
        super(context);
        init(context, null);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A new thread on each attach, since a Java Thread that has finished cannot be started
        // again.
        timeUpdater = new TimeUpdater();
        timeUpdater.start();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (timeUpdater != null)
        {
            // requestStop also interrupts, which wakes the thread from its 500 ms sleep so it
            // exits at once.
            timeUpdater.requestStop();
        }

        super.onDetachedFromWindow();
    }

    public void setColorDeckA(int colorDeckA)
    {
        this.colorDeckA = colorDeckA;
        // The main view shows the active deck and the slave view the other one, so the new colour
        // goes to whichever view currently shows deck A.
        if (activeDeck == 0)
        {
            mainView.setTextColor(this.colorDeckA);
        }
        else
        {
            slaveView.setTextColor(this.colorDeckA);
        }
    }

    public void setColorDeckB(int colorDeckB)
    {
        this.colorDeckB = colorDeckB;
        if (activeDeck == 1)
        {
            mainView.setTextColor(this.colorDeckB);
        }
        else
        {
            slaveView.setTextColor(this.colorDeckB);
        }
    }

   /*-------------------------------
    |----      Animation       -----
    |-------------------------------*/
    public void setEnterAnimation(float animationValue)
    {
        // Called by the ObjectAnimator in startEnterAnimation through the "enterAnimation"
        // property name, so renaming this setter breaks that animation; 0 hides the slave view
        // (size and alpha 0), 1 shows it at maxTextSize.
        slaveView.setTextSize(animationValue * maxTextSize);
        slaveView.setAlpha(animationValue);
    }

    public void setExitAnimation(float animationValue)
    {
        // Target of the "exitAnimation" property; at 1 the main view is full size and opaque, at
        // 0.5 it is half of maxTextSize and half transparent.
        mainView.setTextSize(animationValue * maxTextSize);
        mainView.setAlpha(animationValue);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleables.DraneraTimeView,
                0, 0);

        try
        {
            maxTextSize = a.getFloat(Styleables.DraneraTimeView_maxTextSize, 12);
            colorDeckA = a.getColor(Styleables.DraneraTimeView_colorDeckA, ContextCompat.getColor(context, ColorIds.dranera_default_color_deck_a));
            colorDeckB = a.getColor(Styleables.DraneraTimeView_colorDeckB, ContextCompat.getColor(context, ColorIds.dranera_default_color_deck_b));
        }
        finally
        {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root the layout's children are attached here, so v is this view and
        // both lookups search its new children.
        View v = inflater.inflate(LayoutIds.time_dranera_view, this);

        mainView = (TextView) v.findViewById(Ids.time_dranera_main);
        slaveView = (TextView) v.findViewById(Ids.time_dranera_slave);
        mainView.setTextSize(maxTextSize);
        // Size 0 keeps the slave view invisible until an enter animation grows it.
        slaveView.setTextSize(0);

        // Init view
        setActiveDeck(DraneraManager.getInstance(getContext()).getActiveDeck());
    }

    public void setActiveDeck(int activeDeck)
    {
        // A -1 from the caller is mapped to deck A so activeDeck can index the two-element
        // controller array.
        this.activeDeck = (activeDeck == -1) ? 0 : activeDeck;
        mainView.setTextColor(this.activeDeck == 0 ? colorDeckA : colorDeckB);
    }

    public void startEnterAnimation()
    {
        // set color for slave view
        if (activeDeck == 0)
        {
            // The slave view shows the incoming deck, so it takes the colour of the deck that is
            // not active.
            slaveView.setTextColor(colorDeckB);
        }
        else
        {
            slaveView.setTextColor(colorDeckA);
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "enterAnimation", 0.0f, 1.0f);
        anim.start();

        transitioning = true;
    }

    public void startExitAnimation()
    {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "exitAnimation", 1.0f, 0.0f);
        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Flips to the deck that was fading in and carries over the slave view's last
                // text, so the main view is not blank until the next updater tick.
                activeDeck = (activeDeck == 0) ? 1 : 0;
                mainView.setTextColor(activeDeck == 0 ? colorDeckA : colorDeckB);

                mainView.setText(slaveView.getText());
                // Slave back to size 0 and main back to full so the next switch starts from rest;
                // formatTime(0) gives h=0, m=0, s=0, so the slave shows "00:00".
                setEnterAnimation(0f);
                setExitAnimation(1f);
                slaveView.setText(formatTime(0));

                transitioning = false;
            }
        });
        anim.start();
    }

    /**
     * Returns time in format (H:)mm:ss
     *
     * @param ms time in milliseconds
     */
    public synchronized String formatTime(int ms)
    {
        // Example: 3,725,000 ms gives h=1 and leaves 125,000, then m=2 and leaves 5,000, then s=5,
        // so the result is "1:02:05"; 65,000 gives "01:05" since a zero hour is left out. Leftover
        // milliseconds below a second are truncated.
        int h = ms / 3600000;
        ms -= 3600000 * h;

        int m = ms / 60000;
        ms -= 60000 * m;

        int s = ms / 1000;

        timeBuilder.setLength(0);
        if (h != 0)
        {
            timeBuilder.append(h).append(":");
        }
        if (m < 10)
        {
            timeBuilder.append("0");
        }
        timeBuilder.append(m).append(":");
        if (s < 10)
        {
            timeBuilder.append("0");
        }
        timeBuilder.append(s);

        return timeBuilder.toString();
    }

    private class TimeUpdater extends Thread
    {
        private boolean stopRequested = false;
        /**
         * Index 0 is deck A and 1 deck B, matching activeDeck; each slot holds the first
         * controller SSDeck lists for that deck id, taken once when the thread is created.
         */
        private final SSDeckController[] deckControllers = new SSDeckController[2];

        public void requestStop()
        {
            stopRequested = true;
            interrupt();
        }

        public TimeUpdater()
        {
            deckControllers[0] = SSDeck.getInstance().getDeckControllersForId(0).get(0);
            deckControllers[1] = SSDeck.getInstance().getDeckControllersForId(1).get(0);
        }

        @Override
        public void run()
        {
            super.run();
            stopRequested = false;

            while (!stopRequested)
            {
                // Formatting runs on this thread; only the setText calls are posted, because views
                // must be changed on the UI thread.
                final String currentTime = formatTime(deckControllers[activeDeck].getCurrentTimeMilliseconds());
                final String transitionTime = !transitioning
                        ? null
                        : formatTime(deckControllers[(activeDeck == 0) ? 1 : 0].getCurrentTimeMilliseconds());

                mainView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mainView.setText(currentTime);
                        if (transitionTime != null)
                        {
                            slaveView.setText(transitionTime);
                        }
                    }
                });

                try
                {
                    Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the loop in the same way as requestStop.
                    stopRequested = true;
                }
            }
        }
    }
}
