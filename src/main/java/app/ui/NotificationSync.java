/*
 * A process-wide singleton that refreshes unread counts in the background. sync() queues a
 * RetryPolicyTask on the app's job manager. That task's onComplete() first fetches the message
 * count, only when messages are enabled in the community settings, and then fetches the count of
 * New notifications. It pushes these counts to MessageRepository and DataCache and marks the sync
 * as done. checkResponse() guards both updates. A failed response whose error has details opens
 * the MemberUsageCompliance screen, which is handed a serializable runnable that calls sync()
 * again.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.messaging.MessageRepository;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationsCount;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;

import app.api.requests.ApiRequestsKt;
import app.api.requests.AppSettings;

import java.io.Serializable;
import java.util.Collections;

import util.ErrorMessages;

public class NotificationSync {

	private static final NotificationSync INSTANCE = new NotificationSync();

	private final AppSettings config = AppSettings.getInstance();

	/**
	 * This class sets it only to true, after onComplete() has run both fetches. Only an outside
	 * setSynced(false) clears it.
	 */
	private boolean synced;

	private NotificationSync() { }

	private void syncMessageCount() {
		if (config.getCommunitySettings().enableMessages) {
			DsApiResponse response = ApiRequestsKt.getConversationsCount();
			if (checkResponse(response)) {
				// The cast assumes that a successful conversations-count response carries a
				// DsApiConversationsCount.
				MessageRepository.getInstance().setUnreadCount(((DsApiConversationsCount) response.result).total);
			}
		}
	}

	private void syncNotificationCount() {
		DsApiResponse response = ApiRequestsKt.countNotifications(null, Collections.singletonList(DsApiEnums.UserNotificationState.New));
		// Each link is checked so that a missing result, totals map or New entry leaves the cached
		// count unchanged instead of failing.
		if (checkResponse(response) && response.result != null && ((DsApiUserNotificationsCount) response.result).totals != null) {
			// Totals are keyed by the enum constant's name, so the lookup key here is "New".
			Integer count = ((DsApiUserNotificationsCount) response.result).totals.get(DsApiEnums.UserNotificationState.New.name());
			if (count != null) {
				DataCache.setUnreadCount(count);
			}
		}
	}

	private boolean checkResponse(DsApiResponse response) {
		if (response == null) {
			return false;
		}
		if (DsApiUtilities.isSuccessWithResult(response)) {
			return true;
		}
		// Only failures with error details lead to navigation; other failures just return false.
		if (ErrorMessages.hasDetails(response.error)) {
			// SyncRunnable is passed along so the compliance screen can run sync() again through
			// it. It is Serializable so that putSerializable can store it in the Bundle.
			Bundle extras = BundleBuilder.create()
												   .putSerializable(MUCActivity.runPostAgreeExtra, SyncRunnable.getInstance())
												   .putString("com.garlevio.android.voicestorm.Data", response.error.data.toString())
												   .getBundle();
			// The application instance is used as the Context here, which is why
			// FLAG_ACTIVITY_NEW_TASK is needed to start the activity.
			ActivityNavigator.navigate(VoiceStormApp.instance, ActivityNavigator.Destination.MemberUsageCompliance, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return false;
	}

	public boolean isSynced() {
		return synced;
	}

	public void sync() {
		VoiceStormApp.instance.getJobManager().addJobInBackground(new RetryPolicyTask() {
			@Override
			public void onComplete() {
				syncMessageCount();
				syncNotificationCount();
				// Set even when either fetch failed, so isSynced() means a sync pass ran, not that
				// the counts are current.
				setSynced(true);
			}
		});
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public static NotificationSync getInstance() {
		return INSTANCE;
	}

	private static final class SyncRunnable implements Runnable, Serializable {
		/**
		 * A single shared instance. run() looks up the NotificationSync singleton instead of
		 * holding a reference to it, so serializing this object carries no outer state.
		 */
		static SyncRunnable INSTANCE = new SyncRunnable();

		public static SyncRunnable getInstance() {
			return INSTANCE;
		}

		@Override
		public void run() {
			NotificationSync.getInstance().sync();
		}
	}
}
