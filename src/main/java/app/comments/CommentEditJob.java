/*
 * Updates an existing discussion comment's text on the server and, on success, swaps the cached
 * comment for the server's returned version. Failures are reported to DataCache under the
 * comment's id for the group.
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

public class CommentEditJob extends ApiRequestBase {

    int groupId;
    DsApiDiscussionComment comment;

    public CommentEditJob(Context c, int groupId, DsApiDiscussionComment comment, String requestId) {
        super(c, new JobParams(5).withTag(requestId));
        this.groupId = groupId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // Sends the text currently held in the comment object, both plain and with entities, as
        // the new content for commentId.
        return ApiRequestsKt.updateDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentId, comment.commentText, comment.commentTextWithEntities, null);
    }

    @Override
    protected void onFailure() {
        DataCache.notifyCommentResponse(groupId, comment.postId, comment.commentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // The replacement is keyed only by postId; the parent id is not passed.
        DataCache.replaceComment(comment.postId, (DsApiDiscussionComment) response.result);
    }
}
