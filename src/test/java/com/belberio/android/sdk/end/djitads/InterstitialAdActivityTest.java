package com.belberio.android.sdk.end.djitads;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdActivityTest {

    @Test
    public void interstitialScreenClosesWhenThereIsNoAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdActivity.class)
                .putExtra("InterstitialAdActivity.Extra.EXTRA_INTERSTITIAL_PLACEMENT_ID", "launch");

        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
