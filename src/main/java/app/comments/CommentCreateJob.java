/*
 * Sends a new discussion comment for a post as a queued API request and feeds the outcome into
 * DataCache. On success, the server's version of the comment is added under its parent. On
 * failure, the response is reported for the group.
 */
package app.comments;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

public class CommentCreateJob extends ApiRequestBase {

    int groupId;
    DsApiDiscussionComment comment;

    public CommentCreateJob(Context c, int groupId, DsApiDiscussionComment comment, String requestId) {
        super(c, new JobParams(5).withTag(requestId));
        this.groupId = groupId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // Ids of zero or below mean a top-level comment and are sent as null. For example,
        // parentCommentId 0 sends no parent, while 42 sends 42.
        Long parentCommentId = 0L < comment.parentCommentId ? comment.parentCommentId : null;
        return ApiRequestsKt.createDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentText, comment.commentTextWithEntities, parentCommentId, null);
    }

    @Override
    protected void onFailure() {
        DataCache.notifyCommentResponse(groupId, comment.postId, comment.parentCommentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // Caches the comment the server returned rather than the local object, keyed by the local
        // postId and parentCommentId.
        DataCache.addComment(comment.postId, comment.parentCommentId, (DsApiDiscussionComment) response.result, false);
    }
}
