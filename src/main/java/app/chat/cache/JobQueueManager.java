/*
 * Builds one job queue from the first Context passed to getInstance; later calls return that queue
 * and ignore their Context.
 */
package app.chat.cache;

import android.content.Context;

import com.birbit.android.jobqueue.config.Configuration;

import jobs.JobQueue;

/**
 * Lazily created singleton holding the job queue built in initJobQueue.
 */
public class JobQueueManager {

    JobQueue jobQueue;

    Context context;

    static JobQueueManager instance;

    private JobQueueManager(Context context) {
        this.context = context;
        initJobQueue();
    }

    private void initJobQueue() {
        // Runs between one and three consumers, starting more as load passes three jobs per
        // consumer, and keeps idle consumers alive for 120 seconds.
        Configuration.Builder configBuilder =
                new Configuration.Builder(context)
                        .minConsumerCount(1)
                        .maxConsumerCount(3)
                        .loadFactor(3)
                        .consumerKeepAlive(120);
        jobQueue = new JobQueue(configBuilder.build());
    }

    public static JobQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new JobQueueManager(context);
        }
        return instance;
    }

    public JobQueue getJobQueue() {
        return jobQueue;
    }
}
