package com.renvoza.core.ui.dialog;

import android.os.Bundle;

/**
 * Callbacks of the library's text and choice dialogs, keyed by the request code the caller gave.
 */
public final class DialogCallbacks {
    private DialogCallbacks() {
    }

    public interface DialogCallback {
        void onDialogResult(int requestCode, String result, Bundle args);

        void onDialogClosed(int requestCode, Bundle args);
    }
}
