package com.renvoza.edjingexpert.activities;

import android.content.Context;
import android.content.Intent;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeck;
import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.ui.platine.customviews.EditBpmView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The deck screen's BPM edit (EditBpmActivity), opened the way the deck screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditBpmScreenTest {

    private SSDeckController deck;

    @Before
    public void startEngineAndWireDeckB() {
        Context context = RuntimeEnvironment.getApplication();
        if (!SoundSystem.isSoundSystemStarted()) {
            SSDeviceFeature.init(context);
            SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
            SoundSystem.getInstance().resume();
        }
        deck = new SSDeckController(context, 1);
        SSDeck.getInstance().subscribeController(deck);
    }

    @After
    public void unwire() {
        SSDeck.getInstance().unsubscribeController(deck);
    }

    @Test
    public void editTheBpmOfDeckBThenDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBpmActivity.class)
                .putExtra("Bundle_Key.DECK", 1)
                .putExtra("Bundle_Key.IS_CLICKABLE", false);
        ActivityController<EditBpmActivity> controller =
                Robolectric.buildActivity(EditBpmActivity.class, intent).setup();
        EditBpmActivity activity = controller.get();

        EditBpmView view = activity.findViewById(R.id.edit_bpm_view);
        assertNotNull(view);

        activity.findViewById(R.id.doneButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
