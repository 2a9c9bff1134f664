package com.renvoza.edjingexpert.config;

import android.content.Intent;
import android.widget.TextView;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.compatibility.AppNotCompatibleActivity;
import com.renvoza.edjingexpert.activities.PlatineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device without the engine's libraries: the deck screen hands over to the not-compatible screen. */
@RunWith(EngineLibraryMissingTest.WithoutEngineLibraries.class)
public class EngineLibraryMissingTest {

    /**
     * Robolectric whose System.loadLibrary finds none of the engine's libraries; the framework's own loads stay
     * no-ops, as Robolectric has them (left to the JVM, ImageReader's fails as Robolectric loads its native runtime,
     * which aborts the JVM).
     */
    public static class WithoutEngineLibraries extends RobolectricTestRunner {
        public WithoutEngineLibraries(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
            interceptors.add(new EngineLibraryLoads());
            return interceptors;
        }
    }

    /** Robolectric makes its own instance of an interceptor's class, so it is a named class with a constructor. */
    public static class EngineLibraryLoads extends Interceptor {
        public EngineLibraryLoads() {
            super(new MethodRef("java.lang.System", "loadLibrary"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature methodSignature) {
            return (theClass, value, params) -> {
                loadLibrary((String) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(EngineLibraryLoads.class, "loadLibrary",
                    MethodType.methodType(void.class, String.class));
        }

        static void loadLibrary(String name) {
            if (name.equals("avutil")) {
                throw new UnsatisfiedLinkError("no " + name + " in java.library.path");
            }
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
