package com.renvoza.core.activities.share;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.renvoza.core.R;

import java.util.List;

/**
 * Starts the cover picker of the chosen menu entry; its result comes back in onActivityResult.
 */
class CoverMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final MixActivity activity;
    private final List<String> covers;

    CoverMenuItemClickListener(MixActivity activity, List<String> covers) {
        this.activity = activity;
        this.covers = covers;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_mix_menu_action_camera) {
            activity.cameraCoverPicker.startCamera(activity);
            return true;
        } else if (id == R.id.share_mix_menu_action_gallery) {
            activity.storageCoverPicker.startGallery(activity);
            return true;
        } else if (id == R.id.share_mix_menu_action_covers) {
            activity.galleryCoverPicker.startCoversGallery(activity, covers);
            return true;
        }
        return false;
    }
}
