package com.renvoza.edjingexpert.deck;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.ui.platine.fx.SliderView;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ColorPacksFx;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.ContainerFxPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.fx.f.EqFx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Deck screen, phone: the EQ page (gains, volume) and the FX pages of deck A's option row. */
@RunWith(RobolectricTestRunner.class)
public class DeckFxEqTest extends DeckScreen {

    @Test
    public void eqPageSetsTheGainsAndVolumeAndFollowsTheDeck() {
        loadSampleTracks();
        ContainerFxPage pages = screen.findViewById(R.id.containerOptionsDeckA);
        screen.findViewById(R.id.options_fx_deck_a).findViewById(R.id.optionEqual).performClick();
        idle();
        assertTrue(pages.getCurrentPage() instanceof EqFx);

        ((SliderView) pages.findViewById(R.id.slider_filter)).setValue(0.25f, true);
        assertEquals(0.75f, deck(0).getEqLowGain(), 0.001f);
        ((SliderView) pages.findViewById(R.id.slider_echo)).setValue(0.6f, true);
        assertEquals(0.4f, deck(0).getGain(), 0.001f);

        deck(0).setEqHighGain(0.9f);
        SliderView high = pages.findViewById(R.id.slider_delay);
        waitFor(() -> Math.abs(high.getSliderValue() - 0.1f) < 0.001f);
    }

    @Test
    public void colourFxOptionShowsTheColourPacksPage() {
        loadSampleTracks();
        ContainerFxPage pages = screen.findViewById(R.id.containerOptionsDeckA);
        screen.findViewById(R.id.options_fx_deck_a).findViewById(R.id.optionColor).performClick();
        idle();

        assertTrue(pages.getCurrentPage() instanceof ColorPacksFx);
    }
}
