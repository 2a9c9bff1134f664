/*
 * Declares a library manager that takes an activity and a set of navigation consumers, plus a
 * holder that creates one shared LibraryManagerImpl on first request and returns it afterwards.
 */
package com.renvoza.core.activities.library.manager;

public interface LibraryManager {

    void setActivity(ActivityAbstraction activity);

    void addNavigationConsumer(NavigationConsumer navigationConsumer);

    void removeNavigationConsumer(NavigationConsumer navigationConsumer);

    enum Navigate {
        SELECT, NAVIGATE_DOWN, NAVIGATE_UP
    }

    interface NavigationConsumer {
    }


    interface ActivityAbstraction {
    }

    class Instance {
        public static LibraryManager instance;

        // Lazily creates the shared manager.
        public static LibraryManager getInstance() {
            // Because the field is public, a caller can assign it before the first call, and that
            // object is returned instead.
            if (instance == null) {
                instance = new LibraryManagerImpl();
            }
            return instance;
        }
    }
}
