package app.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * A job whose work is onComplete(), run on a job thread; a failure is resolved by
 * resolveFailure and a cancelled job is reported to onError.
 */
public abstract class RetryableJob extends Job {

    protected RetryableJob(Params params) {
        super(params);
    }

    protected abstract RetryDecision resolveFailure(Throwable throwable, int runCount, int maxRunCount);

    protected abstract void onError(int cancelReason, Throwable throwable);

    public abstract void onComplete() throws Throwable;

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        onComplete();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        onError(cancelReason, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return resolveFailure(throwable, runCount, maxRunCount).constraint;
    }
}
