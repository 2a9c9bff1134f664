package music.provider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map of the most recently used entries: once it holds more than maxSize, the least recently
 * used one is dropped.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    /**
     * A copy of the entries, least recently used first.
     */
    public Map<K, V> snapshot() {
        return new LinkedHashMap<>(this);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
