package com.renvoza.core.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dranera.PlaylistAddingManager;

/**
 * Base of the library screens. The rows of their lists cast their context to this class to load a
 * track on the deck the library was opened for; the load finishes the screen with its result, which
 * each screen that opened it for result hands on, up to the deck screen.
 * Subclasses build their content in {@link #initContent()} and may animate their header views in
 * on entering.
 */
public abstract class AbstractLibraryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page of the screen's pager, kept across stop and start.
     */
    protected int currentPagerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows' "add to a playlist" goes through it.
        PlaylistAddingManager.init();
        initContent();
        setupViews();
        prepareTransitionViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a track loaded (-10) or automix launched (-40) on a page opened from here
        if (resultCode == -10 || resultCode == -40) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        showTransitionViews();
    }

    @Override
    public void onBackPressed() {
        hideTransitionViews();
        super.onBackPressed();
    }

    /**
     * Sets the content view and binds it.
     */
    protected void initContent() {
    }

    protected void initActionBar() {
    }

    protected void setupViews() {
    }

    public void prepareTransitionViews() {
    }

    public void showTransitionViews() {
    }

    public void hideTransitionViews() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called when the content of a list shown by this screen changed (a playlist edited, tracks
     * added); screens that show such a list reload it.
     */
    public void onListContentChanged() {
    }

    /**
     * Called with the first visible row when the screen's list scrolls.
     */
    protected void onListScrolled(int firstVisibleItem) {
    }

    /**
     * Called when the screen comes back in front: the list's adapter holder shows again.
     */
    protected void releaseController() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        releaseController();
    }

    protected void saveCurrentPagerItem(int item) {
        currentPagerItem = item;
    }
}
