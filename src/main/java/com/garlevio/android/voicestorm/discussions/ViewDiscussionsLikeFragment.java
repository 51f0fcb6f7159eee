/*
 * Lists the users who liked a post or a discussion comment, above a like toggle for the current
 * user. onCreate reads the post id, comment ids and button visibility from the arguments and takes
 * the post from DataCache. onCreateView builds the list, registers for post events and fetches the
 * first page. Fetch jobs report back through dispatchUsersFetched on success or onPostResponse on
 * failure, keyed by a callback code: 216546 replaces the list with the first page, 654894 appends
 * a later page, and 4854 is the like toggle. Post change events update the checkbox and add or
 * remove the current user in the list.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;
import app.comments.CommentSubscribeJob;
import app.databinding.UserItemBinding;
import com.birbit.android.jobqueue.TagConstraint;
import app.ui.ApiRequestBase;
import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;
import util.ErrorMessages;
import app.util.ItemClickSupport;
import app.util.Utilities;
import app.util.ViewUtils;
import widget.TextViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsLikeFragment extends ProgressFragment implements EndlessScrollAdapter.ScrollEndListener, DataCache.PostObserver {
    public static final String TAG = ViewDiscussionsLikeFragment.class.getName();

    /**
     * Argument key for the like button's visibility as a View visibility int. It defaults to
     * VISIBLE when absent.
     */
    public static final String LIKE_BTN_VISIBILITY_KEY = ViewDiscussionsLikeFragment.class.getName() + ".BUNDLE_USER_LIKE_BTN_VISIBILITY";

    DsApiPost post;
    /**
     * Both comment ids come from getLong, so they are 0 when not passed; 0 means the post's own
     * likes are listed.
     */
    long parentCommentId;
    long currentCommentId;
    LikesAdapter adapter;
    CompoundButton likeCheckBox;
    int likeBtnVisibility = View.VISIBLE;

    @Override
    protected void onStateStopped() {
        super.onStateStopped();
        getHostActivity().hideKeyboard(null);
    }

	@Override
    public void onPostChanged(DsApiPost post) {
    }

    @Override
    public void onPostUpdated(DsApiPost post) {

    }

    @Override
    public void onPostViewed() {

    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults results) {

    }

    public void onPostsRefreshed() {

    }

    // Looked up by name for retry callbacks
    @CallbackKeep
    private void fetchUsers(final Long before, final Long after, final int CALLBACK) {
        // Runs the request on the app job manager with a page size of 10, using before and after
        // as cursors. It returns null when there is no post.
        VoiceStormApp.instance.getJobManager().addJob(new ApiRequestBase(getContext()) {
            @Override
            public DsApiResponse fetchResponse() {
                // When currentCommentId is positive, the comment's likes are requested; otherwise
                // the post's likes are requested.
                if (post != null && parentCommentId > 0 && currentCommentId > 0) {
                    return ApiRequestsKt.listDiscussionCommentLikes(post.postId, currentCommentId, 10, before, after);
                }
                if (post != null && currentCommentId > 0) {
                    return ApiRequestsKt.listDiscussionCommentLikes(post.postId, currentCommentId, 10, before, after);
                }
                if (post != null) {
                    return ApiRequestsKt.listPostLikes(post.postId, 10, before, after);
                }
                return null;
            }

            @Override
            protected void onFailure() {
                // Failures go to onPostResponse with the same code, and that code selects how the
                // error is shown.
                ViewDiscussionsLikeFragment.this.onPostResponse(getResponse(), CALLBACK, null);
            }

            @Override
            protected void onSuccess() {
                // On success the result is expected to be a DsApiContinuableUserOverview carrying
                // both the users and the paging cursors.
                dispatchUsersFetched(ViewDiscussionsLikeFragment.this, ((DsApiContinuableUserOverview) getResponse().result).users, ((DsApiContinuableUserOverview) getResponse().result).cursors, CALLBACK);
            }
        });
    }

    /**
     * Clears the loading message. Code 216546 replaces the whole list and 654894 appends to it;
     * any other code is ignored.
     */
    private void onUsersFetched(List<DsApiUserOverview> users, DsApiCursors cursors, int CALLBACK) {
        showMessage(null, false);
        switch (CALLBACK) {
            case 216546:
                adapter.replaceUsers(users, cursors);
                // Runs after the first page replaces the list. A user added to the list by the
                // like event is therefore not overwritten by the replace.
                autoLikeIfRequested();
                break;

            case 654894:
                adapter.appendUsers(users, cursors);
                break;
        }
    }

    /**
     * Requires post to be non-null. The checked state and the label both follow
     * post.isLikedByUser.
     */
    private void updateLikeCheckBox() {
        likeCheckBox.setChecked(post.isLikedByUser);
        likeCheckBox.setText(getString(post.isLikedByUser ? R.string.post_liked : R.string.post_like));
    }

    private void onLikeClicked(View v) {
        // Stays disabled until onPostUpdated or a failed toggle re-enables it, so a second tap cannot queue another
        // toggle while one is pending.
        likeCheckBox.setEnabled(false);
        // 4854 is the code matched in onPostResponse. The job sends the opposite of the current
        // like state and is tagged with TAG, so onStop can cancel it.
        VoiceStormApp.instance.getJobManager().addJob(new CommentSubscribeJob(getContext(), 4854, post.postId, !post.isLikedByUser, TAG));
    }

    /**
     * Throws immediately if the PostId argument is missing, since onCreate and onCreateView depend
     * on it.
     */
    public static ViewDiscussionsLikeFragment newInstance(Bundle args) {
        if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
        }
        ViewDiscussionsLikeFragment fragment = new ViewDiscussionsLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void autoLikeIfRequested() {
        Bundle args = getSafeArguments();
        // Only acts when the DoLikePost flag is set and the post is not already liked.
        // performClick sends the request through the same path as a tap.
        if (args.getBoolean("com.garlevio.android.voicestorm.DoLikePost", false) && post != null && !post.isLikedByUser) {
            likeCheckBox.performClick();
        }
    }

    @Override
    public void onEndReached() {
        // A positive afterId means another page exists. When it is 0, paging stops.
        DsApiCursors oldestFetchedCursors = adapter.cursors;
        if (oldestFetchedCursors.afterId > 0) {
            fetchUsers(null, oldestFetchedCursors.afterId, 654894);
        }
    }

    @Override
    public void onStartReached() {
    }

    @Override
    public void onPostResponse(DsApiResponse response, int CALLBACK, Object passedUserData) {
        String errorMessage = ErrorMessages.getErrorMessage(getContext(), getString(R.string.fragment_post_discussion_likes_error_default), response.error);
        switch (CALLBACK) {
            case 654894:
                // The retry callback is rebuilt from the current cursor and code, so a retry
                // resumes the same page. Errors that handleApiError does not take are shown as a
                // toast when paging, and in the content area for the first page.
                if (!handleApiError(false, null, callbackFor("fetchUsers").withArgs(null, adapter.cursors.afterId, 654894), response.error)) {
                    ViewUtils.showToast(getContext(), errorMessage);
                }
                break;
            case 216546:
                if (!handleApiError(false, null, callbackFor("fetchUsers").withArgs(null, null, 216546), response.error)) {
                    showMessage(errorMessage, false);
                }
                break;
            case 4854:
                // Restores the checkbox from the cached post and enables it again, so a failed
                // toggle leaves the state as it was.
                updateLikeCheckBox();
                likeCheckBox.setEnabled(true);
                if (!handleApiError(false, null, null, response.error)) {
                    ViewUtils.showToast(getContext(), errorMessage);
                }
                break;
        }
    }

    @Override
    public void onPostEvent(DsApiPost updatePost, int changeType, Object... datas) {
        // Only change type 0 is handled. It replaces the cached post, syncs the checkbox, and adds
        // the current user to the end of the list or removes them, without fetching again.
        if (changeType == 0) {
            post = updatePost;
            updateLikeCheckBox();
			likeCheckBox.setEnabled(true);
			CurrentUser appUser = CurrentUser.getInstance();
			if(post.isLikedByUser){
				// Builds a minimal overview of the current user with a display name, profile
				// images and user id, so the row can be shown immediately.
				DsApiUserOverview user = new DsApiUserOverview();
				user.displayName = DsApiUtilities.userDisplayName(getContext(), appUser.getUser());
				user.profilePictureImages = appUser.getUser().profilePictureImages;
				user.userId = appUser.getUserId();
				adapter.addUser(user);
			} else{
				adapter.removeUser(appUser.getUserId());
			}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
        currentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");
        likeBtnVisibility = getArguments().getInt(LIKE_BTN_VISIBILITY_KEY, View.VISIBLE);
        // onCreateView and updateLikeCheckBox dereference post, so the post must be available
        // here.
        post = DataCache.getPost(postId);
        enableOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayoutRes(R.layout.fragment_view_discussion_like);
        View rootView = getRootView();
        // Pull-to-refresh is switched off; the list loads only through fetchUsers.
        swipeRefreshLayout.setEnabled(false);
        adapter = new LikesAdapter();
        RecyclerView userList = (RecyclerView) findContentViewById(R.id.fragment_view_discussion_likes);
        // Uses the app's own LinearLayoutManager subclass, vertical with reverseLayout set to
        // true.
        LinearLayoutManager mLayoutManager = new com.garlevio.android.voicestorm.LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mLayoutManager.setStackFromEnd(true);
        userList.setLayoutManager(mLayoutManager);
        userList.setAdapter(adapter);
        ItemClickSupport.get(userList).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {
                // Item ids are stable user ids, so the clicked row's id is the profile to open.
                long userId = parent.getAdapter().getItemId(position);
                ActivityNavigator.openUserProfile(ViewDiscussionsLikeFragment.this.getContext(), userId);
            }
        });
        likeCheckBox = (CompoundButton) findContentViewById(R.id.fragment_view_discussion_like_check_box);
        // Applies the visibility to the checkbox's parent, so the whole container is hidden or
        // shown.
        setLikeBtnVisibility(likeBtnVisibility);
        CompoundButtonCompat.setButtonTintList(likeCheckBox, ViewUtils.createCheckedColorStateList(getContext(), VoiceStormApp.instance.getThemeColor()));
        likeCheckBox.setOnClickListener(v -> onLikeClicked(v));
        likeCheckBox.setTextColor(VoiceStormApp.instance.getThemeColor());
        updateLikeCheckBox();
        adapter.setScrollEndListener(this);
        // Undone in onDestroyView. onPostEvent needs this registration to keep the checkbox and
        // the list in sync.
        DataCache.getPostObservable(post.postId).registerObserver(this);
        // The first page has no cursors and uses code 216546, so it replaces the list and may
        // trigger the auto-like.
        fetchUsers(null, null, 216546);
        showMessage(getString(R.string.progress_bar_loading), true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DataCache.getPostObservable(post.postId).isRegistered(this)) {
            DataCache.getPostObservable(post.postId).unregisterObserver(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending jobs tagged with TAG, such as the like toggle queued by onLikeClicked.
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
    }

    public void setLikeBtnVisibility(int visibility) {
        ((View) likeCheckBox.getParent()).setVisibility(visibility);
    }


    /**
     * Static hand-off from the job's success callback into the instance's private handler.
     */
    static void dispatchUsersFetched(ViewDiscussionsLikeFragment instance, List<DsApiUserOverview> posts, DsApiCursors cursors, int CALLBACK) {
        instance.onUsersFetched(posts, cursors, CALLBACK);
    }

    /**
     * Holds user ids whose overviews live in DataCache. When showingEmpty is true the list is a
     * single placeholder row instead of users.
     */
    private class LikesAdapter extends EndlessScrollAdapter {
        List<Long> userIds = new ArrayList<>();
        /**
         * Paging cursors from the last replace. appendUsers updates only afterId.
         */
        DsApiCursors cursors = new DsApiCursors();
        private boolean showingEmpty;

        LikesAdapter() {
            setHasStableIds(true);
        }

        void replaceUsers(List<DsApiUserOverview> users, DsApiCursors cursors) {
            // cacheUserOverviews stores the overviews and returns their ids in the same order,
            // which becomes the new list.
            userIds = DataCache.cacheUserOverviews(users);
            showingEmpty = userIds.size() == 0;
            this.cursors = cursors;
            notifyDataSetChanged();
        }

        void appendUsers(List<DsApiUserOverview> users, DsApiCursors cursors) {
            userIds.addAll(DataCache.cacheUserOverviews(users));
            showingEmpty = userIds.size() == 0;
            // Only afterId is copied, so the next onEndReached continues after this page.
            this.cursors.afterId = cursors.afterId;
            // Inserts the new range at the end. For example, 10 existing ids plus 4 new gives 14
            // ids, inserted at position 10 with count 4.
            notifyItemRangeInserted(userIds.size() - users.size(), users.size());
        }

        void addUser(DsApiUserOverview user) {
            userIds.add(DataCache.cacheUserOverview(user));
            boolean oldVal = showingEmpty;
            showingEmpty = userIds.size() == 0;
            // Leaving the empty state removes the placeholder at row 0 first. For example, with no
            // users, adding one sets size to 1, removes row 0, then inserts row 0.
            if(oldVal != showingEmpty){
                notifyItemRemoved(0);
	    	}
			notifyItemInserted(userIds.size() - 1);
        }

		/**
		 * Removes only the first matching id. If that empties the list, the removed row is
		 * replaced by the placeholder at position 0.
		 */
		void removeUser(long userId){
	    	for(int i = 0; i < userIds.size(); i++){
				if(userIds.get(i) == userId){
					userIds.remove(i);
					showingEmpty = userIds.size() == 0;
					notifyItemRemoved(i);
					if (showingEmpty) {
						notifyItemInserted(0);
					}
					break;
		    	}
	    	}
		}

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof UserHolder) {
                ((UserHolder) holder).bindUser(DataCache.getUserOverview(userIds.get(position)));
            } else if (holder instanceof EmptyLikeHolder) {
                final EmptyLikeHolder emptyHolder = (EmptyLikeHolder) holder;
                emptyHolder.showEmptyText();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case 0: {
                    TextViewBuilder empty = new TextViewBuilder(ViewDiscussionsLikeFragment.this.getContext());
                    holder = new EmptyLikeHolder(empty.build());
                    break;
                }
                default: {
                    UserItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ViewDiscussionsLikeFragment.this.getContext()), R.layout.item_user, parent, false);
                    holder = new UserHolder(binding);
                    break;
                }
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            // The placeholder counts as exactly one row.
            return showingEmpty ? 1 : userIds.size();
        }

        @Override
        public long getItemId(int position) {
            // -2 is the fixed stable id of the placeholder row.
            return showingEmpty ? -2 : userIds.get(position);
        }

        @Override
        public int getItemViewType(final int position) {
            if (showingEmpty && position == 0) {
                // 0 is the placeholder type and 5 is the user row type; onCreateViewHolder treats
                // every non-zero type as a user row.
                return 0;
            }
            return 5;
        }

        class EmptyLikeHolder extends RecyclerView.ViewHolder {
            private TextView emptyText;

            /**
             * Gets the same 12 sp gray style and 20 dp left, 18 dp top padding as the empty row in
             * the comments list.
             */
            public EmptyLikeHolder(TextView itemView) {
                super(itemView);
                emptyText = itemView;
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                emptyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
                emptyText.setPadding(Utilities.dpToPx(ViewDiscussionsLikeFragment.this.getContext(), 20), Utilities.dpToPx(ViewDiscussionsLikeFragment.this.getContext(), 18), 0, 0);
            }

            public void showEmptyText() {
                emptyText.setText(ViewDiscussionsLikeFragment.this.getContext().getString(R.string.empty_like_list_text));
            }
        }

        private class UserHolder extends RecyclerView.ViewHolder {
            UserItemBinding binding;

            public UserHolder(UserItemBinding v) {
                super(v.getRoot());
                binding = v;
            }

            /**
             * Binds the display name as the subtitle, the profile images and the user id into the
             * item_user layout.
             */
            public void bindUser(DsApiUserOverview user) {
                binding.setSubtitle(DsApiUtilities.overviewDisplayName(ViewDiscussionsLikeFragment.this.getContext(), user));
                binding.setExtras(user.profilePictureImages);
                binding.setUserId(user.userId);
            }
        }
    }
}
