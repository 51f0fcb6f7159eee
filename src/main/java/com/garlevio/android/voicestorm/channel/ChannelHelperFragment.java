/*
 * Abstract fragment base that turns the outcome of adding a channel into screen feedback. On
 * success it asks ProfileTaskFragment to post the current user and names onRefreshChannel as the
 * callback, with userChannelId bound ahead of the response. That callback rebuilds the list
 * through the subclass's populateChannels and shows a snackbar. Failures go to a dialog or to
 * handleApiError.
 */
package com.garlevio.android.voicestorm.channel;

import android.text.TextUtils;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.material.snackbar.Snackbar;
import com.intel.sharehub.R;

public abstract class ChannelHelperFragment extends HelperFragment {
  /**
   * On success the current user is reloaded first, so the list and confirmation reflect the server
   * copy that includes the new channel. On failure, failureReason is shown in a dialog.
   */
  protected void handleAddChannelResult(boolean success, String failureReason, long userChannelId) {
    if (success) {
      // The string must match the private method's name exactly, so renaming onRefreshChannel
      // breaks this callback. withArgs supplies userChannelId as its first parameter.
      ProfileTaskFragment.Companion.getOrCreateFragment(getFragmentManager())
          .postCurrentUser(callbackFor("onRefreshChannel").withArgs(userChannelId));
    } else {
      GenericDialogFragment.showDialog(getActivity(), failureReason, true);
    }
  }

  @CallbackKeep
  private void onRefreshChannel(long userChannelId, DsApiResponse<DsApiUser> dsApiResponse) {
    if (DsApiUtilities.isSuccessWithResult(dsApiResponse)) {
      populateChannels();
      // A null or empty provider name falls back to the generic confirmation text.
      String providerDisplayName = ChannelTypeHelper.getProviderDisplayName(userChannelId);
      String string =
          !TextUtils.isEmpty(providerDisplayName)
              ? getString(R.string.profile_channel_added_with_type, providerDisplayName)
              : getString(R.string.profile_channel_added);

      Snackbar.make(getView(), string, Snackbar.LENGTH_LONG).show();
      return;
    }
    // The refresh failed, so an error is shown with the default message; the null cast passes no
    // follow-up callback.
    handleApiError(true, getString(R.string.add_channel_error_default), (Callback) null,
        dsApiResponse.error);
  }

  /**
   * Subclasses rebuild their whole channel list here; it runs only after a successful user
   * refresh.
   */
  protected abstract void populateChannels();
}
