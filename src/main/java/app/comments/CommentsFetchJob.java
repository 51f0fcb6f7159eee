/*
 * Loads one page of discussion comments for a post, or for the replies under one comment. The
 * cursors given at construction decide how the page enters DataCache. No cursors means a full
 * replace, an after cursor appends and a before cursor prepends. A failure is reported for the
 * group under the same post and comment id.
 */
package app.comments;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

public class CommentsFetchJob extends ApiRequestBase {

    private String postId;
    private long commentId;
    private Long afterCursor;
    private Long beforeCursor;
    private Integer pageSize;
    private int groupId;

    public CommentsFetchJob(Context c, int groupId, String postId, long commentId, Long afterCursor, Long beforeCursor, Integer pageSize) {
        super(c, new JobParams(5));
        this.groupId = groupId;
        this.postId = postId;
        this.afterCursor = afterCursor;
        this.beforeCursor = beforeCursor;
        this.pageSize = pageSize;
        // A commentId of zero or below means the post's top-level comments rather than replies.
        this.commentId = commentId;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // A commentId of 0 is sent as null and a null pageSize becomes 10. For example, (post, 0,
        // null, null, null) requests the first 10 top-level comments.
        return ApiRequestsKt.listDiscussionComments(postId, 0L < commentId ? commentId : null, afterCursor, beforeCursor, pageSize == null ? 10 : pageSize);
    }

    @Override
    protected void onSuccess() {

        // With no cursors, the whole result replaces the cached list. With only afterCursor, the
        // page is appended; with only beforeCursor, it is prepended. When both cursors are set, no
        // branch matches and the cache is left unchanged.
        if (null == afterCursor && null == beforeCursor) {
            DataCache.cacheComments(
                    postId,
                    commentId,
                    (DsApiDiscussionComments) response.result,
                    ((DsApiDiscussionComments) response.result).cursors);
        } else if (null != afterCursor && null == beforeCursor) {
            // fetching for loading next page
            DataCache.appendComments(
                    postId, commentId,
                    ((DsApiDiscussionComments) response.result).comments,
                    ((DsApiDiscussionComments) response.result).cursors);
        } else if (null == afterCursor) {
            // fetching for loading previous page
            DataCache.prependComments(
                    postId,
                    commentId,
                    ((DsApiDiscussionComments) response.result).comments,
                    ((DsApiDiscussionComments) response.result).cursors);
        }
    }

    @Override
    protected void onFailure() {
        DataCache.notifyCommentResponse(groupId, postId, commentId, getResponse());
    }
}
