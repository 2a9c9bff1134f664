package com.belberio.android.sdk.parse.installreferrer;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belberio.android.sdk.parse.ReferrerTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    @Test
    public void installReferrerIsHandedOn() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dnewsletter%26utm_campaign%3Dspring%2520mix"));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> referrer = ReferrerTracker.getReferrer();
        assertEquals("spring mix", referrer.get("utm_campaign"));
        assertEquals("newsletter", referrer.get("utm_source"));
        assertEquals("", referrer.get("utm_medium"));
    }
}
