/*
 * Lists the posts the user has already shared and pages in more from SocialCommentsViewModel as
 * the list scrolls. Items arrive through LiveData observed from onCreate. SharesAdapter reports
 * scroll ends to onEndReached and item taps to the ShareActionListener methods. Reacting opens the
 * share-post activity with request code 11446, and on return the comments are reset. Viewing opens
 * the full post screen.
 */
package com.garlevio.android.voicestorm.shares;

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
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.intel.sharehub.R;

import app.dsapi.DsApiHelper;
import app.social.sharing.ShareListType;
import app.social.sharing.SocialCommentsViewModel;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;

import java.util.List;

public class SharedPostFragment extends ProgressFragment
        implements EndlessScrollAdapter.ScrollEndListener, SharesAdapter.ShareActionListener {

    public static final String TAG = SharedPostFragment.class.getName() + ".TAG";
    private RecyclerView recyclerView;
    private SharesAdapter adapter;
    private SocialCommentsViewModel viewModel;
    /**
     * Session user id, read once in onCreate and passed to the view model's init.
     */
    private long userId;

    @Override
    public void onEndReached() {
        // Only reaching the end of the list loads more; reaching the start does nothing.
        viewModel.loadMoreComments();
    }

    @Override
    public void onStartReached() {
    }

    @Override
    public void onReactToPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        // Uses the same post id and reaction extras as ScheduledPostFragment.
        Bundle args = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
                .build();

        Intent intent = ActivityNavigator.createSharePostIntent(getContext(), args);

        // 11446 must match the check in onActivityResult.
        this.startActivityForResult(intent, 11446);
    }

    @Override
    public void onViewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {

        Bundle args = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Title", DataCache.getCurrentSphereId())
                .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
                .build();

        ActivityNavigator.launchWithBundle(getActivity(), ActivityNavigator.Destination.ViewPostFull, args);
    }
    /**
     * Shared posts have no schedule, so the edit and reschedule actions do nothing here.
     */
    @Override
    public void onEditScheduledShare(DsApiScheduledShares scheduledShare) {
    }

    @Override
    public void onRescheduleShare(DsApiScheduledShares scheduledShare) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11446) {
            SharePostV8Fragment.showResultFromIntent(resultCode, data, getFragmentManager());
            showMessage(getString(R.string.progress_bar_loading), true);
            // After the result is shown, the comments are reset, and the loading message stays up
            // until onSharedPostsLoaded hides it.
            viewModel.resetComments();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();

        viewModel = ViewModelProviders.of(this).get(SocialCommentsViewModel.class);
        // When init returns false the comment refresh is stopped. The observers below are
        // registered in either case.
        boolean existingSharedCreated = viewModel.init(userId);
        if (!existingSharedCreated) {
            viewModel.stopCommentRefresh();
        }
        // Bound to the fragment's lifecycle, so delivery starts only after onCreateView has
        // created the adapter.
        viewModel.getComments().observe(this, this::onSharedPostsLoaded);
        viewModel.getMergedLiveData().observe(this, this::onLoadError);
    }

    /**
     * Items and their captions both come from this one list, followed by a single full
     * notifyDataSetChanged.
     */
    private void onSharedPostsLoaded(List comments) {
        adapter.setSharedItems(comments);
        adapter.setCaptions(viewModel.getPostTitles(comments));
        adapter.notifyDataSetChanged();
        showMessage(null, false);
    }

    private void onLoadError(DsApiError error) {
        handleApiError(true, getString(R.string.shares_load_error_default), null, error);
        showMessage(null, true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayoutRes(R.layout.shared_post_fragment);
        View parentView = getRootView();

        recyclerView = (RecyclerView) findContentViewById(R.id.shared_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapter = new SharesAdapter(getContext(), ShareListType.SHARED);
        // Reaching the end of the list is reported to onEndReached, which drives paging.
        adapter.setScrollEndListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        showMessage(getString(R.string.progress_bar_loading), true);

        swipeRefreshLayout.setEnabled(false);
        return parentView;
    }

    public static SharedPostFragment newInstance() {
        return new SharedPostFragment();
    }
}
