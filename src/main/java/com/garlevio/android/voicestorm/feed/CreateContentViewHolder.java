/*
 * Builds the feed's create-content bar. The constructor reads the current user once: it adds a
 * post segment only when privileges exist and allow post submission, and a broadcast segment only
 * when the user can publish. Each segment's click dispatches an analytics event and then opens the
 * matching composer through the adapter's context, with no bundle.
 */
package com.garlevio.android.voicestorm.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.ClickedComposeBroadcast;
import com.garlevio.android.voicestorm.analytics.ClickedCreatePost;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.api.requests.CurrentUser;
import app.databinding.ViewCreateContentBarBinding;

class CreateContentViewHolder extends RecyclerView.ViewHolder {

    public CreateContentViewHolder(FeedAdapter adapter, ViewCreateContentBarBinding binding) {
        super(binding.getRoot());

        CurrentUser currentUser = CurrentUser.getInstance();
        DsApiUserPrivileges privileges = currentUser.getPrivileges();
        // Null privileges add no post segment. If neither check passes, the bar is built with no
        // segments.
        if (privileges != null && privileges.canSubmitPosts) {
            binding.segmentView.addSegment(R.drawable.ic_create_content_bar_post,
                    R.string.create_content_bar_post,
                    v -> openPostComposer(adapter, v));
        }

        // The two checks are independent, so a user may get one, both or neither segment, in that
        // order.
        if (currentUser.canPublish()) {
            binding.segmentView.addSegment(R.drawable.ic_create_content_bar_broadcast,
                    R.string.create_content_bar_broadcast,
                    v -> openBroadcastComposer(adapter, v));
        }
    }

    private static void openPostComposer(FeedAdapter adapter, View v) {
        // The analytics event is sent before navigation, so it is recorded even if the launch
        // changes the screen.
        AnalyticsDispatcher.INSTANCE.onStateChanged(new ClickedCreatePost());
        ActivityNavigator.launchWithBundle(
                adapter.getContext(),
                ActivityNavigator.Destination.SubmitPost,
                null);
    }

    private static void openBroadcastComposer(FeedAdapter adapter, View v) {
        AnalyticsDispatcher.INSTANCE.onStateChanged(new ClickedComposeBroadcast());
        ActivityNavigator.launchWithBundle(
                adapter.getContext(),
                ActivityNavigator.Destination.BroadcastCompose,
                null);
    }
}
