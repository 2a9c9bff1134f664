package com.renvoza.core.models;

/**
 * One row of the library's navigation drawer.
 */
public class NavigationDrawerItem {
    private final int id;
    private final int iconResourceId;
    private final String name;
    private final boolean selectable;

    public NavigationDrawerItem(int id, int iconResourceId, String name, boolean selectable) {
        this.id = id;
        this.iconResourceId = iconResourceId;
        this.name = name;
        this.selectable = selectable;
    }

    public int getId() {
        return id;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
