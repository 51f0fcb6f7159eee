package com.garlevio.android.voicestorm.submit;

public class RunOnceTask extends RetryPolicyTask {
    private Runnable pendingRunnable;

    /**
     * A null runnable makes execute do nothing.
     */
    public RunOnceTask(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
    }

    @Override
    public void execute() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
            // Clearing the runnable after it runs means repeated execute calls run it at most
            // once.
            pendingRunnable = null;
        }
    }
}
