package com.renvoza.core.models;

import music.provider.ImageLoader;

/**
 * Drawer row of a music source; all of them have the id -10 and differ by their source.
 */
public class MusicSourceNavigationDrawerItem extends NavigationDrawerItem {
    public static final int ID = -10;

    private final ImageLoader musicSource;

    public MusicSourceNavigationDrawerItem(int iconResourceId, ImageLoader musicSource, String name) {
        super(ID, iconResourceId, name, true);
        this.musicSource = musicSource;
    }

    public ImageLoader getMusicSource() {
        return musicSource;
    }
}
