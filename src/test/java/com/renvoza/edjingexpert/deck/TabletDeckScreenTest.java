package com.renvoza.edjingexpert.deck;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Deck screen, tablet: a loaded track shows the deck's header; the screen draws; the crossfader by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class TabletDeckScreenTest extends DeckScreen {

    @Test
    public void tabletDeckScreenLoadsATrack() {
        loadSampleTracks();
        View headerA = screen.findViewById(R.id.platineHeaderDeckA);
        assertEquals(View.VISIBLE, headerA.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.defaultHeaderA).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.platineHeaderDeckB).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.defaultHeaderB).getVisibility());
        assertFalse(((TextView) headerA.findViewById(R.id.platineSpectrumSmallTitle)).getText().toString().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletDeckScreenDrawsWithItsHeaderMenuButtons() {
        loadSampleTracks();
        // the window drawn as the start command draws it for its picture
        View root = screen.getWindow().getDecorView().getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tabletCrossfaderDragMovesTheMixFromDeckAToDeckB() {
        loadSampleTracks();
        dragCrossfader(screen.findViewById(R.id.platineLeftBandCrossfader));
    }
}
