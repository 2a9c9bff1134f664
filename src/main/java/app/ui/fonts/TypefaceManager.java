package app.ui.fonts;

import android.graphics.Typeface;

/**
 * Manager holding the application {@link Typeface}.
 */
public final class TypefaceManager {

    private static TypefaceManager instance = null;

    private Typeface typeface;

    private TypefaceManager() {

    }

    /**
     * Get the manager instance.
     *
     * @return {@link TypefaceManager}.
     */
    public static TypefaceManager getInstance() {
        // Lazy creation without synchronization; meant for single-threaded access.
        if (instance == null) {
            instance = new TypefaceManager();
        }
        return instance;
    }

    /**
     * Get the {@link Typeface}.
     *
     * @return Get the {@link Typeface}.
     */
    public Typeface getTypeface() {
        // Returns null while no typeface has been assigned.
        return typeface;
    }
}
