/*
 * Shows who shared a post as a list paged ten users at a time, with a checkbox that opens the
 * share flow. onCreate takes the post from DataCache; onCreateView builds the adapter and requests
 * the first page, and onEndReached asks for later pages while nextCursor is positive. Each page
 * job lands in handleUsersPage on success or in onPostResponse on failure, keyed by request id 789
 * for the first page and 456 for later ones. Post events from DataCache replace the cached post
 * and refresh the share summary, and a return from the share activity reloads the first page.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import util.ErrorMessages;
import app.util.ItemClickSupport;
import app.util.ViewUtils;

import java.util.List;

public class DiscussionsShareFragment
        extends ProgressFragment
        implements EndlessScrollAdapter.ScrollEndListener,
        DataCache.PostObserver {

    public static final String CLASS_NAME = "com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment";

    private ShareListAdapter adapter;
    private AppCompatCheckBox shareCheckbox;

    private DsApiPost post;
    /**
     * Offset of the next page: 0 until the first page arrives, -1 when none remain; onEndReached
     * fetches only while it is positive.
     */
    private int nextCursor;

    /**
     * The post id is required up front because onCreate uses it to look up the post.
     */
    public static DiscussionsShareFragment newInstance(Bundle args) {
        if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new RuntimeException(CLASS_NAME + " args must have key com.garlevio.android.voicestorm.PostId");
        }
        DiscussionsShareFragment frag = new DiscussionsShareFragment();
        frag.setArguments(args);
        return frag;
    }

    // requestId 789 loads the first page, 456 appends the next page
    @CallbackKeep
    private void fetchUsers(final String postId, final Integer start, final Integer limit, final int requestId) {
        // Failures go through onPostResponse with the same request id, so error display for both
        // page kinds stays in one place.
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.fetchPostUsersShared(postId, start, limit);
            }

            @Override
            protected void onFailure() {
                DiscussionsShareFragment.this.onPostResponse(getResponse(), requestId, null);
            }

            @Override
            protected void onSuccess() {
                handleUsersPage(((DsApiPostUsersShared) getResponse().result).users, ((DsApiPostUsersShared) getResponse().result).next,
                        ((DsApiPostUsersShared) getResponse().result).total, requestId);
            }
        });
    }


    private void handleUsersPage(List users, int next, int total, int requestId) {
        // Hides the loading message shown by onCreateView or onActivityResult.
        showMessage(null, false);

        // A zero or negative next offset means there are no more pages. Example: next 20 makes the
        // following fetch start at 20; next 0 stores -1 and stops paging.
        if (next > 0) {
            nextCursor = next;
        } else {
            nextCursor = -1;
        }

        // Later pages append to the list; a first-page load replaces it.
        switch (requestId) {
            case 456:
                adapter.addUsers(users, total);
                break;
            case 789:
                adapter.setUsers(users, total);
                break;
        }
    }

    private void updateShareCheckbox() {
        // The label switches to the share-again text once the user has shared the post.
        shareCheckbox.setChecked(post.isSharedByUser);
        shareCheckbox.setText(getString((post.isSharedByUser) ? R.string.post_share_again : R.string.post_share));
    }

    /**
     * *** Helper ***
     */
    @Override
    protected void onStateStopped() {
        super.onStateStopped();
        getHostActivity().hideKeyboard(null);
    }

    @Override
    public void onPostResponse(DsApiResponse response, int requestId, Object cookie) {
        int errorMessageId = R.string.fragment_post_discussion_likes_error_default;
        String fallbackMessage = getString(errorMessageId);
        // ErrorMessages builds the shown text from response.error, with the default likes-error
        // string as the fallback.
        String message = ErrorMessages.getErrorMessage(getContext(), fallbackMessage, response.error);

        switch (requestId) {
            case 456:
                // When handleApiError does not take the error itself, a failed later page shows a
                // toast and keeps the list, while a failed first page shows the message in place
                // of the content.
                if (!handleApiError(false, null, callbackFor("fetchUsers").withArgs(null, null, 456), response.error)) {
                    ViewUtils.showToast(getContext(), message);
                }
                break;
            case 789:
                if (!handleApiError(false, null, callbackFor("fetchUsers").withArgs(null, null, 789), response.error)) {
                    showMessage(message, false);
                }
                break;
        }
    }

    /**
     * *** DataCache Post Observable ***
     */
    @Override
    public void onPostViewed() {

    }

    @Override
    public void onPostEvent(DsApiPost post, int action, Object... extras) {
        // Only action 1 is handled: it swaps in the newer post, enables the checkbox and refreshes
        // the share summary from its statistics.
        if (action == 1) {
            this.post = post;
            shareCheckbox.setEnabled(true);
            adapter.setShareSummary((int) post.statistics.shareCount, post.userShareInfo.shareCount, post.userShareInfo.mostRecentShareDate);
        }
    }

    @Override
    public void onPostChanged(DsApiPost post) {

    }


    @Override
    public void onPostUpdated(DsApiPost post) {

    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {

    }

    /**
     * *** ItemClickSupport ***
     */
    private void onShareItemClicked(RecyclerView recyclerView, int position, View v) {
        // Position 0 is never opened; other rows open the profile whose user id the adapter
        // returns as the item id.
        if (position > 0) {
            long itemId = recyclerView.getAdapter().getItemId(position);
            ActivityNavigator.openUserProfile(getContext(), itemId);
        }
    }

    private void onShareCheckboxClicked(View v) {
        // The click has already toggled the box, so it is set back to the post's real state; that
        // state changes only after the share flow reports back.
        shareCheckbox.setChecked(post.isSharedByUser);
        openReactionActivity(null, post.postId);
    }

    /**
     * *** Endless Scroll Adapter ***
     */
    @Override
    public void onEndReached() {
        if (nextCursor > 0) {
            fetchUsers(post.postId, nextCursor, 10, 456);
        }
    }

    @Override
    public void onStartReached() {

    }

    /**
     * *** Fragment ***
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the post to be in DataCache already, since onCreateView reads its statistics and
        // share info directly.
        post = DataCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentLayoutRes(R.layout.fragment_view_discussions_share);
        swipeRefreshLayout.setEnabled(false);
        View root = getRootView();

        adapter = new ShareListAdapter(CurrentUser.getInstance().getUserId(), getContext());
        adapter.setShareSummary((int) post.statistics.shareCount, post.userShareInfo.shareCount, post.userShareInfo.mostRecentShareDate);
        RecyclerView recyclerView = root.findViewById(R.id.fragment_view_discussion_shares_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        shareCheckbox = root.findViewById(R.id.fragment_view_discussion_share_checkbox);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ItemClickSupport.get(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                onShareItemClicked(recyclerView, position, v);
            }
        });

        CompoundButtonCompat.setButtonTintList(shareCheckbox, ViewUtils.createCheckedColorStateList(getContext(), VoiceStormApp.instance.getThemeColor()));
        shareCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareCheckboxClicked(v);
            }
        });
        shareCheckbox.setTextColor(VoiceStormApp.instance.getThemeColor());
        updateShareCheckbox();

        adapter.setScrollEndListener(this);
        // The first page starts at offset 0; the loading message stays until handleUsersPage or
        // onPostResponse replaces it.
        fetchUsers(post.postId, 0, 10, 789);
        // Paired with the unregister in onDestroyView.
        DataCache.getPostObservable(post.postId).registerObserver(this);
        showMessage(getString(R.string.progress_bar_loading), true);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataCache.getPostObservable(post.postId).unregisterObserver(this);
    }

    /*
    UTILITIES
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 11446 is the request code openReactionActivity uses to start the share activity; on
            // return the result is shown, the first page is reloaded and the checkbox is
            // refreshed.
            case 11446:
                SharePostV8Fragment.showResultFromIntent(resultCode, data, getFragmentManager());
                showMessage(getString(R.string.progress_bar_loading), true);
                fetchUsers(post.postId, 0, 10, 789);
                updateShareCheckbox();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openReactionActivity(DsApiEnums.ProviderReactionTypeEnum reactionType, String postId) {
        Bundle args = BundleBuilder
                .create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
                .getBundle();
        Intent intent = ActivityNavigator.createSharePostIntent(getContext(), args);
        startActivityForResult(intent, 11446);
    }

}
