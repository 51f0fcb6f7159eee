/*
 * Runs a post submission once in the background and publishes its outcome. The outcome goes both
 * to a per-call LiveData and to three shared observable caches: the successful post, the failure,
 * and the operation status. `submit` marks the status started, clears old results and queues a job
 * on the app's job queue. The static `submitPost` path hands the outcome to `updateCaches`, which
 * fills either the post cache or the error cache and then marks the status completed. Observers
 * register per cache against a Lifecycle, and `reset` tears all three down along with the shared
 * instance.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import android.net.Uri;

import jobs.JobQueue;

import java.util.List;

public class SubmitPostCache
{
    private static SubmitPostCache instance;

    /**
     * Holds the outcome of the last successful submission; it is cleared whenever an error is
     * stored.
     */
    private ObservableCache postCache = new ObservableCache("SubmitPost");
    /**
     * Holds only `CacheBase.OperationState` values. `getOperationState` casts on that basis, and
     * `submit` reads it to refuse a second run while one is started.
     */
    private ObservableCache statusCache = new ObservableCache("SubmitPost-Status");
    /**
     * Holds the outcome of the last failed submission; it is cleared whenever a success is stored.
     */
    private ObservableCache errorCache = new ObservableCache("SubmitPost-Errors");

    public static SubmitPostCache getInstance()
    {
        if (instance == null)
        {
            instance = new SubmitPostCache();
        }
        return instance;
    }

    /**
     * For each cache, observers are unregistered before it is cleared, so clearing does not notify
     * them. Each field is then nulled and the singleton is dropped. The next `getInstance` creates
     * three new caches with no observers, so screens must observe again.
     */
    public static void reset()
    {
        if (instance != null)
        {
            if (instance.postCache != null)
            {
                instance.postCache.unregisterAll();
                instance.postCache.clear();
                instance.postCache = null;
            }

            if (instance.statusCache != null)
            {
                instance.statusCache.unregisterAll();
                instance.statusCache.clear();
                instance.statusCache = null;
            }

            if (instance.errorCache != null)
            {
                instance.errorCache.unregisterAll();
                instance.errorCache.clear();
                instance.errorCache = null;
            }

            instance = null;
        }
    }

    /**
     * Empties all three caches, status included, but keeps their observers and the instance.
     */
    public void clearResult()
    {
        postCache.clear();
        statusCache.clear();
        errorCache.clear();
    }

    /**
     * Calls `SubmitPostUtils.submitPost` directly on the calling thread, which is expected to be a
     * background job. The caller's LiveData gets the outcome by `postValue` before the shared
     * caches are updated.
     */
    private static void submitPostInternal(boolean isManagerFlow,
                                           String title,
                                           String description,
                                           String content,
                                           String creatorComments,
                                           Boolean allowComments,
                                           List<Long> tags,
                                           List<Long> categoryIds,
                                           List<Long> targetIds,
                                           DsApiPostImport postImport,
                                           Long activityId,
                                           Uri coverImageUri,
                                           Uri videoUri,
                                           Uri[] imageUris,
                                           Uri[] documentUris,
                                           Boolean allowSharing,
                                           MutableLiveData<SubmitPostUtils.PostOutcome> outcomeLiveData)
    {
        SubmitPostUtils.PostOutcome outcome = SubmitPostUtils.submitPost(isManagerFlow,
                title,
                description,
                content,
                creatorComments,
                allowComments,
                tags,
                categoryIds,
                targetIds,
                postImport,
                activityId,
                coverImageUri,
                videoUri,
                imageUris,
                documentUris,
                allowSharing);

        outcomeLiveData.postValue(outcome);

        getInstance().updateCaches(outcome);
    }

    /**
     * Success and failure are kept exclusive: one cache gets the outcome and the other is cleared.
     * The status moves to OpCompleted only after that, so a status observer can read the right
     * result cache.
     */
    private void updateCaches(SubmitPostUtils.PostOutcome outcome)
    {
        if (outcome.succeeded)
        {
            postCache.setValue(outcome);
            errorCache.clear();
        }
        else
        {
            postCache.clear();
            errorCache.setValue(outcome);
        }

        statusCache.setValue(CacheBase.OperationState.OpCompleted);
    }

    /**
     * If the status is already OpStarted, nothing is queued and nothing is cleared. The returned
     * LiveData then gets no value from this class, so callers that need the running result should
     * observe the shared caches. Otherwise old results are wiped before the job is queued, so
     * observers never mix an earlier outcome with the new run.
     */
    public LiveData<SubmitPostUtils.PostOutcome> submit(boolean isManagerFlow,
                                                        String title,
                                                        String description,
                                                        String content,
                                                        String creatorComments,
                                                        Boolean allowComments,
                                                        List tags,
                                                        List<Long> categoryIds,
                                                        List<Long> targetIds,
                                                        DsApiPostImport postImport,
                                                        Long activityId,
                                                        Uri coverImageUri,
                                                        Uri videoUri,
                                                        Uri[] imageUris,
                                                        Uri[] documentUris,
                                                        Boolean allowSharing)
    {
        MutableLiveData<SubmitPostUtils.PostOutcome> outcomeLiveData = new MutableLiveData<>();

        Object currentStatus = statusCache.getValue();
        if (currentStatus != CacheBase.OperationState.OpStarted)
        {
            statusCache.setValue(CacheBase.OperationState.OpStarted);
            postCache.clear();
            errorCache.clear();

            JobQueue jobQueue = VoiceStormApp.instance.getJobManager();
            SubmitPostRunnable runnable = new SubmitPostRunnable(isManagerFlow, title, description, content, creatorComments, allowComments,
                    tags, categoryIds, targetIds, postImport, activityId,
                    coverImageUri, videoUri, imageUris, documentUris,
                    allowSharing, outcomeLiveData);
            // The runnable is wrapped in a `RunOnceTask` and added with `addJobInBackground`, so
            // this method returns at once and the network work happens off the caller's thread.
            RunOnceTask runOnceTask = new RunOnceTask(runnable);
            jobQueue.addJobInBackground(runOnceTask);
        }

        return outcomeLiveData;
    }

    /**
     * Public entry point for the background job, forwarding to `submitPostInternal`. The outcome
     * LiveData passed in is the same one that `submit` returned to its caller.
     */
    public static void submitPost(boolean isManagerFlow,
                                      String title,
                                      String description,
                                      String content,
                                      String creatorComments,
                                      Boolean allowComments,
                                      List<Long> tags,
                                      List<Long> categoryIds,
                                      List<Long> targetIds,
                                      DsApiPostImport postImport,
                                      Long activityId,
                                      Uri coverImageUri,
                                      Uri videoUri,
                                      Uri[] imageUris,
                                      Uri[] documentUris,
                                      Boolean allowSharing,
                                      MutableLiveData<SubmitPostUtils.PostOutcome> outcomeLiveData)
    {
        submitPostInternal(isManagerFlow, title, description, content, creatorComments, allowComments,
                tags, categoryIds, targetIds, postImport, activityId,
                coverImageUri, videoUri, imageUris, documentUris,
                allowSharing, outcomeLiveData);
    }

    /**
     * Callbacks are tied to the given Lifecycle through `ObservableCache`. `reset` removes all of
     * them regardless.
     */
    public void observeFailure(Lifecycle lifecycle, ObservableCache.Callback callback)
    {
        errorCache.observe(lifecycle, callback);
    }

    public void observeSuccess(Lifecycle lifecycle, ObservableCache.Callback callback)
    {
        postCache.observe(lifecycle, callback);
    }

    public void observe(Lifecycle lifecycle, ObservableCache.Callback callback)
    {
        statusCache.observe(lifecycle, callback);
    }

    /**
     * Reads the raw status value and casts it. Because only `OperationState` values are stored in
     * this cache, the cast holds.
     */
    public CacheBase.OperationState getOperationState()
    {
        return (CacheBase.OperationState) statusCache.getValue();
    }
}
