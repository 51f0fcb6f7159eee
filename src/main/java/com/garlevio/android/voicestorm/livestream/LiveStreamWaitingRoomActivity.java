/*
 * Shows a waiting screen for a cached post whose live stream has not started yet, then hands over
 * to LiveStreamActivity. onCreate binds the post and registers this activity as an observer of
 * that post in DataCache. When a change reports the Running state, a launch is scheduled one
 * second later; it opens the stream screen and finishes this one. onDestroy dismisses any open
 * dialog and unregisters the observer, so the cache stops calling back into a destroyed activity.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import app.databinding.LiveStreamWaitingRoomBinding;
import app.dsapi.AccountPersister;
import app.ui.DataCache;
import app.util.DateUtils;
import app.util.LanguageManager;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.intel.sharehub.R;

public class LiveStreamWaitingRoomActivity extends HelperActivity implements DataCache.PostObserver {

  @Override
  public void onPostChanged(DsApiPost post) {
    // Only the Running state triggers a launch; any other change is ignored and the screen keeps
    // waiting.
    if (post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) {
      scheduleLaunch(post);
    }
  }

  @Override
  public void onPostUpdated(DsApiPost post) {

  }

  @Override
  public void onPostResponse(DsApiResponse response, int uid, Object context) {

  }

  @Override
  public void onPostViewed() {

  }

  @Override
  public void onPostEvent(DsApiPost post, int responseType, Object... args) {
    // Ignored
  }

  @Override
  public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {
    // Ignored
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
    // Without a post id, or with a post that DataCache does not hold, the method returns before
    // setting a layout or registering an observer, leaving an empty screen.
    if (TextUtils.isEmpty(postId)) {
      return;
    }
    DsApiPost post = DataCache.getPost(postId);
    if (post == null) {
      return;
    }
    LiveStreamWaitingRoomBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_live_stream_waiting_room);
    binding.postAttachmentImage.setVisibility(View.GONE);
    binding.setPost(post);

    // With a start date, the time goes into the author line and the formatted date into the title
    // line. Without one, both lines are hidden rather than shown empty.
    if (post.eventStartDate != null) {
      CharSequence time = DateUtils.formatTime(post.eventStartDate);
      binding.postAuthorText.setText(time);
      CharSequence date = DateUtils.formatDate(post.eventStartDate);
      String dateText = String.format(LanguageManager.getCurrentLocale(), getString(R.string.live_stream_waiting_date_format), date);
      binding.postTitleText.setText(dateText);
    } else {
      binding.postAuthorText.setVisibility(View.GONE);
      binding.postTitleText.setVisibility(View.GONE);
    }

    binding.postImageView.setOnClickListener(this::onCloseClicked);

    // This registration is what lets onPostChanged fire when the stream starts. If no observable
    // exists, this screen never launches the stream by itself.
    Observable observable = DataCache.getPostObservable(postId);
    if (observable != null) {
      observable.registerObserver(this);
    }

    if (shouldShowWelcome()) {
      showWelcomeDialog();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    FragmentManager fragmentManager = getSupportFragmentManager();
    AlternativeDialogFragment.dismissExisting(fragmentManager);
    Intent intent = getIntent();
    String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
    if (!TextUtils.isEmpty(postId)) {
      DataCache.PostObservable observable = DataCache.getPostObservable(postId);
      // The isRegistered check covers the early returns in onCreate, where no registration took
      // place.
      if (observable != null && observable.isRegistered(this)) {
        observable.unregisterObserver(this);
      }
    }
  }

  private void onCloseClicked(View view) {
    finish();
  }

  private void onStreamReady(DsApiPost post) {
    openLiveStream(post);
  }

  private void scheduleLaunch(DsApiPost post) {
    // Posting to the main looper runs onStreamReady on the UI thread 1000 ms after the Running
    // change arrives.
    Handler handler = new Handler(getMainLooper());
    handler.postDelayed(() -> onStreamReady(post), 1000);
  }

  private boolean shouldShowWelcome() {
    return AccountPersister.consumeFirstTime(asContext(), "tooltip_id_show_live_stream_welcome_dialog");
  }

  private void showWelcomeDialog() {
    new AlternativeDialogFragment.AlternativeDialogBuilder()
        .setTitle(R.string.live_stream_waiting_welcome_title)
        .setMessage(R.string.live_stream_waiting_welcome_message)
        .setPositiveButton(android.R.string.ok)
        .show(getSupportFragmentManager());
  }

  private void openLiveStream(DsApiPost post) {
    Intent intent = new Intent(asContext(), LiveStreamActivity.class);
    intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
    // FLAG_ACTIVITY_FORWARD_RESULT makes LiveStreamActivity reply to whoever started this screen,
    // since this screen finishes right after.
    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    startActivity(intent);
    finish();
  }
}
