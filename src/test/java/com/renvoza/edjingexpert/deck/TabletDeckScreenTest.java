package com.renvoza.edjingexpert.deck;

import android.view.View;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Deck screen, tablet: a loaded track shows the deck's header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class TabletDeckScreenTest extends DeckScreen {

    @Test
    public void tabletDeckScreenLoadsATrack() {
        loadSampleTracks();
        View headerA = screen.findViewById(R.id.platineHeaderDeckA);
        assertEquals(View.VISIBLE, headerA.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.defaultHeaderA).getVisibility());
        assertFalse(((TextView) headerA.findViewById(R.id.platineSpectrumSmallTitle)).getText().toString().isEmpty());
    }
}
