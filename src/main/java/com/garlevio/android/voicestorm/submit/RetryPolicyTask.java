package com.garlevio.android.voicestorm.submit;

import jobqueue.JobParams;
import app.jobs.RetryDecision;
import app.jobs.RetryableJob;

/**
 * Failed jobs are never retried: every failure gives up, and errors and completion are ignored.
 */
public abstract class RetryPolicyTask extends RetryableJob {

    public RetryPolicyTask() {
        super(new JobParams(5));
    }

    public RetryPolicyTask(JobParams params) {
        super(params);
    }

    @Override
    protected RetryDecision resolveFailure(Throwable throwable, int i, int i1) {
        return RetryDecision.GIVE_UP;
    }

    @Override
    protected void onError(int i, Throwable throwable) {

    }

    @Override
    public void onComplete() {
    }

    /**
     * The job's work, run on a job thread. Subclasses write it under the name they call it: run,
     * execute, compressVideo or, as RetryableJob names it, onComplete.
     */
    @Override
    public void onRun() throws Throwable {
        run();
    }

    public void run() throws Throwable {
        execute();
    }

    public void execute() throws Throwable {
        compressVideo();
    }

    public void compressVideo() throws Throwable {
        onComplete();
    }
}
