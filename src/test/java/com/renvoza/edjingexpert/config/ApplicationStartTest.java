package com.renvoza.edjingexpert.config;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.CoreApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithItsCoreComponent() {
        Context context = RuntimeEnvironment.getApplication();
        RenvozaApplication app = RenvozaApplication.from(context);

        assertSame(app.getCoreComponent().getLogger(), CoreApplication.getCoreComponent().getLogger());
        assertNotNull(CoreApplication.getCoreComponent().getLogger());
        assertTrue(context.getSharedPreferences("preferencesApplicationSession", Context.MODE_PRIVATE)
                .getLong("timestampStartSession", 0) > 0);
    }
}
