/*
 * Base job that never retries a failure: resolveFailure gives up on every error. onError and
 * onComplete do nothing unless a subclass overrides them.
 */
package com.garlevio.android.voicestorm.submit;

import jobqueue.JobParams;
import app.jobs.RetryDecision;
import app.jobs.RetryableJob;

public abstract class RetryPolicyTask extends RetryableJob {

    public RetryPolicyTask() {
        super(new JobParams(5));
    }

    public RetryPolicyTask(JobParams params) {
        super(params);
    }

    @Override
    protected RetryDecision resolveFailure(Throwable throwable, int runCount, int maxRunCount) {
        return RetryDecision.GIVE_UP;
    }

    @Override
    protected void onError(int cancelReason, Throwable throwable) {

    }

    @Override
    public void onComplete() {
    }
}
