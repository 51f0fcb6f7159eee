package app.jobs;

import com.birbit.android.jobqueue.RetryConstraint;

/**
 * What a failed job does next.
 */
public enum RetryDecision {
    GIVE_UP(RetryConstraint.CANCEL);

    final RetryConstraint constraint;

    RetryDecision(RetryConstraint constraint) {
        this.constraint = constraint;
    }
}
