/*
 * Deletes a discussion comment on the server. On success it marks the local copy as
 * member-deleted, pushes that change to DataCache and queues a refetch so the cache holds the
 * server's current version. On failure, the response is reported under the comment's own id.
 */
package app.comments;

import android.content.Context;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

public class CommentDeleteJob extends ApiRequestBase {

    int groupId;
    DsApiDiscussionComment comment;

    /**
     * Unlike the create and edit jobs, this one carries no request-id tag.
     */
    public CommentDeleteJob(Context c, int groupId, DsApiDiscussionComment comment) {
        super(c, new JobParams(5));
        this.groupId = groupId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse fetchResponse() {
        return ApiRequestsKt.deleteDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentId, null);
    }

    @Override
    protected void onFailure() {
        DataCache.notifyCommentResponse(groupId, comment.postId, comment.commentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // mark the original comment as deleted by the member
        comment.setVisibilityStatus(DsApiEnums.CommentVisibilityStatus.MemberDeleted);
        // The status is set before the lookup, so the cache update is made after the local object
        // already shows the deleted state. updateComment gets whatever findComment returns for
        // this post, parent and id.
        DataCache.updateComment(DataCache.findComment(comment.postId, comment.parentCommentId, comment.commentId));

        // fetch the comment again to refresh it in the cache
        CommentFetchJob job = new CommentFetchJob(
                getContext(),
                groupId,
                comment.postId,
                comment.commentId,
                CommentFetchJob.SubmitMode.EDIT);
        // The refetch runs in EDIT mode on the app-wide job manager. Its result replaces the
        // comment in the cache through replaceComment, with no lookup by parent.
        VoiceStormApp.instance.getJobManager().addJob(job);
    }
}
