/*
 * Keeps a list of navigation consumers without duplicates and stores the activity abstraction
 * passed to setActivity.
 */
package com.renvoza.core.activities.library.manager;

import java.util.ArrayList;

class LibraryManagerImpl implements LibraryManager {
    public final ArrayList navigationConsumers = new ArrayList();
    public LibraryManager.ActivityAbstraction activityAbstraction;

    public LibraryManagerImpl() {
    }

    @Override
    public final void addNavigationConsumer(NavigationConsumer navigationConsumer) {
        ArrayList arrayList = this.navigationConsumers;
        // contains compares with equals, so adding the same consumer twice leaves one entry.
        if (!arrayList.contains(navigationConsumer)) {
            arrayList.add(navigationConsumer);
        }
    }

    @Override
    public final void removeNavigationConsumer(LibraryManager.NavigationConsumer navigationConsumer) {
        // Removing a consumer that was never added leaves the list unchanged.
        this.navigationConsumers.remove(navigationConsumer);
    }

    @Override
    public final void setActivity(ActivityAbstraction activityAbstraction) {
        this.activityAbstraction = activityAbstraction;
    }
}
