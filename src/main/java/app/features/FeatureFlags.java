/*
 * Seeds boolean feature flags keyed by integer id in the constructor, then uses flag 100 to set
 * availability on a NetworkState built for the given context.
 */
package app.features;

import android.content.Context;
import android.util.SparseArray;

import app.network.NetworkState;

/**
 * Holds boolean feature flags keyed by id.
 */
public class FeatureFlags {

    /**
     * SparseArray keeps its keys sorted, so the put order below does not matter; get returns null
     * for an absent id.
     */
    private final SparseArray<Boolean> flags = new SparseArray<>();

    public FeatureFlags(Context context) {
        flags.put(0, true);
        flags.put(2, false);
        flags.put(8, false);
        flags.put(7, false);
        flags.put(100, true);
        flags.put(1, false);
        flags.put(6, false);
        flags.put(3, false);
        flags.put(5, false);

        NetworkState.Builder builder = new NetworkState.Builder();
        builder.setContext(context);
        // Reads the value just stored under 100 (true); it is unboxed, which relies on that key
        // being present.
        builder.build().setAvailable(flags.get(100));
    }

}
