/*
 * Shows or hides the soft keyboard for a given text field through the input method service.
 */
package app.util2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    public static void hideKeyboard(final EditText search) {
        // Both methods reject a null field before touching the service.
        if (search == null) {
            throw new IllegalArgumentException("EditText can't be null");
        }
        final InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    public static void showKeyboard(final EditText search) {
        if (search == null) {
            throw new IllegalArgumentException("EditText can't be null");
        }
        final InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(search, InputMethodManager.SHOW_FORCED);
    }
}
