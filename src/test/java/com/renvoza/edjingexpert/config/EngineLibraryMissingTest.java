package com.renvoza.edjingexpert.config;

import android.content.Intent;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.compatibility.AppNotCompatibleActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device without the engine's libraries: the deck screen hands over to the not-compatible screen. */
@RunWith(EngineLibraryMissingTest.WithoutEngineLibraries.class)
public class EngineLibraryMissingTest {

    /** Robolectric with System.loadLibrary left to the JVM, which has no engine library to load. */
    public static class WithoutEngineLibraries extends RobolectricTestRunner {
        public WithoutEngineLibraries(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder builder =
                    new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            builder.interceptedMethods.remove(new MethodRef("java.lang.System", "loadLibrary"));
            return builder.build();
        }
    }

    @Test
    public void deckScreenShowsTheNotCompatibleScreenWithItsReason() {
        // an activity that finishes in onCreate is destroyed next, as Android does
        ActivityController<PlatineActivity> deckScreen = Robolectric.buildActivity(PlatineActivity.class).create();
        assertTrue(deckScreen.get().isFinishing());
        deckScreen.destroy();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppNotCompatibleActivity screen = Robolectric.buildActivity(AppNotCompatibleActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.app_not_compatible_reason, 3),
                ((TextView) screen.findViewById(R.id.app_not_compatible_reason)).getText().toString());
    }
}
