/*
 * Logs the user out in the background and hands every outcome to a Callback on the UI side.
 * fetchResponse first attempts auto-login, and only a non-negative result leads to unregistering
 * the device and posting the logout, each response being logged. Whatever happened is wrapped as a
 * LogoutResult inside a DsApiResponse. setLoading posts delivery to the main thread, which then
 * goes through the fragment's runOrQueue. deliverResult unpacks the LogoutResult into three
 * callback arguments; onSuccess and onFailure are empty, so that is the only route to the caller.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import app.api.requests.ApiRequestsKt;
import status.ActivityStatusHelper;
import app.dsapi.DsApiHelper;
import app.ui.ApiRequestBase;

class LogoutTask extends ApiRequestBase {

  @NonNull
  final AccountsTaskFragment accountsFragment;
  @NonNull
  final Context context;
  @NonNull
  final Callback callback;

  LogoutTask(@NonNull AccountsTaskFragment accountsFragment, @NonNull Context context,
      @NonNull Callback callback) {
    this.accountsFragment = accountsFragment;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public DsApiResponse fetchResponse() {
    DsApiResponse unregisterResponse = null;
    DsApiResponse logoutResponse = null;
    int result = DsApiHelper.attemptAutoLogin(context);
    // On failure both later calls are skipped and their responses stay null; only a warning is
    // logged.
    if (result >= 0) {
      unregisterResponse = ActivityStatusHelper.unregisterMobileDeviceFromServer(context);
      DsApiUtilities.logResponse("AccountsTaskFragment", "unregisterMobileDeviceFromServer", unregisterResponse);
      logoutResponse = ApiRequestsKt.logout();
      DsApiUtilities.logResponse("AccountsTaskFragment", "postLogout", logoutResponse);
    } else {
      Log.w("AccountsTaskFragment", "logout: DsApiHelper.attemptAutoLogin failed: " + result);
    }
    // A response is built on both branches, so the callback always receives the auto-login result.
    return new DsApiResponse<>(new AccountsTaskFragment.LogoutResult(result, unregisterResponse, logoutResponse));
  }

  @Override
  protected void setLoading(boolean loading) {
    // The loading flag is not read; every call posts a delivery to the main thread via
    // MAIN_HANDLER.
    MAIN_HANDLER.post(() -> LogoutTask.this.deliverResultOnUi(callback));
  }

  private void deliverResultOnUi(Callback callback) {
    accountsFragment.runOrQueue(() -> LogoutTask.this.deliverResult(callback));
  }

  private void deliverResult(Callback callback) {
    // requireActivity throws IllegalStateException when the fragment has no activity.
    FragmentActivity activity = accountsFragment.requireActivity();
    // The target method receives autoLoginResult, unregisterResponse and logoutResponse in that
    // order, after any arguments stored with withArgs.
    callback.dispatch(activity,
        ((AccountsTaskFragment.LogoutResult) getResponse().result).autoLoginResult,
        ((AccountsTaskFragment.LogoutResult) response.result).unregisterResponse,
        ((AccountsTaskFragment.LogoutResult) response.result).logoutResponse);
  }

  @Override
  protected void onSuccess() {
    // Handled by deliverResult()
  }

  @Override
  protected void onFailure() {
    // Handled by deliverResult()
  }
}
