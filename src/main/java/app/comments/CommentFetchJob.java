/*
 * Fetches one discussion comment from the server and merges it into DataCache. The mode chosen at
 * construction decides how: ADD updates an existing cached entry or inserts a new one, and EDIT
 * replaces the comment outright. The parent comment id used for the lookup is taken from the
 * server's response, not from the caller.
 */
package app.comments;

import android.content.Context;

import androidx.core.util.Pair;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

public class CommentFetchJob extends ApiRequestBase {
    /**
     * ADD is the default when the four-argument constructor is used.
     */
    public enum SubmitMode {
        ADD,
        EDIT
    }

    private String postId;
    private Long commentId;
    private SubmitMode mode;
    private int groupId;

    public CommentFetchJob(Context c, int groupId, String postId, Long commentId) {
        this(c, groupId, postId, commentId, SubmitMode.ADD);
    }

    public CommentFetchJob(Context c, int groupId, String postId, Long commentId, SubmitMode mode) {
        // The job is built with JobParams(0) and no tag.
        super(c, new JobParams(0));
        this.groupId = groupId;
        this.postId = postId;
        this.commentId = commentId;
        this.mode = mode;
    }

    @Override
    public DsApiResponse fetchResponse() {
        return ApiRequestsKt.getDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null, commentId, null);
    }

    @Override
    protected void onSuccess() {
        // Stays 0 when the response has no parentComment, which the cache lookups below treat as a
        // top-level comment.
        long parentCommentId = 0L;
        if (null != ((DsApiDiscussionIndividualComment) response.result).parentComment) {
            parentCommentId = ((DsApiDiscussionIndividualComment) response.result).parentComment.commentId;
        }
        switch (mode) {
            case ADD:
                // Found by post, the parent id from the response and the requested id. When it is
                // found, the cached entry itself is passed to updateComment rather than the
                // fetched comment.
                Pair existingComment = DataCache.findComment(postId, parentCommentId, commentId);
                if (null != existingComment) {
                    // comment has been fetched before. just replace it within the post
                    DataCache.updateComment(existingComment);
                } else {
                    DataCache.addComment(postId, parentCommentId, ((DsApiDiscussionIndividualComment) response.result).comment, false);
                }
                break;

            case EDIT:
                // EDIT does no lookup and hands the fetched comment straight to replaceComment.
                DataCache.replaceComment(postId, ((DsApiDiscussionIndividualComment) response.result).comment);
                break;
        }
    }

    @Override
    protected void onFailure() {
        // Reported with comment id 0 instead of commentId.
        DataCache.notifyCommentResponse(groupId, postId, 0L, getResponse());
    }
}
