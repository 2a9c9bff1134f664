package app.network2;

import android.content.Context;

/**
 * Supplies a device identifier; callers treat a null result as no id.
 */
public interface IdProvider {
    String getId(Context context);
}
