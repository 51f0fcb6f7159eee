/*
 * Turns a post subscription on or off through the post like and unlike API calls. The post's liked
 * flag is then mirrored into DataCache on success. A failure is reported to DataCache for the post
 * and group.
 */
package app.comments;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

public class CommentSubscribeJob extends ApiRequestBase {

    private String postId;
    private boolean subscribe;
    private int groupId;

    public CommentSubscribeJob(Context c, int groupId, String postId, boolean subscribe, String requestId) {
        super(c, new JobParams(5).withTag(requestId));
        this.groupId = groupId;
        this.postId = postId;
        this.subscribe = subscribe;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // A subscription is sent as a like on the post, and unsubscribing deletes that like.
        if (subscribe) {
            return ApiRequestsKt.likePost(postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, null);
        }
        return ApiRequestsKt.deletePostLike(postId, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, null);
    }

    @Override
    protected void onSuccess() {
        // Only written after the server accepts the change, so a failed request leaves the cached
        // flag unchanged.
        DataCache.setPostLiked(postId, subscribe);
    }

    @Override
    protected void onFailure() {
        // Uses the post-level notification, not the comment one, since no comment id is involved.
        DataCache.notifyPostResponse(groupId, postId, getResponse());
    }
}
