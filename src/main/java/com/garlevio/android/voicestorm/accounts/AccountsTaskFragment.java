/*
 * Routes account work onto the app's job manager from a retained, headless fragment. getOrCreate
 * returns the fragment already registered under FRAGMENT_TAG, or adds a new one, so later callers
 * reuse the same instance. logout records an analytics event and then, through runOrQueue, queues
 * a LogoutTask; loadDirectors queues a DirectorLoadTask the same way. Both tasks keep this
 * fragment and call runOrQueue again to hand results to their callback. LogoutResult carries the
 * three logout outcomes to that callback.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.analytics.Logout;
import com.garlevio.dsapi.v1.DsApiResponse;

import app.analytics.AnalyticsDispatcher;

import java.util.Map;

public class AccountsTaskFragment extends TaskFragment {

  public static final String FRAGMENT_TAG = AccountsTaskFragment.class.getName() + ".FRAGMENT_TAG";

  public static AccountsTaskFragment getOrCreate(FragmentManager fragmentManager) {
    AccountsTaskFragment taskFragment;
    taskFragment = (AccountsTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    if (taskFragment == null) {
      taskFragment = new AccountsTaskFragment();
      // Retaining the instance lets the tasks that reference this fragment keep using it while the
      // activity is recreated.
      taskFragment.setRetainInstance(true);
      fragmentManager.beginTransaction()
          .add(taskFragment, FRAGMENT_TAG)
          .commit();
    }
    return taskFragment;
  }

  static class LogoutResult {
    /**
     * A negative value means auto-login failed; both responses then stay null.
     */
    int autoLoginResult;
    DsApiResponse unregisterResponse;
    DsApiResponse logoutResponse;

    LogoutResult(int autoLoginResult, DsApiResponse unregisterResponse,
        DsApiResponse logoutResponse) {
      this.autoLoginResult = autoLoginResult;
      this.unregisterResponse = unregisterResponse;
      this.logoutResponse = logoutResponse;
    }
  }

  @SuppressWarnings("unchecked")
  public void logout(final Callback callback) {
    Logout analyticsEvent = new Logout();
    AnalyticsDispatcher.INSTANCE.onStateChanged(analyticsEvent);
    // The app-wide context is captured instead of the fragment's activity, so the job does not
    // depend on the activity that started it.
    final Context context = VoiceStormApp.instance;
    runOrQueue(() -> AccountsTaskFragment.this.logoutInBackground(context, callback));
  }

  private void logoutInBackground(Context context, Callback callback) {
    VoiceStormApp.instance.getJobManager()
        .addJobInBackground(new LogoutTask(this, context, callback));
  }

  @SuppressWarnings("unchecked")
  public void loadDirectors(Map directors, Callback callback) {
    runOrQueue(() -> AccountsTaskFragment.this.loadDirectorsInBackground(directors, callback));
  }

  private void loadDirectorsInBackground(Map directors, Callback callback) {
    VoiceStormApp.instance.getJobManager()
        .addJobInBackground(new DirectorLoadTask(this, directors, callback));
  }

}
