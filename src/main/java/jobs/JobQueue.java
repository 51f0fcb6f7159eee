package jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

/**
 * The app's job manager. Callers hand it jobs from any thread, the main thread included: addJob
 * adds the job in the background.
 */
public class JobQueue extends JobManager {

    public JobQueue(Configuration configuration) {
        super(configuration);
    }

    @Override
    public void addJob(Job job) {
        addJobInBackground(job);
    }
}
