package com.renvoza.core.models;

import android.view.View;

/**
 * The SoundCloud sign-in row at the top of the playlist list; a tap on it runs the listener.
 */
public class SoundcloudHeader {
    public final View.OnClickListener onClickListener;

    public SoundcloudHeader(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
