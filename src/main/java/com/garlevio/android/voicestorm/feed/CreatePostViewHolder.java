/*
 * Sets up the create-post bar in the feed. The current user's avatar is loaded with a circle crop.
 * Tapping the avatar opens that user's profile, and tapping the text area logs a click event and
 * then opens the post submission screen. All of this happens once in the constructor, with no
 * per-position binding.
 */
package com.garlevio.android.voicestorm.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.ClickedCreatePost;

import app.api.requests.CurrentUser;
import app.analytics.AnalyticsDispatcher;
import app.databinding.SubmitPostBarBinding;
import app.util.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

class CreatePostViewHolder extends RecyclerView.ViewHolder {

    public CreatePostViewHolder(FeedAdapter adapter, SubmitPostBarBinding binding) {
        super(binding.getRoot());

        // The user is read once here, so the avatar and profile link reflect the user at the time
        // the holder is created.
        CurrentUser user = CurrentUser.getInstance();

        ImageLoader.loadAvatarWithOverlays(user.getUserId(), user.getProfileImageUrl(), binding.avatar.getAvatarImageView(), new CircleCrop());

        binding.avatar.getAvatarFrame().setOnClickListener(view -> openUserProfile(adapter, user, view));
        binding.avatar.getTextFrame().setOnClickListener(view -> openCreatePost(adapter, view));
    }

    private static void openCreatePost(FeedAdapter adapter, View view) {
        // The analytics event is sent before navigation starts.
        AnalyticsDispatcher.INSTANCE.onStateChanged(new ClickedCreatePost());
        ActivityNavigator.launchWithBundle(adapter.getContext(), ActivityNavigator.Destination.SubmitPost, null);
    }

    private static void openUserProfile(FeedAdapter adapter, CurrentUser user, View view) {
        ActivityNavigator.openUserProfile(adapter.getContext(), user.getUserId());
    }
}
