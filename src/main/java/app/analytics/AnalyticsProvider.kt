/*
 * Turns analytics events into background API jobs. onStateChanged picks a branch by event type and
 * calls a private helper. That helper wraps the event's fields in an ApiRequestBase subclass and
 * adds it to the job queue that start() fetched. Until start() runs the queue is null, so every
 * event is dropped. Jobs read activitySource and userId from the provider when they run, so a
 * later onProgress call changes what already-queued jobs send. Several event types go out as
 * integration logs through sendLog rather than as tracking calls.
 */
package app.analytics

import android.util.Log
import app.api.requests.AppSettings
import app.api.requests.postIntegrationLogs
import app.api.requests.trackCommunityLinkClick
import app.api.requests.trackSession
import app.api.requests.trackBiometricLogin
import app.api.requests.trackInviteShare
import app.api.requests.trackDocumentView
import app.api.requests.trackPostView
import app.api.requests.trackMediaView
import app.api.requests.trackDuration
import app.api.requests.trackClick
import app.api.requests.trackDiscussionView
import app.api.requests.markBroadcastViewed
import app.chat.cache.JobQueueManager
import app.ui.ApiRequestBase
import app.ui.DataCache
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.AppLaunchEvent
import com.garlevio.android.voicestorm.analytics.BroadcastViewed
import com.garlevio.android.voicestorm.analytics.CardRenderError
import com.garlevio.android.voicestorm.analytics.CreatingPost
import com.garlevio.android.voicestorm.analytics.CustomLinkClicked
import com.garlevio.android.voicestorm.analytics.DiscussionViewed
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack
import com.garlevio.android.voicestorm.analytics.DuplicatePostsDetected
import com.garlevio.android.voicestorm.analytics.EventInviteShare
import com.garlevio.android.voicestorm.analytics.EventLinkClicked
import com.garlevio.android.voicestorm.analytics.LoginBiometricEvent
import com.garlevio.android.voicestorm.analytics.PostMediaViewed
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.android.voicestorm.analytics.PostViewedTimedEvent
import com.garlevio.android.voicestorm.analytics.RelayAuthEvent
import com.garlevio.android.voicestorm.analytics.UserSessionTimedEvent
import com.garlevio.android.voicestorm.analytics.UserSubscriptionFailed
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import jobs.JobQueue
import java.util.Date

/**
 * Receives events through onStateChanged, user changes through onProgress and setup through start,
 * all declared by TimingCallbacks.
 */
class AnalyticsProvider
    : TimingCallbacks
{
    // Fixed to Android and passed as the source in each tracking call that takes one; LoggingJob
    // and BroadcastViewedJob do not send it.
    private val activitySource = DsApiEnums.UserActivitySourceEnum.Android
    // Null until start() runs. Every helper adds jobs with ?., so events that arrive earlier are
    // discarded, not buffered.
    private var jobQueue: JobQueue? = null
    // Starts at 0 and is overwritten by onProgress. Jobs read provider.userId inside
    // fetchResponse, not when they are enqueued. A queued job therefore sends whatever value is
    // current when the request actually runs.
    private var userId: Long? = 0

    // Each job keeps a reference to the provider so it can read activitySource and the live
    // userId at send time.
    private class CustomLinkClickedJob(
        private val linkId: Long,
        private val location: DsApiEnums.CustomLinkTypeEnum,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String
    )
        : ApiRequestBase()
    {
        /**
         * Sends no userId; the server call gets only the link, its location, the source, reason
         * and details.
         */
        override fun fetchResponse(): DsApiResponse<*> {
            return trackCommunityLinkClick(linkId, location, provider.activitySource, reason, details)
        }

        /**
         * Neither outcome triggers any follow-up in this job.
         */
        override fun onFailure() {}

        override fun onSuccess() {}
    }

    private class EventLinkClickedJob(
        private val clickData: String,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String)
        : ApiRequestBase()
    {
        /**
         * The click data string is passed through exactly as the event supplied it, with no
         * userId.
         */
        override fun fetchResponse(): DsApiResponse<*> {
            return trackClick(clickData, provider.activitySource, reason, details)
        }

        /**
         * Outcome is only written to the verbose log under TAG; nothing else reacts to it.
         */
        override fun onSuccess() {
            Log.v(TAG,"Click event sent successfully.")
        }

        override fun onFailure()
        {
            Log.v(TAG,"Click event not sent successfully.")
        }
    }

    private class PostViewedJob(
        private val postId: String,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String
    )
        : ApiRequestBase()
    {
        /**
         * The second argument is always null here; userId is read from the provider at send time.
         */
        override fun fetchResponse(): DsApiResponse<*> {
            return trackPostView(postId, null, provider.userId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        /**
         * The post is marked viewed in DataCache only after a successful response, so a failed
         * send leaves the cache unchanged.
         */
        override fun onSuccess() {
            DataCache.markPostViewed(postId)
        }
    }

    private class TimedPostViewedJob(
        private val postId: String,
        private val sessionId: Int,
        private val seconds: Int,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String
    )
        : ApiRequestBase()
    {
        override fun fetchResponse(): DsApiResponse<*> {
            // seconds is never null here: the dispatcher turns a missing value into 0 before
            // building this job.
            return trackDuration(postId, sessionId, seconds, provider.userId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        override fun onSuccess() {}
    }

    // Holds no provider reference, so the request carries neither userId nor activitySource; the
    // user agent travels inside each log entry instead.
    private class LoggingJob(
        private val logType: DsApiEnums.LogTypeEnum,
        private val logs: ArrayList<DsApiIntegrationLog>
    )
        : ApiRequestBase()
    {
        override fun fetchResponse(): DsApiResponse<*> {
            return postIntegrationLogs(logType, logs)
        }

        override fun onFailure()
        {
            // response is the field kept by ApiRequestBase; on failure it is written out through
            // DsApiUtilities under fixed tag and method labels.
            DsApiUtilities.logResponse("DsApiUtilities","postLoggingIntegration", response)
        }

        override fun onSuccess() {}
    }

    private class PostMediaViewedJob(
        private val postId: String,
        private val eventType: DsApiEnums.MediaViewEventTypeEnum,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String
    )
        : ApiRequestBase()
    {
        override fun fetchResponse(): DsApiResponse<*> {
            // The media event type is forwarded unchanged alongside the live userId and source.
            return trackMediaView(postId, eventType, provider.userId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        override fun onSuccess() {}
    }

    private class DiscussionViewedJob(private val postId: String, private val provider: AnalyticsProvider, private val reason: DsApiEnums.UserActivityReasonEnum, private val details: String)
        : ApiRequestBase()
    {
        override fun fetchResponse(): DsApiResponse<*> {
            return trackDiscussionView(postId, provider.userId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        /**
         * A discussion view also marks the post as viewed, the same cache effect PostViewedJob
         * has.
         */
        override fun onSuccess() {
            DataCache.markPostViewed(postId)
        }
    }

    // Keeps the whole event rather than its id, because setLoading needs the event's completion
    // callback.
    private class BroadcastViewedJob(
        private val viewed: BroadcastViewed,
        private val provider: AnalyticsProvider)
        : ApiRequestBase()
    {
        // Reports the loading state back to the event's completion callback
        override fun setLoading(stillLoading: Boolean)
        {
            super.setLoading(stillLoading)
            // super runs first so the base class state is updated before the callback sees the
            // same stillLoading flag.
            viewed.completion(stillLoading)
        }

        override fun fetchResponse(): DsApiResponse<*> {
            // Falls back to 0 only if broadcastId is null when the job runs; the dispatcher
            // already skips events whose id is null at dispatch.
            return markBroadcastViewed(viewed.broadcastId?.toLong() ?: 0,provider.userId)
        }

        override fun onFailure() {}

        override fun onSuccess() {}
    }

    // seconds stays nullable and is handed to trackSession as is, unlike the timed post view,
    // where null becomes 0.
    private class UserSessionJob(
        private val startDate: Date,
        private val seconds: Int?,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String
    )
        : ApiRequestBase()
    {
        override fun fetchResponse(): DsApiResponse<*> {
            return trackSession(startDate, seconds, provider.userId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        override fun onSuccess() {}
    }

    private class LoginBiometricJob(
        private val deviceId: String,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String)
        : ApiRequestBase()
    {
        override fun setLoading(stillLoading: Boolean)
        {
            super.setLoading(stillLoading)
            // Logs the current response on every loading-state change, not only once at
            // completion.
            DsApiUtilities.logResponse("BiometricJob","postEventLoginBiometric",response)
        }

        override fun fetchResponse(): DsApiResponse<*> {
            return trackBiometricLogin(deviceId, provider.userId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        override fun onSuccess() {}
    }

    private class DocumentDownloadJob(
        private val documentId: String,
        private val provider: AnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum,
        private val details: String)
        : ApiRequestBase()
    {
        override fun fetchResponse(): DsApiResponse<*> {
            // Like CustomLinkClickedJob, sends no userId.
            return trackDocumentView(documentId, provider.activitySource, reason, details)
        }

        override fun onFailure() {}

        override fun onSuccess() {}
    }

    // Wraps one entry in a list, because postIntegrationLogs takes a batch. meta is treated as a
    // String-to-String map. UserSubscriptionFailed, for example, passes a map built with the
    // single key "message".
    private fun sendLog(message: String, meta: Map<*, *>, logType: DsApiEnums.LogTypeEnum, logLevel: DsApiEnums.LogLevelEnum)
    {
        val logs = ArrayList<DsApiIntegrationLog>()
        val log = DsApiIntegrationLog().apply {
            this.userAgent = AppSettings.getInstance().getUserAgent()
            this.message = message
            this.setLevel(logLevel)
            this.meta = meta as Map<String, String>
        }
        logs.add(log)

        // logType is sent with the batch; the log level is set on the entry itself.
        jobQueue?.addJobInBackground(LoggingJob(logType, logs))
    }

    // Each post helper builds one job and passes this, so the job can read the live userId and
    // activitySource when it fetches.
    private fun postViewed(postId: String, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(PostViewedJob(postId, this, reason, details))
    }

    private fun postTimedPostViewed(postId: String, sessionId: Int, seconds: Int, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(TimedPostViewedJob(postId, sessionId, seconds, this, reason, details))
    }

    private fun postDiscussionViewed(postId: String, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(DiscussionViewedJob(postId, this, reason, details))
    }

    private fun postMediaViewed(postId: String, eventType: DsApiEnums.MediaViewEventTypeEnum, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(PostMediaViewedJob(postId, eventType, this, reason, details))
    }

    private fun postBroadcastViewed(viewed: BroadcastViewed)
    {
        jobQueue?.addJobInBackground(BroadcastViewedJob(viewed, this))
    }

    private fun postCustomLinkClicked(linkId: Long, location: DsApiEnums.CustomLinkTypeEnum, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(CustomLinkClickedJob(linkId, location, this, reason, details))
    }

    private fun postUserSession(startDate: Date, seconds: Int?, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(UserSessionJob(startDate, seconds, this, reason, details))
    }

    private fun postLoginBiometric(deviceId: String, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(LoginBiometricJob(deviceId, this, reason, details))
    }

    private fun postDocumentDownload(documentId: String, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(DocumentDownloadJob(documentId, this, reason, details))
    }

    private fun postEventInviteShare(reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        // Anonymous job that reads activitySource straight from the enclosing provider instead of
        // through a stored reference.
        jobQueue?.addJobInBackground(
            object : ApiRequestBase() {
                override fun fetchResponse(): DsApiResponse<*> {
                    return trackInviteShare(activitySource, reason, details)
                }

                override fun onFailure() {}

                override fun onSuccess() {}
            })
    }

    private fun postEventLinkClicked(clickData: String, reason: DsApiEnums.UserActivityReasonEnum, details: String)
    {
        jobQueue?.addJobInBackground(EventLinkClickedJob(clickData, this, reason, details))
    }

    // An if/else chain where the first matching type wins. Events whose key field is null are
    // dropped silently, and types not listed are ignored. A null details value becomes an empty
    // string, so jobs always get a non-null String.
    override fun onStateChanged(arg: AnalyticsEvent) {
        if (arg is PostViewed)
        {
            arg.postId?.let { postViewed(it, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is DiscussionViewed)
        {
            arg.postId?.let { postDiscussionViewed(it, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is PostMediaViewed)
        {
            arg.postId?.let { postMediaViewed(it, arg.eventType, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is BroadcastViewed)
        {
            // The id is converted here only to decide whether to send; the job receives the whole
            // event and converts it again at send time.
            arg.broadcastId?.toLong()?.let { postBroadcastViewed(arg) }
        }
        else if (arg is LoginBiometricEvent)
        {
            arg.deviceId?.let { postLoginBiometric(it, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is DocumentDownloadTrack)
        {
            arg.documentId?.let { postDocumentDownload(it, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is EventInviteShare)
        {
            postEventInviteShare(arg.reason, arg.details.orEmpty())
        }
        else if (arg is CustomLinkClicked)
        {
            // The link id is converted to Long before the job is built, because
            // CustomLinkClickedJob stores a Long.
            arg.linkId?.toLong()?.let { postCustomLinkClicked(it, arg.location, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is AppLaunchEvent)
        {
            // This and the next three event types share one pattern: a non-null message is logged
            // as an Android Info entry with the event's meta, and without a message nothing is
            // sent.
            arg.message?.let {
                sendLog(it, arg.meta, DsApiEnums.LogTypeEnum.Android, DsApiEnums.LogLevelEnum.Info)
            }
        }
        else if (arg is CreatingPost)
        {
            arg.message?.let {
                sendLog(it, arg.meta, DsApiEnums.LogTypeEnum.Android, DsApiEnums.LogLevelEnum.Info)
            }
        }
        else if (arg is CardRenderError)
        {
            arg.message?.let {
                sendLog(it, arg.meta, DsApiEnums.LogTypeEnum.Android, DsApiEnums.LogLevelEnum.Info)
            }
        }
        else if (arg is RelayAuthEvent)
        {
            arg.message?.let {
                sendLog(it, arg.meta, DsApiEnums.LogTypeEnum.Android, DsApiEnums.LogLevelEnum.Info)
            }
        }
        else if (arg is EventLinkClicked)
        {
            // Only events carrying click data are forwarded.
            arg.clickData?.let { postEventLinkClicked(it, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is PostViewedTimedEvent)
        {
            // A missing duration is sent as 0 seconds. An event with postId "p" and seconds null
            // therefore reports 0, not nothing.
            arg.postId?.let { postTimedPostViewed(it, arg.sessionId, arg.seconds ?: 0, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is UserSessionTimedEvent)
        {
            // Only the start date is required; seconds may stay null and is forwarded that way.
            arg.startDate?.let { postUserSession(it, arg.seconds, arg.reason, arg.details.orEmpty()) }
        }
        else if (arg is UserSubscriptionFailed)
        {
            // Uses a fixed message text and moves the event's own message into meta under the key
            // "message".
            sendLog("User Subscription Failed", DsApiUtilities.toMap("message", arg.message), DsApiEnums.LogTypeEnum.Android, DsApiEnums.LogLevelEnum.Info)
        }
        else if (arg is DuplicatePostsDetected)
        {
            val attributes = arg.attributes
            // The message is the event class's simple name, so these entries are told apart by
            // type, while the attributes map becomes the meta.
            sendLog(arg.javaClass.simpleName, arg.attributes, DsApiEnums.LogTypeEnum.Android, DsApiEnums.LogLevelEnum.Info)
        }
    }

    // Only userId is kept, and sphereId is not used. Jobs that run afterwards send the new value.
    override fun onProgress(userId: Long, sphereId: Long)
    {
        // Overwrites the previous value with no check, so a later call always replaces it.
        this.userId = userId
    }

    // Must run before any events are expected to be sent. The queue is taken from the JobQueueManager
    // of the application instance.
    override fun start() {
        val app = VoiceStormApp.getInstance()

        // Reuses the queue owned by JobQueueManager rather than creating one, so these jobs share
        // that queue with its other users.
        jobQueue = JobQueueManager.getInstance(app).jobQueue
    }

    companion object {
        /**
         * Log tag used by EventLinkClickedJob's success and failure messages.
         */
        private const val TAG = "DysiAnalyticsProvider"
    }
}
