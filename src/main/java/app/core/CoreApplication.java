/*
 * Base Application that, on creation, starts the session timer, records the device year class and
 * builds the CoreComponent kept in a static field. getCoreComponent throws until onCreate has
 * built that component, and isLowEndDevice reads the year class stored there.
 */
package app.core;

import app.logging.LoggerModule;
import app.util2.SessionTimer;

import com.facebook.device.yearclass.YearClass;

public abstract class CoreApplication extends androidx.multidex.MultiDexApplication {
    /**
     * Static so code without a Context can reach the logger; assigned only in initCoreComponent.
     */
    private static CoreComponent coreComponent;
    /**
     * Stays 0 until onCreate runs, and 0 counts as low end in isLowEndDevice.
     */
    protected static int deviceYearClass;

    public static CoreComponent getCoreComponent() {
        if (coreComponent == null) {
            throw new IllegalStateException("CoreComponent must not be null when we call \"getCoreComponent\"");
        }
        return coreComponent;
    }

    /**
     * Low end device is defined as lower or equal to 2012 Year class
     *
     * @return true if low end device, false otherwise
     */
    public static boolean isLowEndDevice() {
        // Example: a device classed 2012 or any earlier year returns true; 2013 returns false.
        return deviceYearClass <= YearClass.CLASS_2012;
    }

    private void initCoreComponent() {
        coreComponent = CoreComponentImpl.builder()
                                         .loggerModule(new LoggerModule())
                                         .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SessionTimer.startSession(this);

        deviceYearClass = YearClass.get(this);

        // Built last, so code running inside startSession or YearClass.get cannot yet use
        // getCoreComponent.
        initCoreComponent();
    }
}
