package com.renvoza.core.activities.share;

import android.os.Bundle;

import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;

/**
 * The restriction popup only informs: its button closes it and the screen stays as it is.
 */
class RestrictionDialogListener implements ConfirmationDialogFragment.ConfirmationCallback {

    private final MixActivity activity;

    RestrictionDialogListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(int requestCode, Bundle extra) {
    }

    @Override
    public void onNegativeClick(int requestCode, Bundle extra) {
    }

    @Override
    public void onNeutralClick(int requestCode, Bundle extra) {
    }
}
