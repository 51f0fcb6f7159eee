/*
 * Receives Firebase push messages and turns each data map into a system notification that opens
 * MainActivity; it also offers static helpers that read the same intent extras back.
 * onMessageReceived clears the extras of one process-wide NotificationPayload and fills it through
 * populate. buildNotification then runs the first matching type handler, which sets the title
 * resource and the extras that route the tap; a null result means nothing is shown. After posting,
 * an active session leads either to RefreshTask, which recounts new notifications on the job
 * manager, or to the MemberUsageCompliance destination. sharedPayload and largeIcon are static, so
 * they are shared by every message in the process.
 */
package com.garlevio.android.voicestorm.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;
import callback.Callback;
import app.dsapi.DsApiHelper;
import util.ErrorMessages;
import status.ActivityStatusHelper;
import app.relay.RelayManager;
import app.ui.BundleBuilder;
import app.ui.DataCache;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.messaging.MessageRepository;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.intel.sharehub.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class DsApiFcmListenerService extends FirebaseMessagingService
{
	private static final String TAG=DsApiFcmListenerService.class.getCanonicalName();
	/**
	 * Created lazily by onMessageReceived and reused for each later message. Because
	 * NotificationPayload is an inner class, it keeps the service instance that first created it
	 * and uses that instance's context.
	 */
	static NotificationPayload sharedPayload;
	/**
	 * Decoded once on first use by loadLargeIcon, then reused for every notification.
	 */
	static Bitmap largeIcon;

	public static boolean isConversationType(String type)
	{
		return "Conversation".equalsIgnoreCase(type);
	}

	/**
	 * A missing extra reads as 0 through getLong, so the result is true only for an id above zero.
	 * A null intent or an intent with no extras gives false.
	 */
	public static boolean hasNotificationId(Intent intent)
	{
		boolean result=false;
		if(intent!=null)
		{
			BaseBundle b=intent.getExtras();
			if(b!=null)
				result=b.getLong("com.garlevio.android.voicestorm.NotificationId")>0;
		}
		return result;
	}

	public static boolean isLiveStreamIntent(Intent intent)
	{
		// Assumes a non-null intent. A missing type extra passes null on, and the case-insensitive
		// compare then returns false.
		String type=intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
		return isLiveStreamType(type);
	}

	public static boolean isLiveStreamType(String type)
	{
		return "LiveStream".equalsIgnoreCase(type);
	}

	public static boolean isNavigationIntent(Intent intent)
	{
		String type=intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
		return isNavigationType(type);
	}

	public static boolean isNavigationType(String type)
	{
		return "Navigation".equalsIgnoreCase(type);
	}

	/**
	 * Creating a channel with an id that already exists is allowed, so callers may run this on
	 * every start. The id must match the one passed to NotificationCompat.Builder in
	 * buildNotification.
	 */
	public static void createNotificationChannel(Context ctx)
	{
		NotificationChannelCompat notificationChannel=
				new NotificationChannelCompat.Builder(
						"com.intel.sharehub.notificationChannelId",
						NotificationManagerCompat.IMPORTANCE_HIGH)
						.setName(ctx.getString(R.string.notification_channel_name))
						.build();
		NotificationManagerCompat notificationManager=NotificationManagerCompat.from(ctx);
		notificationManager.createNotificationChannel(notificationChannel);
	}

	/**
	 * Returns null only for a null bundle. A missing ActivityType key defaults to "NOTIFICATION",
	 * and any unrecognised string keeps the Notifications default. For example, "LIVESTREAM" and
	 * "POSTDETAILS" both give ViewPostFull. These strings are the ones the handlers below put into
	 * the intent.
	 */
	public static ActivityNavigator.Destination activityTypeFromBundle(Bundle b)
	{
		ActivityNavigator.Destination destination=null;
		if(b!=null)
		{
			ActivityNavigator.Destination defaultType=ActivityNavigator.Destination.Notifications;
			String activityType=b.getString("com.garlevio.android.voicestorm.ActivityType","NOTIFICATION");
			switch(activityType)
			{
				case "MESSAGING":
					defaultType=ActivityNavigator.Destination.Messaging;
					break;
				case "POSTDETAILS":
					defaultType=ActivityNavigator.Destination.ViewPostFull;
					break;
				case "LIVESTREAM":
					defaultType=ActivityNavigator.Destination.ViewPostFull;
					break;
				case "FEED":
					defaultType=ActivityNavigator.Destination.Feed;
					break;
				case "CUSTOMPAGE":
					defaultType=ActivityNavigator.Destination.CustomPage;
					break;
				case "AWARD":
					defaultType=ActivityNavigator.Destination.Profile;
					break;
				case "NOTIFICATION":
					defaultType=ActivityNavigator.Destination.Notifications;
					break;
			}
			destination=defaultType;
		}
		return destination;
	}

	/**
	 * The channel is always created first. On API 33 and above the callback runs only when
	 * POST_NOTIFICATIONS is not granted. Below 33 the callback is never invoked.
	 */
	public static void ensureNotificationPermission(Context ctx, Callback onNotificationPermissionNotGranted)
	{
		createNotificationChannel(ctx);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
		{
			if(ContextCompat.checkSelfPermission(ctx,"android.permission.POST_NOTIFICATIONS")!=PackageManager.PERMISSION_GRANTED)
			{
				onNotificationPermissionNotGranted.invoke();
			}
		}
	}

	/**
	 * "Workflow" is grouped with the two award kinds, so it also routes to the Profile destination
	 * through "AWARD".
	 */
	public static boolean isAwardType(String type)
	{
		return "AwardEarned".equalsIgnoreCase(type) ||
				"AwardAvailable".equalsIgnoreCase(type) ||
				"Workflow".equalsIgnoreCase(type);
	}

	/**
	 * A stateless singleton. It is Serializable so it can travel in a Bundle as the
	 * MUCActivity.runPostAgreeExtra value in onMessageReceived. run only queues work and returns
	 * at once.
	 */
	public static class RefreshTask extends Object implements Runnable, Serializable
	{
		private static final RefreshTask INSTANCE=new RefreshTask();

		public static RefreshTask getInstance()
		{
			return INSTANCE;
		}

		@Override
		public void run()
		{
			VoiceStormApp.instance.getJobManager().addJob(new RetryPolicyTask(){

				@Override
				public void onRun()
				{
					// Runs later on the job manager. It caches the count of notifications in the
					// New state, then fetches the notification summary, then sets the auto-refresh
					// flag.
					DataCache.cacheNotificationCount(ApiRequestsKt.countNotifications(null,
								Collections.singletonList(DsApiEnums.UserNotificationState.New)));
					NotificationTaskFragment.getUserNotificationsSummary(VoiceStormApp.instance,0);
					DataCache.setAutoRefreshFlag(true);
				}
			});
		}
	}

	/**
	 * Holds one message's fields plus the Intent a tap will start. populate must run before
	 * buildNotification, and onMessageReceived clears the intent's extras before each populate so
	 * that extras from an earlier message do not leak into this one.
	 */
	private class NotificationPayload extends Object
	{
		Intent intent;
		String type;
		long notificationId;
		String sphereId;
		String userId;
		String title;
		String articleId;
		Integer contentType;
		Map payload;
		int titleResId;

		public NotificationPayload()
		{
			// CLEAR_TOP brings an existing MainActivity to the top instead of stacking a new one
			// above it.
			intent=new Intent(getApplicationContext(),MainActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		private Bitmap loadLargeIcon()
		{
			if(largeIcon==null)
				largeIcon=BitmapFactory.decodeResource(getResources(),
						R.drawable.push_notification);
			return largeIcon;
		}

		/**
		 * Only the "Activity" type is handled here, split by the payload's activityType. A share
		 * with no articleId returns false, so later handlers still get a chance. A submit succeeds
		 * without any post id.
		 */
		private boolean handleArticleShare()
		{
			boolean success=false;
			if("Activity".equalsIgnoreCase(type))
			{
				String activityType=(String)payload.get("activityType");
				if("ActivityShareArticle".equalsIgnoreCase(activityType))
				{
					String articleId=(String)payload.get("articleId");
					if(articleId!=null)
					{
						success=true;
						titleResId=R.string.app_name;
						intent.putExtra("com.garlevio.android.voicestorm.PostId",articleId);
						intent.putExtra("com.garlevio.android.voicestorm.ActivityType","NOTIFICATION");
					}
				}
				else if("ActivitySubmitArticle".equalsIgnoreCase(activityType))
				{
					titleResId=R.string.app_name;
					intent.putExtra("com.garlevio.android.voicestorm.ActivityType","NOTIFICATION");
					success=true;
				}
			}
			return success;
		}

		private boolean handleAwardType()
		{
			boolean success=false;
			if(isAwardType(type))
			{
				success=true;
				titleResId=R.string.app_name;
				intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
						"AWARD");
			}
			return success;
		}

		private boolean handleArticleType()
		{
			boolean success=false;
			if("Article".equalsIgnoreCase(type))
			{
				success=true;
				titleResId=R.string.app_name;
				intent.putExtra("com.garlevio.android.voicestorm.PostId",articleId);
				intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
						"NOTIFICATION");
			}
			return success;
		}

		/**
		 * The conversation id is copied even when it is null. buildNotification treats this type
		 * specially and may suppress the notification.
		 */
		private boolean handleConversationType()
		{
			boolean success=false;
			if(isConversationType(type))
			{
				success=true;
				String conversationId=(String)payload.get("conversationId");
				intent.putExtra("com.garlevio.android.voicestorm.OpenConversation",true);
				intent.putExtra("com.garlevio.android.voicestorm.ConversationId",conversationId);
				intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
						"MESSAGING");
				titleResId=R.string.app_name;
			}
			return success;
		}

		/**
		 * Needs both the field articleId, already normalised by populate, and a raw payload
		 * articleId. The raw payload value is the one put into the intent.
		 */
		private boolean handleLiveStreamType()
		{
			boolean success=false;
			if(isLiveStreamType(type))
				if(articleId!=null)
				{
					String articleId=(String)payload.get("articleId");
					if(articleId!=null)
					{
						success=true;
						titleResId=R.string.app_name;
						intent.putExtra("com.garlevio.android.voicestorm.PostId",articleId);
						intent.putExtra("com.garlevio.android.voicestorm.ActivityType","LIVESTREAM");
					}
				}
			return success;
		}

		/**
		 * Succeeds only with an article id and an articleCommentId that parses above zero. A
		 * missing or non-numeric comment id is logged and leaves -1, so the handler returns false.
		 */
		private boolean handleMentionType()
		{
			long parentCommentId=-1;
			boolean success=false;
			if("Mention".equalsIgnoreCase(type))
			{
				if(articleId!=null)
				{
					try
					{
						parentCommentId=Long.parseLong(
								(String)payload.get("articleCommentId"));
					}
					catch(Exception badNumberEx)
					{
						Log.w(getTag(),badNumberEx.toString());
					}
					if(parentCommentId>0)
					{
						success=true;
						titleResId=R.string.app_name;
						intent.putExtra("com.garlevio.android.voicestorm.PostId",
								articleId);
						intent.putExtra(
								"com.garlevio.android.voicestorm.ParentCommentId",
								parentCommentId);
						intent.putExtra(
								"com.garlevio.android.voicestorm.ActivityType",
								"NOTIFICATION");
					}
				}
			}
			return success;
		}

		private boolean handleMilestoneType()
		{
			boolean success=false;
			if("BirthdayMilestone".equalsIgnoreCase(type) ||
					"WorkAnniversaryMilestone".equalsIgnoreCase(type))
			{
				success=true;
				titleResId=R.string.app_name;
				intent.putExtra("com.garlevio.android.voicestorm.PostId",articleId);
				intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
						"NOTIFICATION");
			}
			return success;
		}

		/**
		 * Returns true whenever the type is Navigation, even with no destinationId or an unknown
		 * destinationType. In that case only the extras from populate route the tap. For a
		 * Category, a non-numeric destinationId makes Long.parseLong throw, which ends processing
		 * in onMessageReceived's catch.
		 */
		private boolean handleNavigationType()
		{
			boolean success=false;
			if(isNavigationType(type))
			{
				success=true;
				String destinationId=(String)payload.get("destinationId");
				String destinationType;
				destinationType=(String)payload.get("destinationType");
				String menuTitle=(String)payload.get("message");
				titleResId=R.string.app_name;
				if(destinationId!=null)
				{
					if("Post".equalsIgnoreCase(destinationType))
					{
						intent.putExtra("com.garlevio.android.voicestorm.PostId",
								destinationId);
						intent.putExtra(
								"com.garlevio.android.voicestorm.ActivityType",
								"POSTDETAILS");
					}
					else if("Page".equalsIgnoreCase(destinationType))
					{
						intent.putExtra(
								"com.garlevio.android.voicestorm.CustomPageId",
								destinationId);
						intent.putExtra(
								"com.garlevio.android.voicestorm.ActivityType",
								"CUSTOMPAGE");
					}
					else if("Category".equalsIgnoreCase(destinationType))
					{
						intent.putExtra(
								"com.garlevio.android.voicestorm.CategoryId",
								Long.parseLong(destinationId));
						intent.putExtra(
								"com.garlevio.android.voicestorm.ActivityType",
								"FEED");
					}
				}
			}
			return success;
		}

		private boolean handlePostAutoNotification()
		{
			boolean success=false;
			if("PostAutoNotification".equalsIgnoreCase(type))
			{
				success=true;
				intent.putExtra("com.garlevio.android.voicestorm.PostId",articleId);
				intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
						"NOTIFICATION");
				titleResId=R.string.app_name;
			}
			return success;
		}

		private boolean handleUsageLapseReminder()
		{
			boolean success=false;
			if("UsageLapseReminder".equalsIgnoreCase(type))
			{
				success=true;
				intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
						"NOTIFICATION");
				titleResId=R.string.app_name;
				Log.d("DsApiPushNotification","isUsageLapseReminderNotification: "
						+payload);
			}
			return success;
		}

		/**
		 * The last resort for any type no earlier handler matched. It needs both a title and a
		 * sphere id. It rewrites type to "Unknown" and overwrites the NotificationType extra that
		 * populate set.
		 */
		private boolean handleFallback()
		{
			boolean success=false;
			if(title!=null)
			{
				if(sphereId!=null)
				{
					success=true;
					type="Unknown";
					intent.putExtra("com.garlevio.android.voicestorm.NotificationType",
							type);
					intent.putExtra("com.garlevio.android.voicestorm.ActivityType",
							"NOTIFICATION");
					titleResId=R.string.app_name;
				}
			}
			return success;
		}

		/**
		 * Defaults to 1. A missing appNotifyId (parseLong(null)), a non-numeric one or a
		 * non-String one throws, is logged, and leaves that default.
		 */
		private long parseNotificationId()
		{
			long id;
			String notificationIdStr;
			id=1;
			try
			{
				notificationIdStr=(String)payload.get("appNotifyId");
				id=Long.parseLong(notificationIdStr);
			}
			catch(Exception badNumberEx)
			{
				Log.w(getTag(),badNumberEx.toString());
			}
			return id;
		}

		/**
		 * data is the FCM data map, whose values are Strings. A non-numeric contentType makes
		 * parseInt throw out of this method. An empty articleId, or one equal to the fixed id
		 * compared below, becomes null so the handlers' null checks cover both.
		 */
		public void populate(Map data)
		{
			this.payload=data;
			title=(String)data.get("title");
			sphereId=(String)data.get("sId");
			userId=(String)data.get("userId");
			articleId=(String)data.get("articleId");
			notificationId=parseNotificationId();
			type=(String)data.get("type");
			String contentTypeString=(String)data.get("contentType");
			contentType=null;
			if(!TextUtils.isEmpty(contentTypeString))
				contentType=Integer.parseInt(contentTypeString);
			if(TextUtils.isEmpty(articleId)||
					articleId.equals("00000000-0000-0000-0000-000000000000"))
				articleId=null;
			// These extras go on for every message, before any handler runs. They are what
			// hasNotificationId and the is...Intent helpers read back later.
			this.intent.putExtra("com.garlevio.android.voicestorm.NotificationId",
							notificationId)
					.putExtra("com.garlevio.android.voicestorm.NotificationType",
							type)
					.putExtra("com.garlevio.android.voicestorm.SphereId",sphereId)
					.putExtra("com.garlevio.android.voicestorm.UserId",userId)
					.putExtra("com.garlevio.android.voicestorm.Title",title)
					.putExtra("com.garlevio.android.voicestorm.NotificationContentType",
							contentType);
		}

		/**
		 * The do/while(false) lets the first handler that returns true break out. Handlers change
		 * the intent only on success, so a failed check leaves no partial extras. The order
		 * matters only for handleFallback, which accepts any type, so it must stay last. If
		 * nothing matches, null is returned and no notification is posted.
		 */
		public Notification buildNotification()
		{
			boolean isConversation=false;
			do
			{
				if(handleUsageLapseReminder())
				{

					break;
				}
				if(handleArticleType())
				{

					break;
				}
				if(handleMentionType())
				{

					break;
				}
				if(handleArticleShare())
				{

					break;
				}
				if(handleConversationType())
				{
					isConversation=true;
					break;
				}
				if(handlePostAutoNotification())
				{

					break;
				}
				if(handleLiveStreamType())
				{

					break;
				}
				if(handleNavigationType())
				{
					break;
				}
				if(handleMilestoneType())
				{
					break;
				}
				if(handleAwardType())
				{
					break;
				}
				if(handleFallback())
				{
					break;
				}
				return null;
			} while(false);
			// Conversation pushes are not shown while the app is active
			if(isConversation)
			{
				VoiceStormApp instance=VoiceStormApp.instance;
				if(instance.isAppActive())
				{
					RelayManager relayManager=RelayManager.getInstance();
					if(!relayManager.isRunning())
						if(CurrentUser.getInstance().isLoggedIn())
						{
							MessageRepository.getInstance().fetchUnreadCount();
							relayManager.restart("Chat Push Notification Received. " +
									"But Relay is not running.");
						}
					return null;
				}
			}
			int groupId;
			// Used as the PendingIntent request code and the group key. FLAG_UPDATE_CURRENT makes
			// a later message with the same id replace the stored extras. FLAG_IMMUTABLE meets the
			// explicit mutability requirement on newer Android versions.
			groupId=getNotificationId();
			PendingIntent pendingIntent;
			pendingIntent=PendingIntent.getActivity(getApplicationContext(),groupId,intent,
					PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			return new NotificationCompat.Builder(getApplicationContext(),
					"com.intel.sharehub.notificationChannelId")
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.ic_notif)
					.setLargeIcon(loadLargeIcon())
					.setContentTitle(getString(titleResId))
					.setContentText(title)
					.setContentIntent(pendingIntent)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
					.setGroup(Integer.toString(groupId)).build();
		}

		/**
		 * Folds the long id into a positive notification id. For example, -42 becomes 42, and 0
		 * becomes 1. Long.MIN_VALUE stays negative under abs, so max turns it into 1.
		 */
		public int getNotificationId()
		{
			return (int)Math.max(Math.abs(notificationId),1L);
		}
	}

	@Override
	public void onDeletedMessages()
	{
		super.onDeletedMessages();
	}

	@Override
	public void onMessageSent(String s)
	{
		super.onMessageSent(s);
	}

	@Override
	public void onSendError(String s,Exception exception)
	{
		super.onSendError(s,exception);
	}

	static String getTag()
	{
		return TAG;
	}

	@Override
	public void onNewToken(String token)
	{
		super.onNewToken(token);
		// Passes each refreshed FCM token on so the server can keep sending to this device.
		ActivityStatusHelper.registerNewPushToken(getApplicationContext(),token);
	}

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		super.onMessageReceived(message);
		Map data=message.getData();
		// Messages with no data map produce nothing. Any exception while parsing, building or
		// posting is caught below and only printed, so a bad payload drops that single message.
		if(!data.isEmpty())
			try
			{
				// One payload, and so one Intent, is kept for the whole process and reused for
				// every message. Its extras are cleared before each message is populated.
				if(sharedPayload==null)
					sharedPayload=new NotificationPayload();
				sharedPayload.intent.replaceExtras((Bundle)null);
				sharedPayload.populate(data);
				Notification notification=sharedPayload.buildNotification();
				if(notification==null) return;
				NotificationManagerCompat notificationManager=NotificationManagerCompat
						.from(this);
				// Reusing an id that is already shown replaces that notification instead of adding
				// another.
				notificationManager.notify(sharedPayload.getNotificationId(),
							notification);
				// Runs only after a notification was actually posted. When the response check
				// succeeds, the refresh is queued. When the error is a MUC error,
				// MemberUsageCompliance opens with RefreshTask attached to run after agreement;
				// NEW_TASK is needed because a service has no activity task.
				if(DsApiHelper.getInstance(this).hasActiveSession())
				{
					DsApiResponse result=DsApiUtilities.createEmptyResponse();
					if(DsApiUtilities.isSuccessWithResult(result))
						RefreshTask.getInstance().run();
					else
					{
						if(ErrorMessages.isMucError(result.error))
						{
							Bundle activityBundle=BundleBuilder.create()
									.putSerializable(MUCActivity.runPostAgreeExtra,RefreshTask.getInstance())
									.putString("com.garlevio.android.voicestorm.Data",result.error.data.toString())
									.getBundle();
							ActivityNavigator.navigate(getApplicationContext(),
									ActivityNavigator.Destination.MemberUsageCompliance,activityBundle,
									Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
	}
}
