package com.garlevio.android.voicestorm.submit;

public class RunOnceTask extends RetryPolicyTask {
    private Runnable pendingRunnable;

    /**
     * A null runnable makes onComplete do nothing.
     */
    public RunOnceTask(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
    }

    @Override
    public void onComplete() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
            // Clearing the runnable after it runs means repeated onComplete calls run it at most
            // once.
            pendingRunnable = null;
        }
    }
}
