/*
 * Posts the preference map for the current user, holds the job for extra time when the reply is
 * quick, and returns the reply as PreferenceGroups. All UI work is in setLoading, not in the empty
 * onSuccess and onFailure. setLoading moves itself to the main thread, dismisses the saving dialog
 * and hands the groups to the callback.
 */
package com.garlevio.android.voicestorm.notification;

import android.os.Handler;
import android.os.Looper;
import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;
import app.ui.ApiRequestBase;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

class PreferenceSaveTask extends ApiRequestBase
{
    final PreferenceSaveRunnable runnable;
    final GenericDialogFragment[] dialogs;

    @Override
    protected void onFailure()
    {

    }

    @Override
    protected void onSuccess()
    {

    }

    @Override
    protected void setLoading( boolean isLoading )
    {
        if( Looper.myLooper() != Looper.getMainLooper() )
        {
            // Called on the job thread when the save ends: the dialog and the callback belong to
            // the main thread.
            new Handler( Looper.getMainLooper() ).post( () -> setLoading( isLoading ) );
            return;
        }
        // The dialog is found again by tag rather than taken from the stored instance; if no
        // dialog is attached under that tag, nothing is dismissed.
        dialogs[0] = (GenericDialogFragment) runnable.fragment.getFragmentManager().findFragmentByTag( GenericDialogFragment.FRAGMENT_TAG );
        if( dialogs[0] != null )
        {
            dialogs[0].dismiss();
        }

        // isLoading is never checked, so every call that reaches the main thread dismisses the
        // dialog and dispatches the result.
        if( runnable.callback != null )
        {
            runnable.callback.dispatch( runnable.fragment.getActivity(), this.getResponse().result );
        }
    }

    @Override
    public DsApiResponse fetchResponse()
    {
        long start = System.currentTimeMillis();
        DsApiResponse response = ApiRequestsKt.updateNotificationPreferences( CurrentUser.getInstance().getUserId(), runnable.map, null, null, null, null, null, null );
        DsApiUtilities.logResponse( NotificationTaskFragment.FRAGMENT_TAG, "postUserNotificationPreferences", response );

        // Add artificial delay (if necessary), so the saving dialog is shown for at least two seconds
        if( System.currentTimeMillis() - start < 2000 )
        {
            Utilities.sleep( 2000 );
        }

        // Converted the same way as in loadPreferences, so the save callback receives a
        // PreferenceGroups just like the load callback.
        NotificationTaskFragment.PreferenceGroups split = NotificationTaskFragment.splitPreferences( response );
        return new DsApiResponse( split );
    }

    PreferenceSaveTask( PreferenceSaveRunnable runnable, GenericDialogFragment[] dialogs )
    {
        this.runnable = runnable;
        this.dialogs = dialogs;
    }
}
