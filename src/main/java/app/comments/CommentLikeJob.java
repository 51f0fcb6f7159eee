/*
 * Likes or unlikes one discussion comment, depending on a flag fixed at construction. The like
 * state is written to DataCache only after the server accepts the change. A failure is reported
 * under the comment's id for the group.
 */
package app.comments;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

public class CommentLikeJob extends ApiRequestBase {
    private String postId;
    private long commentId;
    /**
     * Not sent to the server. It is used only to locate the comment in the cache.
     */
    private long parentCommentId;
    private boolean liked;
    private int groupId;

    public CommentLikeJob(Context c, int groupId, String postId, long commentId, long parentCommentId, boolean liked) {
        super(c, new JobParams(0));
        this.postId = postId;
        this.groupId = groupId;
        this.commentId = commentId;
        this.parentCommentId = parentCommentId;
        this.liked = liked;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // true sends a like request, while false deletes an existing like. The same flag is then
        // written to the cache on success.
        if (liked) {
            return ApiRequestsKt.likeDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null);
        }
        return ApiRequestsKt.deleteDiscussionCommentLike(postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null);
    }

    @Override
    protected void onSuccess() {
        // If the request fails, the cache keeps its earlier like state.
        DataCache.setCommentLiked(postId, parentCommentId, commentId, liked);
    }

    @Override
    protected void onFailure() {
        DataCache.notifyCommentResponse(groupId, postId, commentId, getResponse());
    }
}
