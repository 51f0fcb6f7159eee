/*
 * Groups the notification, broadcast and preference requests, each queued as a job on the app's
 * job manager. In each job, fetchResponse runs the API call and then onSuccess or onFailure routes
 * the result. The result goes either to a FragmentCallback or into DataCache, which notifies
 * listeners registered for the given request type. The fragment itself has no view and is
 * retained; obtain finds or adds it, and onStop cancels the jobs tagged with FRAGMENT_TAG, such as
 * the paging job from fetchUserNotifications. Loading and saving preferences both pass the server
 * reply through splitPreferences, so callers get a PreferenceGroups from either path.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.comments.NotificationsFetchJob;
import com.birbit.android.jobqueue.TagConstraint;
import jobqueue.JobParams;
import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;
import app.ui.ApiRequestBase;
import app.ui.DataCache;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationTaskFragment extends TaskFragment
{
    /**
     * Built from the class name so that obtain, the job tag in fetchUserNotifications and the
     * cancel in onStop all use the same key.
     */
    public static final String FRAGMENT_TAG = NotificationTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Returns the instance already registered under FRAGMENT_TAG, or creates a retained one and
     * adds it without a container. The commit is scheduled rather than run at once, so a lookup
     * made before it executes does not yet see the new instance.
     */
    public static NotificationTaskFragment obtain( FragmentManager fragmentManager )
    {
        NotificationTaskFragment instance = (NotificationTaskFragment) fragmentManager.findFragmentByTag( FRAGMENT_TAG );
        if( instance == null )
        {
            instance = new NotificationTaskFragment();
            instance.setRetainInstance( true );
            fragmentManager.beginTransaction().add( instance, FRAGMENT_TAG ).commit();
        }
        return instance;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // cancels any jobs queued under this fragment's tag
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground( null, TagConstraint.ANY, FRAGMENT_TAG );
    }

    /**
     * Both outcomes hand the raw response to the callback, so the callback must tell success from
     * error itself.
     */
    public static void confirmBroadcastRead( final HelperActivity activity, final Long broadcastId, final FragmentCallback callback )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( activity )
        {
            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.markBroadcastReadConfirmed(broadcastId, null );
            }

            @Override
            protected void onFailure()
            {
                callback.dispatch(activity, this.getResponse() );
            }

            @Override
            protected void onSuccess()
            {
                callback.dispatch(activity, this.getResponse() );
            }
        } );
    }

    /**
     * Confirms every id in notification.notificationIds in one request. Success marks the
     * notification confirmed in the cache. Failure notifies the listeners for requestType, with
     * the notification as payload.
     */
    public static void confirmNotificationRead( final Context context, final DsApiUserNotification notification, final int requestType )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( context )
        {
            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.confirmNotificationsRead(null, notification.notificationIds);
            }

            @Override
            protected void onFailure()
            {
                DataCache.notifyResponse( getResponse(), requestType, notification );
            }

            @Override
            protected void onSuccess()
            {
                DataCache.markNotificationConfirmed( notification );
            }
        } );
    }

    /**
     * A reply can fail in two ways here: the request itself fails, or the notification comes back
     * but the cache refuses it. Both cases notify the listeners for requestType with
     * notificationId as payload.
     */
    public static void fetchUserNotification( final Context context, final Long notificationId, final int requestType )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( context )
        {
            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.getNotification( notificationId, null );
            }

            @Override
            protected void onFailure()
            {
                DataCache.notifyResponse( response, requestType, notificationId );
                DsApiUtilities.logResponse( FRAGMENT_TAG, "fetchUserNotification", getResponse() );
            }

            @Override
            protected void onSuccess()
            {
                if( !DataCache.cacheNotification( (DsApiUserNotification) response.result ) )
                {
                    // Turns a successful reply into an error when cacheNotification returns false,
                    // so listeners handle an unsupported notification through the same error path
                    // as a failed request.
                    response.error = new DsApiError( BroadcastPopupActivity.UNSUPPORTED_BROADCAST_KEY );
                    DataCache.notifyResponse( response, requestType, notificationId );
                }
            }
        } );
    }

    /**
     * Paging is done by NotificationsFetchJob, with beforeId, sequenceId and pageSize passed
     * through unchanged; its FRAGMENT_TAG tag lets onStop cancel pages still pending.
     */
    public static void fetchUserNotifications( final Context context, final Long beforeId, final int sequenceId, final int pageSize )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new NotificationsFetchJob( context, sequenceId, beforeId, null, pageSize, FRAGMENT_TAG ) );
    }

    /**
     * Failure notifies with a null payload. Success updates the cached summary and pops up its
     * unread urgent broadcasts.
     */
    public static void getUserNotificationsSummary( final Context context, final int requestType )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( context, new JobParams( 0 ) )
        {
            @Override
            protected void onFailure()
            {
                DataCache.notifyResponse( this.getResponse(), requestType, null );
                DsApiUtilities.logResponse( FRAGMENT_TAG, "getUserNotificationsSummary", getResponse() );
            }

            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.getNotificationsSummary( null );
            }

            @Override
            protected void onSuccess()
            {
                // The summary is cached first, and then its urgent notifications are handled from
                // the same result object.
                DataCache.cacheNotificationSummary( getResponse() );
                DataCache.markUrgentNotificationsRead( (DsApiUserNotificationsSummary) getResponse().result );
            }
        } );
    }

    /**
     * Sends only broadcast.id. As in confirmBroadcastRead, the callback receives the raw response
     * on both outcomes.
     */
    public static void markBroadcastViewed( final HelperActivity activity, final DsApiBroadcastInfo broadcast, final FragmentCallback callback )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( activity )
        {
            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.markBroadcastViewed(broadcast.id, null);
            }

            @Override
            protected void onFailure()
            {
                callback.dispatch(activity, this.getResponse() );
            }

            @Override
            protected void onSuccess()
            {
                callback.dispatch(activity, this.getResponse() );
            }
        } );
    }

    /**
     * Marks every id in notification.notificationIds as read and tells the server where the action
     * came from. Only failure reaches listeners; success updates the cache entry directly.
     */
    public static void markNotificationRead( final Context context, final DsApiUserNotification notification, final DsApiEnums.NotificationActionSource source, final int requestType )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase( context )
        {
            @Override
            public DsApiResponse fetchResponse()
            {
                return ApiRequestsKt.markNotificationsRead( null, notification.notificationIds, null, source );
            }

            @Override
            protected void onFailure()
            {
                DataCache.notifyResponse( this.getResponse(), requestType, notification );
                DsApiUtilities.logResponse( FRAGMENT_TAG, "postNotificationAcknowledge", getResponse() );
            }

            @Override
            protected void onSuccess()
            {
                DataCache.markNotificationRead( notification );
            }
        } );
    }

    /**
     * Instance method, because the callback is given this fragment's activity at the time of
     * delivery, not at the time of the call; a null callback skips delivery.
     */
    public void loadPreferences(final FragmentCallback callback )
    {
        VoiceStormApp.instance.getJobManager().addJobInBackground( new ApiRequestBase()
        {
            @Override
            public DsApiResponse fetchResponse()
            {
                DsApiResponse response = ApiRequestsKt.getNotificationPreferences( CurrentUser.getInstance().getUserId() );
                DsApiUtilities.logResponse( FRAGMENT_TAG, "postUserNotificationPreferences", response );

                // The result handed on is a new response wrapping the PreferenceGroups, so the
                // server's own outcome has to be read from PreferenceGroups.response.
                PreferenceGroups split = splitPreferences( response );
                return new DsApiResponse( split );
            }

            @Override
            protected void onFailure()
            {
                if( callback != null )
                {
                    // Both branches pass the PreferenceGroups payload, so the callback gets the
                    // same type whether or not the request failed.
                    callback.dispatch(NotificationTaskFragment.this.getActivity(), getResponse().result );
                }
            }

            @Override
            protected void onSuccess()
            {
                if( callback != null )
                {
                    callback.dispatch(NotificationTaskFragment.this.getActivity(), getResponse().result );
                }
            }

        } );
    }

    /**
     * The save is wrapped in a PreferenceSaveRunnable and passed to runOrQueue. The runnable needs
     * this fragment's activity to show its progress dialog.
     */
    public void saveNotificationPreferences( final Map prefs, final FragmentCallback callback )
    {
        runOrQueue( new PreferenceSaveRunnable( this, prefs, callback ) );
    }

    /**
     * Never returns null. If the response is not a success with a result, both lists stay empty.
     * Preferences keep their server order, and any category other than "Mobile" or "Email" is
     * dropped. For example, [Mobile A, Email B, Other C] gives mobile [A] and email [B].
     */
    public static PreferenceGroups splitPreferences( DsApiResponse response )
    {
        PreferenceGroups split = new PreferenceGroups( response );

        if( DsApiUtilities.isSuccessWithResult( response ) )
        {
            DsApiUserNotificationPreferences preferences = (DsApiUserNotificationPreferences) response.result;
            for( DsApiUserNotificationPreference preference : preferences.preferences )
            {
                switch( preference.category )
                {
                    case "Mobile":
                        split.mobilePreferences.add( preference );
                        break;
                    case "Email":
                        split.emailPreferences.add( preference );
                        break;
                }
            }
        }
        return split;
    }

    /**
     * Holds the preferences sorted by category, along with the response they came from, so callers
     * can still check the server outcome.
     */
    public static class PreferenceGroups
    {
        public DsApiResponse response;
        public List emailPreferences = new ArrayList();
        public List mobilePreferences = new ArrayList();

        public PreferenceGroups( DsApiResponse response )
        {
            this.response = response;
        }
    }
}
