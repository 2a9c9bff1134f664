package com.renvoza.core.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.resources.ConfigResources;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.MenuAndPopupIds;
import app.resources.NumberOfTracksIds;
import app.ui.callbacks.Checkable;
import app.ui.callbacks.PadActions;
import app.ui.callbacks.PadListener;
import app.ui.callbacks.ToolbarHolder;

import com.renvoza.core.activities.library.SearchActivity;

/**
 * This class is the parent of the fragments inside a library. It handles the common interactions and behaviors
 * between the fragments of the library, including the selection toolbar and search.
 */
public abstract class AbstractLibraryFragment extends Fragment implements Toolbar.OnMenuItemClickListener, PadListener, Checkable {

    /**
     * Selection toolbar overlays the library toolbar and slides in while items are selected.
     */
    protected Toolbar selectionToolbar;
    protected Toolbar toolbar;
    private ObjectAnimator toolbarAnimator;
    protected TextView selectedItemsText;
    /**
     * Non-null only while a selection is active; back handling and menu clicks rely on this.
     */
    protected PadActions selectionListener;
    /**
     * Mode 1 shows the delete action in the selection menu; any other value hides it.
     */
    protected int selectionMode;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        int itemId = item.getItemId();

        // Search opens its own activity; the home arrow closes the hosting activity.
        if (itemId == Ids.menu_library_action_search) {
            SearchActivity.start(getActivity());
        } else if (itemId == android.R.id.home) {
            getActivity().finish();
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getResources().getBoolean(ConfigResources.isTablet)) {
            if (getResources().getBoolean(ConfigResources.isLandscape)) {
            }
        }
    }

    /**
     * Must run before any pad callback, since they use selectionToolbar and toolbarAnimator
     * unguarded.
     */
    public void setupToolbars(View view) {
        // Le Toolbar du fragment
        toolbar = (Toolbar) view.findViewById(Ids.library_toolbar);
        // Le Toolbar de sélection, superposé au Toolbar du fragment
        selectionToolbar = (Toolbar) view.findViewById(Ids.library_selection_toolbar);
        // Le Toolbar classique de l'activity
        if (getActivity() instanceof ToolbarHolder) {
            ((ToolbarHolder) getActivity()).setToolbar(toolbar);
        }

        // Le bouton retour du Toolbar de sélection
        selectionToolbar.setNavigationIcon(DrawableIds.ic_back);
        // Leaving the selection through the back arrow clears it the same way as a pad release.
        selectionToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPadReleased();
            }
        });
        // Le menu sur le deuxième Toolbar
        selectionToolbar.inflateMenu(MenuAndPopupIds.menu_selection_toolbar);
        // Selection menu clicks arrive in onMenuItemClick on this fragment.
        selectionToolbar.setOnMenuItemClickListener(this);

        // Animation associée au Toolbar de sélection
        toolbarAnimator = ObjectAnimator.ofFloat(this, "translateToolbar", 1f, 0f);
        // The animator drives setTranslateToolbar from 1 (hidden above) to 0 (shown); reverse runs
        // it back to 1.
        toolbarAnimator.setDuration(300);
        toolbarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // After the reverse run the toolbar is transparent (and off screen once measured),
                // so it is hidden to stop it taking touches.
                if (selectionToolbar.getAlpha() == 0) {
                    selectionToolbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Before showing, a hidden toolbar is made visible at alpha 0 so the fade starts
                // from nothing.
                if (selectionToolbar.getVisibility() == View.GONE) {
                    selectionToolbar.setAlpha(0);
                    selectionToolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Seeds the count label with one selected item before any selection happens.
        onPadSelected(1);
    }

    @Override
    public void onPadSelected(int nbItemsSelected) {
        // Plural resources need a non-negative count.
        if (nbItemsSelected < 0) {
            throw new IllegalArgumentException("nbItemsSelected can't be negative");
        }
        // The label view is looked up once and cached.
        if (selectedItemsText == null) {
            selectedItemsText = ((TextView) selectionToolbar.findViewById(Ids.selection_toolbar_nb_selected_items));
        }
        // The count is passed twice: once to pick the plural form, once as the format argument.
        selectedItemsText.setText(getResources().getQuantityString(NumberOfTracksIds.selected_number_of_tracks,
                nbItemsSelected, nbItemsSelected));
    }

    @Override
    public boolean isChecked() {
        boolean handle = false;

        // Back only ends an active selection; otherwise it stays unhandled for the caller.
        if (selectionListener != null) {
            onPadReleased();
            handle = true;
        }

        return handle;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isHandled = true;
        int id = item.getItemId();
        // Called only while a selection is active; selectionListener is assumed non-null here.
        if (id == Ids.selection_add_playlist) {
            selectionListener.onPadD();
        } else if (id == Ids.selection_add_queue) {
            selectionListener.onPadB();
        } else if (id == Ids.selection_delete) {
            selectionListener.onPadC();
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Reached through the animator by the property name "translateToolbar", so it is public (the
     * animator finds only public setters); renaming it breaks the animation. With height 56 and
     * translate 0.5, Y is -28 and alpha 0.5.
     */
    public void setTranslateToolbar(float translate) {
        selectionToolbar.setTranslationY(-selectionToolbar.getMeasuredHeight() * translate);
        selectionToolbar.setAlpha(1 - translate);
    }

    @Override
    public void onPadReleased() {
        // The toolbar hides even with no active selection; the listener is cleared before being
        // dropped.
        reverseToolbarAnimator();
        if (selectionListener != null) {
            selectionListener.onPadA();
            selectionListener = null;
        }
    }

    @Override
    public void onPadPressed(PadActions listener, int mode) {
        // The animation starts before the new listener and mode are stored, and the menu follows
        // the new mode.
        startToolbarAnimator();
        selectionListener = listener;
        selectionMode = mode;
        updateDeleteItemVisibility();
    }

    protected void updateDeleteItemVisibility() {
        // The library pages call this before setupToolbars; onPadPressed sets it again.
        if (selectionToolbar == null) {
            return;
        }
        Menu menu = selectionToolbar.getMenu();
        if (selectionMode == 1) {
            menu.findItem(Ids.selection_delete).setVisible(true);
        } else {
            menu.findItem(Ids.selection_delete).setVisible(false);
        }
    }

    private void startToolbarAnimator() {
        toolbarAnimator.start();
    }

    protected void reverseToolbarAnimator() {
        toolbarAnimator.reverse();
    }
}
