/*
 * Hosts a single ChannelsFragment under a fixed tag and gives it the launch intent's extras as its
 * arguments. When the activity is reused with a new intent carrying the add-channel success key,
 * those extras are merged into the existing fragment's arguments.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Intent;
import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class ChannelsActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Nothing is added when the session restart path is taken. The tag check stops a second
    // fragment from being added when the manager has restored the previous one after recreation.
    if (!getLifecycleManager().restartIfSessionExpired()
        && getSupportFragmentManager().findFragmentByTag(ChannelsFragment.FRAGMENT_TAG) == null) {
      ChannelsFragment fragment = new ChannelsFragment();
      // An empty Bundle instead of null guarantees the fragment has arguments, which the putAll in
      // onNewIntent depends on.
      fragment.setArguments(
          getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.container, fragment, ChannelsFragment.FRAGMENT_TAG)
          .commit();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_channels;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String successKey = "com.garlevio.android.voicestorm.AddChannelSuccess";
    // Intents without extras are ignored. The success extras are merged into the existing
    // fragment's arguments.
    if (intent.getExtras() != null && intent.getExtras().containsKey(successKey)) {
      ChannelsFragment channelsFragment =
          (ChannelsFragment)
              getSupportFragmentManager()
                  .findFragmentByTag(ChannelsFragment.FRAGMENT_TAG);
      if (channelsFragment != null) {
        // putAll overwrites existing arguments that share a key with the new extras.
        channelsFragment.getArguments().putAll(intent.getExtras());
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only delegates; the fragment's own onActivityResult handles the add-channel result.
    super.onActivityResult(requestCode, resultCode, intent);
  }
}
