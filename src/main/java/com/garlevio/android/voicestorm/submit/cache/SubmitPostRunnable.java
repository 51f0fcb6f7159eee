package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

/**
 * Bundles every submit argument so the submission can run later as a Runnable. Lists and arrays
 * are stored as passed, not copied.
 */
public final class SubmitPostRunnable implements Runnable {
    public final boolean isAnonymous;

    public final String subject;

    public final String body;

    public final String summary;

    public final String description;

    /**
     * Boxed Boolean and Long fields may be null, unlike the primitive isAnonymous.
     */
    public final Boolean isPublic;

    public final List tagIds;

    public final List categoryIds;

    public final List attachmentNames;

    public final DsApiPostImport importRequest;

    public final Long groupId;

    public final Uri sourceUri;

    public final Uri thumbnailUri;

    public final Uri[] imageUris;

    public final Uri[] videoUris;

    public final Boolean notifyUsers;

    public final MutableLiveData progress;

    public SubmitPostRunnable(boolean isAnonymous, String subject, String body,
            String summary, String description, Boolean isPublic,
            List tagIds, List categoryIds, List attachmentNames,
            DsApiPostImport importRequest, Long groupId, Uri sourceUri,
            Uri thumbnailUri, Uri[] imageUris, Uri[] videoUris,
            Boolean notifyUsers, MutableLiveData progress) {
        this.isAnonymous = isAnonymous;
        this.subject = subject;
        this.body = body;
        this.summary = summary;
        this.description = description;
        this.isPublic = isPublic;
        this.tagIds = tagIds;
        this.categoryIds = categoryIds;
        this.attachmentNames = attachmentNames;
        this.importRequest = importRequest;
        this.groupId = groupId;
        this.sourceUri = sourceUri;
        this.thumbnailUri = thumbnailUri;
        this.imageUris = imageUris;
        this.videoUris = videoUris;
        this.notifyUsers = notifyUsers;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Argument order must match submitPost exactly. Several neighbours share a type (String,
        // List, Uri, Uri[]), so a swap would still compile.
        SubmitPostCache.submitPost(this.isAnonymous, this.subject, this.body,
                this.summary, this.description, this.isPublic, this.tagIds,
                this.categoryIds, this.attachmentNames, this.importRequest,
                this.groupId, this.sourceUri, this.thumbnailUri, this.imageUris,
                this.videoUris, this.notifyUsers, this.progress);
    }
}
