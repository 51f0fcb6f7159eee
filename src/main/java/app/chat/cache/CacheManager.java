package app.chat.cache;

import android.content.Context;

import f.k_2;

/**
 * Lazily created singleton holding the object built in initCache.
 */
public class CacheManager {

    k_2 cache;

    Context context;

    static CacheManager instance;

    private CacheManager(Context context) {
        this.context = context;
        initCache();
    }

    private void initCache() {
        h.a_2.b_2 configBuilder =
                new h.a_2.b_2(context)
                        .e(1)
                        .d(3)
                        .c(3)
                        .b(120);
        cache = new k_2(configBuilder.a());
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's Context is kept; later arguments are ignored.
            instance = new CacheManager(context);
        }
        return instance;
    }

    public k_2 getCache() {
        return cache;
    }
}
