/*
 * Packs every argument of SubmitPostCache.submitPost into final fields so the submission can be
 * queued as a Runnable and performed later. run passes the fields back in the order they were
 * given to the constructor. The fields fix the references only: the lists, URI arrays and
 * MutableLiveData are stored as given, so changes the caller makes to them before run are seen by
 * the submission, and the caller keeps the same outcomeLiveData object.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

public final class SubmitPostRunnable implements Runnable {
    public final boolean isManagerFlow;

    public final String title;

    public final String description;

    public final String content;

    public final String creatorComments;

    /**
     * Boxed Boolean and Long fields may be null, unlike the primitive isManagerFlow.
     */
    public final Boolean allowComments;

    public final List tags;

    public final List categoryIds;

    public final List targetIds;

    public final DsApiPostImport postImport;

    public final Long activityId;

    public final Uri coverImageUri;

    public final Uri videoUri;

    public final Uri[] imageUris;

    public final Uri[] documentUris;

    public final Boolean allowSharing;

    public final MutableLiveData outcomeLiveData;

    /**
     * The constructor does no checks; a null in any reference parameter is stored as it is.
     */
    public SubmitPostRunnable(boolean isManagerFlow, String title, String description,
            String content, String creatorComments, Boolean allowComments,
            List tags, List categoryIds, List targetIds,
            DsApiPostImport postImport, Long activityId, Uri coverImageUri,
            Uri videoUri, Uri[] imageUris, Uri[] documentUris,
            Boolean allowSharing, MutableLiveData outcomeLiveData) {
        this.isManagerFlow = isManagerFlow;
        this.title = title;
        this.description = description;
        this.content = content;
        this.creatorComments = creatorComments;
        this.allowComments = allowComments;
        this.tags = tags;
        this.categoryIds = categoryIds;
        this.targetIds = targetIds;
        this.postImport = postImport;
        this.activityId = activityId;
        this.coverImageUri = coverImageUri;
        this.videoUri = videoUri;
        this.imageUris = imageUris;
        this.documentUris = documentUris;
        this.allowSharing = allowSharing;
        this.outcomeLiveData = outcomeLiveData;
    }

    @Override
    public final void run() {
        // The argument order must match the submitPost parameter list; the fields are only read
        // here, never changed.
        SubmitPostCache.submitPost(this.isManagerFlow, this.title, this.description,
                this.content, this.creatorComments, this.allowComments, this.tags,
                this.categoryIds, this.targetIds, this.postImport,
                this.activityId, this.coverImageUri, this.videoUri, this.imageUris,
                this.documentUris, this.allowSharing, this.outcomeLiveData);
    }
}
