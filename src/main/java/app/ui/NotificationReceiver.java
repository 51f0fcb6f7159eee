/*
 * Works as a pair through LocalBroadcastManager. sendNotificationBroadcast() sends an intent
 * carrying ACTION and a notification id extra. onReceive() waits until the app is ready and then
 * navigates to the BroadcastPopup destination, passing the received intent's extras along.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Built from the fully qualified class name, so the action string follows this class's name.
     */
    public static final String ACTION = "INTENT.ACTION_" + NotificationReceiver.class.getName();

    public static void sendNotificationBroadcast(Context context, long notificationId) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION)
                .putExtra("com.garlevio.android.voicestorm.NotificationId", notificationId)
        );
    }

    private static void showBroadcastPopup(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the Context handed to onReceive need not be an
        // Activity.
        ActivityNavigator.navigate(
                context,
                ActivityNavigator.Destination.BroadcastPopup,
                intent.getExtras(),
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The popup is not shown here. runWhenAppReady() decides when the lambda runs, using the
        // context and intent it captured.
        VoiceStormApp.instance.runWhenAppReady(() -> showBroadcastPopup(context, intent));
    }
}
