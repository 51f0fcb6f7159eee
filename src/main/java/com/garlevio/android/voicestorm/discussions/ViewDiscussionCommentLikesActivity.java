/*
 * Shows one discussion comment's like count, with a likes list fragment below it. onCreate reads
 * the post, parent and current comment ids from the intent and looks the comment up in DataCache.
 * If it is not cached, the comment is fetched through the job manager while a progress fragment
 * shows. The activity also observes the cache for that post and parent, so a change or update to
 * the current comment removes the old header and fragment and rebuilds them. Fetch failures go to
 * onCommentResponse, which either retries through a named callback or shows an error message.
 */
package com.garlevio.android.voicestorm.discussions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;

import app.databinding.ActivityCommentLikesBinding;

import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;

import util.ErrorMessages;

import java.util.List;

/**
 * Registered with DataCache in onCreate and unregistered in onDestroy. Cache callbacks are
 * filtered by currentCommentId.
 */
public class ViewDiscussionCommentLikesActivity extends HelperActivity implements DataCache.CommentObserver {
	/**
	 * Key of the nested bundle that startFromIntent reads the comment ids from.
	 */
	public static final String BUNDLE_ARGS_KEY = ViewDiscussionCommentLikesActivity.class.getSimpleName() + ".BUNDLE_ARGS";
	String postId;
	long parentCommentId, currentCommentId;

	/**
	 * Both fields are kept so showComment can remove the previous fragment and view before adding
	 * new ones.
	 */
	ViewDiscussionsLikeFragment likesFragment;
	View commentView;

	/* BEGIN lifecycle */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a session restart, the method returns before reading extras or registering with the
		// cache.
		if(getLifecycleManager().restartIfSessionExpired()) {
			return;
		}
		postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
		// Missing extras default to 0 for the parent id and -1 for the current id.
		parentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", 0);
		currentCommentId = getIntent().getLongExtra("com.garlevio.android.voicestorm.CurrentCommentId", -1);

		DsApiDiscussionComment comment = DataCache.findCommentInThread(postId, parentCommentId, currentCommentId);
		if (comment != null) {
			showComment(comment);
		} else {
			//comment not present, so perform the api call.
			fetchDiscussionComment(postId, parentCommentId, currentCommentId);
		}
		// Keyed by post and parent id. onDestroy unregisters with the same key.
		DataCache.getCommentObservableByKey(postId, parentCommentId).registerObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataCache.getCommentObservableByKey(postId, parentCommentId).unregisterObserver(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/* END lifecycle */

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_discussion_comment_likes;
	}

	// request
	@CallbackKeep
	private void fetchDiscussionComment(String postId, long parentCommentId, long currentCommentId) {
		setLoading(true);

		VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
			@Override
			public DsApiResponse fetchResponse() {
				// Only the post id and current comment id are sent; the other arguments are null.
				return ApiRequestsKt.getDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null, currentCommentId, null);
			}

			@Override
			protected void onSuccess() {
				DsApiDiscussionComment comment = ((DsApiDiscussionIndividualComment) getResponse().result).comment;
				onCommentChanged(comment, 0);
			}

			@Override
			protected void onFailure() {
				onCommentResponse(getResponse(), 3445);
			}
		});
	}

	// Static starts
	public static void startFromIntent(Activity activity, Intent intent) {
		// The post id comes from the intent's own extras. Both comment ids come from the nested
		// bundle and default to -1.
		Bundle argsBundle = intent.getBundleExtra(BUNDLE_ARGS_KEY);

		ActivityNavigator.launchWithBundle(activity, ActivityNavigator.Destination.ViewDiscussionCommentLikes, BundleBuilder.create()
			.putString("com.garlevio.android.voicestorm.PostId", intent.getStringExtra("com.garlevio.android.voicestorm.PostId"))
			.putLong("com.garlevio.android.voicestorm.ParentCommentId", argsBundle.getLong("com.garlevio.android.voicestorm.ParentCommentId", -1))
			.putLong("com.garlevio.android.voicestorm.CurrentCommentId", argsBundle.getLong("com.garlevio.android.voicestorm.CurrentCommentId", -1))
			.getBundle());
	}

	public static void start(Activity activity, String postId, long parentCommentId, long currentCommentId) {
		ActivityNavigator.launchWithBundle(activity, ActivityNavigator.Destination.ViewDiscussionCommentLikes, BundleBuilder.create()
			.putString("com.garlevio.android.voicestorm.PostId", postId)
			.putLong("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId)
			.putLong("com.garlevio.android.voicestorm.CurrentCommentId", currentCommentId)
			.getBundle());
	}
	// Static ends

	private void showComment(DsApiDiscussionComment comment) {
		// Removing the old fragment and view first keeps repeated updates from stacking.
		if (likesFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(likesFragment).commit();
			likesFragment = null;
		}
		if (commentView != null) {
			getBinding().fragmentContainer.removeView(commentView);
		}
		ActivityCommentLikesBinding binding = ActivityCommentLikesBinding.inflate(getLayoutInflater(), (ViewGroup) getBinding().getRoot(), false);
		// The comment's like count is bound into the header through setFlags.
		binding.setFlags(comment.numberOfLikes);
		commentView = binding.getRoot();
		getBinding().fragmentContainer.addView(commentView);

		// The intent extras go to the likes fragment with its like button set to GONE. Without
		// extras, only the header is shown.
		Bundle extras = getIntent().getExtras();
		if(extras == null){
			return;
		}
		extras.putInt(ViewDiscussionsLikeFragment.LIKE_BTN_VISIBILITY_KEY, View.GONE);
		likesFragment = ViewDiscussionsLikeFragment.newInstance(extras);

		getSupportFragmentManager().beginTransaction().add(binding.rootLayout.getId(), likesFragment, ViewDiscussionsLikeFragment.TAG).commit();
	}

	/**
	 * true replaces the container with a progress fragment. false removes that fragment by tag, if
	 * one is present.
	 */
	private void setLoading(boolean enabledState) {
		if (enabledState) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, ProgressBarFragment.newInstance(getString(R.string.progress_bar_loading), false), ProgressBarFragment.fragmentTag).commit();
		} else {
			ProgressBarFragment pbFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentByTag(ProgressBarFragment.fragmentTag);
			if (pbFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(pbFragment).commit();
			}
		}
	}

	/* BEGIN callbacks */
	@Override
	public void onCursorsChanged() {

	}

	@Override
	public void onCommentChanged(DsApiDiscussionComment comment, int position) {
		// Only the comment this screen shows triggers a rebuild; other comments in the thread are
		// ignored.
		if (comment.commentId == currentCommentId) {
			setLoading(false);
			showComment(comment);
		}
	}

	@Override
	public void onCommentUpdated(DsApiDiscussionComment comment, int position, String key) {
		if (comment.commentId == currentCommentId) {
			setLoading(false);
			showComment(comment);
		}
	}

	@Override
	public void onCommentsLoaded(String postId, Long commentId, int listId, List comments) {

	}

	@Override
	public void onCommentResponse(DsApiResponse response, int requestCode) {
		switch (requestCode) {
			// 3445 is the code the fetch failure passes in.
			case 3445:
				// handleApiErrors gets a retry callback that reruns the fetch with the same ids.
				// When it returns false, the container is replaced with an error message built
				// from the response error.
				if (!handleApiErrors(false, null, createCallback("fetchDiscussionComment").withArgs(postId, parentCommentId, currentCommentId), response.error)) {
					//show error textview.
					getSupportFragmentManager().beginTransaction().replace(R.id.container, TextViewFragment.newInstanceWithMessage(ErrorMessages.getErrorMessage(asContext(), R.string.get_discussion_comment_error, response.error))).commit();
				}
				break;
		}
	}
	/* END callbacks */
}
