package app.startup;

import android.util.Log;

import app.dsapi.DsApiHelper;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Background job that initialises accounts for targetId and secondaryId and hands the result to
 * the callback.
 */
public class StartupJob extends Job {
    private TargetCallback callback;
    private final long secondaryId;
    private final long targetId;

    public StartupJob(long targetId, long secondaryId, TargetCallback callback) {
        super(new Params(10));
        this.targetId = targetId;
        this.secondaryId = secondaryId;
        this.callback = callback;
    }

    private void deliverResult(DsApiHelper.InitAccountResult result) {
        TargetCallback callback = this.callback;
        // With no callback the result is silently dropped.
        if (callback != null) {
            // The result is sent to the app's store, addressed by targetId.
            callback.sendTo(VoiceStormApp.instance.getStore(), this.targetId, result);
        }
    }

    // Called when the job is cancelled; reports a failed result (code -3)
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.w("StartupJob", "onCancel: cancelReason: " + cancelReason, throwable);
        DsApiHelper.InitAccountResult result = new DsApiHelper.InitAccountResult();
        result.loginResult = -3;
        deliverResult(result);
    }

    // Runs the account initialisation and delivers its result
    @Override
    public void onRun() {
        // Blocks this job's thread until initialisation returns, then delivers.
        deliverResult(DsApiHelper.initAccounts(VoiceStormApp.instance, this.secondaryId, this.targetId));
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int failureCount, int disposition) {
        return null;
    }
}
