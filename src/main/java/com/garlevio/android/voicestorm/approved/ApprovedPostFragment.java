/*
 * Shows the current session user's approved posts in a paged list backed by ApprovedPostViewModel.
 * onCreate reads the user id, starts the load and observes posts and errors. onCreateView builds
 * the RecyclerView and SharesAdapter and shows a loading message until the first posts or error
 * arrive. Reacting to a post opens the share screen for a result, and the list is refreshed when
 * that result comes back. Viewing a post opens the full post view, and reaching the end of the
 * list requests the next page.
 */
package com.garlevio.android.voicestorm.approved;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.shares.SharesAdapter;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.intel.sharehub.R;

import app.dsapi.DsApiHelper;
import app.social.sharing.ShareListType;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;

import java.util.List;

import approval.ApprovedPostViewModel;

/**
 * Shows the user's approved posts.
 */
public class ApprovedPostFragment extends ProgressFragment implements SharesAdapter.ShareActionListener,
    EndlessScrollAdapter.ScrollEndListener {

  /**
   * Tag under which the hosting activity adds this fragment.
   */
  public static final String fragmentTag = ApprovedPostFragment.class.getName() + ".TAG";

  private ApprovedPostViewModel viewModel;

  private SharesAdapter adapter;
  private RecyclerView recyclerView;

  private long userId;

  /**
   * Hides the progress message and replaces the adapter's whole data set, so every delivered list
   * rebinds all rows.
   */
  private void showPosts(List approvedItems) {
    showMessage(null, false);
    adapter.setApprovedItems(approvedItems);
    adapter.notifyDataSetChanged();
  }

  /**
   * Clears the progress text and passes the API error to handleApiError with the default
   * load-error string.
   */
  private void showError(DsApiError error) {
    showMessage(null, true);
    handleApiError(true, getString(R.string.submitted_post_post_load_error_default), null, error);
  }

  @Override
  public void onReactToPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
    Bundle extras = BundleBuilder.create()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
        .getBundle();
    // The same request code is matched in onActivityResult to show the share result and reload the
    // list.
    startActivityForResult(ActivityNavigator.createSharePostIntent(getContext(), extras), 11446);
  }

  @Override
  public void onViewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
    Bundle extras = BundleBuilder.create()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putString("com.garlevio.android.voicestorm.Title", DataCache.getCurrentSphereId())
        .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
        .getBundle();
    ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.ViewPostFull, extras);
  }

  @Override
  public void onRescheduleShare(DsApiScheduledShares scheduledShare) {
    // no op in this view
  }

  @Override
  public void onEditScheduledShare(DsApiScheduledShares scheduledShare) {
    // no op in this view
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 11446:
        SharePostV8Fragment.showResultFromIntent(resultCode, data, getFragmentManager());
        // Shows the loading message again before the refresh; showPosts or showError hides it when
        // the observers fire.
        showMessage(getString(R.string.progress_bar_loading), true);
        viewModel.refresh(userId);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The session user id is passed as userId to every getPosts, refresh and loadMore call.
    userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();

    // Scoped to this fragment, so the same ViewModel instance is returned after a configuration
    // change.
    viewModel = ViewModelProviders.of(this).get(ApprovedPostViewModel.class);
    viewModel.load();
    // LiveData delivers to these observers only once the fragment is started, which comes after
    // onCreateView has created the adapter that showPosts writes to.
    viewModel.getPosts(userId).observe(this, this::showPosts);
    viewModel.getErrors().observe(this, this::showError);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    super.onCreateView(inflater, container, savedInstanceState);
    setContentLayoutRes(R.layout.approved_post_fragment);
    View view = getRootView();

    recyclerView = findContentViewById(R.id.approved_post_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL, false));

    // With the APPROVED list type, row actions come back through the ShareActionListener methods
    // here, and the scroll-end listener triggers onEndReached.
    adapter = new SharesAdapter(getContext(), ShareListType.APPROVED);
    adapter.setListener(this);
    adapter.setScrollEndListener(this);
    recyclerView.setAdapter(adapter);

    // The loading message stays up until the first observer callback hides it.
    showMessage(getString(R.string.progress_bar_loading), true);

    // Pull-to-refresh from ProgressFragment is turned off; reloads happen only after a share
    // result.
    swipeRefreshLayout.setEnabled(false);

    return view;
  }

  public static ApprovedPostFragment newInstance() {
    return new ApprovedPostFragment();
  }

  @Override
  public void onEndReached() {
    // Paging: requests the next page for the same userId when the list reaches its end.
    viewModel.loadMore(userId);
  }

  @Override
  public void onStartReached() {
    /* no-op */
  }
}
