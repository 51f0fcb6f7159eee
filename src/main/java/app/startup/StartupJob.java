package app.startup;

import android.util.Log;

import app.dsapi.DsApiHelper;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Background job that initialises accounts for sphereId and userId and hands the result to
 * the callback.
 */
public class StartupJob extends Job {
    private TargetCallback callback;
    private final long userId;
    private final long sphereId;

    public StartupJob(long sphereId, long userId, TargetCallback callback) {
        super(new Params(10));
        this.sphereId = sphereId;
        this.userId = userId;
        this.callback = callback;
    }

    private void deliverResult(DsApiHelper.InitAccountResult result) {
        TargetCallback callback = this.callback;
        // With no callback the result is silently dropped.
        if (callback != null) {
            // The sphere id and the result go to the targets in the app's store.
            callback.sendTo(VoiceStormApp.instance.getStore(), this.sphereId, result);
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
        deliverResult(DsApiHelper.initAccounts(VoiceStormApp.instance, this.userId, this.sphereId));
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int failureCount, int disposition) {
        return null;
    }
}
