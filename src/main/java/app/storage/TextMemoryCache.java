package app.storage;

import android.util.LruCache;

/**
 * Process-wide text cache keyed by long id, reached only through Companion.getInstance().
 */
public final class TextMemoryCache {
    private final LruCache<Long, String> cache;
    public static final Companion Companion = new Companion();
    private static TextMemoryCache instance;

    private TextMemoryCache() {
        // An eighth of the heap limit, in kilobytes
        int maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8;
        this.cache = new LruCache<Long, String>(maxMemory) {
            @Override
            protected int sizeOf(Long key, String value) {
                // Two bytes per char, counted in kilobytes, at least one
                return value.length() / 512 + 1;
            }
        };
    }

    public final String getText(long id) {
        return this.cache.get(Long.valueOf(id));
    }

    public final void putText(long id, String value) {
        this.cache.put(Long.valueOf(id), value);
    }

    /**
     * Same as Companion.getInstance(), for Kotlin callers, which cannot reach the Companion field.
     */
    public static TextMemoryCache getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized so concurrent first calls build only one cache.
         */
        public final synchronized TextMemoryCache getInstance() {
            if (instance == null) {
                instance = new TextMemoryCache();
            }
            return instance;
        }
    }
}
