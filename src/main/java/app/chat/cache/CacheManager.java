package app.chat.cache;

import android.content.Context;

import com.birbit.android.jobqueue.config.Configuration;

import jobs.JobQueue;

/**
 * Lazily created singleton holding the object built in initCache.
 */
public class CacheManager {

    JobQueue cache;

    Context context;

    static CacheManager instance;

    private CacheManager(Context context) {
        this.context = context;
        initCache();
    }

    private void initCache() {
        Configuration.Builder configBuilder =
                new Configuration.Builder(context)
                        .minConsumerCount(1)
                        .maxConsumerCount(3)
                        .loadFactor(3)
                        .consumerKeepAlive(120);
        cache = new JobQueue(configBuilder.build());
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's Context is kept; later arguments are ignored.
            instance = new CacheManager(context);
        }
        return instance;
    }

    public JobQueue getCache() {
        return cache;
    }
}
