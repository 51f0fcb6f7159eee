/*
 * Starts a notification-preference save on its fragment's activity. It shows a progress dialog
 * with the saving text, then queues a PreferenceSaveTask that reads this runnable's fragment, map
 * and callback.
 */
package com.garlevio.android.voicestorm.notification;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.intel.sharehub.R;

import java.util.Map;

class PreferenceSaveRunnable implements Runnable
{
    final NotificationTaskFragment fragment;
    final Map map;
    final FragmentCallback callback;

    @Override
    public void run()
    {
        // The dialog is kept in a one-element array shared with the task, which later overwrites
        // slot 0 with a fresh lookup by tag before dismissing.
        GenericDialogFragment[] dialogs = new GenericDialogFragment[]{
                GenericDialogFragment.showProgressDialog( fragment.getActivity(), fragment.getString( R.string.notification_settings_saving ), false )
        };

        VoiceStormApp.instance.getJobManager().addJobInBackground( new PreferenceSaveTask( this, dialogs ) );
    }

    PreferenceSaveRunnable( NotificationTaskFragment fragment, Map map, FragmentCallback callback )
    {
        this.fragment = fragment;
        this.map = map;
        this.callback = callback;
    }
}
