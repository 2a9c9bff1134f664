package com.renvoza.edjingexpert.deck;

import android.view.MotionEvent;
import android.view.View;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.SliderView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ColorPacksFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ContainerFxPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.EqFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.RollFilterFx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deck screen, phone: the EQ page (gains, volume), the shape pads and the FX pages of deck A's option row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DeckFxEqTest extends DeckScreen {

    @Test
    public void eqPageSetsTheGainsAndVolumeAndFollowsTheDeck() {
        loadSampleTracks();
        ContainerFxPage pages = openDeckAPage(R.id.optionEqual);
        assertTrue(pages.getCurrentPage() instanceof EqFx);

        // the gains follow the thumbs, upside down: a thumb drawn up raises them
        SliderView low = pages.findViewById(R.id.slider_filter);
        drag(low, 0.25f);
        assertEquals(1 - low.getSliderValue(), deck(0).getEqLowGain(), 0.001f);
        assertTrue(deck(0).getEqLowGain() > 0.7f);
        SliderView volume = pages.findViewById(R.id.slider_echo);
        drag(volume, 0.4f);
        assertEquals(1 - volume.getSliderValue(), deck(0).getGain(), 0.001f);
        assertTrue(deck(0).getGain() > 0.5f);

        deck(0).setEqHighGain(0.9f);
        SliderView high = pages.findViewById(R.id.slider_delay);
        waitFor(() -> Math.abs(high.getSliderValue() - 0.1f) < 0.001f);
    }

    @Test
    public void shapePadsSetTheBeatGridAndTheRollFilter() {
        loadSampleTracks();
        ContainerFxPage pages = openDeckAPage(R.id.optionShape);
        assertTrue(pages.getCurrentPage() instanceof RollFilterFx);

        // the pads act while held
        View grid = pages.findViewById(R.id.grid_squares);
        touch(grid, MotionEvent.ACTION_DOWN, 0.75f, 0.25f);
        assertTrue(deck(0).isBeatGridActive());
        assertEquals(3, deck(0).getBeatGridPreset());
        touch(grid, MotionEvent.ACTION_UP, 0.75f, 0.25f);
        assertFalse(deck(0).isBeatGridActive());

        touch(pages.findViewById(R.id.rollflt_squares), MotionEvent.ACTION_DOWN, 0.25f, 0.25f);
        assertTrue(deck(0).isRollFilterActive());
    }

    @Test
    public void rollPadSlidToAnotherPadTurnsTheAbsorbOffWhenLifted() {
        loadSampleTracks();
        View roll = openDeckAPage(R.id.optionShape).findViewById(R.id.rollflt_squares);
        deck(0).setAbsorbActive(false); // the stand-in's flags outlive a test: an earlier one may leave it on

        touch(roll, MotionEvent.ACTION_DOWN, 0.25f, 0.25f);
        assertTrue(deck(0).isAbsorbActive());
        touch(roll, MotionEvent.ACTION_MOVE, 0.75f, 0.25f);
        touch(roll, MotionEvent.ACTION_UP, 0.75f, 0.25f);

        assertFalse(deck(0).isRollFilterActive());
        assertFalse(deck(0).isAbsorbActive());
    }

    @Test
    public void colourFxOptionShowsTheColourPacksPage() {
        loadSampleTracks();
        ContainerFxPage pages = openDeckAPage(R.id.optionColor);

        assertTrue(pages.getCurrentPage() instanceof ColorPacksFx);
    }

    @Test
    public void closedPanelLeavesHeaderAsOpenMenuButtonFree() {
        loadSampleTracks();
        ContainerFxPage pages = openDeckAPage(R.id.optionEqual);
        // deck A's collapsed half of the bar, just above its divider, closes the panel; the page slid back is hidden
        View bar = screen.findViewById(R.id.optionBarSmartphone);
        tap(bar, 0.5f, 0.5f - 4f / bar.getHeight());
        waitFor(() -> bar.getTranslationY() == 0f);
        idle();
        assertFalse(pages.isShown());

        // the option row, back at rest, lies behind the button: its right part opens the pull-down, its left part closes it
        View button = screen.findViewById(R.id.platineHeaderButtonOpenMenuA);
        View pullDown = screen.findViewById(R.id.platineHeaderPullDownMenuA);
        tap(button, 0.85f, 0.5f);
        assertTrue(screen.isMenuOpened(0));
        waitFor(() -> pullDown.getTranslationX() == -pullDown.getWidth());
        tap(button, 0.15f, 0.5f);
        assertFalse(screen.isMenuOpened(0));
    }

    /** Deck A's half of the option bar opens its page and option row; the row's option picks the page. */
    private ContainerFxPage openDeckAPage(int option) {
        tap(screen.findViewById(R.id.optionBarSmartphone), 0.5f, 0.25f);
        idle();
        idle();
        ContainerFxPage pages = screen.findViewById(R.id.containerOptionsDeckA);
        assertTrue(pages.isShown() && pages.getHeight() > 0);
        // the row slides in from behind header A's open-menu button
        View row = screen.findViewById(R.id.options_fx_deck_a);
        waitFor(() -> row.getTranslationY() == row.getHeight());
        tap(row.findViewById(option), 0.5f, 0.5f);
        return pages;
    }

    /** A finger on the slider drawn to a point of its travel (0 top, 1 bottom). */
    private static void drag(View slider, float to) {
        touch(slider, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(slider, MotionEvent.ACTION_MOVE, 0.5f, to);
        touch(slider, MotionEvent.ACTION_UP, 0.5f, to);
    }
}
