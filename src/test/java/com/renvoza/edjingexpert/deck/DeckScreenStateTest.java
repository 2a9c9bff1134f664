package com.renvoza.edjingexpert.deck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.DraneraActivityApp;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.ContainerMenuPage;
import com.renvoza.edjingexpert.ui.platine.mvc.pages.platines.header.menu.smartphone.PitchMenu;

import app.util2.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deck screen, phone: elapsed and remaining time, restored state, rating popup after the automix, its stars shown. */
@RunWith(RobolectricTestRunner.class)
public class DeckScreenStateTest extends DeckScreen {

    @Test
    public void elapsedTimeRunsWhilePlayingBesideTheTrackDuration() {
        loadSampleTracks();
        ContainerMenuPage menuA = screen.findViewById(R.id.platineHeaderMenuDeckA);
        TextView elapsed = menuA.findViewById(R.id.platineSpectrumTimeFromBeginning);
        TextView duration = menuA.findViewById(R.id.platineSpectrumTimeToEnd);
        assertEquals(MiscUtils.formatDuration(deck(0).getDurationMilliseconds()), duration.getText().toString());

        screen.findViewById(R.id.platineLeftBandButtonPlayerDeckA).performClick();
        waitFor(() -> MiscUtils.formatDuration(1000).equals(elapsed.getText().toString()));
    }

    @Test
    public void restoredStateReopensTheSavedMenuPage() {
        loadSampleTracks();
        ContainerMenuPage menuA = screen.findViewById(R.id.platineHeaderMenuDeckA);
        screen.findViewById(R.id.platineHeaderButtonTempoDeckA).performClick();
        idle();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        screen.findViewById(R.id.platineHeaderButtonSpectrumDeckA).performClick();
        idle();
        assertNotEquals(PitchMenu.class, menuA.getCurrentPage().getClass());

        controller.restoreInstanceState(state);
        assertEquals(PitchMenu.class, menuA.getCurrentPage().getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backFromTheAutomixAsksForARatingThenOpensTheMarket() {
        loadSampleTracks();
        // what the automix button does (AutomixScreenTest), then the automix screen closes
        Intent automix = new Intent(screen, DraneraActivityApp.class);
        screen.startActivityForResult(automix, 4768);
        controller.pause();
        shadowOf(screen).receiveResult(automix, Activity.RESULT_CANCELED, null);
        controller.resume();
        idle();

        DialogFragment rating = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("RatingFragment");
        AlertDialog dialog = (AlertDialog) rating.getDialog();
        idle();
        View window = dialog.getWindow().getDecorView();
        View bar = dialog.findViewById(R.id.fragment_rating_rating_bar);
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int stars = 0;
        for (int y = at[1]; y < at[1] + bar.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + bar.getWidth(); x++) {
                stars += drawn.getPixel(x, y) != drawn.getPixel(at[0] - 1, at[1]) ? 1 : 0;
            }
        }
        assertTrue("the stars show", stars > bar.getWidth() * bar.getHeight() / 10);
        ((RatingBar) dialog.findViewById(R.id.fragment_rating_rating_bar)).setRating(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + screen.getPackageName(), market.getDataString());
    }
}
