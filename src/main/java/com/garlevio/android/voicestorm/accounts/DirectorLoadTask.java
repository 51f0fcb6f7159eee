/*
 * Loads sphere details for each director in a map and caches those that succeed, then notifies an
 * optional callback. Keys are director names and values are lists of account records whose
 * sphereId is fetched. Before each fetch the auth service URL setting is overwritten with that
 * director's login address. After the last fetch, the setting therefore points at the last
 * director processed. The callback, if any, is dispatched through the fragment's runOrQueue with
 * an empty list.
 */
package com.garlevio.android.voicestorm.accounts;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.RetryPolicyTask;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;

import app.api.requests.AppSettings;
import app.api.requests.DirectorApi;
import app.dsapi.AccountPersister;
import app.ui.DataCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class DirectorLoadTask extends RetryPolicyTask {

  @NonNull
  final AccountsTaskFragment accountsFragment;
  /**
   * A raw Map; onComplete reads it as String keys to lists of AccountRecord, so entries of other
   * types fail with ClassCastException.
   */
  final Map directors;
  @Nullable
  final Callback callback;

  DirectorLoadTask(@NonNull AccountsTaskFragment accountsFragment, Map directors,
      @Nullable Callback callback) {
    this.accountsFragment = accountsFragment;
    this.directors = directors;
    this.callback = callback;
  }

  /**
   * A fetch without a successful result is only logged, and the loop moves on to the next sphere.
   */
  @Override
  public void onComplete() {
    Iterator<Map.Entry<String, List<AccountPersister.AccountRecord>>> directorSpheresIterator = directors.entrySet()
        .iterator();
    while (directorSpheresIterator.hasNext()) {
      Map.Entry<String, List<AccountPersister.AccountRecord>> directorSpheres = directorSpheresIterator.next();
      final String directorName = directorSpheres.getKey();
      String directorAddress = String.format(Locale.US, "https://login.%s/v1", directorName);
      Iterator<AccountPersister.AccountRecord> sphereIterator = directorSpheres.getValue()
          .iterator();
      while (sphereIterator.hasNext()) {
        AccountPersister.AccountRecord sphere = sphereIterator.next();
        // The setting is written inside the inner loop, once per sphere, so a director with an
        // empty list never sets it.
        AppSettings.getInstance()
            .setAuthServiceUrl(directorAddress);
        DsApiResponse<DsApiAuthGetSphere> response = DirectorApi.fetchById(sphere.sphereId);
        DsApiUtilities.logResponse("AccountsTaskFragment", "getDirectorGetById(" +
            (TextUtils.isEmpty(directorAddress)
                ? null
                : ("\"" + directorAddress + "\"")) +
            ", " + sphere.sphereId + ")", response);
        if (DsApiUtilities.isSuccessWithResult(response)) {
          DataCache.cacheSphere(response.result);
        }
      }
    }
    // With no callback the spheres are still loaded and cached, just without notification.
    if (callback != null) {
      accountsFragment.runOrQueue(() -> DirectorLoadTask.this.notifyCompletion(callback));
    }
  }

  private void notifyCompletion(Callback callback) {
    callback.dispatch(accountsFragment.getActivity(), new ArrayList<>());
  }
}
