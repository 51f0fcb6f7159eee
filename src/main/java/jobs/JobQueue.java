package jobs;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.config.Configuration;

/**
 * The app's job manager. Callers hand it jobs from any thread, the main thread included, under
 * several names (addJob, add, submit, enqueue, execute, a): each adds the job in the background.
 * cancel, cancelJobs and b cancel the jobs with the given tags in the background.
 */
public class JobQueue extends JobManager {

    public JobQueue(Configuration configuration) {
        super(configuration);
    }

    @Override
    public void addJob(Job job) {
        addJobInBackground(job);
    }

    public void add(Job job) {
        addJobInBackground(job);
    }

    public void submit(Job job) {
        addJobInBackground(job);
    }

    public void enqueue(Job job) {
        addJobInBackground(job);
    }

    public void execute(Job job) {
        addJobInBackground(job);
    }

    public void a(Job job) {
        addJobInBackground(job);
    }

    public void cancel(CancelResult.AsyncCancelCallback callback, TagConstraint constraint, String... tags) {
        cancelJobsInBackground(callback, constraint, tags);
    }

    public void cancelJobs(CancelResult.AsyncCancelCallback callback, TagConstraint constraint, String... tags) {
        cancelJobsInBackground(callback, constraint, tags);
    }

    public void b(CancelResult.AsyncCancelCallback callback, TagConstraint constraint, String... tags) {
        cancelJobsInBackground(callback, constraint, tags);
    }
}
