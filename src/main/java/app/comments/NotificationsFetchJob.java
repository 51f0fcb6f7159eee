/*
 * Fetches the user's notifications in the New, Read and Acknowledged states, optionally bounded by
 * sinceId and untilId. The response is stored in DataCache for the group. A request without either
 * id goes to the full-list cache path, while a bounded one goes to the incremental path. Failures
 * are pushed to DataCache and logged.
 */
package app.comments;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.api.requests.ApiRequestsKt;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import jobqueue.JobParams;

import java.util.Arrays;
import java.util.List;

public class NotificationsFetchJob extends ApiRequestBase {

    private Long sinceId;
    private Long untilId;
    private Integer pageSize;
    private int groupId;

    public NotificationsFetchJob(Context c, int groupId, Long sinceId, Long untilId, Integer pageSize, String requestId) {
        super(c, new JobParams(5).withTag(requestId));
        this.groupId = groupId;
        this.sinceId = sinceId;
        this.untilId = untilId;
        this.pageSize = pageSize;
    }

    @Override
    public DsApiResponse fetchResponse() {
        // All three states are requested together, so one page can mix new, read and acknowledged
        // notifications.
        List<DsApiEnums.UserNotificationState> states = Arrays.asList(
                DsApiEnums.UserNotificationState.New,
                DsApiEnums.UserNotificationState.Read,
                DsApiEnums.UserNotificationState.Acknowledged
        );
        // A null pageSize becomes 50.
        return ApiRequestsKt.listNotifications(null, states, sinceId, untilId, pageSize == null ? 50 : pageSize);
    }

    @Override
    protected void onFailure() {
        // null is passed as the third argument, so no extra context accompanies the failure.
        DataCache.notifyResponse(getResponse(), groupId, null);
        DsApiUtilities.logResponse(TAG, "GetNotificationsJob", getResponse());
    }

    @Override
    protected void onSuccess() {
        // With both ids null, this is a first load and goes to cacheNotificationsResponse. With
        // either id set, the page goes to cacheNotificationResponse instead.
        if (null == sinceId && null == untilId) {
            DataCache.cacheNotificationsResponse(response, groupId);
        } else {
            DataCache.cacheNotificationResponse(response, groupId);
        }
    }
}
